/*
 * Handles "setting": goPage starts ComCfgActivity with an intent that carries no request
 * parameters, and getPage names SettingActivity by its fully qualified class name string.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_Setting extends CompPage_Base {
    private static final String PAGE_SETTING = "setting";

    public CompPage_Setting() {

    }

    @Override
    public String getPageName() {
        return PAGE_SETTING;
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        Intent intent = new Intent(ctx, ComCfgActivity.class);
        ctx.startActivity(intent);
    }


    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return new PageWrapper("com.nd.module_im.common.activity.SettingActivity");
    }
}
