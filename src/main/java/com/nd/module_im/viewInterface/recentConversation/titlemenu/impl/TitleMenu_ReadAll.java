/*
 * Menu item that marks every conversation as read. Its visibility follows a configuration flag.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;

/**
 * 已阅菜单
 */
public class TitleMenu_ReadAll extends TitleMenu_Base {
    public TitleMenu_ReadAll() {
        super();
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.chat_set_all_msg_read);
    }

    @Override
    public boolean isEnable() {
        // This flag is read on each buildMenu call, so the item can appear or disappear between
        // builds without a new factory.
        return IMComConfig.getRecentContactRightBtnVisible();
    }

    @Override
    public int getIcon() {
        return R.drawable.general_top_icon_read_normal_android;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "全部已阅");
        // With a null context only the event is recorded and no conversation changes.
        if(context != null) {
            ConversationUtils.setAllConversationRead(context);
        }
    }
}
