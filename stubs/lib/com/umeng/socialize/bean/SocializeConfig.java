// Stand-in for the Umeng social share SDK (no registry serves it): called members only. Sharing is not
// available here: the SSO handlers report their client app as installed only when its package is on the device,
// and openShare shows nothing.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/** Share configuration: the SSO handlers added, by request code, and the platforms offered. */
public class SocializeConfig {
    private static final Map<Integer, UMSsoHandler> sHandlers = new LinkedHashMap<Integer, UMSsoHandler>();
    private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];

    public static void addHandler(UMSsoHandler handler) {
        sHandlers.put(handler.getRequestCode(), handler);
    }

    /** The handler added for the request code; an uninstalled placeholder when none was added. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        UMSsoHandler handler = sHandlers.get(requestCode);
        return handler != null ? handler : UMSsoHandler.NONE;
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
    }
}
