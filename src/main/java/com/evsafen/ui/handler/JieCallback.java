/*
 * A callback whose constructor arguments are wrapped once in a JiePassObject and handed, with the
 * sender, to onComplete on every complete call.
 */
package com.evsafen.ui.handler;

import com.evsafen.ui.util.JiePassObject;

public class JieCallback {
    private final JiePassObject params;

    public JieCallback(Object... params) {
        this.params = new JiePassObject(params);
    }

    public void onComplete(Object sender, JiePassObject passObject) {
    }

    public void complete(Object sender) {
        onComplete(sender, params);
    }
}
