/*
 * Shows one JieWeb page. Its title and subtitle go to the action bar, and a JieMetroWebContent is
 * given the object, added to the body and then asked to load the object's url.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroWebContent;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieWeb;

/**
 * An operator web page: slot 0 is the JieWeb to show.
 */
public class JieMetroWebActivity extends JieUIActivity {

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        JieWeb web = (JieWeb) passObject.getObject(0);
        setTitle(web.title);
        setSubtitle(web.subTitle);
        JieMetroWebContent webContent = new JieMetroWebContent();
        webContent.web = web;
        addBodyContent(webContent);
        webContent.loadUrl(web.url);
    }
}
