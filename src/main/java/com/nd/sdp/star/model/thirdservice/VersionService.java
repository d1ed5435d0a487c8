/*
 * Checks for app updates through the shared AppUpdateHandler singleton, which a static initializer
 * sets once to the release stage and release client environment. checkVersionState asks the
 * handler for the status of the application package at the installed version code, then reads the
 * handler's version info into an AppUpdateInfo.
 */
package com.nd.sdp.star.model.thirdservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.sdp.star.model.domain.AppUpdateInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.update.AppUpdateHandler;

public class VersionService {

    private final static String TAG = "VersionService";

    private static final AppUpdateHandler handler = AppUpdateHandler.getInstance();

    static {
        // valueOf resolves the constants by name, so a name missing from the enum would throw
        // IllegalArgumentException during class initialization.
        AppUpdateHandler.STAGE_TYPE stageType = AppUpdateHandler.STAGE_TYPE.valueOf("STAGE_RELEASE");
        AppUpdateHandler.ENV_CLIENT envClient = AppUpdateHandler.ENV_CLIENT.valueOf("ENV_RELEASE");
        handler.setType(stageType, envClient);
    }

    public static AppUpdateInfo checkVersionState(Context context) {

        // The package name comes from the AppFactory application context, while the version code
        // uses the context passed in.
        String packageName = AppFactory.instance().getApplicationContext().getPackageName();
        AppUpdateInfo info = new AppUpdateInfo();

        info.setState(handler.checkVersionStatus(packageName, getVersionCode(context)));

        info.setInfo(handler.getVersionInfo());

        return info;
    }

    public static String getUpgradePath(Context context) {
        return handler.getDownloadUrl();
    }

    /**
     * 获取客户端版本号.
     */
    public static int getVersionCode(Context context) {
        // If the package lookup fails, 0 is returned as the version code.
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            versionCode = pi.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
