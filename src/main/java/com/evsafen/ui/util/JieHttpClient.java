/*
 * Sends GET, form POST or raw-body POST requests, each on a new thread, and posts the outcome to
 * the main looper, where exactly one of onSuccess or onFailure runs. All three public methods pass
 * through request, which sets the headers, writes the body if there is one, and reads the response
 * only for 2xx codes.
 */
package com.evsafen.ui.util;

import android.os.Handler;
import android.os.Looper;

import com.evsafen.ui.handler.JieResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** HTTP off the main thread; answers on the main thread. System property jie.http.server redirects every request to that server, path and query kept. */
public class JieHttpClient {
    public static void get(String url, JieResponse response) {
        request("GET", url, new HashMap<>(), null, response);
    }

    public static void post(String url, HashMap<String, String> headers, HashMap<String, String> body, JieResponse response) {
        // Entries are URL-encoded in UTF-8 and joined with &, so {"q": "a b"} gives q=a+b. The
        // field order follows HashMap iteration, not insertion order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : body.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        request("POST", url, headers, form.toString(), response);
    }

    /**
     * The JSON text is sent as given. No header is added here, so any content type must come in
     * headers.
     */
    public static void postJson(String url, HashMap<String, String> headers, String json, JieResponse response) {
        request("POST", url, headers, json, response);
    }

    private static void request(String method, String url, HashMap<String, String> headers, String body, JieResponse response) {
        // The Handler is made before the thread starts and is bound to the main looper, so results
        // land on the main thread whatever thread called.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String result = null, error = null;
            try {
                String server = System.getProperty("jie.http.server");
                URL u = new URL(url);
                // getFile is the path plus the query, so a request for /x?y=1 goes to the server
                // string with /x?y=1 appended.
                if (server != null) u = new URL(server + u.getFile());
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod(method);
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    // When redirected, a caller's Host header is dropped, so the header matches
                    // the server actually contacted.
                    if (server == null || !e.getKey().equalsIgnoreCase("Host")) c.setRequestProperty(e.getKey(), e.getValue());
                }
                if (body != null) {
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = c.getResponseCode();
                // Integer division groups the codes by hundreds. 200 and 204 pass, while 404 gives
                // 4 and fails as "HTTP 404" with no body read.
                if (code / 100 != 2) {
                    error = "HTTP " + code;
                } else {
                    try (InputStream in = c.getInputStream()) {
                        result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
                c.disconnect();
            } catch (Exception e) {
                // Any exception, including a malformed URL or a connect failure, becomes a failure
                // message made from its toString.
                error = e.toString();
            }
            // Copied into effectively final locals so the main-thread lambda can capture them.
            String r = result, f = error;
            handler.post(() -> {
                if (f == null) response.onSuccess(r);
                else response.onFailure(f);
            });
        }).start();
    }
}
