/*
 * Builds the main transit menu list for the city key in JieMetroCityDAO.defaultCity and routes
 * taps on its items. initView adds the items in display order. From that key it picks the first
 * item's title, description and target activity, and the extra rail items. openMenu then matches
 * the tapped item's title. When defaultCity is "Taiwan" it opens JieMetroCityActivity with a list
 * of city keys to choose from. For other cities it either writes JieMetroCityDAO.currentCity
 * before opening the route query or offers a two-city choice, and passes anything it does not
 * handle to the base class. Because dispatch is by string match, titles in both methods must stay
 * identical.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.activity.JieMetroCityActivity;
import com.evsafen.metro.activity.JieMetroFavoriteActivity;
import com.evsafen.metro.activity.JieMetroMapActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroSearchStationActivity;
import com.evsafen.metro.activity.JieMetroWebActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.content.JieUIMainListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.vo.JieMenu;

/**
 * 大眾運輸主功能列表內容。
 */
public class JieMetroMainListContent extends JieUIMainListContent {

    @Override
    protected void initView(View view) {
        super.initView(view);

        // 第一個菜單項目：預設為捷運路線查詢。
        Class<?> nextActivity = JieMetroQueryRouteActivity.class;
        // These defaults apply to any city key not matched below, such as Taipei, Taichung or
        // Kaohsiung; only "Taiwan" also changes the target activity, while the other branches just
        // relabel the item.
        String menuTitle = "捷運路線查詢";
        String menuDesc = "捷運轉乘路線/票價與行駛時間查詢";

        // 以縣市區別不同功能項目（以縣市作為預設路線連接位置）。
        if (JieMetroCityDAO.defaultCity.equals("Taiwan")) {
            // For the nationwide key the first item leads to the city picker, and its title 搭乘查詢
            // is what openMenu matches in its "Taiwan" branch.
            nextActivity = JieMetroCityActivity.class;
            menuTitle = "搭乘查詢";
            menuDesc = "轉乘路線/時刻表/票價與行駛時間查詢";
        } else if (JieMetroCityDAO.defaultCity.equals("Taoyuan")) {
            menuTitle = "機場捷運查詢";
            menuDesc = "機場捷運時刻表/票價與行駛時間查詢";
        } else if (JieMetroCityDAO.defaultCity.equals("NewTaipeiDanhai")) {
            menuTitle = "淡海輕軌查詢";
            menuDesc = "輕軌轉乘路線/票價與行駛時間查詢";
        } else if (JieMetroCityDAO.defaultCity.equals("NewTaipeiAnkeng")) {
            menuTitle = "安坑輕軌查詢";
            menuDesc = "輕軌轉乘路線/票價與行駛時間查詢";
        }
        // The first item is tinted with the default city's colour; e.g. for "Taoyuan" it reads
        // 機場捷運查詢, uses Taoyuan's colour and targets JieMetroQueryRouteActivity.
        addMenu("activity", menuTitle, menuDesc,
                nextActivity, "", R.drawable.ic_subway,
                JieMetroCityDAO.getCityColor(JieMetroCityDAO.defaultCity));

        // 臺北捷運：桃園捷運、淡海輕軌、安坑輕軌。
        if (JieMetroCityDAO.defaultCity.equals("Taoyuan") ||
                JieMetroCityDAO.defaultCity.equals("NewTaipeiDanhai") ||
                JieMetroCityDAO.defaultCity.equals("NewTaipeiAnkeng")) {
            // Taipei-area cities other than Taipei get a shortcut to Taipei's system; openMenu
            // matches the title 台北捷運查詢 to set currentCity to "Taipei" before opening the route
            // query.
            addMenu("activity", "台北捷運查詢", "捷運轉乘路線/票價與行駛時間查詢",
                    nextActivity, "", R.drawable.ic_subway, JieMetroCityDAO.getCityColor("Taipei"));
        } else if (JieMetroCityDAO.defaultCity.equals("Kaohsiung")) {
            // 高雄捷運：高雄輕軌。
            addMenu("activity", "輕軌路線查詢", "輕軌轉乘路線/票價與行駛時間查詢",
                    nextActivity, "", R.drawable.ic_subway, JieMetroCityDAO.getCityColor("LightKaohsiung"));
        }

        // The following four items appear for every city, in this order, after the city-specific
        // items.
        addMenu("activity", "最愛路線", "常搭路線加入最愛，再次查詢省時快速",
                JieMetroFavoriteActivity.class, "", R.drawable.ic_favorite, JieColor.red);
        addMenu("activity", "捷運車站查詢", "時刻表/首末班車/車站服務設施等資訊",
                JieMetroSearchStationActivity.class, "", R.drawable.ic_place, JieColor.yellowDark);
        addMenu("activity", "捷運地圖查詢", "地圖定位搜尋最近捷運站點與導航服務",
                JieMetroMapActivity.class, "", R.drawable.ic_map, JieColor.green);
        addMenu("activity", "捷運路網圖", "捷運營運系統車站網路路線圖",
                JieMetroWebActivity.class, "", R.drawable.ic_route, JieColor.orange);

        // 臺北捷運：機場捷運、淡海輕軌、安坑輕軌。
        if (JieMetroCityDAO.defaultCity.equals("Taipei")) {
            // Only Taipei lists the three other Taipei-area systems; in openMenu each title maps
            // to its own currentCity key: Taoyuan, NewTaipeiDanhai or NewTaipeiAnkeng.
            addMenu("activity", "機場捷運查詢", "機場捷運時刻表/票價與行駛時間查詢",
                    nextActivity, "", R.drawable.ic_flight, JieColor.purpleDark);
            addMenu("activity", "淡海輕軌查詢", "輕軌轉乘路線/票價與行駛時間查詢",
                    nextActivity, "", R.drawable.ic_subway, JieColor.pink);
            addMenu("activity", "安坑輕軌查詢", "輕軌轉乘路線/票價與行駛時間查詢",
                    nextActivity, "", R.drawable.ic_subway, JieColor.brown);
        }

        addMenu("activity", "路線規劃", "大眾運輸工具搭乘建議路徑與規劃系統",
                JieUINearbyActivity.class, "", R.drawable.ic_directions, JieColor.purple);
        addMenu("activity", "預訂飯店住宿", "全球飯店搜尋引擎讓您輕鬆訂房比價",
                JieUIHotelSiteActivity.class, "", R.drawable.ic_hotel, JieColor.blue);
        // The extra-menu entry is appended last, after every fixed item.
        addMoreMenu();
    }

    @Override
    public void openMenu(JieMenu menu) {
        // 以縣市區別不同功能項目（以縣市作為後續路線連接位置）。
        if (JieMetroCityDAO.defaultCity.equals("Taiwan")) {
            // 選擇縣市。
            String[] allLocation = new String[]{
                    "Taipei",
                    "Taoyuan",
                    "Taichung",
                    "Kaohsiung",
                    "LightKaohsiung",
                    "NewTaipeiDanhai",
                    "NewTaipeiAnkeng"
            };
            // Selection is by displayed title, so each case string must equal a title passed to
            // addMenu; the integer passed to JieMetroCityActivity differs per feature, and the
            // array lists the city keys offered.
            switch (menu.title) {
                case "搭乘查詢":
                case "路線查詢":
                    openActivity(JieMetroCityActivity.class, 0, allLocation);
                    break;

                case "捷運車站查詢":
                    openActivity(JieMetroCityActivity.class, 3, allLocation);
                    break;

                case "捷運地圖查詢":
                    openActivity(JieMetroCityActivity.class, 2, allLocation);
                    break;

                case "捷運路網圖":
                    // The route-map picker offers one key fewer than allLocation, leaving out
                    // LightKaohsiung.
                    String[] data = new String[]{
                            "Taipei",
                            "Taoyuan",
                            "Taichung",
                            "Kaohsiung",
                            "NewTaipeiDanhai",
                            "NewTaipeiAnkeng"
                    };
                    openActivity(JieMetroCityActivity.class, 1, data);
                    break;

                // Titles without Taiwan-specific handling, such as 最愛路線 or 路線規劃, go to the base
                // class.
                default:
                    super.openMenu(menu);

                    break;
            }
        } else {
            // 依縣市選中的縣市作為路線連接位置。
            switch (menu.title) {
                case "台北捷運查詢":
                    // currentCity is written before the activity opens because
                    // JieMetroQueryRouteContent.initView reads it to decide whether the date and
                    // time row is shown.
                    JieMetroCityDAO.currentCity = "Taipei";
                    openActivity(JieMetroQueryRouteActivity.class);
                    break;

                case "機場捷運查詢":
                    JieMetroCityDAO.currentCity = "Taoyuan";
                    openActivity(JieMetroQueryRouteActivity.class);
                    break;

                case "輕軌路線查詢":
                    JieMetroCityDAO.currentCity = "LightKaohsiung";
                    openActivity(JieMetroQueryRouteActivity.class);
                    break;

                case "淡海輕軌查詢":
                    JieMetroCityDAO.currentCity = "NewTaipeiDanhai";
                    openActivity(JieMetroQueryRouteActivity.class);
                    break;

                case "安坑輕軌查詢":
                    JieMetroCityDAO.currentCity = "NewTaipeiAnkeng";
                    openActivity(JieMetroQueryRouteActivity.class);
                    break;

                case "捷運車站查詢":
                    // Cities with a companion system get a two-key picker with the default city
                    // first; e.g. "Kaohsiung" offers Kaohsiung then LightKaohsiung, while "Taipei"
                    // or "Taichung" fall through to the base class.
                    if (JieMetroCityDAO.defaultCity.equals("Taoyuan")) {
                        // 選擇桃園捷運或臺北捷運
                        String[] TaoyuanAndTaipei = new String[]{
                                "Taoyuan",
                                "Taipei"
                        };
                        openActivity(JieMetroCityActivity.class, 3, TaoyuanAndTaipei);
                    } else if (JieMetroCityDAO.defaultCity.equals("Kaohsiung")) {
                        // 選擇高雄捷運或輕軌
                        String[] KaohsiungAndLKH = new String[]{
                                "Kaohsiung",
                                "LightKaohsiung"
                        };
                        openActivity(JieMetroCityActivity.class, 3, KaohsiungAndLKH);
                    } else if (JieMetroCityDAO.defaultCity.equals("NewTaipeiDanhai")) {
                        // 選擇淡海輕軌或臺北捷運
                        String[] NTDH = new String[]{
                                "NewTaipeiDanhai",
                                "Taipei"
                        };
                        openActivity(JieMetroCityActivity.class, 3, NTDH);
                    } else if (JieMetroCityDAO.defaultCity.equals("NewTaipeiAnkeng")) {
                        // 選擇安坑輕軌或臺北捷運
                        String[] NTAK = new String[]{
                                "NewTaipeiAnkeng",
                                "Taipei"
                        };
                        openActivity(JieMetroCityActivity.class, 3, NTAK);
                    } else {
                        super.openMenu(menu);
                    }
                    break;

                case "捷運路網圖":
                    // Kaohsiung is not matched here, so it takes the direct-URL path together with
                    // Taipei and Taichung.
                    if (JieMetroCityDAO.defaultCity.equals("Taoyuan")) {
                        // 選擇桃園捷運或臺北捷運
                        String[] TaoyuanAndTaipei = new String[]{
                                "Taoyuan",
                                "Taipei"
                        };
                        openActivity(JieMetroCityActivity.class, 1, TaoyuanAndTaipei);
                    } else if (JieMetroCityDAO.defaultCity.equals("NewTaipeiDanhai")) {
                        // 選擇淡海輕軌或臺北捷運
                        String[] NTDH = new String[]{
                                "NewTaipeiDanhai",
                                "Taipei"
                        };
                        openActivity(JieMetroCityActivity.class, 1, NTDH);
                    } else if (JieMetroCityDAO.defaultCity.equals("NewTaipeiAnkeng")) {
                        // 選擇安坑輕軌或臺北捷運
                        String[] NTAK = new String[]{
                                "NewTaipeiAnkeng",
                                "Taipei"
                        };
                        openActivity(JieMetroCityActivity.class, 1, NTAK);
                    } else {
                        // The map URL is looked up from currentCity, which the route shortcuts
                        // above overwrite, and is handed to EvsaFenTools.openURL.
                        String url = JieMetroCityDAO.getCityRouteMapWeb(JieMetroCityDAO.currentCity).url;
                        EvsaFenTools.openURL(url);
                    }
                    break;

                default:
                    // Other titles, including the default first item 捷運路線查詢, are handled by the
                    // base class.
                    super.openMenu(menu);

                    break;
            }
        }
    }
}
