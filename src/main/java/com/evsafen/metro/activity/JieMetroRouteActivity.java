/*
 * Shows the route between two stations passed in by the caller, for a date and time that default
 * to today and the current time. initView builds a header content and one of two body lists,
 * chosen by whether the current city is "Taoyuan". Once the body is ready it defers getRoute,
 * which fills the header and whichever list exists, or shows an error with a link to the city's
 * route map. The first toolbar item adds or removes the station pair as a favourite through
 * JieMetroFavoriteDAO. checkFavorite keeps that item's label and icon in step with the stored
 * state when the header is ready and on resume.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroRouteContent;
import com.evsafen.metro.content.JieMetroRouteListContent;
import com.evsafen.metro.content.JieMetroRouteTimeTableListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroFavoriteDAO;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.data.JieMetroRouteDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroFavorite;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.vo.JieLocation;

/**
 * @see JieUIActivity
 */
public class JieMetroRouteActivity extends JieUIActivity {
    /**
     * Read from pass-object slots 0 and 1; if either is null, initView builds no content and
     * routeContent stays null.
     */
    private JieMetroStation fromStation = null;
    private JieMetroStation toStation = null;
    private String date = null;
    private String time = null;
    private JieMetroRouteContent routeContent = null;
    private JieMetroRouteListContent routeListContent = null;
    private JieMetroRouteTimeTableListContent routeTimeTableListContent = null;
    /**
     * Position of the favourite item, used by both clickToolbarMenu and every updateToolbarMenu
     * call; it must match the index the item gets in addToolbarMenu.
     */
    private final int favoriteBtnPosition = 0;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        loadInterstitialAd();
        fromStation = (JieMetroStation) passObject.getObject(0);
        toStation = (JieMetroStation) passObject.getObject(1);
        // The slot is tested with getObject but read with getString; when it is null the date
        // falls back to today as yyyy/MM/dd.
        if (null != passObject.getObject(2)) {
            date = passObject.getString(2);
        } else {
            date = JieDateTools.getTodayString("yyyy/MM/dd");
        }
        if (null != passObject.getObject(3)) {
            time = passObject.getString(3);
        } else {
            // Same fallback pattern for slot 3, using JieMetroQueryDAO.getCurrentTime().
            time = JieMetroQueryDAO.getCurrentTime();
        }
        if (null != fromStation && null != toStation) {
            setTitle(fromStation.name + " → " + toStation.name);
            // Header height is the toolbar height plus 160 dp converted to pixels.
            updateHeaderContentHeight(getToolbarHeight() + EvsaFenTools.dpToPx(160));
            routeContent = new JieMetroRouteContent();
            addHeaderContent(routeContent);
            // When the header is ready, the favourite icon is synced and the app bar collapses;
            // getRoute expands it again after a route loads.
            addHeaderContentCompleteCallback(new JieCallback() {
                @Override
                public void onComplete(Object object, JiePassObject passObject) {
                    checkFavorite();
                    appBarLayout.setExpanded(false);

                }
            });
            // Only one of the two list fields is created, so the other stays null; getRoute
            // repeats this city check and its failure path tests for null to find the list that
            // exists.
            if (JieMetroCityDAO.currentCity.equals("Taoyuan")) {
                routeTimeTableListContent = new JieMetroRouteTimeTableListContent();
                addBodyContent(routeTimeTableListContent);
            } else {
                routeListContent = new JieMetroRouteListContent();
                addBodyContent(routeListContent);
            }
            addBodyContentCompleteCallback(new JieCallback() {
                @Override
                public void onComplete(Object object, JiePassObject passObject) {
                    // The route query is not started directly but deferred through JieDelayCall
                    // with 1.0, after the body content reports completion.
                    JieDelayCall.delay(1.0, new JieCallback() {
                        @Override
                        public void onComplete(Object object, JiePassObject passObject) {
                            getRoute();
                        }
                    });

                }
            });

        }
    }

    private void getRoute() {
        JieMetroRouteDAO.queryRoute(fromStation, toStation, date, time, new JieResponse() {
            @Override
            public void onSuccess(Object object, JiePassObject passObject) {
                JieMetroRoute route = (JieMetroRoute) object;
                routeContent.route = route;
                routeContent.update();
                // Uses the same city test as initView so the route goes into the list that was
                // actually created; the timetable list also needs the query time.
                if (JieMetroCityDAO.currentCity.equals("Taoyuan")) {
                    routeTimeTableListContent.route = route;
                    routeTimeTableListContent.time = time;
                    routeTimeTableListContent.update();
                } else {
                    routeListContent.route = route;
                    routeListContent.update();
                }

                // Re-expands the header collapsed in the header callback so the loaded route
                // summary is visible.
                appBarLayout.setExpanded(true);
            }

            @Override
            public void onFailure(String errorMessage, JiePassObject passObject) {
                // The error goes to whichever list this city created.
                JieUIListContent listContent = null != routeListContent ? routeListContent : routeTimeTableListContent;
                // The description button of the error layout opens the route-map web page of the
                // current city.
                listContent.showErrorDefaultLayout(errorMessage, "查詢路網圖");
                listContent.enableDefaultLayoutDescButton(new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        EvsaFenTools.openURL(JieMetroCityDAO.getCityRouteMapWeb(JieMetroCityDAO.currentCity).url);
                    }
                });
            }
        });
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();
        addToolbarMenu("加入最愛路線", com.evsafen.ui.R.drawable.ic_favorite_border);
    }

    @Override
    protected void clickToolbarMenu(int position, String label) {
        super.clickToolbarMenu(position, label);
        if (position == favoriteBtnPosition) {
            // Removing asks for confirmation first; adding, in the else branch, happens at once.
            if (JieMetroFavoriteDAO.contains(new JieMetroFavorite(fromStation, toStation))) {
                JieTips.show("確定要取消最愛路線嗎？", "取消最愛路線", JieColor.red, new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        // When showInterstitialAd returns false, cancelFavorite runs here
                        // directly; when it returns true, the passed callback is left to call it,
                        // so it runs on one of the two paths.
                        if (!showInterstitialAd(new JieCallback() {
                            @Override
                            public void onComplete(Object object, JiePassObject passObject) {
                                cancelFavorite();
                            }
                        })) {
                            cancelFavorite();
                        }
                    }
                });
            } else {
                // Inserts, flips the item to its "cancel" label and filled icon, and offers a tip
                // button that opens the favourites screen.
                JieMetroFavoriteDAO.insert(new JieMetroFavorite(fromStation, toStation));

                updateToolbarMenu(favoriteBtnPosition, "取消最愛路線", com.evsafen.ui.R.drawable.ic_favorite);
                JieTips.show("已加入最愛路線", "查看最愛路線", JieColor.green, new JieCallback() {
                    @Override
                    public void onComplete(Object object, JiePassObject passObject) {
                        openActivity(JieMetroFavoriteActivity.class);
                        showInterstitialAd();
                    }
                });
            }
        }
    }

    /**
     * Removes the pair, shows an orange tip and restores the "add" label with the outline icon.
     */
    public void cancelFavorite() {
        JieMetroFavoriteDAO.remove(new JieMetroFavorite(fromStation, toStation));
        JieTips.show("已取消最愛路線", JieColor.orange);
        updateToolbarMenu(favoriteBtnPosition, "加入最愛路線", com.evsafen.ui.R.drawable.ic_favorite_border);
    }

    /**
     * Chooses label and icon from whether the DAO holds a favourite built from the same two
     * stations.
     */
    private void checkFavorite() {
        if (JieMetroFavoriteDAO.contains(new JieMetroFavorite(fromStation, toStation))) {
            updateToolbarMenu(favoriteBtnPosition, "取消最愛路線", com.evsafen.ui.R.drawable.ic_favorite);
        } else {
            updateToolbarMenu(favoriteBtnPosition, "加入最愛路線", com.evsafen.ui.R.drawable.ic_favorite_border);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks on return, for example after the favourites screen opened from here. Skipped
        // when no route was set up.
        if (null != routeContent) {
            checkFavorite();
        }
    }

    @Override
    public void openHotelSiteActivity(JieLocation location) {
        // Ignores the given location and uses the city location of the destination station.
        super.openHotelSiteActivity(JieMetroStationDAO.getStationCityLocation(toStation));
    }
}
