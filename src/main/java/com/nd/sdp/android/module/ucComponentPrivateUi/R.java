package com.nd.sdp.android.module.ucComponentPrivateUi;

public final class R {
    public static final class attr {
        /** 标题栏背景
         */
        public static final int uc_component_titleBackground=0x7f0101dc;
        /** 是否显示左边按钮，true显示，false不显示
         */
        public static final int uc_component_showLeftBtn=0x7f0101dd;
        /** 标题栏左边按钮背景
         */
        public static final int uc_component_leftBtnBackground=0x7f0101de;
        /** 标题栏左边按钮文字内容
         */
        public static final int uc_component_leftBtnText=0x7f0101df;
        /** 标题栏左边按钮文字颜色
         */
        public static final int uc_component_leftBtnTextColor=0x7f0101e0;
        /** 标题栏左边按钮宽度
         */
        public static final int uc_component_leftBtnWidth=0x7f0101e1;
        /** 标题栏左边按钮高度
         */
        public static final int uc_component_leftBtnHeight=0x7f0101e2;
        /** 标题栏文字内容
         */
        public static final int uc_component_titleText=0x7f0101e3;
        /** 标题栏文字颜色
         */
        public static final int uc_component_titleTextColor=0x7f0101e4;
        /** 标题栏文字背景
         */
        public static final int uc_component_titleTextBackground=0x7f0101e5;
        /** 是否显示右边按钮，true显示，false不显示
         */
        public static final int uc_component_showRightBtn=0x7f0101e6;
        /** 标题栏右边按钮背景
         */
        public static final int uc_component_rightBtnBackground=0x7f0101e7;
        /** 标题栏右边按钮文字内容
         */
        public static final int uc_component_rightBtnText=0x7f0101e8;
        /** 标题栏右边按钮文字颜色
         */
        public static final int uc_component_rightBtnTextColor=0x7f0101e9;
        /** 标题栏右边按钮宽度
         */
        public static final int uc_component_rightBtnWidth=0x7f0101ea;
        /** 标题栏右边按钮高度
         */
        public static final int uc_component_rightBtnHeight=0x7f0101eb;
    }
    public static final class color {
        public static final int uc_component_blue=0x7f0e01f0;
        public static final int uc_component_common_light_gray=0x7f0e01f2;
        public static final int uc_component_common_dark_gray=0x7f0e01f1;
        public static final int uc_component_black=0x7f0e01ef;
        public static final int uc_component_white=0x7f0e022b;
        public static final int uc_component_reg_background=0x7f0e0224;
        public static final int uc_component_orange=0x7f0e021a;
        public static final int uc_component_gray_line=0x7f0e01f7;
        public static final int uc_component_transparent=0x7f0e0229;
        public static final int uc_component_transparent2=0x7f0e022a;
        public static final int uc_component_seperator_line=0x7f0e0226;
        /** 主体背景颜色
         */
        public static final int uc_component_main_background=0x7f0e020b;
        public static final int uc_component_big_avatar_background=0x7f0e01ee;
        public static final int uc_component_bg_color=0x7f0e01ed;
        /** TITLE
         */
        public static final int uc_component_title_background=0x7f0e0227;
        public static final int uc_component_title_text_color=0x7f0e0228;
        /** 登陆页面
         */
        public static final int uc_component_login_account_text_color=0x7f0e0200;
        public static final int uc_component_login_account_text_color_hint=0x7f0e0201;
        public static final int uc_component_login_account_background_color=0x7f0e01ff;
        public static final int uc_component_login_password_text_color=0x7f0e0207;
        public static final int uc_component_login_password_text_color_hint=0x7f0e0208;
        public static final int uc_component_login_register_text_color=0x7f0e0209;
        public static final int uc_component_login_forget_password_text_color=0x7f0e0203;
        public static final int uc_component_login_password_background_color=0x7f0e0206;
        public static final int uc_component_login_edit_layout_background_color=0x7f0e0202;
        public static final int uc_component_login_login_button_text_color=0x7f0e0204;
        public static final int uc_component_login_no_account_text_color=0x7f0e0205;
        public static final int uc_component_login_third_login_text_color=0x7f0e020a;
        /** EDIT TEXT
         */
        public static final int uc_component_edit_text_color=0x7f0e01f4;
        public static final int uc_component_edit_text_color_hint=0x7f0e01f5;
        public static final int uc_component_edit_background_color=0x7f0e01f3;
        /** 修改密码页面
         */
        public static final int uc_component_modify_password_background=0x7f0e020c;
        public static final int uc_component_modify_password_input_check_password_background_color=0x7f0e020d;
        public static final int uc_component_modify_password_input_check_password_text_color=0x7f0e020f;
        public static final int uc_component_modify_password_input_check_password_text_color_hint=0x7f0e0210;
        public static final int uc_component_modify_password_input_check_password_label_text_color=0x7f0e020e;
        public static final int uc_component_modify_password_input_old_password_background_color=0x7f0e0211;
        public static final int uc_component_modify_password_input_old_password_text_color=0x7f0e0213;
        public static final int uc_component_modify_password_input_old_password_text_color_hint=0x7f0e0214;
        public static final int uc_component_modify_password_input_old_password_label_text_color=0x7f0e0212;
        public static final int uc_component_modify_password_input_password_background_color=0x7f0e0215;
        public static final int uc_component_modify_password_input_password_text_color=0x7f0e0217;
        public static final int uc_component_modify_password_input_password_text_color_hint=0x7f0e0218;
        public static final int uc_component_modify_password_input_password_label_text_color=0x7f0e0216;
        public static final int uc_component_modify_password_submit_button_text_color=0x7f0e0219;
        /** 找回密码和注册页面
         */
        public static final int uc_component_find_password_submit_button_text_color=0x7f0e01f6;
        public static final int uc_component_register_submit_button_text_color=0x7f0e0225;
        public static final int uc_component_input_mobile_text_color=0x7f0e01f9;
        public static final int uc_component_input_mobile_text_color_hint=0x7f0e01fa;
        public static final int uc_component_input_mobile_background_color=0x7f0e01f8;
        public static final int uc_component_input_msg_code_text_color=0x7f0e01fd;
        public static final int uc_component_input_msg_code_text_color_hint=0x7f0e01fe;
        public static final int uc_component_input_msg_code_background_color=0x7f0e01fb;
        public static final int uc_component_input_msg_code_get_msg_code_text_color=0x7f0e01fc;
        public static final int uc_component_password_input_check_password_background_color=0x7f0e021b;
        public static final int uc_component_password_input_check_password_text_color=0x7f0e021d;
        public static final int uc_component_password_input_check_password_text_color_hint=0x7f0e021e;
        public static final int uc_component_password_input_check_password_label_text_color=0x7f0e021c;
        public static final int uc_component_password_input_password_background_color=0x7f0e021f;
        public static final int uc_component_password_input_password_text_color=0x7f0e0221;
        public static final int uc_component_password_input_password_text_color_hint=0x7f0e0222;
        public static final int uc_component_password_input_password_label_text_color=0x7f0e0220;
        public static final int uc_component_password_layout_background=0x7f0e0223;
    }
    public static final class dimen {
        /** WIDTH/HEIGHT
         */
        public static final int uc_component_dip_size_10=0x7f090235;
        public static final int uc_component_dip_size_12=0x7f090236;
        public static final int uc_component_dip_size_25=0x7f090237;
        public static final int uc_component_dip_size_50=0x7f090238;
        /** FONT
         */
        public static final int uc_component_sp10=0x7f090239;
        public static final int uc_component_sp12=0x7f09023a;
        public static final int uc_component_sp14=0x7f09023b;
        public static final int uc_component_sp16=0x7f09023c;
    }
    public static final class drawable {
        public static final int uc_component_bg_toast=0x7f0206f5;
        public static final int uc_component_btn_clear=0x7f0206f6;
        public static final int uc_component_btn_normal=0x7f0206f7;
        public static final int uc_component_btn_pressed=0x7f0206f8;
        public static final int uc_component_btn_selector=0x7f0206f9;
        public static final int uc_component_btn_unabled=0x7f0206fa;
        public static final int uc_component_default_identity=0x7f0206fb;
        public static final int uc_component_icon_loading_white=0x7f0206fc;
        public static final int uc_component_logo_login=0x7f0206fd;
        public static final int uc_component_pb_login=0x7f0206fe;
        public static final int uc_component_third_login_logo_qq=0x7f0206ff;
        public static final int uc_component_third_login_logo_wechat=0x7f020700;
        public static final int uc_component_third_login_logo_weibo=0x7f020701;
        /** 对号
         */
        public static final int uc_component_tick=0x7f020702;
        /** 标题栏背景
         */
        public static final int uc_component_title_bar_background=0x7f020703;
        public static final int uc_component_title_btn_go_back=0x7f020704;
        public static final int uc_component_title_btn_yes=0x7f020705;
        public static final int uc_component_avatar_default=0x7f0206f4;
    }
    public static final class id {
        public static final int wrapContent=0x7f0d0060;
        public static final int matchContent=0x7f0d005f;
    }
    public static final class string {
        public static final int app_name_ucComponentPrivateUi=0x7f070918;
    }
    public static final class style {
        public static final int uc_component_Transparent=0x7f0a0275;
    }
    public static final class styleable {
        /** 自定义标题栏
         */
        public static final int[] UcActivityTitle={
            0x7f0101dc, 0x7f0101dd, 0x7f0101de, 0x7f0101df,
            0x7f0101e0, 0x7f0101e1, 0x7f0101e2, 0x7f0101e3,
            0x7f0101e4, 0x7f0101e5, 0x7f0101e6, 0x7f0101e7,
            0x7f0101e8, 0x7f0101e9, 0x7f0101ea, 0x7f0101eb
        };
        /** 标题栏背景
         */
        public static final int UcActivityTitle_uc_component_titleBackground = 0;
        /** 是否显示左边按钮，true显示，false不显示
         */
        public static final int UcActivityTitle_uc_component_showLeftBtn = 1;
        /** 标题栏左边按钮背景
         */
        public static final int UcActivityTitle_uc_component_leftBtnBackground = 2;
        /** 标题栏左边按钮文字内容
         */
        public static final int UcActivityTitle_uc_component_leftBtnText = 3;
        /** 标题栏左边按钮文字颜色
         */
        public static final int UcActivityTitle_uc_component_leftBtnTextColor = 4;
        /** 标题栏左边按钮宽度
         */
        public static final int UcActivityTitle_uc_component_leftBtnWidth = 5;
        /** 标题栏左边按钮高度
         */
        public static final int UcActivityTitle_uc_component_leftBtnHeight = 6;
        /** 标题栏文字内容
         */
        public static final int UcActivityTitle_uc_component_titleText = 7;
        /** 标题栏文字颜色
         */
        public static final int UcActivityTitle_uc_component_titleTextColor = 8;
        /** 标题栏文字背景
         */
        public static final int UcActivityTitle_uc_component_titleTextBackground = 9;
        /** 是否显示右边按钮，true显示，false不显示
         */
        public static final int UcActivityTitle_uc_component_showRightBtn = 10;
        /** 标题栏右边按钮背景
         */
        public static final int UcActivityTitle_uc_component_rightBtnBackground = 11;
        /** 标题栏右边按钮文字内容
         */
        public static final int UcActivityTitle_uc_component_rightBtnText = 12;
        /** 标题栏右边按钮文字颜色
         */
        public static final int UcActivityTitle_uc_component_rightBtnTextColor = 13;
        /** 标题栏右边按钮宽度
         */
        public static final int UcActivityTitle_uc_component_rightBtnWidth = 14;
        /** 标题栏右边按钮高度
         */
        public static final int UcActivityTitle_uc_component_rightBtnHeight = 15;
    }
}
