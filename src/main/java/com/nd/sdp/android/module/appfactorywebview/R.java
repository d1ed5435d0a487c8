package com.nd.sdp.android.module.appfactorywebview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class string {
        public static final int app_name = 0x7f070014;
        public static final int webcomponent_close = 2131167362;
        public static final int webcomponent_load_page_fail = 2131167363;
        public static final int webcomponent_network_is_useless = 2131167364;
        public static final int webcomponent_retry = 2131167365;
        public static final int webcomponent_return = 2131167366;
    }

    public static final class layout {
        public static final int app_facrory_common_webview_fragment = 0x7f030025;
        public static final int webcomponent_popmenu = 2130903723;
        public static final int webcomponent_popmenu_item = 2130903724;
        public static final int webcomponent_webview_activity = 2130903725;
    }

    public static final class id {
        public static final int btn_close = 2131560159;
        public static final int btn_item = 2131561036;
        public static final int btn_retry = 2131561043;
        public static final int ib_back = 2131561038;
        public static final int ib_menu = 2131561039;
        public static final int iv_item = 2131561035;
        public static final int iv_visitException = 2131561041;
        public static final int list_view = 2131559742;
        public static final int pb = 2131558904;
        public static final int rl_exception = 2131561040;
        public static final int title_view = 2131561037;
        public static final int tv_title = 2131558855;
        public static final int tv_visit_error = 2131561042;
        public static final int wb_content = 2131558652;
    }

    public static final class drawable {
        public static final int webcomponent_divider = 2130839409;
        public static final int webcomponent_menu_btn = 2130839410;
        public static final int webcomponent_menu_click = 2130839411;
        public static final int webcomponent_menu_normal = 2130839412;
        public static final int webcomponent_no_network = 2130839413;
        public static final int webcomponent_popmenu_bg = 2130839414;
        public static final int webcomponent_progressbar_color = 2130839415;
        public static final int webcomponent_retry_btn_bg = 2130839416;
        public static final int webcomponent_title_btn_go_back = 2130839417;
        public static final int webcomponent_visit_404 = 2130839418;
        public static final int webcomponent_visit_fail = 2130839419;
    }

    public static final class dimen {
        public static final int webcomponent_btn_close_text_size = 2131296847;
        public static final int webcomponent_btn_retry_height = 2131296848;
        public static final int webcomponent_btn_retry_width = 2131296849;
        public static final int webcomponent_dip_size_10 = 2131296850;
        public static final int webcomponent_dip_size_20 = 2131296851;
        public static final int webcomponent_popupmenu_item_text_size = 2131296852;
        public static final int webcomponent_popupmenu_width = 2131296853;
        public static final int webcomponent_progressbar_bg_radius = 2131296854;
        public static final int webcomponent_progressbar_height = 2131296855;
        public static final int webcomponent_progressbar_radius = 2131296856;
        public static final int webcomponent_secondaryProgress_radius = 2131296857;
        public static final int webcomponent_text_size_14sp = 2131296858;
        public static final int webcomponent_title_height = 2131296859;
        public static final int webcomponent_title_text_size = 2131296860;
    }

    public static final class color {
        public static final int webcomponent_btn_close_bg_color = 2131624515;
        public static final int webcomponent_btn_close_color = 2131624516;
        public static final int webcomponent_btn_retry_color = 2131624517;
        public static final int webcomponent_popupmenu_item_text_bg = 2131624518;
        public static final int webcomponent_popupmenu_item_text_color = 2131624519;
        public static final int webcomponent_progressbar_bg_color = 2131624520;
        public static final int webcomponent_progressbar_color = 2131624521;
        public static final int webcomponent_secondaryprogress_centercolor = 2131624522;
        public static final int webcomponent_secondaryprogress_endcolor = 2131624523;
        public static final int webcomponent_secondaryprogress_startcolor = 2131624524;
        public static final int webcomponent_title_color = 2131624525;
        public static final int webcomponent_tv_network_error = 2131624526;
        public static final int webcomponent_tv_title_bg = 2131624527;
    }
}
