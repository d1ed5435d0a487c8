/*
 * Handles the "chat" page: goPage passes the request's parameter map unchanged to ActivityUtil to
 * open a chat from another module, and getPage describes the same screen by the class name string
 * of ChatActivity_OtherModule.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_Chat extends CompPage_Base {
    private static final String PAGE_CHAT = "chat";

    public CompPage_Chat() {

    }

    @Override
    public String getPageName() {
        return PAGE_CHAT;
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        ActivityUtil.gotoChatActivityFromOtherModule(ctx, pageUri.getParam());
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return new PageWrapper("com.nd.module_im.im.activity.ChatActivity_OtherModule");
    }
}
