/*
 * Holds process-wide static settings, plus helpers that read the signed-in user from UCManager;
 * applicationContext is filled in by ForumExtendConfig.initConfig.
 */
package com.nd.schoollife;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;

public class GlobalSetting {
    public static Context applicationContext;
    
    public static final boolean DEBUG = false;
    
    public static final String TIME_TAG = "FORUM_TIME";
    
    public static final boolean CACHE_LOG = false;
    
    public static int sScreenSize = -1;
    /**
     * Eight sizes in ascending order, from 80 to 960.
     */
    public static CS_FILE_SIZE[] sImageSize = { CS_FILE_SIZE.SIZE_80,
            CS_FILE_SIZE.SIZE_120, CS_FILE_SIZE.SIZE_160,
            CS_FILE_SIZE.SIZE_240, CS_FILE_SIZE.SIZE_320,
            CS_FILE_SIZE.SIZE_480, CS_FILE_SIZE.SIZE_640,
            CS_FILE_SIZE.SIZE_960 };

    /**
     * Returns 0 when there is no current user or it has no User object.
     */
    public static long getUid() {
        return (UCManager.getInstance().getCurrentUser() != null) && (UCManager.getInstance().getCurrentUser().getUser() != null) ? UCManager
                .getInstance().getCurrentUser().getUser().getUid() : 0;
    }

    /**
     * Never returns null: with no signed-in user it builds an empty User whose uid comes from
     * getUid, which is 0 in that case.
     */
    public static User getCurrentUser() {
        User user = (UCManager.getInstance().getCurrentUser() != null) && (UCManager.getInstance().getCurrentUser().getUser() != null) ? UCManager
                .getInstance().getCurrentUser().getUser() : null;
        if (null == user) {
            user = new User();
            user.setUid(getUid());
        }
        return user;
    }
    
    /**
     * Always returns SIZE_960, the largest entry in sImageSize, whatever the screen.
     */
    public static CS_FILE_SIZE getImageWidth() {
        return CS_FILE_SIZE.SIZE_960;
    }
}
