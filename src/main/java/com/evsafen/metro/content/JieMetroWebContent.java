/*
 * Shows a metro web page in a WebView and adjusts known transit pages once they load. initView
 * shows a loading layout and watches the page HTML. onProgressComplete matches the loaded URL,
 * queues JavaScript that hides or moves elements, runs it, and only then hides the loading layout.
 * shouldOverrideUrlLoading stops the WebView from following any clicked link itself. Instead each
 * link opens a new activity or the system opener, while onReceivedError retries a failed PDF or
 * shows an error layout.
 */
package com.evsafen.metro.content;

import android.view.View;
import android.webkit.WebView;

import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.activity.JieMetroWebActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.content.JieUIWebContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.view.JieUIStatusFooter;
import com.evsafen.ui.vo.JieWeb;

import java.util.ArrayList;

public class JieMetroWebContent extends JieUIWebContent {

  /**
   * The page shown here. Its url is reused for the PDF retry and the external open, its domain
   * decides which links stay in-app, and its title, subtitle and data are copied into each JieWeb
   * opened from a link. It must be set before loading, since a null value throws
   * NullPointerException on those paths.
   */
  public JieWeb web = null;

  @Override
  protected void initView(View view) {
    super.initView(view);

    // This loading layout stays up until onProgressComplete hides it. Unmatched URLs hide it at
    // once; matched ones hide it after their scripts finish.
    updateDefaultLayout(R.drawable.ic_get_app, "正在載入中", "請稍候");
    showDefaultLayout();


    // An empty page is handed to the system to open
    addHTMLCallback(new JieCallback() {
      @Override
      public void onComplete(Object data, JiePassObject passObject) {
        String html = data.toString();

        // A substring match on the markup of an empty document. On a match the page is handed to
        // the system opener and this screen closes, rather than staying blank.
        if (html.contains("<head><head></head><body></body></head>")) {
          EvsaFenTools.openURL(web.url);
          activity.finish();
        }
      }
    });
  }


  /**
   * This override and onPageFinished are empty and do not call super, so all page handling waits
   * for onProgressComplete.
   */
  @Override
  protected void onPageStarted(WebView view, String url) {

  }

  @Override
  protected void onProgressComplete(WebView view, String url, String title) {
    super.onProgressComplete(view, url, title);


    // Each branch only queues scripts with addJavaScript. runJavaScript executes them, and its
    // callback then hides the loading layout.
    if (url.contains("https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/")) {

      addJavaScript(insertElementToTop(getElementByClassName("content")));
      addJavaScript(hideElement(getElementByClassName("page-wrapper")));
      addJavaScript(hideElement(getElementByTagName("h2")));
      addJavaScript(hideElement(getElementByTagName("form")));
      addJavaScript(hideElement(getElementsByTagName("h2", 1)));
      runJavaScript(new JieCallback() {
        @Override
        public void onComplete(Object data, JiePassObject passObject) {
          hideDefaultLayout();
          printHtml("桃園捷運", url);
        }
      });

    } else if (url.contains("https://web.metro.taipei/pages/tw/station/")) {

      addJavaScript(hideElement(getElementsByTagName("img", 0)));
      addJavaScript(hideElement(getElementsByTagName("p", 3)));
      runJavaScript(new JieCallback() {
        @Override
        public void onComplete(Object data, JiePassObject passObject) {
          hideDefaultLayout();
        }
      });

    } else if (url.equals("https://web.metro.taipei/pages/")
            || url.equals("https://web.metro.taipei/pages/tw/roadmap/station")) {
      addJavaScript(hideElement(getElementByClassName("menuline__wrap")));
      addJavaScript(hideElement(getElementByClassName("remark")));
      addJavaScript(hideElement(getElementByClassName("bar")));
      runJavaScript(new JieCallback() {
        @Override
        public void onComplete(Object data, JiePassObject passObject) {

          // On the roadmap page a footer is added whose button opens the high-resolution network
          // map in a new JieMetroWebActivity. The local web there shadows the field and leaves it
          // unchanged.
          if (url.equals("https://web.metro.taipei/pages/tw/roadmap/station")) {
            JieUIStatusFooter footer = new JieUIStatusFooter(activity);
            footer.descTextView.setText("點擊車站名稱可查詢車站資訊");
            footer.valueTextView.setText("   高畫質版路網圖   ");
            footer.enableValueButton(new JieCallback() {
              @Override
              public void onComplete(Object data, JiePassObject passObject) {
                JieWeb web = new JieWeb("捷運路網圖", "台北捷運", "https://web.metro.taipei/img/all/metrotaipeimap.jpg", null);
                JieActivity.currentActivity.openActivity(JieMetroWebActivity.class, web);
              }
            });


          }



          hideDefaultLayout();
        }
      });

    } else if(url.contains("https://www.krtc.com.tw/Guide/first_and_last_train")) {

      addJavaScript(insertElementToTop(getElementByClassName("stationEvent ste2 clearfix")));
      addJavaScript(hideElement(getElementById("wrapper")));
      runJavaScript(new JieCallback() {
        @Override
        public void onComplete(Object data, JiePassObject passObject) {
          hideDefaultLayout();
        }
      });

    } else if(url.contains("https://www.krtc.com.tw/Guide/station")) {

      addJavaScript(insertElementToTop(getElementById("articleBox")));
      addJavaScript(hideElement(getElementById("wrapper")));
      runJavaScript(new JieCallback() {
        @Override
        public void onComplete(Object data, JiePassObject passObject) {
          hideDefaultLayout();
        }
      });

    } else if(url.equals("https://www.krtc.com.tw/KLRT/first_and_last_train")) {

      // This exact-URL branch must come before the prefix branch below, which would also match
      // this address and move a different element to the top.
      addJavaScript(insertElementToTop(getElementByClassName("pageCenter clearfix")));
      addJavaScript(hideElement(getElementById("wrapper")));
      runJavaScript(new JieCallback() {
        @Override
        public void onComplete(Object data, JiePassObject passObject) {
          hideDefaultLayout();
        }
      });

    } else if(url.contains("https://www.krtc.com.tw/KLRT/first_and_last_train")) {

      addJavaScript(insertElementToTop(getElementByClassName("stationEvent ste2 clearfix")));
      addJavaScript(hideElement(getElementById("wrapper")));
      runJavaScript(new JieCallback() {
        @Override
        public void onComplete(Object data, JiePassObject passObject) {
          hideDefaultLayout();
        }
      });

    } else if(url.contains("https://www.krtc.com.tw/KLRT/station")) {

      addJavaScript(insertElementToTop(getElementById("articleBox")));
      addJavaScript(hideElement(getElementById("wrapper")));
      runJavaScript(new JieCallback() {
        @Override
        public void onComplete(Object data, JiePassObject passObject) {
          hideDefaultLayout();
        }
      });

    } else {
      hideDefaultLayout();
    }
  }

  @Override
  protected void onPageFinished(WebView view, String url) {

  }

  @Override
  protected void onReceivedError(WebView view, String url, String description) {
    super.onReceivedError(view, url, description);
    JiePrint.print(url);
    // Because of toUpperCase, .jpg and .pdf match in any letter case. Errors for these resources
    // and the two Taipei paths are ignored, and the page stays as it is.
    if (!url.toUpperCase().contains(".JPG")
            && !url.toUpperCase().contains(".PDF")
            && !url.contains("web.metro.taipei/c/googlemap.asp")
            && !url.contains("https://web.metro.taipei/720/")) {
      // An empty failing URL while web.url is a PDF counts as a failed PDF load. The page is
      // reloaded, and the activity's loading indicator is shown after a short delay.
      if (url.equals("") && web.url.toUpperCase().contains(".PDF")) {
        JiePrint.print("PDF載入失敗，重試中...");
        loadUrl(web.url);
        JieDelayCall.delay(0.1, new JieCallback() {
          @Override
          public void onComplete(Object data, JiePassObject passObject) {
            activity.showLoading();
          }
        });
      } else {
        // Any other error shows the WebView's description in the error layout, whose button
        // finishes the activity.
        updateDefaultLayout(R.drawable.ic_error, description, "返回重試");
        enableDefaultLayoutDescButton(new JieCallback() {
          @Override
          public void onComplete(Object data, JiePassObject passObject) {
            activity.finish();
          }
        });
        showDefaultLayout();
      }
    }
  }

  @Override
  protected boolean shouldOverrideUrlLoading(WebView view, String url) {
    JiePrint.print(url);
    // The domain test is a substring check on the whole URL. Matching links open in-app and all
    // others go to EvsaFenTools.openURL; returning true on every path keeps this WebView from
    // navigating.
    if (url.contains(web.getDomainName())) {

      if (url.contains("https://web.metro.taipei/pages/tw/station/")) {

        try {
          // The sid is the text after the station prefix, so a link ending in station/X looks up
          // X. The list is then gathered by that station's sid, number and name.
          String sid = JieStringTools.substringAfterFrom(url, "https://web.metro.taipei/pages/tw/station/");
          JiePrint.print(sid);
          JieMetroStation station = JieMetroStationDAO.getStationBySid(sid);

          if (station != null) {
            ArrayList<JieMetroStation> stations = JieMetroStationDAO.getStationListByParams(station.sid, station.number, station.name);
            // Only a non-empty list opens the station detail screen. An unknown sid, an empty list
            // or any exception opens the link as an ordinary page instead.
            if (stations.size() > 0) {
              activity.openActivity(JieMetroStationDetailActivity.class, stations);
            } else {
              activity.openActivity(JieMetroWebActivity.class, new JieWeb(web.title, web.subTitle, url, web.data));
            }
          } else {
            activity.openActivity(JieMetroWebActivity.class, new JieWeb(web.title, web.subTitle, url, web.data));
          }
        } catch (Exception ex) {
          JiePrint.print(ex);
          activity.openActivity(JieMetroWebActivity.class, new JieWeb(web.title, web.subTitle, url, web.data));
        }

      } else if (url.equals("https://www.tymetro.com.tw/")) {
        // The Taoyuan home page and any New Taipei operator link are replaced by that city's
        // route-map page from JieMetroCityDAO.
        activity.openActivity(JieMetroWebActivity.class, JieMetroCityDAO.getCityRouteMapWeb(JieMetroCityDAO.TAOYUAN));
      } else if (url.contains("https://www.ntmetro.com.tw")) {
        activity.openActivity(JieMetroWebActivity.class, JieMetroCityDAO.getCityRouteMapWeb(JieMetroCityDAO.NEW_TAIPEI_DANHAI));
      } else {
        activity.openActivity(JieMetroWebActivity.class, new JieWeb(web.title, web.subTitle, url, web.data));
      }
    } else {
      EvsaFenTools.openURL(url);
    }
    return true;
  }
}
