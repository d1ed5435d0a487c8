/*
 * Handles "chat_list" by opening RecentContactActivity directly from goPage, or by naming it in
 * getPage.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_ChatList extends CompPage_Base {
    private static final String PAGE_CHAT_LIST = "chat_list";
    public CompPage_ChatList() {

    }

    @Override
    public String getPageName() {
        return PAGE_CHAT_LIST;
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        // Ignores the request parameters; the intent carries no extras or flags.
        Intent intent = new Intent(ctx, RecentContactActivity.class);
        ctx.startActivity(intent);

    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        // Names the same activity that goPage starts, as a fully qualified class name string.
        return new PageWrapper("com.nd.module_im.im.activity.RecentContactActivity");
    }


}
