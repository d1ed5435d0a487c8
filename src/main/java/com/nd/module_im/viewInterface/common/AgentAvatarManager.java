/*
 * Avatar manager for agent users that builds content-service download urls from the agent avatar
 * path. A null or empty id maps to the default drawable uri. Otherwise the size, when given, is
 * passed in its string form, and the one-argument call passes no size.
 */
package com.nd.module_im.viewInterface.common;

import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.core.agent.AgentUserCom;

/**
 * 代理用户头像管理类
 */
public class AgentAvatarManager extends AbstractAvatarManager {

    public AgentAvatarManager(int pDefaultAvatarRes) {
        super(pDefaultAvatarRes);
        init(pDefaultAvatarRes);
    }

    @Override
    public String getDisplayUri(String uri) {
        return getDisplayUri(uri, null);
    }

    @Override
    public String getDisplayUri(String uri, CsManager.CS_FILE_SIZE size) {
        String displayUri;
        if (TextUtils.isEmpty(uri)) {
            displayUri = getDefaultDisplayUri();
        } else {
            String sizeStr = null;
            if (size != null) {
                sizeStr = size.toString();
            }
            displayUri = CsManager.getDownCsUrlByStatic(AgentUserCom.getAgentAvatarPath(uri), null, sizeStr, null, null, null);
        }
        return displayUri;
    }
}
