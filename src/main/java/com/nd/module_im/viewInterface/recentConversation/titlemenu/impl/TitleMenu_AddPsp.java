/*
 * Menu item that records an analytics event and starts SearchPspActivity from the given context.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.psp.ui.activity.SearchPspActivity;

/**
 * 添加公众号菜单
 */
public class TitleMenu_AddPsp extends TitleMenu_Base {
    public TitleMenu_AddPsp() {
        super();
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.psp_add_psp);
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_search_icon_public;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "添加公众号");
        // With a null context only the event is recorded and no screen opens.
        if(context != null) {
            Intent intent = new Intent(context, SearchPspActivity.class);
            context.startActivity(intent);
        }
    }
}
