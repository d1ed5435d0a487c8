/*
 * Menu item that records an analytics event and opens ContactActivity. The factory constructor
 * does not add it, so it appears only through addTitleMenu.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.helper.aop.EventAspect;

/**
 * 通讯录菜单
 */
public class TitleMenu_Contact extends TitleMenu_Base {
    public TitleMenu_Contact() {
        super();
    }

    @Override
    public int getShowAsAction() {
        // Unlike the built-in items, it asks to be shown always as an action on the bar rather
        // than in the overflow menu.
        return MenuItem.SHOW_AS_ACTION_ALWAYS;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.chat_contact);
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public int getIcon() {
        return R.drawable.general_top_icon_contacts;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "通讯录");
        // With a null context only the event is recorded.
        if(context != null) {
            ContactActivity.start(context);
        }
    }
}
