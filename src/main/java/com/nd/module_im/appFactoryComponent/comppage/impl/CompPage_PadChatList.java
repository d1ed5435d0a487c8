/*
 * Handles "pad_chat_list" through getPage alone, naming PadChatActivity by its class name string;
 * goPage keeps the base no-op.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_PadChatList extends CompPage_Base {
    private static final String PAGE_PAD_CHAT_LIST = "pad_chat_list";

    public CompPage_PadChatList() {

    }

    @Override
    public String getPageName() {
        return PAGE_PAD_CHAT_LIST;
    }


    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return new PageWrapper("com.nd.module_im.im.activity.PadChatActivity");
    }

}
