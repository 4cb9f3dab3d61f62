package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroCityListContent;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JiePassObject;

/**
 * City picker. Slot 0 is the mode (0 route query, 1 route map, 2 map, 3 station search) and slot 1
 * the city keys to list.
 */
public class JieMetroCityActivity extends JieUIActivity {

    private static final String[] TITLES = {"搭乘查詢", "捷運路網圖", "捷運地圖查詢", "捷運車站查詢"};

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        JieMetroCityListContent cityListContent = new JieMetroCityListContent();
        cityListContent.mode = passObject.getInt(0);
        cityListContent.cityArray = (String[]) passObject.getObject(1);
        setTitle(TITLES[cityListContent.mode]);
        addBodyContent(cityListContent);
    }
}
