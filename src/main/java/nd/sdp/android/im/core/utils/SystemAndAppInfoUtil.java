/*
 * Reads the running app's version name from the package manager and never returns null.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the running app.
 */
public final class SystemAndAppInfoUtil {

    private SystemAndAppInfoUtil() {
    }

    /** The app's version name, "" when it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            // Looks up the app's own package with no extra flags. versionName can be null when no
            // version name is set, so that case also becomes an empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
