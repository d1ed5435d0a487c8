/*
 * Posts and loads a group's notice for an edit screen. modify posts a new notice through the
 * locally cached Group object, and fresh reads the current "notice" value from that group's
 * ext-info map. Both calls run on the io scheduler and deliver results on the main thread.
 * Successful results go to the view through setInfo, and errors become toast messages through
 * GroupExceptionUtil. cannelAll unsubscribes every request made so far.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupNotice;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GroupEditNoticePresenter implements IGroupMessagePresenter {
 private long mGroupId;
 private IGroupMessagePresenter.View mView;
 private Context mContext;

 private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

 public GroupEditNoticePresenter(IGroupMessagePresenter.View view, Context context, long groupId) {
  this.mGroupId = groupId;
  this.mView = view;
  this.mContext = context;
 }

 @Override
 public void modify(String noticeStr) {
  // Unlike the introduction editor, this does not use a modification observable. It calls
  // postNotice on the cached Group and emits the GroupNotice that comes back.
  Subscription subscription = Observable.create(new Observable.OnSubscribe<GroupNotice>() {
   @Override
   public void call(Subscriber<? super GroupNotice> subscriber) {
    if (!subscriber.isUnsubscribed()) {
     // Takes the group from the local cache by id, so the group must already be known locally
     // before a notice can be posted.
     Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
     GroupNotice notice = null;
     try {
      notice = group.postNotice(noticeStr);
     } catch (ResourceException e) {
      e.printStackTrace();
      subscriber.onError(e);
     }
     // A non-null notice is the only path that emits a value, so the success toast and setInfo run
     // only after the post returns a notice.
     if (notice != null) {
      subscriber.onNext(notice);
      subscriber.onCompleted();
     } else {
      // A null notice is treated as a failure. The bare Throwable makes onError show a toast with
      // chat_group_notice_create_failed passed as the fallback.
      subscriber.onError(new Throwable());
     }
    }
   }
  }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<GroupNotice>() {
           @Override
           public void onCompleted() {
           }

           @Override
           public void onError(Throwable e) {
            String error = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_group_notice_create_failed);
            mView.toast(error);
           }

           @Override
           public void onNext(GroupNotice notice) {
            mView.toast(mContext.getString(R.string.chat_group_notice_create_ok));
            mView.setInfo(notice.getContent());
           }
          });

  mCompositeSubscription.add(subscription);
 }

 @Override
 public void fresh() {
  Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
   @Override
   public void call(Subscriber<? super String> subscriber) {
    if (!subscriber.isUnsubscribed()) {
     // Defaults to an empty string, so the view is given "" rather than null when the lookup
     // throws.
     String notice = "";

     try {
      notice = (String) _IMManager.instance.getMyGroups()
              .getLocalGroupByGid(mGroupId).getGroupExtInfo()
              .get("notice");
     } catch (ResourceException e) {
      e.printStackTrace();
      subscriber.onError(e);
     }
     subscriber.onNext(notice);
     subscriber.onCompleted();
    }
   }
  })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<String>() {
           @Override
           public void onCompleted() {
           }

           @Override
           public void onError(Throwable e) {
            String error = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_fetch_group_detail_failed);
            mView.toast(error);
           }

           @Override
           public void onNext(String groupNotice) {
            mView.setInfo(groupNotice);
           }
          });
  mCompositeSubscription.add(subscription);
 }

 @Override
 public void cannelAll() {
  // Cancels every pending modify and fresh request at once.
  mCompositeSubscription.unsubscribe();
 }
}
