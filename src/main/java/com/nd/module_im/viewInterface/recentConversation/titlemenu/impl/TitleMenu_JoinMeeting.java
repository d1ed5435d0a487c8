/*
 * Menu item that records an analytics event and opens the join-meeting page configured in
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
 * 加入会议菜单
 */
public class TitleMenu_JoinMeeting extends TitleMenu_Base {
    public TitleMenu_JoinMeeting() {
        super();
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.chat_join_meeting);
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public int getIcon() {
        // Uses the same drawable as the group-chat item.
        return R.drawable.chat_list_icon_group;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "加入会议");
        // A null page means only the event is recorded. The context reaches goPage without a null
        // check.
        PageUri page = IMComConfig.getImJoinMettingPage();
        if (page != null) {
            AppFactory.instance().goPage(context, page.getPageUrl());
        }
    }
}
