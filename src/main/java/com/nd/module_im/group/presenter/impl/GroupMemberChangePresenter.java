/*
 * Grants admin rights, revokes them, or removes a member for one fixed group id. Each runs a
 * blocking SDK call on an io thread and shows a toast on the main thread. Each operation looks up
 * the group and calls the SDK. On success it updates the passed member locally, by role from its
 * ext info or by removal from the caller's list, before emitting one item. Every subscription goes
 * into one CompositeSubscription, so cancelAll stops them together; RxJava unsubscribes anything
 * added to it afterwards at once.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.presenter.IGroupMemberChangePresenter;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GroupMemberChangePresenter implements IGroupMemberChangePresenter {

    private View mView;
    private long mGroupId;
    /**
     * Holds every operation's subscription so cancelAll can unsubscribe them in one call.
     */
    private CompositeSubscription mCompositeSubscription;

    public GroupMemberChangePresenter(View view, long groupId) {
        mView = view;
        mGroupId = groupId;
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void revokeAdministration(final GroupMember groupMember, final List<GroupMember> groupMemberList){
        Subscription revokeSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    Group mGroup = ContactSdkUtil.getGroupByGid(mGroupId);
                    // A false SDK result becomes a bare Throwable, so onError shows the failure
                    // toast.
                    boolean mResult = mGroup.removeAdmin(groupMember.getUri());
                    if (mResult) {
                        // The member object is updated in place; the list argument is not used.
                        modiGroupMemberRole(groupMember);
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.toast(R.string.chat_revoke_administration_failed);
            }

            @Override
            public void onNext(Void s) {
                mView.toast(R.string.chat_revoke_administration_successfully);
                mView.changeSuccess();
            }
        });
        // Tracked so cancelAll unsubscribes it.
        mCompositeSubscription.add(revokeSubscription);
    }

    @Override
    public void grantAdministration(final GroupMember groupMember, final List<GroupMember> groupMemberList){
        Subscription grantSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    Group mGroup = ContactSdkUtil.getGroupByGid(mGroupId);
                    // addAdmins receives just this member's uri.
                    boolean mResult = mGroup.addAdmins(groupMember.getUri());
                    if (mResult) {
                        modiGroupMemberRole(groupMember);
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.toast(R.string.chat_grant_administration_failed);
            }

            @Override
            public void onNext(Void s) {
                mView.toast(R.string.chat_grant_administration_successfully);
                mView.changeSuccess();
            }
        });
        mCompositeSubscription.add(grantSubscription);
    }

    @Override
    public void removeTheMemberOutOfGroup(final GroupMember groupMember, final List<GroupMember> groupMembers){
        Subscription removeMemberSubcription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    Group mGroup = ContactSdkUtil.getGroupByGid(mGroupId);
                    boolean mResult = mGroup.removeMember(groupMember.getUri());
                    if (mResult) {
                        // Mutates the caller's list on the io thread before the view is told of
                        // success.
                        groupMembers.remove(groupMember);
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.toast(R.string.chat_remove_the_member_out_of_group_failed);
            }

            @Override
            public void onNext(Void s) {
                mView.toast(R.string.chat_remove_the_member_out_of_group_successfully);
                mView.changeSuccess();
            }
        });
        mCompositeSubscription.add(removeMemberSubcription);
    }

    @Override
    public void cancelAll(){
        // A CompositeSubscription stays unsubscribed, so later operations on this presenter are
        // cancelled as soon as they are added.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 用于修改GroupMember的role，取自扩展信息中的grade
     */
    private void modiGroupMemberRole(GroupMember member) {
        // Without ext info the role stays as it was; otherwise the Integer under "grade" is mapped
        // through getGroupMemberRoleByValue.
        Map<String, Object> map = member.getMemberExtInfo();
        if (map != null) {
            Integer role = (Integer)map.get("grade");
            member.setRole(GroupMemberRole.getGroupMemberRoleByValue(role));
        }
    }
}
