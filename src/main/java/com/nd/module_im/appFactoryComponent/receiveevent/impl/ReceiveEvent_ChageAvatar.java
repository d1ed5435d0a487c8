/*
 * Handles the avatar-change-success event by dropping the current user's cached avatar, so the
 * avatar is loaded again the next time it is needed.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 用户头像修改成功
 */
public class ReceiveEvent_ChageAvatar extends ReceiveEvent_Base {

    /**
     * 用户头像修改成功
     */
    private static final String EVENT_CHANGE_AVATAR = "uc_on_change_avatar_success";
    /**
     * 用户头像修改成功 对应方法
     */
    private static final String DISPOSE_CHANGE_AVATAR = "disposeChangeAvatar";

    public ReceiveEvent_ChageAvatar() {
        super(EVENT_CHANGE_AVATAR, DISPOSE_CHANGE_AVATAR, true);
    }

    /********************** 用户头像修改成功 **********************/
    /**
     * 用户头像修改成功， 清除当前用户的头像缓存
     * @param context
     * @param par
     * @return
     */
    private MapScriptable disposeChangeAvatar(Context context, MapScriptable par) {
        // Only the PERSON entry for the current user's URI is cleared. Context and par are
        // ignored, and the platform always gets null back.
        AvatarManger.instance.removeCache(MessageEntity.PERSON, IMGlobalVariable.getCurrentUri());
        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return disposeChangeAvatar(context, par);
    }
}
