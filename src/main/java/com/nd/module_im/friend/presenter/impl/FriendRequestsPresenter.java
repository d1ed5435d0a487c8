/*
 * Drives the friend-request screen: loads requests through a reusable FriendRequestsCommand, reads
 * the local copy in reverse order, and posts accept, refuse and delete as RequestCommands whose
 * results go to the view. On success those actions also write the request's state field before the
 * view is told. A single observer instance relays SDK friend-request events to the view between
 * addFriendRequestObsever and removeFriendRequestObserver. release does nothing, so that pairing
 * is up to the caller.
 */
package com.nd.module_im.friend.presenter.impl;

import com.nd.module_im.friend.command.FriendRequestsCommand;
import com.nd.module_im.friend.presenter.IFriendRequestsPresenter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.IFriendRequestChangedObserver;

/**
 * 好友请求
 */
public class FriendRequestsPresenter implements IFriendRequestsPresenter {
    /**
     * Created lazily on the first list load and then reused for every later load, always posted
     * with the shared callback field.
     */
    private FriendRequestsCommand mFriendRequestCommand;

    /**
     * Never cleared by this class, so the null checks only matter when the constructor was given
     * null.
     */
    private IFriendRequestsPresenter.View miFriendRequestsView;

    public FriendRequestsPresenter(IFriendRequestsPresenter.View miFriendRequestsView) {
        this.miFriendRequestsView = miFriendRequestsView;
    }

    @Override
    public void getFriendRequestList() {
        if (mFriendRequestCommand == null) {
            mFriendRequestCommand = new FriendRequestsCommand();
        }
        mFriendRequestCommand.post(callback);
    }

    @Override
    public List<FriendRequest> getFriendRequestListLocal() {
        // Stays null when the SDK returns null or an empty list, so callers must handle null
        // rather than an empty list.
        List<FriendRequest> returnList = null;
        List<FriendRequest> friendRequestList = _IMManager.instance.getMyFriends().getAllFriendRequestListLocal();

        if (friendRequestList != null && friendRequestList.size() != 0) {
            returnList = new ArrayList<>();

            // newest requests first
            int size = friendRequestList.size();
            // Copies by walking indices from the end. Example: size 3 reads indices 2, 1, 0, so
            // [a, b, c] becomes [c, b, a]; the SDK's own list keeps its order.
            for (int i = 0; i < size; ++i) {
                FriendRequest element = friendRequestList.get(size - 1 - i);
                returnList.add(element);
            }
        }
        return returnList;
    }

    @Override
    public void release() {

    }

    @Override
    public void acceptFriendRequest(final FriendRequest friendRequest) {
        RequestCommand<Void> command = new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                _IMManager.instance.getMyFriends().acceptFriend(friendRequest.uri, 0L);
                return null;
            }
        };
        command.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The state is written only after the SDK call succeeded, so a failed accept
                // leaves the request as it was; 0 is also the value deleteFriendRequest writes.
                friendRequest.state = 0;
                if (miFriendRequestsView != null) {
                    miFriendRequestsView.acceptFriendRequestSuccess(friendRequest);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (miFriendRequestsView != null) {
                    miFriendRequestsView.friendRequestFail(e);
                }
            }
        });
    }

    @Override
    public void refuseFriendRequest(final FriendRequest friendRequest) {
        RequestCommand<Void> command = new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                _IMManager.instance.getMyFriends().rejectFriend(friendRequest.uri);
                return null;
            }
        };
        command.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Refusal writes state 1, unlike the 0 written by accept and delete, before the
                // view is told.
                friendRequest.state = 1;
                if (miFriendRequestsView != null) {
                    miFriendRequestsView.refuseFriendRequestSuccess(friendRequest);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (miFriendRequestsView != null) {
                    miFriendRequestsView.friendRequestFail(e);
                }
            }
        });
    }

    @Override
    public void deleteFriendRequest(final FriendRequest friendRequest) {
        RequestCommand<Boolean> command = new RequestCommand<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                // The SDK's boolean is passed through to onSuccess, so a false return still
                // arrives as success and is sorted out there.
                return _IMManager.instance.getMyFriends().deleteFriendRequest(friendRequest.uri);
            }
        };
        command.post(new CommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A false result goes to deleteFriendRequestFail with a new Exception, the same
                // view method used when execute throws.
                if (result) {
                    friendRequest.state = 0;
                    if (miFriendRequestsView != null) {
                        miFriendRequestsView.deleteFriendRequestSuccess(friendRequest);
                    }
                } else {
                    miFriendRequestsView.deleteFriendRequestFail(new Exception(""));
                }
            }

            @Override
            public void onFail(Exception e) {
                if (miFriendRequestsView != null) {
                    miFriendRequestsView.deleteFriendRequestFail(e);
                }
            }
        });
    }

    @Override
    public void addFriendRequestObsever() {
        // Registers the same mObserver instance that removeFriendRequestObserver unregisters, so
        // the two calls must be paired by the caller.
        _IMManager.instance.getMyFriends().addFriendRequestChangedObserver(mObserver);
    }

    @Override
    public void removeFriendRequestObserver() {
        _IMManager.instance.getMyFriends().removeFriendRequestChangedObserver(mObserver);
    }

    /**
     * Shared by every getFriendRequestList call; the command's list goes to the view as received,
     * not reversed as getFriendRequestListLocal does.
     */
    CommandCallback<List<FriendRequest>> callback = new CommandCallback<List<FriendRequest>>() {

        @Override
        public void onSuccess(List<FriendRequest> friendRequests) {
            if (miFriendRequestsView != null) {
                miFriendRequestsView.getFriendRequestsSuccess(friendRequests);
            }
        }

        @Override
        public void onFail(Exception ex) {
            if (miFriendRequestsView != null) {
                miFriendRequestsView.getFriendRequestsFail(ex);
            }
        }
    };

    /**
     * 好友请求监听
     */
    private IFriendRequestChangedObserver mObserver = new IFriendRequestChangedObserver() {

        // Each observer method forwards one SDK event to the view method of the same name,
        // skipping it when no view is set.
        @Override
        public void onInitFriendRequest() {
            if (miFriendRequestsView != null) {
                miFriendRequestsView.onFriendRequestInit();
            }
        }

        @Override
        public void onReceiveFriendRequest(FriendRequest request) {
            if (miFriendRequestsView != null) {
                miFriendRequestsView.onReceiveFriendRequest(request);
            }
        }

        @Override
        public void onFriendRequestStateChanged(FriendRequest request) {
            if (miFriendRequestsView != null) {
                miFriendRequestsView.onFriendRequestStateChanged(request);
            }
        }

        @Override
        public void onRemoveFriendRequest(String uri) {
            if (miFriendRequestsView != null) {
                miFriendRequestsView.onRemoveFriendRequest(uri);
            }
        }
    };
}
