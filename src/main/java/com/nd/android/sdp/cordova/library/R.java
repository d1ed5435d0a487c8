package com.nd.android.sdp.cordova.library;

public final class R {
    public static final class drawable {
        public static final int arrow_to_setting=0x7f020058;
        public static final int btn_back_normal=0x7f0200c7;
        public static final int btn_close_normal=0x7f0200c8;
        public static final int btn_confirm_press=0x7f0200c9;
        public static final int btn_confirm_pressed=0x7f0200ca;
        public static final int btn_confirm_unable=0x7f0200cb;
        public static final int click_to_select=0x7f0202a5;
        public static final int foot_grid_view_bgn=0x7f020377;
        public static final int foot_img_mask=0x7f020378;
        public static final int ic_launcher=0x7f020543;
        public static final int icon=0x7f020547;
        public static final int imcommon_arrow_to_setting=0x7f020548;
        public static final int imcommon_bg_btn_header=0x7f020549;
        public static final int imcommon_btn_back_normal=0x7f02054a;
        public static final int imcommon_btn_confirm=0x7f02054b;
        public static final int imcommon_btn_delete=0x7f02054c;
        public static final int imcommon_btn_delete_normal=0x7f02054d;
        public static final int imcommon_btn_delete_press=0x7f02054e;
        public static final int imcommon_btn_image_save=0x7f02054f;
        public static final int imcommon_container=0x7f020550;
        public static final int imcommon_default=0x7f020551;
        public static final int imcommon_foot_grid_view_bgn=0x7f020552;
        public static final int imcommon_foot_img_mask=0x7f020553;
        public static final int imcommon_ic_camera_alt=0x7f020554;
        public static final int imcommon_ic_launcher=0x7f020555;
        public static final int imcommon_ic_tick=0x7f020556;
        public static final int imcommon_list_item_bgn=0x7f020557;
        public static final int imcommon_local_list_image_container=0x7f020558;
        public static final int imcommon_opt_selectitem_bg_normal=0x7f020559;
        public static final int imcommon_opt_selectitem_bg_over=0x7f02055a;
        public static final int imcommon_selected_mask=0x7f02055b;
        public static final int imcommon_white_bgn=0x7f02055c;
        public static final int local_image_container=0x7f0205bc;
        public static final int local_image_default=0x7f0205bd;
        public static final int local_img_list_item_bgn=0x7f0205be;
        public static final int local_list_image_container=0x7f0205bf;
        public static final int opt_selectitem_bg_normal=0x7f020643;
        public static final int opt_selectitem_bg_over=0x7f020644;
        public static final int screen=0x7f0206a7;
        public static final int selected_mask=0x7f0206ad;
        public static final int take_photo=0x7f0206e3;
        public static final int take_photo_click=0x7f0206e4;
        public static final int take_photo_normal=0x7f0206e5;
        public static final int white_bgn=0x7f020821;
    }
    public static final class layout {
        public static final int activity_photoviewpager=0x7f030020;
        public static final int cordova_support_layout_title=0x7f0300ff;
        public static final int imcommon_activity_photoviewpager=0x7f0301b8;
        public static final int imcommon_item=0x7f0301b9;
        public static final int imcommon_multi_select=0x7f0301ba;
        public static final int imcommon_pager_image=0x7f0301bb;
        public static final int imcommon_recent=0x7f0301bc;
        public static final int imcommon_recent_grid=0x7f0301bd;
        public static final int local_album_item=0x7f0301e1;
        public static final int local_album_multi_select=0x7f0301e2;
        public static final int local_album_recent=0x7f0301e3;
        public static final int local_album_recent_grid=0x7f0301e4;
    }
    public static final class id {
        public static final int btnDelete=0x7f0d06f1;
        public static final int btnSave=0x7f0d06f0;
        public static final int btn_finish=0x7f0d06ec;
        public static final int createmessage_ly=0x7f0d06f6;
        public static final int gone=0x7f0d0025;
        public static final int grid_recent=0x7f0d06f7;
        public static final int grid_select_more=0x7f0d06ea;
        public static final int h_scroll_view=0x7f0d06eb;
        public static final int header_btn_left=0x7f0d0284;
        public static final int header_btn_right=0x7f0d02ce;
        public static final int header_text_title=0x7f0d0285;
        public static final int invisible=0x7f0d0026;
        public static final int ivImage=0x7f0d02d9;
        public static final int iv_arrow=0x7f0d06c6;
        public static final int iv_clicked_to_select=0x7f0d06f5;
        public static final int iv_demo=0x7f0d06e5;
        public static final int iv_img=0x7f0d06f3;
        public static final int iv_selected_mask=0x7f0d06f4;
        public static final int layout_foot=0x7f0d016e;
        public static final int layout_header=0x7f0d03d7;
        public static final int layout_local_album=0x7f0d06e7;
        public static final int layout_select_more=0x7f0d06e9;
        public static final int layout_selected_preview=0x7f0d06ed;
        public static final int lv_local_album=0x7f0d06e8;
        public static final int pb=0x7f0d01f8;
        public static final int progress_layout=0x7f0d06ef;
        public static final int rl_header=0x7f0d0283;
        public static final int tvProgress=0x7f0d06f2;
        public static final int tv_dir_name=0x7f0d06e6;
        public static final int view_mask=0x7f0d06ee;
        public static final int visible=0x7f0d0027;
        public static final int vpImage=0x7f0d00e3;
    }
    public static final class string {
        public static final int activity_name=0x7f07095a;
        public static final int app_name=0x7f070014;
        public static final int confirm=0x7f070539;
        public static final int cordova_data_lodding=0x7f070547;
        public static final int cordova_opengning=0x7f070548;
        public static final int imcommon_cache_path_error=0x7f070720;
        public static final int imcommon_camera_unable_hint=0x7f070721;
        public static final int imcommon_cancel=0x7f070722;
        public static final int imcommon_confirm=0x7f070723;
        public static final int imcommon_delete_confirm=0x7f070724;
        public static final int imcommon_error_compress=0x7f070725;
        public static final int imcommon_error_io=0x7f070726;
        public static final int imcommon_error_out_of_memory=0x7f070727;
        public static final int imcommon_imagechooser_aty_title=0x7f070728;
        public static final int imcommon_limit_image_size=0x7f070729;
        public static final int imcommon_load_failed=0x7f07072a;
        public static final int imcommon_loading=0x7f07072b;
        public static final int imcommon_local_album_save_pic=0x7f07072c;
        public static final int imcommon_no_sd_card=0x7f07072d;
        public static final int imcommon_out_of_memory_error=0x7f07072e;
        public static final int imcommon_pic_is_deleted=0x7f07072f;
        public static final int imcommon_pic_not_dowloadyet=0x7f070730;
        public static final int imcommon_save_complete=0x7f070731;
        public static final int imcommon_tweet_upload_images_limit=0x7f070732;
        public static final int launcher_name=0x7f070aa7;
        public static final int loading=0x7f070736;
        public static final int no_sd_card=0x7f07079c;
        public static final int unknown_error=0x7f070878;
    }
    public static final class style {
        public static final int ImageChooseBaseStyle=0x7f0a00f5;
        public static final int ImageChooseDefaultStyle=0x7f0a00f6;
    }
    public static final class xml {
        public static final int config=0x7f050000;
    }
    public static final class attr {
        public static final int freezesAnimation=0x7f0100ad;
        public static final int gifSource=0x7f0100ab;
        public static final int imcommonBackgroundColor=0x7f0100dc;
        public static final int imcommonHeadVisibility=0x7f01000c;
        public static final int imcommonImageChooseBgBtnBack=0x7f01000d;
        public static final int imcommonImageChooseBottomBg=0x7f01000e;
        public static final int imcommonImageChooseBottomViewMask=0x7f01000f;
        public static final int imcommonImageChooseBtnBack=0x7f010010;
        public static final int imcommonImageChooseBtnConfirm=0x7f010011;
        public static final int imcommonImageChooseTitleBg=0x7f010012;
        public static final int imcommonImageChooseTitleTextColor=0x7f010015;
        public static final int imcommonLocalImageSelectTheme=0x7f010016;
        public static final int imcommonPhotoViewBtnDelete=0x7f0100db;
        public static final int imcommonPhotoViewBtnDeleteVisibility=0x7f0100de;
        public static final int imcommonPhotoViewBtnSave=0x7f0100d9;
        public static final int imcommonPhotoViewBtnSaveVisibility=0x7f0100da;
        public static final int imcommonTextColor=0x7f0100dd;
        public static final int isOpaque=0x7f0100ac;
        public static final int progress=0x7f0100e2;
        public static final int progressBackground=0x7f0100e1;
    }
    public static final class styleable {
        public static final int[] GifTextureView={
            0x7f0100ab, 0x7f0100ac
        };
        public static final int GifTextureView_gifSource=0;
        public static final int GifTextureView_isOpaque=1;
        public static final int[] GifView={
            0x7f0100ad
        };
        public static final int GifView_freezesAnimation=0;
        public static final int[] PhotoViewPager={
            0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc,
            0x7f0100dd, 0x7f0100de
        };
        public static final int PhotoViewPager_imcommonBackgroundColor=3;
        public static final int PhotoViewPager_imcommonPhotoViewBtnDelete=2;
        public static final int PhotoViewPager_imcommonPhotoViewBtnDeleteVisibility=5;
        public static final int PhotoViewPager_imcommonPhotoViewBtnSave=0;
        public static final int PhotoViewPager_imcommonPhotoViewBtnSaveVisibility=1;
        public static final int PhotoViewPager_imcommonTextColor=4;
        public static final int[] ProgressLayout={
            0x7f0100e1, 0x7f0100e2
        };
        public static final int ProgressLayout_progress=1;
        public static final int ProgressLayout_progressBackground=0;
    }
}
