/*
 * Menu item that records an analytics event and opens the create-meeting page configured in
 * IMComConfig through AppFactory. The factory does not add it by default.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 创建会议菜单
 */
public class TitleMenu_CreateMeeting extends TitleMenu_Base {
    public TitleMenu_CreateMeeting() {
        super();
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.chat_create_meeting);
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_4in1_icon_group;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "创建会议");
        // When no page is configured, the click only records the event. The context is passed on
        // without a null check.
        PageUri page = IMComConfig.getImCreateMettingPage();
        if (page != null) {
            AppFactory.instance().goPage(context, page.getPageUrl());
        }
    }
}
