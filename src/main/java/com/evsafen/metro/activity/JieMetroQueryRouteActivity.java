/*
 * Lets the user pick departure and arrival stations, a date and a time in a header form, then
 * opens the route screen for them. The body lists past queries and is refreshed after each search
 * or clear. Choices made in child screens come back through returnView, keyed by a type code, and
 * update the form. The toolbar actions either locate the user and offer the first entry of a fresh
 * station list as the departure, or clear the query history, with an interstitial ad possibly
 * shown first.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroQueryRouteContent;
import com.evsafen.metro.content.JieMetroQueryRouteListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

public class JieMetroQueryRouteActivity extends JieUIActivity {

	/**
	 * Loaded in initView; its first entry is the default departure when the caller passes none.
	 */
	private ArrayList<JieMetroStation> stationList = null;
	public JieMetroQueryRouteContent queryRouteContent = null;

	private JieMetroQueryRouteListContent queryRouteListContent = null;
	
	@Override
	protected void initView(JiePassObject passObject) {
	
		super.initView(passObject);
		loadInterstitialAd();

		// The title depends on the current city, not the default city.
		if(JieMetroCityDAO.currentCity.equals("Taoyuan")) {

			setTitle("時刻表查詢");
		} else {

			setTitle("路線查詢");
		}

		// A subtitle naming the city appears only when the current city differs from the default
		// one.
		if(!JieMetroCityDAO.defaultCity.equals(JieMetroCityDAO.currentCity)) {

			setSubtitle(JieMetroCityDAO.getCityLabel(JieMetroCityDAO.currentCity));
		}

		stationList = JieMetroStationDAO.getStationList();
		// The header is made tall enough for the toolbar plus 250 dp, converted to pixels, for the
		// form.
		updateHeaderContentHeight(getToolbarHeight() + EvsaFenTools.dpToPx(250));
		
		queryRouteContent = new JieMetroQueryRouteContent();
		
		// Slot 0 of the pass object may carry a starting station chosen by the caller; when it is
		// null, the first station in the list is used.
		Object startStationObject = passObject.getObject(0);
		if(startStationObject != null) {
			queryRouteContent.fromStation = (JieMetroStation)passObject.getObject(0);
			JieTips.show("已設定" + queryRouteContent.fromStation.name + "為出發站", JieColor.green);
		} else {
			queryRouteContent.fromStation = stationList.get(0);
		}

		// The destination is derived from the departure by the station DAO.
		queryRouteContent.toStation = JieMetroStationDAO.getDefaultQueryStation(queryRouteContent.fromStation);
		
		addHeaderContent(queryRouteContent);
		addHeaderContentCompleteCallback(new JieCallback() {
			@Override
			public void onComplete(Object o, JiePassObject j) {
			}
		});
		
		queryRouteListContent = new JieMetroQueryRouteListContent();
		addBodyContent(queryRouteListContent);
		addBodyContentCompleteCallback(new JieCallback() {
			@Override
			public void onComplete(Object o, JiePassObject j) {


			}
		});
		
		// The floating button starts the search.
		enableFloatingActionButton(false, new JieCallback() {
			@Override
			public void onComplete(Object o, JiePassObject j) {
			
				doQuery();
			}
		});
		enableBodyBannerAd();
	}
	
	public void doQuery() {

		// Stations are compared by name, so two entries with the same name count as the same stop
		// and the search is refused.
		if(!queryRouteContent.fromStation.name.equals(queryRouteContent.toStation.name)) {



			// The query is saved before the history list refreshes, so the new entry can appear at
			// once.
			JieMetroQueryDAO.insertQuery(queryRouteContent.fromStation, queryRouteContent.toStation);

			queryRouteListContent.update();

			openActivity(JieMetroRouteActivity.class, queryRouteContent.fromStation, queryRouteContent.toStation, queryRouteContent.date, queryRouteContent.time);

		} else {

			JieTips.show("出發與到達站不能相同喔！", JieColor.red);
		}
	}
	
	@Override
	protected void returnView(JiePassObject passObject) {

		super.returnView(passObject);
		// Both slots must be non-null, and getInt(0) then selects which form field slot 1 fills: 0
		// departure, 1 arrival, 2 date string, 3 time string. For example, type 1 with a station
		// sets toStation. Any other type changes no field, but the form is still redrawn.
		if(passObject.getObject(0) != null && passObject.getObject(1) != null) {

			int type = passObject.getInt(0);
			switch(type) {

				case 0:

					queryRouteContent.fromStation = (JieMetroStation)passObject.getObject(1);
					break;
				case 1:

					queryRouteContent.toStation = (JieMetroStation)passObject.getObject(1);
					break;
				case 2:

					queryRouteContent.date = passObject.getString(1);
					break;
				case 3:

					queryRouteContent.time = passObject.getString(1);
					break;
			}
			queryRouteContent.update();
		}
	}
	
	@Override
	protected void addToolbarMenu() {

		// These two entries are added before the parent's items, so they come first in the menu.
		addToolbarMenu("清除查詢記錄", com.evsafen.ui.R.drawable.ic_delete);
		addToolbarMenu("最近車站", com.evsafen.ui.R.drawable.ic_my_location);
		super.addToolbarMenu();
	}
	
	@Override
	protected void clickToolbarMenu(int index, String title) {
	
		super.clickToolbarMenu(index, title);
		if(title.equals("最近車站")) {

			showLoading();
			JieTips.show("正在定位中...");
			JieLocationTools.getLocation(new JieResponse() {
				@Override
				public void onSuccess(Object o, final JiePassObject j) {

					// The location callback can report a last-known result or a later change; only
					// the first drives the prompt, and a change just stops further updates.
					if(o.equals("lastLocation")) {

						closeLoading();

						// The first station of a freshly fetched list is offered; if it is already
						// the departure, only a notice is shown and nothing is changed.
						JieMetroStation nearestStation = JieMetroStationDAO.getStationList().get(0);

						if(queryRouteContent.fromStation.name.equals(nearestStation.name)) {

							JieTips.show("目前出發車站『" + queryRouteContent.fromStation.name + "』已經是目前最近的車站", JieColor.lightGreen);

							return;
						}

						JieTips.show("最近車站：" + nearestStation.name + "\n是否要設定為出發車站？","設定為出發車站", JieColor.primary, new JieCallback() {
							@Override
							public void onComplete(Object o, JiePassObject j) {

								queryRouteContent.fromStation = nearestStation;

								JieTips.show("已設定 『" + queryRouteContent.fromStation.name + "』為出發車站", JieColor.green);

								queryRouteContent.update();
							}
						});
					} else if(o.equals("changedLocation")) {

						JieLocationTools.stopUpdate();
					}
				}

				@Override
				public void onFailure(String error, JiePassObject j) {

					closeLoading();
					JieTips.show(error, JieColor.red);
				}
			});
		}
		else if(title.equals("清除查詢記錄")) {

			// Clearing runs only after the user confirms the prompt.
			JieTips.show("要清除所有查詢記錄嗎？","清除查詢記錄", JieColor.red, new JieCallback() {
				@Override
				public void onComplete(Object o, JiePassObject j) {

					// When showInterstitialAd returns false, the clear runs at once; otherwise it
					// is left to the callback passed with the ad.
					if(!showInterstitialAd(new JieCallback() {
						@Override
						public void onComplete(Object o, JiePassObject j) {

							doClearQuery();
						}
					})) {

						doClearQuery();
					}
				}
			});
		}
	}
	
	/**
	 * Empties the stored history, then redraws the list so that it reflects the emptied store.
	 */
	private void doClearQuery() {

		JieMetroQueryDAO.clear();

		JieTips.show("已清除所有查詢記錄", JieColor.orange);

		queryRouteListContent.update();
	}
	
	@Override
	public void openHotelSiteActivity(JieLocation location) {

		// The passed location is ignored, and the current city's location is used in its place.
		super.openHotelSiteActivity(JieMetroCityDAO.getCurrentCityLocation());
	}
}
