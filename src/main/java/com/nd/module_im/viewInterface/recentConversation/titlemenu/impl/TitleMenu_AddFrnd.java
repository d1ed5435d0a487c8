/*
 * Menu item that records an analytics event and opens the add-friend screen through
 * AddFriendManager.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.friend.utils.AddFriendManager;

/**
 * 添加好友菜单
 */
public class TitleMenu_AddFrnd extends TitleMenu_Base {
    public TitleMenu_AddFrnd() {
        super();
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getLabel(Context context) {
        // Needs a non-null context to resolve the string resource.
        return context.getString(R.string.chat_add_friend);
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_friends;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "添加好友");
        // The context must be an Activity: there is no null check here, and any other Context type
        // throws ClassCastException at this cast.
        AddFriendManager.startAddFriendActivity((Activity)context);
    }
}
