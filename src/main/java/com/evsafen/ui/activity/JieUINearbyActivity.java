/*
 * Opens a maps web page for a location. That is the JieLocation in slot 0 or, when slot 0 is null,
 * the user's stored location. Its name becomes the subtitle. getUrl builds the address from the
 * coordinates, and subclasses override it to open other map pages.
 */
package com.evsafen.ui.activity;

import com.evsafen.ui.content.JieUIWebContent;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieLocation;

/**
 * Directions by public transport to the passed location (the user's when none), on a maps page.
 */
public class JieUINearbyActivity extends JieUIActivity {

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        JieLocation location = checkPassObjectNotNull(passObject.getObject(0)) ?
                (JieLocation) passObject.getObject(0) : JieLocationTools.userLocation;
        setTitle("導航/街景與周邊服務");
        setSubtitle(location.name);
        JieUIWebContent webContent = new JieUIWebContent();
        addBodyContent(webContent);
        webContent.loadUrl(getUrl(location));
    }

    protected String getUrl(JieLocation location) {
        // Coordinates are joined as Java prints doubles, so lat 25.0 and lng 121.5 give
        // "destination=25.0,121.5".
        return "https://www.google.com/maps/dir/?api=1&travelmode=transit&destination=" + location.lat + "," + location.lng;
    }
}
