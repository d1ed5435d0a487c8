/*
 * Contract for the friend blacklist: the presenter loads the list of user uris, adds or removes
 * entries, and reports every outcome to its View. Each success callback carries the list.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

/**
 * 好友黑名单管理
 *
 */

public interface IFriendBlackListPresenter {
    void init();

    void release();

    void getBlackList();

    void addToBlackList(String uri);

    void deleteFromBlackList(String uri);
    
    /**
     * Answers from whatever list the presenter already holds, without a new fetch.
     */
    boolean isBlackListUser(String uri);

    interface View {
        void getBlackListSuccess(List<String> list);

        void getBlackListFail(Throwable ex);

        void addToBlackListSuccess(List<String> list);

        void addToBlackListFail(Throwable ex);

        void deleteFromBlackListSuccess(List<String> list);

        void deleteFromBlackListFail(Throwable ex);
    }
}
