/*
 * Loads the user's friend groups from the IM SDK on an io thread, then reports the outcome on the
 * main thread through onFriendGroupChanged. During the load, subclasses can hook each load with
 * onInitFriendGroups and each group with onFriendGroup. When change listening is on, SDK group
 * events are sent into a PublishSubject debounced at 80 ms, and each debounced event triggers
 * getFriendGroups. release unregisters the observer and cancels both subscriptions.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CrashReportManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.IFriendGroupChangedObserver;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 好友分组
 *
 */

abstract class BaseFriendGroupPresenter implements IFriendGroupChangedObserver {
    private Resources mResources;

    /**
     * Replaced with the SDK's list on the io thread during each load, and read by subclasses
     * afterwards.
     */
    protected List<FriendGroup> mFriendGroupList = new ArrayList<FriendGroup>();

    private Subscription mSubscribe;

    /**
     * Stays null when change listening is off, so onInitFriendGroup then ignores SDK events.
     */
    private PublishSubject<?> mInitSubject;
    private Subscription mInitSubscribe;

    public BaseFriendGroupPresenter(Resources resources) {
        // Listens for group changes by default.
        this(resources, true);
    }

    public BaseFriendGroupPresenter(Resources resources, boolean lisenterChange) {
        mResources = resources;
        boolean listenerFriendGroupChanged = lisenterChange;
        if (listenerFriendGroupChanged) {
            // Registers this instance for SDK group events; release removes it.
            _IMManager.instance.getMyFriends().addFriendGroupChangedObserver(this);
            mInitSubject = PublishSubject.create();
            // Coalesces bursts: three group events within 50 ms produce a single getFriendGroups
            // call 80 ms after the last one.
            mInitSubscribe = mInitSubject.debounce(80, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            getFriendGroups();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t1) {
                            CrashReportManager.postException(t1);
                        }
                    });
        }
    }

    public void release() {
        // Removal is attempted even when the observer was never added.
        _IMManager.instance.getMyFriends().removeFriendGroupChangedObserver(this);
        if(mInitSubscribe!=null){
            mInitSubscribe.unsubscribe();
            mInitSubscribe = null;
        }
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
            mSubscribe = null;
        }
    }

    /**
     * Runs on the io thread once per load, before any group is visited.
     */
    protected void onInitFriendGroups() {
    }

    /**
     * Runs on the io thread for each group, after the default group has been renamed.
     */
    protected void onFriendGroup(FriendGroup friendGroup) {
    }

    /**
     * Runs on the main thread with null after a successful load, or with the exception after a
     * failed one.
     */
    protected abstract void onFriendGroupChanged(Throwable e);

    protected void getFriendGroups() {
        // A load requested while another is still in flight is dropped, not queued.
        if (mSubscribe == null || mSubscribe.isUnsubscribed()) {
            mSubscribe = Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    // getGroupTask signals success with onNext and failure with onError.
                    BaseFriendGroupPresenter.this.getGroupTask(subscriber);

                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onFriendGroupChanged(null);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onFriendGroupChanged(throwable);
                        }
                    });
        }
    }

    private void getGroupTask(Subscriber<? super Void> subscriber) {
        try {
            mFriendGroupList = _IMManager.instance.getMyFriends().getFriendGroupList();
            // A null list skips both hooks but still reports success.
            if (mFriendGroupList != null) {
                onInitFriendGroups();
                for (FriendGroup friendGroup : mFriendGroupList) {
                    // The group with id 0 is given the localized "my friends" name, replacing the
                    // name the SDK returned.
                    if (friendGroup.getFriendGroupId() == 0) {
                        friendGroup.setName(mResources.getString(R.string.chat_friend_my_friends));
                    }
                    onFriendGroup(friendGroup);
                }
            }
            subscriber.onNext(null);
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    @Override
    public void onInitFriendGroup() {
        if(mInitSubject!=null){
            // Has an effect only when change listening is on.
            mInitSubject.onNext(null);
        }
    }

    @Override
    public void onAddFriendGroup(FriendGroup friendGroup) {
        // Add, remove and rename events all take the same debounced reload path.
        onInitFriendGroup();
    }

    @Override
    public void onRemoveFriendGroup(long friendGroupId) {
        onInitFriendGroup();
    }

    @Override
    public void onRenameFriendGroup(FriendGroup friendGroup) {
        onInitFriendGroup();
    }
}
