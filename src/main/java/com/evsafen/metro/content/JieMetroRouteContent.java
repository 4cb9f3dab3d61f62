/*
 * Inflates jie_metro_layout_route and fills the route header. initView finds the seven text views,
 * and update copies route into them. route must be set, and the view created, before update is
 * called.
 */
package com.evsafen.metro.content;

import android.view.View;
import android.widget.TextView;

import com.evsafen.metro.R;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.ui.content.JieUIContent;

/**
 * Route header: the three fares with their labels, and the travel time.
 */
public class JieMetroRouteContent extends JieUIContent {

    public JieMetroRoute route = null;
    private TextView priceALabelTextView, priceATextView, priceBLabelTextView, priceBTextView, priceCLabelTextView, priceCTextView, timeTextView;

    @Override
    protected int getLayoutSource() {
        return R.layout.jie_metro_layout_route;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        priceALabelTextView = view.findViewById(R.id.priceALabelTextView);
        priceATextView = view.findViewById(R.id.priceATextView);
        priceBLabelTextView = view.findViewById(R.id.priceBLabelTextView);
        priceBTextView = view.findViewById(R.id.priceBTextView);
        priceCLabelTextView = view.findViewById(R.id.priceCLabelTextView);
        priceCTextView = view.findViewById(R.id.priceCTextView);
        timeTextView = view.findViewById(R.id.timeTextView);
    }

    /**
     * Prices are shown as stored after a "$": priceA "20" reads "$20", and an empty price reads
     * just "$".
     */
    public void update() {
        priceALabelTextView.setText(route.priceALabel);
        priceATextView.setText("$" + route.priceA);
        priceBLabelTextView.setText(route.priceBLabel);
        priceBTextView.setText("$" + route.priceB);
        priceCLabelTextView.setText(route.priceCLabel);
        priceCTextView.setText("$" + route.priceC);
        timeTextView.setText(route.time);
    }
}
