/*
 * Avatar manager for friends, where the uri is a numeric user id. The id goes to
 * ContentServiceAvatarManager, which supplies both the url and the display options, and clicks are
 * forwarded to IMComponent.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.os.Bundle;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 好友头像管理类
 */
public class FriendAvatarManager extends AbstractAvatarManager {

    public FriendAvatarManager(int pDefaultAvatarRes) {
        super(pDefaultAvatarRes);
        init(pDefaultAvatarRes);
    }

    @Override
    public void clickAvatar(Context context, String uri, Bundle pBundle) {
        IMComponent.notifyClickPortrait(context, uri);
    }

    @Override
    public String getDisplayUri(String uri) {
        return getDisplayUri(uri, null);
    }

    @Override
    public String getDisplayUri(String uri, CsManager.CS_FILE_SIZE size) {
        // With no size given, SIZE_80 is used, so removeCache clears the SIZE_80 and SIZE_240
        // entries.
        if (size == null) {
            size = CsManager.CS_FILE_SIZE.SIZE_80;
        }

        // Long.parseLong throws NumberFormatException for a null or non-numeric id. displayAvatar
        // catches it, while getAvatarBitmap and removeCache do not.
        return ContentServiceAvatarManager.getDisplayUri(Long.parseLong(uri), size);
    }

    @Override
    protected DisplayImageOptions getOption(boolean isCircle) {
        // Replaces the base options, so displayAvatar does not use the options built by init.
        return ContentServiceAvatarManager.getDisplayOptions(isCircle);
    }
}
