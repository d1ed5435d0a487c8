package com.nd.module_im.group.presenter;

import com.nd.module_im.group.bean.GroupDetailForSearch;

/**
 * A found group's detail for one who is not in it yet: loads the detail and sends a request to join.
 */
public interface IGroupDetailForResultPresenter {

    void init();

    String onApplyGroupMember(String applyInfo);

    interface IGroupDetailView {

        void refreshUI(GroupDetailForSearch groupDetail);

        void pendingUI(String hint);

        void displayResult(String result);
    }
}
