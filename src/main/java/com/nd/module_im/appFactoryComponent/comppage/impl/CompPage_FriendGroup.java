/*
 * Handles "friend_group_manager" through getPage alone, naming
 * FriendGroupManagerActivity_OtherModule by its class name string; goPage keeps the base no-op.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CompPage_FriendGroup extends CompPage_Base {

    private static final String PAGE_FRIEND_GROUP = "friend_group_manager";

    public CompPage_FriendGroup() {

    }

    @Override
    public String getPageName() {

        return PAGE_FRIEND_GROUP;
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return new PageWrapper("com.nd.module_im.friend.activity.FriendGroupManagerActivity_OtherModule");
    }
}
