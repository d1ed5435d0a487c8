/*
 * Menu item that records an analytics event and opens SelectMemberActivity with a
 * CreateGroupAction, so that choosing members leads to group creation.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.CreateGroupActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;

import java.util.ArrayList;

/**
 * 快速创建群聊菜单
 */
public class TitleMenu_GroupChat extends TitleMenu_Base {
    public TitleMenu_GroupChat() {
        super();
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.chat_add_group);
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_group;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "发起群聊");
        if(context != null) {
            // The list passed on holds exactly one entry, the value of
            // IMGlobalVariable.getCurrentUri(), and is built fresh on each click.
            ArrayList<String> unchangeUris = new ArrayList<>();
            unchangeUris.add(IMGlobalVariable.getCurrentUri());
            // The CreateGroupAction object decides what SelectMemberActivity does with the chosen
            // members.
            SelectMemberActivity.start(context, unchangeUris, new CreateGroupActivity.CreateGroupAction());
        }
    }
}
