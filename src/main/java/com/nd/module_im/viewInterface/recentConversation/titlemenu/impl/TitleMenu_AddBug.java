/*
 * Menu item that opens a chat with the feedback contact whose uid and name come from IMComConfig;
 * its label is that same configured name.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;

/**
 * 添加BUG反馈菜单
 */
public class TitleMenu_AddBug extends TitleMenu_Base {
    public TitleMenu_AddBug() {
        super();
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getLabel(Context context) {
        // The factory creates this item only when this name is non-empty, so the label is normally
        // a real string.
        return IMComConfig.getBugFeedBackName();
    }

    @Override
    public boolean isEnable() {
        // Always enabled, because the decision to show it is made in the factory constructor
        // instead.
        return true;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_bug;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "BUG 反馈");

        // A null context skips navigation, but the analytics event above has already fired.
        if(context != null) {
            ActivityUtil.goChatActivity(context,
                    IMComConfig.getBugFeedBackUid(),
                    null,
                    IMComConfig.getBugFeedBackName(),
                    false,
                    null, null);
        }
    }
}
