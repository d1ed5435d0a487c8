/*
 * Bottom toolbar entry that opens a configured web app for a one-to-one chat. isEnable accepts
 * only conversations typed as PERSON and caches them for onClick. onClick rewrites the menu URL
 * with the peer's URI and name, the current user's name and the conversation id, then navigates to
 * the result. onActivityDestroy clears the cache, so onClick needs a successful isEnable first.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.NameCache;
import com.nd.module_im.chatfilelist.utils.CommonUtil;
import com.nd.module_im.im.bean.AppMenu;
import com.nd.module_im.im.util.AppMenuUtil;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 微应用  --- 单聊
 */
public class BottomFunction_AppMenu_Psn implements IBottomFunction {

    private AppMenu mAppMenu;
    private IConversation mConversation;

    public BottomFunction_AppMenu_Psn(AppMenu appMenu) {
        mAppMenu = appMenu;
    }

    @Override
    public String getLabel(Context ctx) {
        return mAppMenu.name;
    }

    @Override
    public int getAppResId() {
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
        // 1. 替换视频通话参数
        String uid = mConversation.getChatterURI();
        String name = NameCache.instance.getName(context, uid);
        // Looks up the current user's display name from the global current URI.
        String myUserName = NameCache.instance.getName(context, IMGlobalVariable.getCurrentUri());
        // Video-call parameters are replaced first; the cooperative-work replacement then runs on
        // the already rewritten URL.
        url = AppMenuUtil.replaceCmpVedioParam(url,  myUserName, uid, name);

        // 2. 替换联合办工参数
        url = AppMenuUtil.replaceCmpCooprParam(url, "", name, mConversation.getConversationId());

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

        if (msgEntity == MessageEntity.PERSON) {
            isEnable = true;
            // The conversation is cached only when the entry is enabled; otherwise the previous
            // one remains.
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
