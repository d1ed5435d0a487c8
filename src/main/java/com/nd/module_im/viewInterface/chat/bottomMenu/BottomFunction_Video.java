/*
 * Supplies a bottom-menu entry that is enabled for every conversation and is labelled as a meeting
 * in group chats or as video otherwise. isEnable stores the group flag that getLabel later reads,
 * so the label follows the conversation passed to the most recent isEnable call.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class BottomFunction_Video implements IBottomFunction {
    /**
     * Set by isEnable; stays false until isEnable has run.
     */
    private boolean mIsGroup;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(mIsGroup ? R.string.chat_attach_meeting : R.string.chat_attach_video);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_photo;
    }

    @Override
    public void onActivityResume(Context context) {
    }

    @Override
    public void onActivityDestroy(Context context) {

    }

    @Override
    public void onClick(Context context, IBottomFunctionDataSwitcher ops) {

    }

    @Override
    public boolean isEnable(IConversation conversation) {
        mIsGroup = ConversationUtils.isGroupConversation(conversation);
        return true;
    }

    // 同类实例视为相等，避免菜单列表重复添加
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof BottomFunction_Video)
            return true;
        return super.equals(o);
    }
}
