/*
 * Shows the saved favorite routes, which the favorites DAO loads into a list content that this
 * activity holds. Toolbar titles drive the actions: one shows a sorting hint, and the other
 * switches delete mode on or off, hiding the footer and recoloring menu item 1 while the mode is
 * on. On each resume after the content exists, the list is reloaded and redrawn once the body
 * content is ready, so changes made elsewhere appear.
 */
package com.evsafen.metro.activity;

import android.view.View;

import com.evsafen.metro.content.JieMetroFavoriteListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroFavoriteDAO;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.vo.JieLocation;

public class JieMetroFavoriteActivity  extends JieUIActivity {

	private JieMetroFavoriteListContent favoriteListContent = null;
	

	@Override
	protected void initView(JiePassObject passObject) {
		super.initView(passObject);
		setTitle("最愛路線");

		favoriteListContent = new JieMetroFavoriteListContent();
		favoriteListContent.favoriteList = JieMetroFavoriteDAO.getFavoriteList();
		
		addBodyContent(favoriteListContent);
	}
	
	@Override
	protected void addToolbarMenu() {
	
		super.addToolbarMenu();
		addToolbarMenu("排序最愛路線", com.evsafen.ui.R.drawable.ic_up_down_arrows);
		addToolbarMenu("取消最愛路線", com.evsafen.ui.R.drawable.ic_delete);
	}
	
	@Override
	protected void clickToolbarMenu(int index, String title) {

		super.clickToolbarMenu(index, title);
		// Menu actions are matched by title text, so these strings must equal the ones passed to
		// addToolbarMenu.
		if(title.equals("排序最愛路線")) {

			JieTips.show("排序最愛路線\n(長按上下拖拉即可排序路線)");
		}
		else if(title.equals("取消最愛路線")) {

			if(favoriteListContent != null) {

				// Delete mode is entered only when there is at least one favorite; an empty list
				// shows a notice instead.
				if(favoriteListContent.favoriteList.size() > 0) {

					changeDeleteMode();
				} else {


					JieTips.show("目前沒有最愛路線", JieColor.orange);
				}
			}
		}
	}
	
	@Override
	public void openHotelSiteActivity(JieLocation location) {

		// The location argument is ignored, and the current city's location is passed up in its
		// place.
		super.openHotelSiteActivity(JieMetroCityDAO.getCurrentCityLocation());
	}
	
	@Override
	protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder viewHolder) {
	
		super.setBodyBannerAdViewHolder(viewHolder);

		// With no favorites, the banner gets top media enabled.
		if(favoriteListContent.favoriteList.size() == 0) {

			viewHolder.enableTopMedia();
		}
	}
	
	private void changeDeleteMode() {

		// Each call flips the mode, and the footer visibility and the color of menu item 1 follow
		// the new state.
		if(favoriteListContent.isDeleteMode) {

			footerLayout.setVisibility(View.VISIBLE);

			favoriteListContent.enableDeleteMode(false);

			updateToolbarMenuColor(1, JieColor.white);
		} else {


			JieTips.show("請選擇您要取消的最愛路線", JieColor.orange);

			footerLayout.setVisibility(View.GONE);

			favoriteListContent.enableDeleteMode(true);

			updateToolbarMenuColor(1, JieColor.primaryDark);
		}
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// This check is needed because the content exists only after initView; the reload is
		// deferred until the body content has finished being added.
		if(favoriteListContent != null) {

			addBodyContentCompleteCallback(new JieCallback() {
				@Override
				public void onComplete(Object o, JiePassObject j) {


					favoriteListContent.favoriteList = JieMetroFavoriteDAO.getFavoriteList();
					favoriteListContent.update();
				}
			});
		}
	}
}
