/*
 * Handles "fontsize_setting": goPage reads the current font style from FontPref and passes it when
 * starting FontSizeSetActivity, while getPage keeps the base null.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.im.activity.FontSizeSetActivity;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.smartcan.appfactory.vm.PageUri;

public class CompPage_FontSizeSetting extends CompPage_Base {
    private static final String PAGE_FONT_SIZE_SETTING = "fontsize_setting";

    public CompPage_FontSizeSetting() {

    }

    @Override
    public String getPageName() {
        return PAGE_FONT_SIZE_SETTING;
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        int fontStyle = FontPref.getFontStyle();
        FontSizeSetActivity.startFontSetActivity(ctx,fontStyle);
    }


}
