/*
 * Bottom toolbar entry that opens a configured web app for a group chat. isEnable accepts only
 * conversations typed as GROUP and caches the accepted one. onClick then fills the menu URL's
 * placeholders from that cached conversation (the group URI, its display name and the conversation
 * id) and navigates to the result, and onActivityDestroy drops the cache. onClick therefore needs
 * a prior successful isEnable call.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.module_im.NameCache;
import com.nd.module_im.chatfilelist.utils.CommonUtil;
import com.nd.module_im.im.bean.AppMenu;
import com.nd.module_im.im.util.AppMenuUtil;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 微应用 ---群聊
 */
public class BottomFunction_AppMenu_Group implements IBottomFunction {

    private AppMenu mAppMenu;
    private IConversation mConversation;

    public BottomFunction_AppMenu_Group(final AppMenu appMenu) {
        mAppMenu = appMenu;
    }

    @Override
    public String getLabel(Context ctx) {
        return mAppMenu.name;
    }

    @Override
    public int getAppResId() {
        // There is no local drawable here; getIConUrl supplies the icon from the menu entry's icon
        // dentry.
        return 0;
    }

    public String getIConUrl()
    {
        String url = CommonUtil.makeDownloadModuleIdFromUrl(mAppMenu.iconDentry);
        return url;
    }

    @Override
    public void onClick(Context context, IBottomFunctionDataSwitcher switcher) {
        String url = mAppMenu.url;

        // 替换url里面的自定义参数
        // 1. 替换群Uri
        String gid = mConversation.getChatterURI();
        String name = NameCache.instance.getName(context, gid, true);
        // The group URI goes in as the group parameter, whereas the single-chat entry passes "".
        url = AppMenuUtil.replaceCmpCooprParam(url, gid, name, mConversation.getConversationId());

        // 跳转到CMP页面
        AppMenuUtil.gotoUrl(context, url);
    }

    @Override
    public boolean isEnable(IConversation converstation) {
        boolean isEnable = false;

        boolean isGroup =
                ConversationUtils.isGroupConversation(converstation);
        MessageEntity msgEntity =
                MessageEntity.getType(converstation.getChatterURI(), isGroup);

        if (msgEntity == MessageEntity.GROUP) {
            isEnable = true;
            // The conversation is cached only when the entry is enabled, so a rejected
            // conversation leaves any earlier one in place.
            this.mConversation = converstation;
        }

        return isEnable;
    }

    @Override
    public void onActivityResume(Context context) {

    }

    @Override
    public void onActivityDestroy(Context context) {
        this.mConversation = null;
    }
}
