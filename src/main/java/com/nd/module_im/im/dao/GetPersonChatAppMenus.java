/*
 * The resource address is the app menu service base plus /menus/person, and the response is typed
 * as AppMenuList through RestDao.
 */
package com.nd.module_im.im.dao;

import com.nd.module_im.im.bean.AppMenuList;
import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.sdk.AppMenuService;

/**
 * The app entries of person chats.
 */
public class GetPersonChatAppMenus extends RestDao<AppMenuList> {

    @Override
    protected String getResourceUri() {
        return AppMenuService.getAppMenuUrl() + "/menus/person";
    }
}
