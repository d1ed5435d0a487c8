/*
 * Handles "cloud_contact": goPage starts CloudContactActivity, and getPage names the same activity
 * class by its fully qualified name string.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.common.activity.CloudContactActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_CloudContact extends CompPage_Base {
    private static final String PAGE_CLOUD_CONTACT = "cloud_contact";

    public CompPage_CloudContact() {

    }

    @Override
    public String getPageName() {
        return PAGE_CLOUD_CONTACT;
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        // Puts no extras on the intent, so the screen opens the same way whatever parameters the
        // request carries.
        Intent intent = new Intent(ctx, CloudContactActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return new PageWrapper("com.nd.module_im.common.activity.CloudContactActivity");
    }

}
