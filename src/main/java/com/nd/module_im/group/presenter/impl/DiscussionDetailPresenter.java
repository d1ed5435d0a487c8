/*
 * Presents a discussion group's detail screen on top of the shared group and discussion presenter.
 * fresh first shows the member list cached in the local database. It then loads the full detail by
 * zipping three sources into one DisplayStructure: the group's message setting, its detail map and
 * its member list. Topic edits, member additions and member departures use the inherited fields
 * mView, mContext, mGroupId and mCompositeSubscription. Each subscription does its work on the io
 * scheduler, delivers results on the Android main thread, and is added to mCompositeSubscription.
 * Name and topic changes reach the screen through onInfoChange, not through the modification
 * result.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IDiscussionDetailPresenter;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class DiscussionDetailPresenter extends GroupDiscussionPresenterSuper implements
        IDiscussionDetailPresenter {
    /**
     * Holds the constructor's view with its discussion-specific type, so that setTopic,
     * setMembers, addMember, removeMember and freshComplete can be called; mView is used for the
     * shared calls.
     */
    private IDiscussionDetailPresenter.DiscussionDetailView mDiscussionDetailView;

    /**
     * A mutable holder that getDiscussionDetail fills step by step. map sets messageConfig, the
     * first zip sets name, number and topic, and the second zip sets groupMembers.
     */
    static class DisplayStructure {
        String messageConfig;
        String name;
        String number;
        String topic;
        List<GroupMember> groupMembers;
    }

    /**
     * mView, mContext and mGroupId used below are inherited, so the base presenter must be built
     * first.
     */
    public DiscussionDetailPresenter(IDiscussionDetailPresenter.DiscussionDetailView view, Context context) {
        super(view, context);
        mDiscussionDetailView = view;
    }

    @Override
    public void fresh() {
        // The dialog stays up until getDiscussionDetail finishes; if the cached-member read fails,
        // the error is printed and getDiscussionDetail still runs.
        mView.pending(mContext.getString(R.string.chat_loading_discussion_detail_please_waiting));

        // The database read gives a quick member list before the full load. getDiscussionDetail is
        // started from both the success and the error callback, so the detail load always begins
        // after the cached list has been shown or has failed.
        Subscription membersDbSubscription = getGroupListObservableDb(mGroupId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<List<GroupMember>>() {
                    @Override
                    public void call(List<GroupMember> groupMembers) {
                        mDiscussionDetailView.setMembers(groupMembers);
                        getDiscussionDetail();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        getDiscussionDetail();
                    }
                });
        // Kept in the composite with the other requests so they can all be unsubscribed together.
        mCompositeSubscription.add(membersDbSubscription);
    }

    @Override
    public void onGroupTransfer(String groupMemberUri) {
        // 讨论组不能转让
    }

    /**
     * These overrides give the base class's shared name, message-config and quit flows their
     * discussion-specific wording. The failure strings are returned as resource ids, while the
     * hint methods further down return resolved text.
     */
    @Override
    protected int getModifyNameFailedString() {
        return R.string.chat_group_modify_discussion_name_failed;
    }

    @Override
    protected int getModifyMessageConfigFailedString() {
        return R.string.chat_modify_discussion_message_config_failed;
    }

    /**
     * Builds one DisplayStructure from three sources using zipWith, which waits for one item from
     * each source before combining them. onNext therefore sees the name, number, topic and members
     * together. If any source fails, onError disables clicks, clears the dialog raised in fresh,
     * and toasts a message taken from the exception, falling back to the discussion-detail-failed
     * string.
     */
    private void getDiscussionDetail() {
        Subscription groupSubscription = _IMManager.instance.getMyGroups().
                getGroupObservable(mGroupId).
                map(new Func1<Group, DisplayStructure>() {
                    @Override
                    public DisplayStructure call(Group group) {
                        // Looks up the enum by the group's stored int value, then GroupUtil
                        // renders it as display text with the flag set to true.
                        GroupMessageConfig config = GroupMessageConfig.getGroupMessageConfigByValue(
                                group.getGroupMessageConfig());
                        DisplayStructure displayStructure = new DisplayStructure();
                        displayStructure.messageConfig = GroupUtil.getMessageConfigString(config, mContext, true);

                        return displayStructure;
                    }
                }).zipWith(_IMManager.instance.getMyGroups().getDetailObservable(mGroupId),
                new Func2<DisplayStructure, Map<String, Object>, DisplayStructure>() {
                    @Override
                    public DisplayStructure call(DisplayStructure showState, Map<String, Object> map) {
                        // Detail map keys: gname is the name, gno the number and introduction the
                        // topic. A missing key gives null, and a value that is not a String throws
                        // ClassCastException inside the zip function, which Rx sends to onError.
                        showState.name = (String) map.get("gname");
                        showState.number = (String) map.get("gno");
                        showState.topic = (String) map.get("introduction");
                        return showState;
                    }
                }).zipWith(getGroupMemberObservable(mGroupId),
                new Func2<DisplayStructure, List<GroupMember>, DisplayStructure>() {
                    @Override
                    public DisplayStructure call(DisplayStructure showState,
                                                 List<GroupMember> groupMembers) {
                        showState.groupMembers = groupMembers;
                        return showState;
                    }
                }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<DisplayStructure>() {
                    @Override
                    public void onCompleted() {
                        // Runs only when the whole zipped chain ends without error; it closes the
                        // dialog and tells the discussion view that loading is done.
                        mView.clearPending();
                        mDiscussionDetailView.freshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open, but with clicks disabled, because no
                        // detail was loaded to act on.
                        mView.disableAllClick();
                        mView.clearPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_fetch_discussion_detail_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(DisplayStructure displayStructure) {
                        // Name and number go to the shared view; the topic and full member list go
                        // to the discussion view.
                        mView.setName(displayStructure.name);
                        mView.setNumber(displayStructure.number);
                        mDiscussionDetailView.setTopic(displayStructure.topic);
                        mDiscussionDetailView.setMembers(displayStructure.groupMembers);
                    }
                });
        mCompositeSubscription.add(groupSubscription);
    }

    @Override
    public void modifyTopic(String topic) {

        // Sends the new topic under the introduction key, the same key that the detail load and
        // onInfoChange read. Success only clears the dialog.
        mView.pending(mContext.getString(R.string.chat_modifying_discussioin_topic_please_wait));
        Subscription modificationTopicSubscription = _IMManager.instance.getMyGroups().
                getModificationObservable(mGroupId, "introduction", topic).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_group_modify_discussion_topic_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Map<String, Object> stringObjectMap) {
                        // 在INFO_CHANGE里面去写，这里不写
                    }
                });
        mCompositeSubscription.add(modificationTopicSubscription);
    }

    @Override
    public void onAddGroupMember(List<String> uris) {
        // Emits each uri on its own and looks that member up in the locally cached group on the io
        // thread. addMember is therefore called once per uri, in input order. An empty list adds
        // nothing, and a lookup that throws stops the remaining uris and is only printed.
        Subscription addGroupMemberSubscription = Observable.from(uris).
                map(new Func1<String, GroupMember>() {
                    @Override
                    public GroupMember call(String uri) {
                        GroupMember groupMember = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId).getGroupMemberByUid(uri);
                        return groupMember;
                    }
                }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<GroupMember>() {
                    @Override
                    public void call(GroupMember groupMember) {
                        mDiscussionDetailView.addMember(groupMember);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mCompositeSubscription.add(addGroupMemberSubscription);
    }

    @Override
    public void onGroupMemberQuit(String uri) {
        // Removes by uri directly on the calling thread, with no lookup.
        mDiscussionDetailView.removeMember(uri);
    }

    @Override
    protected String getModificationNameHint() {
        return mContext.getString(R.string.chat_modifying_discussion_name_please_waiting);
    }

    @Override
    protected String getModificationMessageConfigHint() {
        return mContext.getString(R.string.chat_modifying_discussion_message_config);
    }

    @Override
    protected String getQuitFailedHint() {
        return mContext.getString(R.string.chat_quit_discussion_failed);
    }

    @Override
    protected String getQuitSuccessHint() {
        return mContext.getString(R.string.chat_quit_discussion_success);
    }

    @Override
    protected String getQuitHint() {
        return mContext.getString(R.string.chat_quiting_discussion_please_wait);
    }

    @Override
    protected void onInfoChange(Map<String, Object> data) {
        // Only keys present in the map are applied, so a partial change leaves the other field
        // alone. For example, a map holding only introduction updates the topic and not the name.
        if(data.containsKey("gname")) {
            mView.setName((String) data.get("gname"));
        }
        if(data.containsKey("introduction")) {
            mDiscussionDetailView.setTopic((String) data.get("introduction"));
        }
    }

    /**
     * Wraps getMembersAll on the group found locally by id. The work runs on whatever scheduler
     * the caller subscribes on, io in getDiscussionDetail. While still subscribed, it emits one
     * list and then completes, which lets it take part in the zip.
     */
    private Observable<List<GroupMember>> getGroupMemberObservable(final long groupId) {
        return Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {

                if (!subscriber.isUnsubscribed()) {
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
                    List<GroupMember> memberList = null;
                    try {
                        memberList = group.getMembersAll();
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(memberList);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Same shape as getGroupMemberObservable, but reads getMembersAllFromDb to get the cached
     * member list that fresh shows first.
     */
    private Observable<List<GroupMember>> getGroupListObservableDb(final long groupId) {
        return Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {

                // If the group is not known locally, the call on it throws inside subscribe, and
                // Rx routes that to fresh's error callback, which still starts
                // getDiscussionDetail.
                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
                List<GroupMember> memberList = null;
                try {
                    memberList = group.getMembersAllFromDb();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(memberList);
                subscriber.onCompleted();
            }
        });
    }
}
