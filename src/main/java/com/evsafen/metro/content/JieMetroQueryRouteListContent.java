/*
 * Lists past route queries from JieMetroQueryDAO and reruns one when it is tapped. update shows a
 * placeholder when the list is empty and otherwise fills the rows. A tap copies the stored
 * stations into the host activity's query form and then starts its query.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.vo.JieMetroQuery;
import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

/**
 * 大眾運輸路線查詢歷史紀錄內容。
 */
public class JieMetroQueryRouteListContent extends JieUIListContent {
    @Override
    protected void initView(View view) {
        super.initView(view);
        update();
    }

    /**
     * 重新取得資料並更新。
     */
    public void update() {
        ArrayList<JieMetroQuery> allQuery = JieMetroQueryDAO.getQueryList();
        // With zero entries the placeholder replaces the rows; any entry hides the placeholder
        // again.
        if (allQuery.size() == 0) {
            updateDefaultLayout(R.drawable.ic_update, "最近查詢", "目前沒有查詢記錄");
            showDefaultLayout();
        } else {
            hideDefaultLayout();
            updateAllItems(allQuery);
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieMetroQuery query = (JieMetroQuery) getItem(position);
        holder.iconImageView.setImageResource(R.drawable.ic_update);
        holder.iconImageView.setColorFilter(JieColor.gray);
        // Each row reads like "number name → number name", with the departure station first.
        holder.titleTextView.setText(
                query.fromStationNumber + " " + query.fromStationName + " → " +
                        query.toStationNumber + " " + query.toStationName
        );
        holder.descTextView.setText("最近查詢記錄");
        holder.valueTextView.setVisibility(View.GONE);
        holder.arrowImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieMetroQuery query = (JieMetroQuery) getItem(position);
        // The host must be a JieMetroQueryRouteActivity, or this cast throws.
        JieMetroQueryRouteContent queryRouteContent = ((JieMetroQueryRouteActivity) activity).queryRouteContent;
        queryRouteContent.fromStation = query.getFromStation();
        queryRouteContent.toStation = query.getToStation();
        // The stations are set and redrawn before doQuery, so the form already shows the chosen
        // pair when the query runs.
        queryRouteContent.update();
        ((JieMetroQueryRouteActivity) activity).doQuery();
    }
}
