/*
 * Robolectric tests for the metro web page: each test launches MainActivity through AppHost, opens
 * JieMetroWebActivity with a JieWeb, then fires WebChromeClient and WebViewClient callbacks by
 * hand through Robolectric shadows. They check the title, loaded URL, injected JavaScript, in-app
 * navigation, addresses sent outside and the error screen. JieMetroCityDAO.currentCity is static
 * state shared by all tests, so setUp resets it.
 */
package com.evsafen.metro.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsafen.kaohsiungmetro.AppHost;
import com.evsafen.kaohsiungmetro.activity.MainActivity;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.activity.JieMetroWebActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.vo.JieWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own AppHost.
     */
    private final AppHost host = new AppHost();
    private JieActivity main;

    @Before
    public void setUp() {
        // This is reset before launch because sameDomainLinksStayInTheAppAndOthersGoOut switches
        // the static city to Taipei.
        JieMetroCityDAO.currentCity = "Kaohsiung";
        main = (JieActivity) host.launch(MainActivity.class);
    }

    /**
     * This relies on the WebView being the first child of the first child of bodyLayout; a change
     * in that nesting makes these casts fail.
     */
    private static WebView web(Activity page) {
        return (WebView) ((ViewGroup) ((JieUIActivity) page).bodyLayout.getChildAt(0)).getChildAt(0);
    }

    /**
     * The activity returned by settle() is handed to web(), so it must be the newly opened web
     * page.
     */
    private WebView open(String url) {
        main.openActivity(JieMetroWebActivity.class, new JieWeb("首末班車", "台北車站", url, null));
        return web(host.settle());
    }

    @Test
    public void routeMapPageLoadsItsUrl() {
        JieWeb map = JieMetroCityDAO.getCityRouteMapWeb("Kaohsiung");
        main.openActivity(JieMetroWebActivity.class, map);
        Activity page = host.settle();
        // Title, subtitle and loaded URL are joined into one string so that a single failure
        // message shows all three.
        assertEquals("捷運路網圖 高雄捷運 " + map.url, page.getTitle() + " " + page.getActionBar().getSubtitle() + " " + shadowOf(web(page)).getLastLoadedUrl());
        // The loading text must be present before progress is reported and gone once progress
        // reaches 100.
        host.find("正在載入中");
        shadowOf(web(page)).getWebChromeClient().onProgressChanged(web(page), 100);
        assertFalse(host.texts().contains("正在載入中"));
    }

    @Test
    public void knownPagesAreTrimmedAndTheRoadmapGetsItsFooter() {
        WebView web = open("https://www.krtc.com.tw/Guide/station_info?n=R10");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // After loading finishes, the last script passed to evaluateJavascript must both move the
        // article content and hide the wrapper.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("insertBefore(document.getElementById('articleBox')") && js.contains("getElementById('wrapper').style.display = 'none'"));
        assertFalse(host.texts().contains("正在載入中"));
        web = open("https://web.metro.taipei/pages/tw/roadmap/station");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // The page is settled again after progress 100 so that the footer text added for the
        // roadmap page can be found.
        host.settle();
        host.find("點擊車站名稱可查詢車站資訊");
        assertEquals("https://web.metro.taipei/img/all/metrotaipeimap.jpg", shadowOf(web(host.click("高畫質版路網圖"))).getLastLoadedUrl());
    }

    @Test
    public void sameDomainLinksStayInTheAppAndOthersGoOut() {
        WebView web = open("https://web.metro.taipei/pages/tw/firstlast/051");
        // The city is switched only after the page is open, so link handling runs under Taipei.
        JieMetroCityDAO.currentCity = "Taipei";
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A station link on the same domain is handled in the app (true) and opens station detail,
        // which shows BL11.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://web.metro.taipei/pages/tw/station/086"));
        assertTrue(host.settle() instanceof JieMetroStationDetailActivity);
        host.find("BL11");
        client.shouldOverrideUrlLoading(web, "https://web.metro.taipei/pages/tw/roadmap/station");
        Activity page = host.settle();
        assertEquals("https://web.metro.taipei/pages/tw/roadmap/station", shadowOf(web(page)).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://www.google.com/maps");
        // An address on another domain opens no new page; its intent is recorded first in
        // host.outside.
        assertSame(page, host.settle());
        assertEquals("https://www.google.com/maps", host.outside.get(0).getDataString());
    }

    @Test
    public void anEmptyPageOpensItsAddressOutside() {
        String url = "https://www.krtc.com.tw/upload/fare.pdf";
        WebView web = open(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // evaluateJavascript hands back its result as a JSON-quoted string, so the HTML with an
        // empty body is given with surrounding quotes.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"<html><head><head></head><body></body></head></html>\"");
        assertSame(main, host.settle());
        assertEquals(url, host.outside.get(0).getDataString());
    }

    @Test
    public void loadErrorsShowRetryExceptForImages() {
        WebView web = open("https://www.krtc.com.tw/Guide/station_info?n=R10");
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // The image URL comes first; the check at the top of the second pass proves that its error
        // added no retry button.
        for (String url : new String[]{"https://www.krtc.com.tw/images/map.jpg", "https://www.krtc.com.tw/Guide/station_info?n=R10"}) {
            assertFalse(host.texts().contains("返回重試"));
            // The proxy answers every method of WebResourceRequest with the Uri, so the code under
            // test may call only getUrl on it.
            shadowOf(web).getWebViewClient().onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url)), error);
        }
        host.find("net::ERR_NAME_NOT_RESOLVED");
        // Retry returns to the main activity.
        assertSame(main, host.click("返回重試"));
    }
}
