/*
 * Menu item that opens a chat screen hosted by ChatFragment_FileAssistant. Unlike the other items,
 * its click records no analytics event.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;

/**
 * 文件助手菜单
 */
public class TitleMenu_FileAssistant extends TitleMenu_Base {
    public TitleMenu_FileAssistant() {
        super();
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.chat_file_assistant);
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_computer;
    }

    @Override
    public void onClick(Context context) {
        if(context != null) {
            // Passes a fixed string literal, a null, and an empty string to getChatIntent,
            // together with the fragment class that the screen should host.
            Intent intent = ActivityUtil.getChatIntent(context, "281474976720003", null, "",
                    ChatFragment_FileAssistant.class);
            context.startActivity(intent);
        }
    }
}
