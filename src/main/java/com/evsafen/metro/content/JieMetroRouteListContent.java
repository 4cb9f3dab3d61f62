/*
 * Shows a metro route as a vertical list of stops joined by connector lines, built by splitting
 * route.data on "=>". update fills the list and places one ad. For each row, setItemViewHolder
 * matches the stop text against the route's end stations and JieMetroStationDAO to show a station
 * number and the detail button. clickItemViewHolder recovers the station name from the title that
 * setItemViewHolder wrote, so both methods depend on the same "number name" title form. dataList
 * holds only the stop strings, without ad rows, so checkLineLayout can find the first and last
 * stops.
 */
package com.evsafen.metro.content;

import android.view.View;
import android.widget.RelativeLayout;

import com.evsafen.metro.R;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.view.JieUIDefaultAdViewHolder;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

import java.util.ArrayList;

public class JieMetroRouteListContent extends JieUIListContent {
    /**
     * Must be set before update and before any row binds, because data, the end station names,
     * sids and numbers are all read from it.
     */
    public JieMetroRoute route = null;
    /**
     * Replaced on each update. String.split always returns at least one element, so
     * dataList.get(0) in checkLineLayout always exists.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    @Override
    protected int getItemViewSource() {
        return R.layout.jie_metro_layout_route_list_item;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        updateDefaultLayout(com.evsafen.ui.R.drawable.ic_search, "正在查詢路線中", "請稍候");
        showDefaultLayout();
    }

    public void update() {
        hideDefaultLayout();
        // For example, data "A=>B=>C" yields three rows: "A", "B" and "C".
        dataList = JieArrayListTools.arrayToList(route.data.split("=>"));
        updateAllItems(dataList);
        // Two getHalfProbability draws choose one ad placement: a header-or-body banner, an ad row
        // at index 0, or an ad row appended at the end.
        if (JieRandomTools.getHalfProbability()) {
            if (JieRandomTools.getHalfProbability()) {
                activity.enableHeaderOrBodyBannerAd();
            } else {
                insertAdItem(0);
            }
        } else {
            addAdItem();
        }
        refreshAllItems();
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        // transfer stays null unless one of the keywords below is found, and that null is what
        // hides the description line later.
        String text = getItem(position).toString(), transfer = null;
        holder.iconImageView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(18), JieColor.white, EvsaFenTools.dpToPx(6), JieColor.primary));
        String sid = "", number = "";
        // Keywords are tried in this order and only the first one present is used. JieStringTools
        // splits the text at it: the substringFrom part becomes the description and the
        // substringTo part becomes the station name used for lookup.
        if (text.contains("換乘")) {
            transfer = JieStringTools.substringFrom(text, "換乘");
            text = JieStringTools.substringTo(text, "換乘");
        } else if (text.contains("搭乘")) {
            transfer = JieStringTools.substringFrom(text, "搭乘");
            text = JieStringTools.substringTo(text, "搭乘");
        } else if (text.contains("轉乘")) {
            transfer = JieStringTools.substringFrom(text, "轉乘");
            text = JieStringTools.substringTo(text, "轉乘");
        }
        // Only the route's end stations can be looked up with sid and number. Intermediate stops
        // pass empty strings and are matched by name alone.
        if (route.fromStationName.equals(text)) {
            sid = route.fromStationSid;
            number = route.fromStationNumber;
        } else if (route.toStationName.equals(text)) {
            sid = route.toStationSid;
            number = route.toStationNumber;
        }
        ArrayList<JieMetroStation> list = JieMetroStationDAO.getStationListByParams(sid, number, text);
        // The title is prefixed with the first match's number. clickItemViewHolder parses this
        // "number name" form back into the name.
        if (list.size() > 0) {
            holder.titleTextView.setText(list.get(0).number + " " + text);
        } else {
            holder.titleTextView.setText(text);
            JiePrint.print("找不到：" + text);
        }
        if (transfer != null) {
            holder.descTextView.setVisibility(View.VISIBLE);
            holder.descTextView.setText(transfer);
        } else
            holder.descTextView.setVisibility(View.GONE);
        holder.valueTextView.setText("車站資訊");
        holder.setValueTextViewBackgroundColor(JieColor.cyan);
        // The station info button appears only when the lookup found a station, which mirrors the
        // size check in clickItemViewHolder.
        if (list.size() > 0)
            holder.valueTextView.setVisibility(View.VISIBLE);
        else
            holder.valueTextView.setVisibility(View.GONE);
        holder.lineLayout.setVisibility(View.GONE);
        checkLineLayout(holder, position);
    }

    private void checkLineLayout(JieUIListItemViewHolder holder, int position) {
        RelativeLayout topLineLayout = holder.itemView.findViewById(R.id.topLineLayout);
        RelativeLayout bottomLineLayout = holder.itemView.findViewById(R.id.bottomLineLayout);
        topLineLayout.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);
        // Rows are compared by string value, so ad rows inserted around them do not change the
        // outcome. A single-stop route takes the first branch and keeps its bottom line. A later
        // stop whose text equals the first stop also loses its top line.
        if (getItem(position).equals(dataList.get(0))) {
            topLineLayout.setVisibility(View.INVISIBLE);
        } else if (getItem(position).equals(dataList.get(dataList.size() - 1))) {
            bottomLineLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        // Reads back the title set in setItemViewHolder. When it contains a space, the part after
        // the space is taken as the station name. Titles without a space came from failed lookups
        // and are used whole.
        String text = holder.titleTextView.getText().toString();
        if (text.contains(" ")) {
            text = JieStringTools.substringAfterFrom(text, " ");
        }
        String sid = "", number = "";
        if (route.fromStationName.equals(text)) {
            sid = route.fromStationSid;
            number = route.fromStationNumber;
        } else if (route.toStationName.equals(text)) {
            sid = route.toStationSid;
            number = route.toStationNumber;
        }
        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationListByParams(sid, number, text);
        if (stationList.size() > 0)
            openActivity(JieMetroStationDetailActivity.class, stationList);
    }

    @Override
    protected void setDefaultAdViewHolder(JieUIDefaultAdViewHolder holder, int position, boolean insert) {
        super.setDefaultAdViewHolder(holder, position, insert);
        RelativeLayout topLineLayout = holder.itemView.findViewById(R.id.topLineLayout);
        RelativeLayout bottomLineLayout = holder.itemView.findViewById(R.id.bottomLineLayout);
        topLineLayout.setVisibility(View.INVISIBLE);
        bottomLineLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setNativeAdViewHolder(JieUINativeAdViewHolder holder, int position) {
        super.setNativeAdViewHolder(holder, position);
        // Only a native ad in the last list position enables bottom media.
        if (position == getItemListSize() - 1) {
            holder.enableBottomMedia();
        }
    }
}
