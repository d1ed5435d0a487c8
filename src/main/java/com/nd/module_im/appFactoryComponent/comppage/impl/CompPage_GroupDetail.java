/*
 * Handles "group_detail" by parsing the groupId parameter and opening GroupDetailActivity for that
 * group; getPage keeps the base null, and a null parameter map is logged and ignored.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.util.Log;

import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

public class CompPage_GroupDetail extends CompPage_Base {
    private static final String PAGE_GROUP_DETAIL = "group_detail";
    private static final String KEY_GROUP_ID = "groupId";

    public CompPage_GroupDetail() {

    }

    @Override
    public String getPageName() {
        return PAGE_GROUP_DETAIL;
    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
        try {
            Map<String, String> params = pageUri.getParam();
            if (params == null) {
                Log.w("imComponent", "params is null");
                return;
            }
            String gidStr = params.get(KEY_GROUP_ID);
            // "12321" becomes 12321L. A missing or non-numeric id makes parseLong throw
            // NumberFormatException, which the catch below prints, so nothing opens.
            GroupDetailActivity.start(ctx, Long.parseLong(gidStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
