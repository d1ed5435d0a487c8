/*
 * Both public methods go through load(), which differs only in reading the recent groups or the
 * full group list from the group store of _IMManager. The read runs on the Rx io scheduler and the
 * list reaches the view on the Android main thread, so setMyGroupsData may touch views. Errors are
 * only printed, and the view is not told.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.group.presenter.IMyGroupsPresenter;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the user's groups from the local store off the main thread and hands them to the view.
 */
public class MyGroupsPresenterImpl implements IMyGroupsPresenter {

    private final IMyGroupsView mView;

    public MyGroupsPresenterImpl(IMyGroupsView view) {
        mView = view;
    }

    @Override
    public void getMyGroupsList() {
        load(false);
    }

    @Override
    public void getRecentGroupList() {
        load(true);
    }

    private void load(final boolean recent) {
        // Emits exactly one list and completes; an exception thrown by the store inside call is
        // routed to the error action.
        Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                subscriber.onNext(recent ? _IMManager.instance.getMyGroups().getRecentGroups()
                        : _IMManager.instance.getMyGroups().getGroupList());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Group>>() {
                    @Override
                    public void call(List<Group> groups) {
                        mView.setMyGroupsData(groups);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load ends here, so the view keeps whatever it showed before.
                        throwable.printStackTrace();
                    }
                });
    }
}
