/*
 * Reads an asset file from the app context as UTF-8 text. An I/O error, such as a missing asset,
 * is printed and returns an empty string, the same result an empty file gives.
 */
package com.evsafen.ui.util;

import com.evsafen.ui.activity.JieActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JieIOTools {
    public static String readAssets(String name) {
        try (InputStream in = JieActivity.getAppContext().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            JiePrint.print(e);
            return "";
        }
    }
}
