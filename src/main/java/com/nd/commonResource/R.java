package com.nd.commonResource;

public final class R {
	public static final class drawable {
		public static final int bt_header_add_group_bg = 2130837684;
		public static final int bt_header_add_group_menu_normal = 2130837685;
		public static final int bt_header_add_group_menu_press = 2130837686;
		public static final int bt_header_blacklist_bg = 2130837687;
		public static final int bt_header_blacklist_menu_normal = 2130837688;
		public static final int bt_header_blacklist_menu_press = 2130837689;
		public static final int bt_header_determine_normal = 2130837690;
		public static final int bt_header_determine_press = 2130837691;
		public static final int bt_header_more_menu_normal = 2130837692;
		public static final int bt_header_more_menu_press = 2130837693;
		public static final int bt_header_search_more_bg = 2130837694;
		public static final int bt_header_setting_bg = 2130837695;
		public static final int bt_header_setting_menu_normal = 2130837696;
		public static final int bt_header_setting_menu_press = 2130837697;
		public static final int common_header_bg = 2130838240;
		public static final int common_webview_progress_drawable = 2130838268;
		public static final int emotion_view_backspace = 2130838292;
		public static final int emotion_view_backspace_normal = 2130838293;
		public static final int emotion_view_backspace_pressed = 2130838294;
		public static final int emotion_view_bg_group = 2130838295;
		public static final int emotion_view_bg_group_normal = 2130838296;
		public static final int emotion_view_bg_group_selected = 2130838297;
		public static final int emotion_view_dot = 2130838298;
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
		public static final int xy_btn_header_back_bg = 2130839586;
		public static final int xy_btn_header_back_normal = 2130839587;
		public static final int xy_btn_header_back_press = 2130839588;		
		public static final int wblst_url_bg_normal = 2130839407;
		public static final int wblst_url_bg_press = 2130839408;	
	}

	public static final class anim {
		public static final int masklayerhide = 2130968608;
		public static final int masklayershow = 2130968609;
	}

	public static final class color {
		public static final int black = 2131623953;
		public static final int commonresrouce_title_iv_back_bg = 2131624141;
		public static final int commonresrouce_title_text_color = 2131624142;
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
		public static final int wblst_url_blue_color = 2131624514;		
	}

	public static final class dimen {
		public static final int common_res_webview_title_size = 2131296416;
		public static final int common_webview_title_height = 2131296419;
		public static final int emotion_view_group_image_padding = 2131296573;
		public static final int middle_text_size = 2131296764;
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

	public static final class id {
		public static final int btn_close = 2131560159;
		public static final int btn_item = 2131561036;
		public static final int btn_retry = 2131561043;
		public static final int flLoading = 2131559334;
		public static final int headerLayout = 2131559331;
		public static final int ibBack = 2131559332;
		public static final int iv_item = 2131561035;
		public static final int iv_visitException = 2131561041;
		public static final int pbLoading = 2131558674;
		public static final int rl_exception = 2131561040;
		public static final int tvError = 2131559335;
		public static final int tvTitle = 2131558782;
		public static final int tv_visit_error = 2131561042;
		public static final int wvContent = 2131559333;
		public static final int title_view = 2131561037;
		public static final int vpEmotion = 2131559423;
		public static final int rgDot = 2131559424;
		public static final int llGroup = 2131559425;		
		public static final int pb = 2131558904;		 
		public static final int wb_content = 2131558652;
		public static final int tv_title = 2131558855;
		public static final int common_iv_header_blacklist = 2131559341;
		public static final int common_iv_header_add = 2131559340;
		public static final int common_iv_header_search = 2131559342;
		public static final int common_iv_header_setting = 2131559343;
		public static final int common_tv_header_title = 2131558917 ;
		public static final int common_iv_header_back = 2131558916 ;
		public static final int ib_back = 2131561038 ;
		public static final int ib_menu = 2131561039 ; 
		public static final int tvNoHistory = 2131560705;
		public static final int list_view = 2131559742;	
		public static final int tv_wblst_url = 2131559961;
	}

	public static final class layout {
		public static final int app_facrory_common_webview_fragment = 2130903077;
		public static final int common_header = 2130903280;
		public static final int emotion_view_item_emotion = 2130903310;
		public static final int emotion_view_item_pic_emotion = 2130903311;
		public static final int emtioin_view = 2130903312;
		public static final int pager_emotion = 2130903601;
		public static final int common_activity_webview = 2130903277;
		public static final int webcomponent_popmenu = 2130903723;
		public static final int webcomponent_popmenu_item = 2130903724;
		public static final int webcomponent_webview_activity = 2130903725;
		public static final int wblst_url_textview = 2130903722;		 
	}

	public static final class string {
		public static final int CS_CHECK_DENTRY_NAME_FAILED = 2131165208;
		public static final int CS_CHUNK_NOT_FOUND = 2131165209;
		public static final int CS_CREATE_DENTRY_FAILED = 2131165210;
		public static final int CS_CREATE_SERVICE_FAILED = 2131165211;
		public static final int CS_DELETE_DENTRY_FAILED = 2131165212;
		public static final int CS_DELETE_SERVICE_FAILED = 2131165213;
		public static final int CS_DENTRY_CANNOT_BE_DELETED = 2131165214;
		public static final int CS_DENTRY_EXIST_SAME_NAME = 2131165215;
		public static final int CS_DENTRY_EXPIRED = 2131165216;
		public static final int CS_DENTRY_NOT_ALLOWED_MOVE = 2131165217;
		public static final int CS_DENTRY_NOT_BE_DELETED = 2131165218;
		public static final int CS_DENTRY_NOT_FOUND = 2131165219;
		public static final int CS_DENTRY_NOT_NEED_MOVE = 2131165220;
		public static final int CS_DENTRY_NOT_SHARE = 2131165221;
		public static final int CS_DENTRY_TYPE_NOT_CORRECT = 2131165222;
		public static final int CS_DOMAIN_FORBIDDEN = 2131165223;
		public static final int CS_DOWNLOAD_DENTRY_IS_PACKING = 2131165224;
		public static final int CS_DOWNLOAD_DENTRY_NOT_FOUND = 2131165225;
		public static final int CS_FILESTREAM_NOT_FOUND = 2131165226;
		public static final int CS_FILE_COUNTNOT_COVER = 2131165227;
		public static final int CS_FILE_IS_EXIST = 2131165228;
		public static final int CS_FILE_NAME_IS_EXIST = 2131165229;
		public static final int CS_FILE_NOT_EXIST = 2131165230;
		public static final int CS_FILE_NOT_PACKING = 2131165231;
		public static final int CS_FILE_PROCESS_NOT_FOUND = 2131165232;
		public static final int CS_FILE_TYPE_NOT_CORRECT = 2131165233;
		public static final int CS_IMAGE_CONVERT_FAILED = 2131165234;
		public static final int CS_INFOJSON_CONVERT_FAILED = 2131165235;
		public static final int CS_INODE_NOT_FOUND = 2131165236;
		public static final int CS_INVALID_ARGUMENT = 2131165237;
		public static final int CS_METAJSON_CONVERT_FAILED = 2131165238;
		public static final int CS_MONGODB_OPTION_FAILED = 2131165239;
		public static final int CS_NOT_IN_COMMON_DENTRY = 2131165240;
		public static final int CS_PASSWORD_NOT_CORRECT = 2131165241;
		public static final int CS_RANGE_NG_THUMBNAIL = 2131165242;
		public static final int CS_READ_DENTRY_FAILED = 2131165243;
		public static final int CS_READ_FROM_GRIDFS_FAILED = 2131165244;
		public static final int CS_READ_FROM_S3_FAILER = 2131165245;
		public static final int CS_READ_MONOGODB_CONFIG_FAILED = 2131165246;
		public static final int CS_READ_S3_CONFIG_FAILED = 2131165247;
		public static final int CS_READ_SERVICE_FAILED = 2131165248;
		public static final int CS_REQUIRE_ARGUMENT = 2131165249;
		public static final int CS_REQUIRE_PASSWORD = 2131165250;
		public static final int CS_REQUIRE_TWO_SELECT_ONE = 2131165251;
		public static final int CS_REQUIRE_UPLOAD_FILE = 2131165252;
		public static final int CS_SERVICE_FORBIDDEN = 2131165253;
		public static final int CS_SERVICE_NAME_IS_EXIST = 2131165254;
		public static final int CS_SERVICE_NAME_LENGTH_CROSSED = 2131165255;
		public static final int CS_SERVICE_NOT_FOUND = 2131165256;
		public static final int CS_SESSION_EXPIRED = 2131165257;
		public static final int CS_SESSION_FORBIDDEN = 2131165258;
		public static final int CS_SESSION_IS_EMPTY = 2131165259;
		public static final int CS_SESSION_NOT_FOUND = 2131165260;
		public static final int CS_THUMBNAIL_ERROR = 2131165261;
		public static final int CS_UNKNOWN_DENTRY_TYPE = 2131165262;
		public static final int CS_UNKNOWN_ROLE = 2131165263;
		public static final int CS_UNSUPPORTED_DOWNLOAD_FOLDER = 2131165264;
		public static final int CS_UPDATE_DENTRY_FAILED = 2131165265;
		public static final int CS_UPDATE_SERVICE_FAILED = 2131165266;
		public static final int CS_UPLOAAD_FILE_FAILED = 2131165267;
		public static final int CS_UPLOAD_TO_GRIDFS_FAILED = 2131165268;
		public static final int CS_UPLOAD_TO_S3_FAILED = 2131165269;
		public static final int app_name = 2131165204;
		public static final int common_touch_try = 2131166520;
		public static final int emotion_unknown = 2131165205;
		public static final int emotion_view_get_config_error = 2131165206;
		public static final int emotion_view_no_history = 2131165207;
		public static final int waf_status_cancel_by_interceptor = 2131167356;
		public static final int waf_status_network_connection_failed = 2131167357;
		public static final int waf_status_network_connection_timeout = 2131167358;
		public static final int waf_status_unknown_error = 2131167359;
		public static final int webcomponent_close = 2131167362;
		public static final int webcomponent_load_page_fail = 2131167363;
		public static final int webcomponent_network_is_useless = 2131167364;
		public static final int webcomponent_retry = 2131167365;
		public static final int webcomponent_return = 2131167366;	
		public static final int wblst_url_text = 2131167361;
		public static final int common_page_not_found = 2131166519;		
		public static final int common_network_not_available = 2131166518;
		
	}

	public static final class style {
		public static final int AppBaseTheme = 2131361797;
		public static final int CommonWebViewProgressBar = 2131362018;
		public static final int header_btn_title = 2131362380;
		public static final int header_centent_title = 2131362381;
		public static final int header_refresh_title = 2131362383;
		public static final int popwin_anim_style = 2131362406;
	}
}
