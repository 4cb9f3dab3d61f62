/*
 * Puts a WebView with JavaScript and DOM storage turned on under the content's default layout, and
 * forwards its page and progress events to hooks that subclasses override. Scripts are built as
 * strings with the element helpers, queued by addJavaScript, and run together as one script by
 * runJavaScript. Each time a page finishes, every registered HTML callback is sent a request for
 * the page's outer HTML, just before the onPageFinished hook runs; the HTML itself arrives later.
 */
package com.evsafen.ui.content;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

import org.json.JSONException;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * A WebView with page hooks, queued JavaScript and HTML callbacks.
 */
public class JieUIWebContent extends JieUIContent {

    public WebView webView = null;
    private final ArrayList<String> javaScriptList = new ArrayList<>();
    private final ArrayList<JieCallback> htmlCallbackList = new ArrayList<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
        webView = new WebView(activity);
        // evaluateJavascript needs JavaScript turned on, so the queued scripts and the HTML read
        // depend on this setting.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                JieUIWebContent.this.onPageStarted(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Callbacks stay in the list, so each one fires again on every later page finish.
                for (JieCallback callback : htmlCallbackList) {
                    getHtml(callback);
                }
                JieUIWebContent.this.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                // This overload also fires for subresource requests, so url may belong to an image
                // or script rather than the page.
                JieUIWebContent.this.onReceivedError(webView, request.getUrl().toString(), error.getDescription().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the WebView from loading the URL itself; the default false
                // lets it load.
                return JieUIWebContent.this.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Only the final progress value triggers the hook, which gets the URL and title
                // the WebView reports at that moment.
                if (progress == 100) {
                    onProgressComplete(webView, webView.getUrl(), webView.getTitle());
                }
            }
        });
        ((ViewGroup) view).addView(webView, 0);
    }

    protected void onPageStarted(WebView view, String url) {
    }

    protected void onPageFinished(WebView view, String url) {
    }

    protected void onProgressComplete(WebView view, String url, String title) {
    }

    protected void onReceivedError(WebView view, String url, String description) {
    }

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    // JavaScript

    public void addJavaScript(String javaScript) {
        javaScriptList.add(javaScript);
    }

    /**
     * Runs the queued scripts, then the callback.
     */
    public void runJavaScript(JieCallback callback) {
        // The queue is joined with newlines and cleared before it is evaluated, so each script
        // runs once. An empty queue evaluates an empty script.
        String javaScript = TextUtils.join("\n", javaScriptList);
        javaScriptList.clear();
        webView.evaluateJavascript(javaScript, null);
        // evaluateJavascript runs asynchronously with no result callback, so this callback fires
        // right away with the joined script text, not after the scripts finish.
        callback.complete(javaScript);
    }

    public String getElementById(String id) {
        // These helpers return JavaScript expressions to feed into the statement helpers. For
        // example, hideElement(getElementById("main")) gives a statement that hides the element
        // whose id is main.
        return "document.getElementById('" + id + "')";
    }

    public String getElementByClassName(String className) {
        return "document.getElementsByClassName('" + className + "')[0]";
    }

    public String getElementByTagName(String tagName) {
        return getElementsByTagName(tagName, 0);
    }

    public String getElementsByTagName(String tagName, int index) {
        return "document.getElementsByTagName('" + tagName + "')[" + index + "]";
    }

    public String insertElementToTop(String element) {
        // The try/catch keeps a missing element from throwing, which would stop the rest of the
        // joined script from running.
        return "try { document.body.insertBefore(" + element + ", document.body.firstChild); } catch (e) {}";
    }

    public String hideElement(String element) {
        return "try { " + element + ".style.display = 'none'; } catch (e) {}";
    }

    // HTML

    /**
     * The callback gets the page's HTML each time a page finishes.
     */
    public void addHTMLCallback(JieCallback callback) {
        htmlCallbackList.add(callback);
    }

    public void printHtml(String tag, String url) {
        getHtml(new JieCallback() {
            @Override
            public void onComplete(Object html, JiePassObject passObject) {
                JiePrint.print(tag + " " + url + "\n" + html);
            }
        });
    }

    private void getHtml(JieCallback callback) {
        // evaluateJavascript returns its result JSON-encoded, so the HTML arrives as a quoted
        // string, and JSONTokener.nextValue turns it back into plain text. On a parse failure the
        // error is printed and the callback is not called.
        webView.evaluateJavascript("document.documentElement.outerHTML", value -> {
            try {
                callback.complete(new JSONTokener(value).nextValue());
            } catch (JSONException e) {
                JiePrint.print(e);
            }
        });
    }
}
