/*
 * Avatar manager for system users. Every id and size map to the default drawable uri, so the id is
 * never read, even when it is null.
 */
package com.nd.module_im.viewInterface.common;

import com.nd.smartcan.content.CsManager;

/**
 * 系统用户头像. 总是返回defaultAvatarRes
 */
public class SystemAvatarManager extends AbstractAvatarManager {

    public SystemAvatarManager(int pDefaultAvatarRes) {
        super(pDefaultAvatarRes);
        init(pDefaultAvatarRes);
    }

    @Override
    public String getDisplayUri(String uri) {
        return getDisplayUri(uri, null);
    }

    @Override
    public String getDisplayUri(String uri, CsManager.CS_FILE_SIZE size) {
        return getDefaultDisplayUri();
    }
}
