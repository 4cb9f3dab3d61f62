package com.evsafen.ui.activity;

import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieLocation;

/**
 * Hotel search around the passed location (the user's when none), on a maps page.
 */
public class JieUIHotelSiteActivity extends JieUINearbyActivity {

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        setTitle("預訂飯店住宿");
    }

    @Override
    protected String getUrl(JieLocation location) {
        return "https://www.google.com/maps/search/hotels/@" + location.lat + "," + location.lng + ",15z";
    }
}
