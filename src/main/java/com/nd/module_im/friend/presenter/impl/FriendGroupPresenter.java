/*
 * Manages a user's friend groups for a view. Listing goes through the base class and is reported
 * in onFriendGroupChanged. Delete, add and rename each wrap an IM SDK call in a RequestCommand and
 * forward the outcome to the matching view callback. Delete and add also edit the inherited
 * mFriendGroupList under its own lock, so the cached list follows the change. Every view call is
 * skipped once release has nulled the view, so results arriving after release are dropped.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;

import com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.MyFriends;

/**
 * FriendGroupPresenter
 */
public class FriendGroupPresenter extends BaseFriendGroupPresenter implements IFriendGroupManagerPresenter {

    /**
     * Receives every result; release sets it to null, which is why each callback checks it before
     * use.
     */
    private View mFriendGroupManagerView;

    /**
     * Instantiates a new Friend group presenter.
     *
     * @param friendGroupManagerView the friend group manager view
     * @param resources              the resources
     */
    public FriendGroupPresenter(View friendGroupManagerView, Resources resources) {
        super(resources);
        this.mFriendGroupManagerView = friendGroupManagerView;
    }

    @Override
    public void release() {
        super.release();
        // Nulling the view makes any command still in flight finish without calling a detached
        // view.
        this.mFriendGroupManagerView = null;
    }

    @Override
    protected void onFriendGroupChanged(Throwable throwable) {
        // Group-list results that come back after release are discarded.
        if(mFriendGroupManagerView == null) {
            return;
        }

        if(null == throwable) {
            // Passes the inherited list object itself, so later in-place add and remove edits made
            // under its lock act on the same list the view was given.
            mFriendGroupManagerView.getFriendGroupListSuccess(mFriendGroupList);
        }else {
            mFriendGroupManagerView.getFriendGroupListFail(throwable);
        }
    }

    @Override
    public void getFriendGroupList() {
        // Delegates to the base class; this class reports list results only through
        // onFriendGroupChanged, not as a return value.
        super.getFriendGroups();
    }

    @Override
    public void deleteFriendGroup(final FriendGroup friendGroup) {
        // A null group is ignored and the view gets no callback at all.
        if(null == friendGroup) {
            return;
        }

        RequestCommand<Void> command = new RequestCommand<Void>() {

            @Override
            public Void execute() throws Exception {
                MyFriends sFriends = _IMManager.instance.getMyFriends();
                final long id = friendGroup.getFriendGroupId();

                // A group that still holds any friend is refused with FriendGroupException before
                // the SDK delete, so onFail receives it and the cached list is untouched.
                List<Friend> friendList = sFriends.getFriendListByPage(id, 0, -1).getList();
                if(friendList != null && friendList.size() > 0)
                    throw new FriendGroupException();

                sFriends.deleteFriendGroup(id);

                // Locks the shared list so this removal does not interleave with other edits made
                // under the same lock, such as the insert in addFriendGroup.
                synchronized (mFriendGroupList) {
                    // remove matches by equals; if the passed object equals no cached entry, the
                    // loop falls back to matching by id and drops only the first hit. Example: the
                    // view passes a group with id 7 that equals nothing, so the cached entry with
                    // id 7 is removed instead.
                    if(!mFriendGroupList.remove(friendGroup)){
                        final Iterator<FriendGroup> sListIterator = mFriendGroupList.iterator();
                        FriendGroup sFriendGroup;
                        while(sListIterator.hasNext()) {
                            sFriendGroup = sListIterator.next();
                            if(sFriendGroup != null && sFriendGroup.getFriendGroupId() == id) {
                                sListIterator.remove();
                                break;
                            }
                        }
                    }

                    return null;
                }
            }
        };

        // The callback passed to post receives the exception thrown by execute, including
        // FriendGroupException, and onSuccess carries no data.
        command.post(new CommandCallback<Void>() {

            @Override
            public void onSuccess(Void arg0) {
                if(mFriendGroupManagerView!=null) {
                    mFriendGroupManagerView.deleteFriendGroupSuccess();
                }
            }

            @Override
            public void onFail(Exception arg0) {
                if(mFriendGroupManagerView!=null) {
                    mFriendGroupManagerView.deleteFriendGroupFail(arg0);
                }
            }
        });
    }

    @Override
    public void addFriendGroup(final String groupName) {
        // The name goes to the SDK without any check here, so empty or repeated names are not
        // filtered by this class.
        RequestCommand<FriendGroup> command = new RequestCommand<FriendGroup>() {

            @Override
            public FriendGroup execute() throws Exception {
                MyFriends sFriends = _IMManager.instance.getMyFriends();

                final FriendGroup friendGroup = sFriends.createFriendGroup(groupName);

                // A null group from the SDK is turned into a failure, so the view never receives a
                // null group on success.
                if(friendGroup == null)
                    throw new FriendGroupException();

                synchronized (mFriendGroupList){
                    // The contains check keeps the cached list from holding the same group twice
                    // if an equal entry is already present.
                    if(!mFriendGroupList.contains(friendGroup)){
                        mFriendGroupList.add(friendGroup);
                    }
                }

                return friendGroup;
            }
        };

        command.post(new CommandCallback<FriendGroup>() {
            @Override
            public void onSuccess(FriendGroup arg0) {
                if (mFriendGroupManagerView != null) {
                    mFriendGroupManagerView.addFriendGroupSuccess(arg0);
                }
            }

            @Override
            public void onFail(Exception arg0) {
                if (mFriendGroupManagerView != null) {
                    mFriendGroupManagerView.addFriendGroupFail(arg0);
                }
            }
        });
    }

    @Override
    public void renameFriendGroup(final FriendGroup friendGroup, final String newGroupName) {
        if(friendGroup == null)
            return;

        // Id 0 is refused locally with RenameDefaultGroupException, reported straight to the view
        // with no request posted.
        if(0 == friendGroup.getFriendGroupId()) {
            if(mFriendGroupManagerView != null) {
                mFriendGroupManagerView.renameFriendGroupFail(new RenameDefaultGroupException());
            }
            return;
        }

        RequestCommand<Void> command = new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                // The group object performs the update itself; a false return becomes
                // FriendGroupException so the view's rename failure callback fires.
                if(!friendGroup.updateFriendGroupName(newGroupName))
                    throw new FriendGroupException();

                return null;
            }
        };

        command.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void arg0) {
                if (mFriendGroupManagerView != null) {
                    mFriendGroupManagerView.renameFriendGroupSuccess();
                }
            }

            @Override
            public void onFail(Exception arg0) {
                if (mFriendGroupManagerView != null) {
                    mFriendGroupManagerView.renameFriendGroupFail(arg0);
                }
            }
        });
    }
}
