package com.evsafen.ui.view;

import android.view.View;

/**
 * The row an ad is shown in, inflated from the list's item layout.
 */
public class JieUIDefaultAdViewHolder {

    public View itemView;

    public JieUIDefaultAdViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
