package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroMainListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.weather.activity.JieWeatherMainActivity;

import java.util.ArrayList;

public class JieMetroMainActivity extends JieWeatherMainActivity {

	private JieMetroMainListContent mainListContent = null;
		
	@Override
	protected void createView(JiePassObject passObject) {

		// The main view is skipped when the intent carries a route query
		if(!checkDefaultQuery()) {

			super.createView(passObject);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume resets the city to the default, dropping any city set by an intent query.
		JieMetroCityDAO.currentCity = JieMetroCityDAO.defaultCity;
	}

	@Override
	protected void initView(JiePassObject passObject) {
	
		super.initView(passObject);

		addBodyContent(mainListContent = new JieMetroMainListContent());
		
		enableFloatingActionButton(enableHeaderOrBodyBannerAd(), new JieCallback() {
			@Override
			public void onComplete(Object o, JiePassObject j) {
				
				// When the default is "Taiwan", the button opens the city picker with these seven
				// cities. For a single city, it goes straight to route query.
				if(JieMetroCityDAO.defaultCity.equals("Taiwan")) {

					openActivity(JieMetroCityActivity.class, 0, new String[] {"Taipei","Taoyuan", "Taichung", "Kaohsiung", "LightKaohsiung", "NewTaipeiDanhai", "NewTaipeiAnkeng"});
				} else {

					openActivity(JieMetroQueryRouteActivity.class);
				}
			}
		});
	}
	
	/**
	 * Opens a route from intent extras. "0" and "1" are station names and both are required. "2"
	 * is the city, default "Taipei". "3" is the date, default today as yyyy/MM/dd. "4" is the
	 * time, default "05:00". Returns true only after the route is opened and this activity
	 * finished. On an exception it returns false, so the main view is shown.
	 */
	private boolean checkDefaultQuery() {

		try {

			if(getIntent().getStringExtra("0") != null && getIntent().getStringExtra("1") != null) {

				String fromStationName = getIntent().getStringExtra("0");
				String toStationName = getIntent().getStringExtra("1");

				if(getIntent().getStringExtra("2") != null) {

					JieMetroCityDAO.currentCity = getIntent().getStringExtra("2");
				} else {

					JieMetroCityDAO.currentCity = "Taipei";
				}
				String date = JieDateTools.getTodayString("yyyy/MM/dd");
				String time = "05:00";

				if(getIntent().getStringExtra("3") != null) {

					date = getIntent().getStringExtra("3");
				}
				if(getIntent().getStringExtra("4") != null) {

					time = getIntent().getStringExtra("4");
				}

				JiePrint.print("fromStationName = " + fromStationName + ", toStationName = " + toStationName + ", city = " + JieMetroCityDAO.currentCity);

				// The first station matching each name is used; no match on either side means no
				// route is opened.
				ArrayList<JieMetroStation> fromStationList = JieMetroStationDAO.getStationListByParams("", "", fromStationName);
				ArrayList<JieMetroStation> toStationList = JieMetroStationDAO.getStationListByParams("", "", toStationName);

				if(fromStationList.size() > 0 && toStationList.size() > 0) {

					openActivity(JieMetroRouteActivity.class, fromStationList.get(0), toStationList.get(0), date, time);
					finish();
					return true;
				}
				else {

					return false;
				}
			} else {

				return false;
			}
		}
		catch (Exception e) {

			JiePrint.print(e);
			return false;
		}
	}

}
