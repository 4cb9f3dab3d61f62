/*
 * Shows the user's saved favourite routes from favoriteList, with long-press drag to reorder and a
 * delete mode in which a tap cancels a favourite. Each reorder or cancel is applied both to
 * favoriteList and to JieMetroFavoriteDAO, so the two stay aligned by position. When there are no
 * favourites, a default panel appears with a button that opens city selection or route query and
 * then finishes the activity. Otherwise setUpAdItem compares the item count with the visible row
 * count to choose between an in-list ad and a body banner ad. favoriteList must be assigned before
 * initView, because update reads its size.
 */
package com.evsafen.metro.content;

import android.view.View;
import android.widget.LinearLayout;

import com.evsafen.metro.activity.JieMetroCityActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroRouteActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroFavoriteDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroFavorite;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

public class JieMetroFavoriteListContent extends JieUIListContent {

    // 是否為刪除模式
    public boolean isDeleteMode = false;
    // 最愛路線列表
    public ArrayList<JieMetroFavorite> favoriteList = null;

    // 初始化
    @Override
    protected void initView(View layout) {
        super.initView(layout);
        // 啟用長按項目拖曳排序功能
        enableLongPressDrag(true);
        // 更新頁面內容
        update();
    }

    // 更新頁面內容
    public void update() {
        // 更新資料項目
        updateAllItems(favoriteList);
        // 檢查預設資訊
        checkDefault();
    }

    // 檢查預設資訊
    protected void checkDefault() {
        // The empty case replaces the list with the default panel and turns its description text
        // into a button.
        if (favoriteList.size() == 0) {
            // 無最愛路線時顯示訊息與按鈕

            // 移除所有資料項目
            removeAllItems();
            // 設定顯示尺寸與外邊界
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) defaultDescTextView.getLayoutParams();
            // A 92 by 42 dp box with a 21 dp corner radius, half the height, gives the button
            // fully rounded ends.
            layoutParams.width = EvsaFenTools.dpToPx(92);
            layoutParams.height = EvsaFenTools.dpToPx(42);
            layoutParams.setMargins(0, EvsaFenTools.dpToPx(20), 0, 0);
            // 設定說明文字布局
            defaultDescTextView.setLayoutParams(layoutParams);
            // 設定說明文字背景
            defaultDescTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(21), JieColor.accent));
            // 設定說明文字顏色
            defaultDescTextView.setTextColor(JieColor.white);
            // 設定說明文字點擊事件
            addClickListener(defaultDescTextView, new JieCallback() {
                @Override
                public void onComplete(Object sender, JiePassObject passObject) {
                    // 開啟路線查詢頁面
                    if (JieMetroCityDAO.currentCity.equals("Taiwan")) {
                        // For "Taiwan" the user first picks a city, passing 0 and the seven city
                        // keys; for any other city, route query opens directly.
                        openActivity(JieMetroCityActivity.class, 0, new String[]{"Taipei", "Taoyuan", "Taichung", "Kaohsiung", "LightKaohsiung", "NewTaipeiDanhai", "NewTaipeiAnkeng"});
                    }
                    else
                        openActivity(JieMetroQueryRouteActivity.class);
                    // Finishing after either branch removes this empty favourites screen from the
                    // back stack.
                    activity.finish();
                }
            });

            // 顯示預設頁面
            updateDefaultLayout(R.drawable.ic_favorite, "目前沒有最愛路線", "按此查詢");
            showDefaultLayout();

            // 開啟內容橫幅廣告
            activity.enableBodyBannerAd(1);
            // The empty state uses the body banner and hides the footer.
            activity.footerLayout.setVisibility(View.GONE);
        } else {
            // 隱藏預設頁面
            hideDefaultLayout();
            // 設定廣告項目
            setUpAdItem();
        }
    }

    // 設定廣告項目
    private void setUpAdItem() {
        // No ad is placed in delete mode or when the list is empty.
        if (!isDeleteMode && favoriteList.size() > 0) {
            // Example: if getVisibleItemCount(80) returns 8, seven or more favourites fill the
            // screen and use the body banner, which is only enabled if not already visible; six or
            // fewer disable the banner and get an ad row instead.
            if (favoriteList.size() >= (activity.getVisibleItemCount(80) - 1)) {
                // 檢查底部橫幅廣告是否關閉
                if (activity.bodyBannerAdLayout.getVisibility() != View.VISIBLE)
                    // 開啟底部橫幅廣告
                    activity.enableBodyBannerAd();
            }
            else {
                // 關閉底部橫幅廣告
                activity.disableBodyBannerAd();
                // 新增項目
                addAdItem();
            }
        }
    }

    // 設定UIListItemViewHolder
    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder listItemViewHolder, int listItemPosition) {
        JieMetroFavorite listItem = (JieMetroFavorite) getItem(listItemPosition);
        // Reads as "fromNumber fromName → toNumber toName".
        listItemViewHolder.titleTextView.setText(listItem.fromStationNumber + " " + listItem.fromStationName + " → " + listItem.toStationNumber + " " + listItem.toStationName);
        listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_subway);
        listItemViewHolder.iconImageView.setColorFilter(JieMetroCityDAO.getCityColor(listItem.city));
        listItemViewHolder.setValueTextViewBackgroundColor(JieMetroCityDAO.getCityColor(listItem.city));
        // A city without a case here keeps the previous description and value texts.
        switch (listItem.city) {
            case "NewTaipeiAnkeng":     // 安坑輕軌
                listItemViewHolder.descTextView.setText("安坑輕軌");
                listItemViewHolder.valueTextView.setText("路線查詢");
                break;
            case "NewTaipeiDanhai":     // 淡海輕軌
                listItemViewHolder.descTextView.setText("淡海輕軌");
                listItemViewHolder.valueTextView.setText("路線查詢");
                break;
            case "Taipei":              // 台北捷運
                listItemViewHolder.descTextView.setText("台北捷運");
                listItemViewHolder.valueTextView.setText("路線查詢");
                break;
            case "LightKaohsiung":      // 高雄輕軌
                listItemViewHolder.descTextView.setText("高雄輕軌");
                listItemViewHolder.valueTextView.setText("路線查詢");
                break;
            case "Taichung":            // 台中捷運
                listItemViewHolder.descTextView.setText("台中捷運");
                listItemViewHolder.valueTextView.setText("路線查詢");
                break;
            case "Taoyuan":             // 桃園捷運
                listItemViewHolder.descTextView.setText("桃園捷運");
                listItemViewHolder.valueTextView.setText("時刻查詢");
                break;
            case "Kaohsiung":           // 高雄捷運
                listItemViewHolder.descTextView.setText("高雄捷運");
                listItemViewHolder.valueTextView.setText("路線查詢");
                break;
        }
        // 刪除模式則顯示紅色取消標籤
        if (isDeleteMode) {
            // Delete mode overrides the icon, colour and value text set above, so every row shows
            // the red cancel style.
            listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_cancel);
            listItemViewHolder.iconImageView.setColorFilter(JieColor.red);
            listItemViewHolder.valueTextView.setText("取消路線");
            listItemViewHolder.setValueTextViewBackgroundColor(JieColor.red);
        }
    }

    // 點擊UIListItemViewHolder
    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder listItemViewHolder, int listItemPosition) {
        JieMetroFavorite listItem = (JieMetroFavorite) getItem(listItemPosition);
        if (isDeleteMode) {
            String message = "『" + listItem.fromStationName + " → " + listItem.toStationName + "』\n確定要取消最愛路線嗎?";
            // The position travels through the callback constructor and is read back with
            // getObject(0).
            JieTips.show(message, "取消最愛路線", JieColor.red, new JieCallback(listItemPosition) {
                @Override
                public void onComplete(Object sender, JiePassObject passObject) {
                    final int itemPosition = (int) passObject.getObject(0);
                    // When showInterstitialAd returns false, the cancel runs at once; when it
                    // returns true, the cancel is left to the ad's callback, so either path
                    // cancels once.
                    if (!activity.showInterstitialAd(new JieCallback(itemPosition) {
                        @Override
                        public void onComplete(Object sender, JiePassObject passObject) {
                            int itemPosition = (int) passObject.getObject(0);
                            cancelFavorite(listItem, itemPosition);
                        }
                    }))
                        cancelFavorite(listItem, itemPosition);
                }
            });
        } else {
            // Each end of the route is resolved to the first station matching its sid, number,
            // name and city.
            JieMetroStation fromStation = JieMetroStationDAO.getStationListByParamsAndCity(listItem.fromStationSid, listItem.fromStationNumber, listItem.fromStationName, listItem.city).get(0);
            JieMetroStation toStation = JieMetroStationDAO.getStationListByParamsAndCity(listItem.toStationSid, listItem.toStationNumber, listItem.toStationName, listItem.city).get(0);
            // The favourite's city becomes current before the route screen opens.
            JieMetroCityDAO.currentCity = listItem.city;
            // 開啟路線頁面
            openActivity(JieMetroRouteActivity.class, fromStation, toStation);
        }
    }

    /**
     * Removes the favourite at the same position from favoriteList and from the list items, then
     * from the DAO by object. checkDefault may then switch to the empty panel, and the toolbar
     * edit icon turns white again once no items are left.
     */
    private void cancelFavorite(JieMetroFavorite listItem, int itemPosition) {
        // 移除項目
        favoriteList.remove(itemPosition);
        removeItem(itemPosition);
        // 移除最愛路線
        JieMetroFavoriteDAO.remove(listItem);
        // 刷新項目
        refreshAllItems();
        // 顯示訊息
        JieTips.show("已取消最愛路線『" + listItem.fromStationName + " → " + listItem.toStationName + "』", JieColor.orange);
        // 檢查預設訊息
        checkDefault();
        // 檢查項目列表是否為空
        if (getItemListSize() == 0)
            // 恢復編輯機能圖示
            activity.updateToolbarMenuColor(1, JieColor.white);
    }

    // 設定刪除模式
    public void enableDeleteMode(boolean enabled) {
        // Refreshing redraws every row in the new style; leaving delete mode also rebuilds the
        // items through update, so ads skipped during delete mode are placed again.
        isDeleteMode = enabled;
        // 刷新資料項目
        refreshAllItems();
        // 檢查取消刪除模式
        if (!isDeleteMode)
            // 更新頁面內容
            update();
    }

    // 長按拖曳排序交換處理
    @Override
    protected void swapItemViewHolder(final JieUIListItemViewHolder viewHolder, final JieUIListItemViewHolder target, final int fromPosition, final int toPosition) {
        // The base class moves the rows, then the DAO and favoriteList are swapped with the same
        // two indices so that all three keep the same order.
        super.swapItemViewHolder(viewHolder, target, fromPosition, toPosition);
        // 交換資料庫位置資料
        JieMetroFavoriteDAO.swap(fromPosition, toPosition);
        // 交換資料列表位置資料
        JieArrayListTools.swap(favoriteList, fromPosition, toPosition);
    }

}
