/*
 * Handles "group_share" by parsing the groupId parameter and opening the file list of that group's
 * chat; getPage keeps the base null.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Group;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

public class CompPage_GroupShare extends CompPage_Base {
    private static final String PAGE_GROUP_SHARE = "group_share";
    public static final String KEY_GROUP_ID = "groupId";

    public CompPage_GroupShare() {

    }

    @Override
    public String getPageName() {
        return PAGE_GROUP_SHARE;
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        if (params == null) {
            Log.w("imComponent", "params is null");
            return;
        }
        String groupID = params.get(KEY_GROUP_ID);
        long gId = 0;
        // Stops null and empty ids here with a warning, before they reach parseLong.
        if (TextUtils.isEmpty(groupID)) {
            Log.w("imComponent", "group id is null");
            return;
        }
        try {
            // "12321" becomes 12321L. A non-numeric id throws NumberFormatException, which is
            // caught below, so no screen opens.
            gId = Long.parseLong(groupID);
            ChatFileListActivity_Group.startGroupChatFileListActivity(ctx, gId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
