/*
 * Looks up User records through UCManager or from User's cache, and passes each result to
 * PostUtils.setAllReadyGetUserInfo.
 */
package com.nd.schoollife.bussiness;

import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

public class UserCache {

	public static User getUserById(long uid){
        User user = null;
        // A DaoException is printed and swallowed, so the method returns null on failure and
        // PostUtils is not called.
        try {
            user = UCManager.getInstance().getUserById(uid, null);
            PostUtils.setAllReadyGetUserInfo(user);
        } catch (DaoException e) {
            e.printStackTrace();
        }
		return user;
	}

    public static User getUserFromCache(long uid) {
        User user = User.getUserInfoFromCache(uid);
        PostUtils.setAllReadyGetUserInfo(user);
        return user;
    }
}
