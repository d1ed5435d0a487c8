/*
 * Handles "contact": goPage starts ContactActivity, and getPage names the same activity by its
 * fully qualified class name string.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.common.activity.ContactActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_Contact extends CompPage_Base {
    private static final String PAGE_CONTACT = "contact";

    public CompPage_Contact() {

    }

    @Override
    public String getPageName() {
        return PAGE_CONTACT;
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        // The request parameters are not copied into the intent, so every request opens the same
        // contact screen.
        Intent intent = new Intent(ctx, ContactActivity.class);
        ctx.startActivity(intent);

    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return new PageWrapper("com.nd.module_im.common.activity.ContactActivity");
    }
}
