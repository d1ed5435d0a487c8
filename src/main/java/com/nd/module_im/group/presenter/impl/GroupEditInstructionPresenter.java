/*
 * Loads and edits a group's introduction text for an edit screen. fresh reads the introduction
 * from the locally cached group's ext-info map, and modify sends a new "introduction" value to the
 * server. Both run on the io scheduler and return results to the view on the main thread. On
 * success the view gets the new text through setInfo; on failure it gets a toast message built by
 * GroupExceptionUtil. cannelAll unsubscribes every request made so far.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GroupEditInstructionPresenter implements IGroupMessagePresenter {
 private long mGroupId;
 private IGroupMessagePresenter.View mView;
 private Context mContext;
 /**
  * Collects the subscriptions from modify and fresh so that cannelAll can cancel both kinds of
  * request together.
  */
 private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

 public GroupEditInstructionPresenter(IGroupMessagePresenter.View view, Context context, long groupId) {
  this.mGroupId = groupId;
  this.mView = view;
  this.mContext = context;
 }

 @Override
 public void modify(String introductionStr) {
  // Sends the new introduction under the "introduction" field. The reply map is expected to carry
  // that same key back.
  Subscription subscription = _IMManager.instance.getMyGroups().
          getModificationObservable(mGroupId, "introduction", introductionStr)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Map<String, Object>>() {

           @Override
           public void onCompleted() {
           }

           @Override
           public void onError(Throwable throwable) {
            String e = GroupExceptionUtil.getExceptionMessage(throwable, R.string.chat_modify_group_intro_error);
            mView.toast(e);
           }

           @Override
           public void onNext(Map<String, Object> info) {
            mView.toast(mContext.getString(R.string.chat_modify_group_introduction_success));
            // Shows the value the server returned rather than the text that was typed in, so the
            // view reflects what was actually stored.
            mView.setInfo((String) info.get("introduction"));
           }
          });

  mCompositeSubscription.add(subscription);
 }

 @Override
 public void fresh() {
  // Reads from the local group cache, not the network, and sends out exactly one String.
  Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
   @Override
   public void call(Subscriber<? super String> subscriber) {

    // Skips the lookup if the subscriber has already been unsubscribed, for example by cannelAll.
    if (!subscriber.isUnsubscribed()) {
     // Defaults to an empty string, so if the lookup throws, setInfo receives "" rather than null.
     String introduction = "";

     try {
      introduction = (String) _IMManager.instance
              .getMyGroups()
              .getLocalGroupByGid(mGroupId)
              .getGroupExtInfo()
              .get("introduction");

     } catch (ResourceException e) {
      e.printStackTrace();
      subscriber.onError(e);
     }
     subscriber.onNext(introduction);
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
           public void onNext(String groupIntroduction) {
            mView.setInfo(groupIntroduction);
           }
          });
  mCompositeSubscription.add(subscription);
 }

 @Override
 public void cannelAll() {
  // Cancels every modify and fresh request made so far.
  mCompositeSubscription.unsubscribe();
 }
}
