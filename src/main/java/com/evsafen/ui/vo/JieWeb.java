/*
 * A web page entry: titles, url and an attached place.
 */
package com.evsafen.ui.vo;

import android.net.Uri;

public class JieWeb {
    public String title, subTitle, url;
    public JieLocation data;

    public JieWeb(String title, String subTitle, String url, JieLocation data) {
        this.title = title;
        this.subTitle = subTitle;
        this.url = url;
        this.data = data;
    }

    public String getDomainName() {
        // Returns the url's host, or null when Uri finds none.
        return Uri.parse(url).getHost();
    }
}
