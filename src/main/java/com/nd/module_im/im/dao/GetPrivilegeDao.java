/*
 * The resource address is the app menu service base plus /privileges/mine, and RestDao's type
 * parameter types the response as Privilege.
 */
package com.nd.module_im.im.dao;

import com.nd.module_im.im.bean.Privilege;
import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.sdk.AppMenuService;

/**
 * The chat privileges of the signed-in user.
 */
public class GetPrivilegeDao extends RestDao<Privilege> {

    @Override
    protected String getResourceUri() {
        return AppMenuService.getAppMenuUrl() + "/privileges/mine";
    }
}
