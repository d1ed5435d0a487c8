// Stand-in for the Umeng social share SDK (no registry serves it): called members only. Sharing is not
// available here: the SSO handlers report their client app as installed only when its package is on the device,
// and openShare shows nothing.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SocializeConfig;

/** Single sign-on handler of one platform, identified by its request code and its client app's package. */
public class UMSsoHandler {
    public static final UMSsoHandler NONE = new UMSsoHandler(null, 0, null);

    private final Context mContext;
    private final int mRequestCode;
    private final String mClientPackage;

    protected UMSsoHandler(Context context, int requestCode, String clientPackage) {
        mContext = context;
        mRequestCode = requestCode;
        mClientPackage = clientPackage;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.addHandler(this);
    }

    public boolean isClientInstalled() {
        if (mContext == null || mClientPackage == null) {
            return false;
        }
        try {
            mContext.getPackageManager().getPackageInfo(mClientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
