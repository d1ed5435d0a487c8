package com.nd.module_im.group.presenter;

import java.util.Map;

/**
 * What the detail pages of a group and of a discussion group share: name, history, quitting.
 */
public interface IGroupDiscussionPresenterSuper {

    void fresh();

    void modifyName(String newName);

    void deleteAllMessage();

    void quit();

    void onRemoveGroup();

    void onGroupInfoChange(Map<String, Object> info);

    void onGroupTransfer(String groupMemberUri);

    void cancelAll();

    interface SuperView {
        long getGroupId();

        void pending(String hint);

        void clearPending();

        void toast(String message);

        void closeView();

        void disableAllClick();

        void setName(String name);

        void setNumber(String number);
    }
}
