/*
 * Avatar manager for groups. Ids become content-service urls built from the group avatar path, at
 * SIZE_120 by default, and clicking an avatar opens the group detail screen.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 群头像管理类
 */
public class GroupAvatarManager extends AbstractAvatarManager {

    public GroupAvatarManager(int pDefaultAvatarRes) {
        super(pDefaultAvatarRes);
        init(pDefaultAvatarRes);
    }

    @Override
    public void clickAvatar(Context context, String uri, Bundle pBundle) {
        long gid = StringUtils.getLong(uri);
        // A parsed gid of 0 counts as invalid and only shows a toast with the raw uri.
        if (gid == 0) {
            ToastUtils.display(context, "error gid:" + uri);
        } else {
            // StyleUtils converts the context to an activity before the detail screen is started.
            GroupDetailActivity.start(StyleUtils.contextThemeWrapperToActivity(context), gid);
        }
    }

    @Override
    public String getDisplayUri(String uri) {
        return getDisplayUri(uri, CsManager.CS_FILE_SIZE.SIZE_120);
    }

    @Override
    public String getDisplayUri(String uri, CsManager.CS_FILE_SIZE size) {
        String sizeStr = null;
        if (size != null) {
            sizeStr = size.toString();
        }
        // Because the default size is SIZE_120, removeCache clears the SIZE_120 and SIZE_240
        // entries.
        return CsManager.getRealUrl(null, GroupFactory.getGroupAvatarPath(uri), null, sizeStr, null, null, null);
    }
}
