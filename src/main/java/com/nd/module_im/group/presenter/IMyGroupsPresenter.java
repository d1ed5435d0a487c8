package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Loads the user's groups (all, or the recently active ones) for a group list.
 */
public interface IMyGroupsPresenter {

    void getMyGroupsList();

    void getRecentGroupList();

    interface IMyGroupsView {
        void setMyGroupsData(List<Group> groups);
    }
}
