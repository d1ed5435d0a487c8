/*
 * Base presenter for a group discussion screen that runs rename, clear-history and quit requests
 * off the main thread and reports back through the view. Each action puts up a pending hint on the
 * view, runs the SDK call on the io scheduler, handles the result on the Android main thread, then
 * clears the pending state and toasts a message. Failures go through GroupExceptionUtil together
 * with a fallback string resource chosen by the subclass. Every request's subscription is added to
 * one CompositeSubscription, so cancelAll stops all running work at once. Subclasses provide the
 * hint and failure texts and decide how group info changes reach the screen.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDiscussionPresenterSuper;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class GroupDiscussionPresenterSuper implements IGroupDiscussionPresenterSuper {

 /**
  * Read once from the view in the constructor, so the view must already know its group id when the
  * presenter is built.
  */
 protected final long mGroupId;
 protected final SuperView mView;

 protected final Context mContext;
 /**
  * Holds every request's subscription. After cancelAll has unsubscribed it, RxJava unsubscribes
  * any later add at once, so the presenter cannot start new work after that.
  */
 protected CompositeSubscription mCompositeSubscription;

 public GroupDiscussionPresenterSuper(SuperView view, Context context) {
  this.mView = view;
  this.mGroupId = view.getGroupId();
  this.mContext = context;

  this.mCompositeSubscription = new CompositeSubscription();
 }

 @Override
 public void modifyName(String newName) {
  // The pending hint is taken down in onCompleted or onError, and exactly one of them ends the
  // stream.
  mView.pending(getModificationNameHint());

  // Asks the SDK to change the group's "gname" field to the new name. The returned map is not used
  // here.
  Subscription getGroupSubscription = _IMManager.instance.getMyGroups()
          .getModificationObservable(mGroupId, "gname", newName)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Map<String, Object>>() {
           @Override
           public void onCompleted() {
            mView.clearPending();
           }

           @Override
           public void onError(Throwable throwable) {
            mView.clearPending();

            // The subclass picks the fallback string resource id that is passed to
            // GroupExceptionUtil along with the throwable.
            String e = GroupExceptionUtil.getExceptionMessage(throwable, getModifyNameFailedString());
            mView.toast(e);
           }

           @Override
           public void onNext(Map<String, Object> info) {
           }

          });

  mCompositeSubscription.add(getGroupSubscription);
 }

 abstract protected int getModifyNameFailedString();

 abstract protected String getModificationNameHint();


 @Override
 public void deleteAllMessage() {
  mView.pending(mContext.getString(R.string.chat_deleting_all_message_please_wait));

  // The group id is turned into a string key to look up the conversation. All its messages are
  // deleted with the KEEP_DRAFT type, and the boolean result decides which toast onNext shows.
  Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
   @Override
   public void call(Subscriber<? super Boolean> subscriber) {

    // If the conversation lookup or delete throws IMException, it is passed on to onError so the
    // subscriber still hears back.
    try {
     boolean success = _IMManager.instance
             .getConversationByGroup(mGroupId + "")
             .deleteAllMessages(IConversation.DELETE_TYPE.KEEP_DRAFT);

     subscriber.onNext(success);
     subscriber.onCompleted();
    } catch (IMException e) {
     e.printStackTrace();
     subscriber.onError(e);
    }

   }
  })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Boolean>() {
           @Override
           public void onCompleted() {
            mView.clearPending();
           }

           @Override
           public void onError(Throwable throwable) {
            mView.clearPending();
            String e = GroupExceptionUtil.getExceptionMessage(throwable, R.string.chat_delete_all_message_failed);
            mView.toast(e);
           }

           @Override
           public void onNext(Boolean success) {
            // A false result is a normal value, not an error, so it gets its own failure toast
            // here. Thrown exceptions go to onError instead.
            if (success) {
             mView.toast(mContext.getString(R.string.chat_deleted));
            } else {
             mView.toast(mContext.getString(R.string.chat_delete_fail));
            }
           }
          });

  mCompositeSubscription.add(subscription);
 }

 @Override
 public void quit() {
  mView.pending(getQuitHint());

  // There is no try/catch here. RxJava 1 routes an unchecked exception thrown by quitGroup inside
  // OnSubscribe.call to onError, which clears the pending state.
  Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
   @Override
   public void call(Subscriber<? super Boolean> subscriber) {
    boolean result = _IMManager.instance.getMyGroups().quitGroup(mGroupId);
    subscriber.onNext(result);
    subscriber.onCompleted();
   }
  })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Boolean>() {
           // Left empty because onNext has already cleared the pending state in both branches.
           @Override
           public void onCompleted() {
           }

           @Override
           public void onError(Throwable throwable) {
            mView.clearPending();

            String e = GroupExceptionUtil.getExceptionMessage(throwable, getQuitFailedHint());
            mView.toast(e);
           }

           @Override
           public void onNext(Boolean success) {

            if (success) {
             mView.toast(getQuitSuccessHint());
             mView.clearPending();
            } else {
             mView.clearPending();
             mView.toast(getQuitFailedHint());
            }
           }
          });

  mCompositeSubscription.add(subscription);
 }

 abstract protected int getModifyMessageConfigFailedString();

 abstract protected String getModificationMessageConfigHint();

 abstract protected String getQuitHint();

 abstract protected String getQuitSuccessHint();

 abstract protected String getQuitFailedHint();


 /**
  * Called when the group is gone, so the screen for it is closed.
  */
 @Override
 public void onRemoveGroup() {
  mView.closeView();
 }

 @Override
 public void onGroupInfoChange(Map<String, Object> info) {
  onInfoChange(info);
 }

 abstract protected void onInfoChange(Map<String, Object> info);

 /**
  * Ends every request still in flight so that no callback reaches the view after it is torn down.
  */
 @Override
 public void cancelAll() {
  mCompositeSubscription.unsubscribe();
 }
}
