/*
 * Success and failure hooks for subclasses to override. The one-argument forms forward to the
 * two-argument forms with a fresh JiePassObject made with no arguments, so overriding only the
 * two-argument forms catches every call.
 */
package com.evsafen.ui.handler;

import com.evsafen.ui.util.JiePassObject;

public class JieResponse {
    public void onSuccess(Object result, JiePassObject passObject) {
    }

    public void onFailure(String message, JiePassObject passObject) {
    }

    public void onSuccess(Object result) {
        onSuccess(result, new JiePassObject());
    }

    public void onFailure(String message) {
        onFailure(message, new JiePassObject());
    }
}
