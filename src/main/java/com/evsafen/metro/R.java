package com.evsafen.metro;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_route = 2131165409;
        private drawable() {}
    }

    public static final class id {
        public static final int adLayout = 2131230792;
        public static final int arrowImageView = 2131230808;
        public static final int arrowLayout = 2131230809;
        public static final int bottomLineLayout = 2131230831;
        public static final int contentLayout = 2131230874;
        public static final int descLayout = 2131230901;
        public static final int descTextView = 2131230902;
        public static final int editImageView = 2131230933;
        public static final int editLayout = 2131230934;
        public static final int iconImageLayout = 2131230995;
        public static final int iconLayout = 2131230997;
        public static final int itemLayout = 2131231013;
        public static final int lineLayout = 2131231025;
        public static final int priceALabelTextView = 2131231178;
        public static final int priceATextView = 2131231179;
        public static final int priceBLabelTextView = 2131231180;
        public static final int priceBTextView = 2131231181;
        public static final int priceCLabelTextView = 2131231182;
        public static final int priceCTextView = 2131231183;
        public static final int tagLayout = 2131231275;
        public static final int tagTextView = 2131231276;
        public static final int textLayout = 2131231297;
        public static final int timeTextView = 2131231314;
        public static final int titleDescLayout = 2131231317;
        public static final int titleLayout = 2131231319;
        public static final int titleTextView = 2131231320;
        public static final int topLineLayout = 2131231329;
        public static final int valueLayout = 2131231354;
        public static final int valueTextView = 2131231355;
        private id() {}
    }

    public static final class layout {
        public static final int jie_metro_layout_route = 2131427378;
        public static final int jie_metro_layout_route_list_item = 2131427379;
        public static final int jie_metro_layout_table_list_item = 2131427380;
        private layout() {}
    }

    public static final class string {
        public static final int defaultMetroCity = 2131820620;
        private string() {}
    }
}
