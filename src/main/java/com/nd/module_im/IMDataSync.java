/*
 * Starts the IM data loads once: friends, groups, official accounts, app menu and privileges. A
 * static flag turns repeated start calls into no-ops until close clears it, so close must run
 * before the data can be loaded again.
 */
package com.nd.module_im;

import com.nd.module_im.im.util.AppMenuManager;
import com.nd.module_im.im.util.PrivilegeManager;

import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

/**
 * Im数据同步
 */
public final class IMDataSync {

    private static boolean sInitFlag = false;

    public static void start() {
        if (!sInitFlag) {
            sInitFlag = true;
            MyFriendsImpl.getInstance().initFriends();
            // Closes group data before updating it for the current user uri.
            GroupInnerUtil.INSTANCE.close();
            GroupInnerUtil.INSTANCE.update(IMGlobalVariable.getContext(), IMGlobalVariable.getCurrentUri());

            MyOfficialAccounts.INSTANCE.initMyOfficialAccounts(IMGlobalVariable.getCurrentUid());

            AppMenuManager.getInstance().updateAppMenu();
            PrivilegeManager.getInstance().updatePrivilege();
        }
    }

    public static void close() {
        sInitFlag = false;
    }

}
