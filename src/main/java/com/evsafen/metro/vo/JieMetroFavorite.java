/*
 * A favourite route, holding the same station fields as JieMetroQuery.
 */
package com.evsafen.metro.vo;

public class JieMetroFavorite extends JieMetroQuery {
    public JieMetroFavorite() {
    }

    public JieMetroFavorite(JieMetroStation from, JieMetroStation to) {
        super(from, to);
    }
}
