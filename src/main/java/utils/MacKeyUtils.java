/*
 * Returns the current user's MAC key, or an empty string when there is no user, token or key.
 */
package utils;

import com.nd.smartcan.accountclient.UCManager;

public class MacKeyUtils {
    public static String getMacKey2(){
        String macKey = null;
        if (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getMacToken() != null) {
            macKey = UCManager.getInstance().getCurrentUser().getMacToken().getMacKey();
        }

        if (macKey == null) {
            macKey = "";
        }
        return macKey;
    }
}
