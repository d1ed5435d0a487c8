/*
 * Keeps a cached list of blacklisted user uris and sends it to the view. getBlackList fetches the
 * list synchronously from the SDK, and after init() every SDK blacklist event repeats that fetch.
 * Adds and removals run as RequestCommands, and a false result from the SDK becomes an Exception.
 * Their success callbacks pass the cached list as it stands, which changes only when getBlackList
 * runs again.
 */
package com.nd.module_im.friend.presenter.impl;

import com.nd.module_im.friend.presenter.IFriendBlackListPresenter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.IBlackListChangedObserver;

/**
 * 好友黑名单管理
 *
 */

public class FriendBlackListPresenter implements IFriendBlackListPresenter, IBlackListChangedObserver {
    private View mIFriendBlackListView;
    /**
     * Null until getBlackList first runs, and replaced entirely on each fetch.
     */
    private List<String> mBlackList;

    public FriendBlackListPresenter(View iFriendBlackListView) {
        mIFriendBlackListView = iFriendBlackListView;
    }

    @Override
    public void init() {
        // Until this is called, SDK events do not refresh the cache; release removes the observer.
        _IMManager.instance.getMyFriends().addBlackListChangedObserver(this);
    }

    @Override
    public void release() {
        _IMManager.instance.getMyFriends().removeBlackListChangedObserver(this);
    }

    @Override
    public void getBlackList() {
        // Runs on the calling thread with the arguments 0 and -1, then replaces the cache before
        // notifying the view.
        mBlackList = _IMManager.instance.getMyFriends().getBlackListByPage(0, -1);

        if (mIFriendBlackListView != null) {
            mIFriendBlackListView.getBlackListSuccess(mBlackList);
        }

    }

    @Override
    public void addToBlackList(final String uri) {

        new RequestCommand<Void>() {

            @Override
            public Void execute() throws Exception {
                // A false result becomes a bare Exception, so it reaches onFail like a thrown
                // error.
                boolean result = _IMManager.instance.getMyFriends().addBlackList(uri);
                if (!result) {
                    throw new Exception();
                }
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (mIFriendBlackListView != null) {
                    // Passes the cache as it stands; the new entry appears only after
                    // onAddBlackList triggers a fresh getBlackList.
                    mIFriendBlackListView.addToBlackListSuccess(mBlackList);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mIFriendBlackListView != null) {
                    mIFriendBlackListView.addToBlackListFail(e);
                }
            }
        });
    }

    @Override
    public void deleteFromBlackList(final String uri) {

        new RequestCommand<Void>() {

            @Override
            public Void execute() throws Exception {
                boolean result = _IMManager.instance.getMyFriends().removeBlackList(uri);
                if (!result) {
                    throw new Exception();
                }
                return null;
            }
        }.post(new CommandCallback<Void>() {

            @Override
            public void onSuccess(Void result) {

                if (mIFriendBlackListView != null) {
                    // The cache may still contain the removed uri until onRemoveBlackList
                    // refetches.
                    mIFriendBlackListView.deleteFromBlackListSuccess(mBlackList);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mIFriendBlackListView != null) {
                    mIFriendBlackListView.deleteFromBlackListFail(e);
                }

            }
        });
    }

    @Override
    public boolean isBlackListUser(String uri) {
        // Returns false until getBlackList has run at least once.
        return (mBlackList != null && mBlackList.contains(uri));
    }

    @Override
    public void onInited() {
        // Each SDK event triggers a full refetch and a getBlackListSuccess callback to the view.
        this.getBlackList();
    }

    @Override
    public void onAddBlackList(String userUri) {
        this.getBlackList();

    }

    @Override
    public void onRemoveBlackList(String userUri) {
        this.getBlackList();

    }
}
