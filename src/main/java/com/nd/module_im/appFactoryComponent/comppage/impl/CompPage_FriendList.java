/*
 * Handles "friend_list" through getPage alone, naming SelectFriendsActivity by its class name
 * string; goPage keeps the base no-op.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_FriendList extends CompPage_Base {

    private static final String PAGE_FRIEND_LIST = "friend_list";

    public CompPage_FriendList() {

    }

    @Override
    public String getPageName() {

        return PAGE_FRIEND_LIST;
    }


    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return new PageWrapper("com.nd.module_im.common.activity.SelectFriendsActivity");
    }


}
