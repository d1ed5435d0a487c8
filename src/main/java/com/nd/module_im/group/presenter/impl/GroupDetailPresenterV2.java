/*
 * Drives a group detail screen. It loads the group's detail map, its members and the current
 * user's role on an IO thread, reshapes that map, and pushes the fields to the View on the main
 * thread. It also sends edits and actions to the IM SDK: join and invite policy, name, avatar,
 * no-disturb, clearing messages, dismissing, quitting and transferring ownership. The constructor
 * registers group, member and no-disturb observers so outside changes update the screen; destroy()
 * removes them and cancels every job kept in the shared CompositeSubscription. mRolePresenter,
 * chosen from the user's role, handles the role-specific controls and the notice and intro clicks.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Registers itself as the no-disturb observer, so onNoDisturbStatusChanged receives events for
 * every conversation and has to filter them down to this group's conversation.
 */
public class GroupDetailPresenterV2 implements IGroupDetailPresenterV2, INoDisturbObserver {

    /**
     * Map key that fullFillDetail uses to store the member list in the detail map; getGroupDetail
     * reads the list back under the same key.
     */
    private static final String GROUP_MEMBERS = "members";
    /**
     * Map key for the RolePresenter that getRolePresenter picks from the current user's role; it
     * travels inside the detail map to the main-thread subscriber.
     */
    private static final String ROLE_PRESENTER = "role_presenter";

    private final View mView;
    private final long mGroupId;
    private final MyGroups mMyGroups;
    /**
     * Last member list handed to the View. It is null until getGroupDetail succeeds, which is why
     * the quit and remove handlers check for null. The add handler appends to it in place, while
     * the quit and remove handlers replace it with a filtered copy.
     */
    private List<GroupMember> mGroupMembers;
    /**
     * Holds every long-running subscription so destroy() can cancel them all in one call. After it
     * has been unsubscribed, RxJava cancels any subscription added to it at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Subscription mDeleteAllMessageSubscription;
    private Subscription mDismissSubscription;
    private Subscription mTransferSubscription;
    /**
     * Null until the first detail load delivers, and replaced whenever the current user's role
     * changes; every click delegate depends on it.
     */
    private RolePresenter mRolePresenter;
    /**
     * Equals the negation of the transformed "invite_policy" flag, which is true only for
     * ONLY_MANAGER. It is kept so a role presenter rebuilt after a role change gets the same
     * value.
     */
    private boolean mInvitable;
    /**
     * Also used as an in-flight marker: while it is still subscribed, modifyInvitePolicy refuses
     * to start another request.
     */
    private Subscription mEditInvitePolicySubscription;
    /**
     * Stays null when the group has no conversation or the lookup throws. setNoDisturb uses it,
     * and no-disturb events are matched against it.
     */
    private String mConversationId;

    /**
     * Observers are registered before any data is loaded, so change events can arrive while
     * mGroupMembers and mRolePresenter are still null; the matching removals are in destroy().
     */
    public GroupDetailPresenterV2(View view, long groupId) {
        mView = view;
        mGroupId = groupId;
        mMyGroups = MyGroups.getInstance();

        //监听模块解散群消息
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberChangedObserver);

        //消息免打扰监听
        NoDisturbManager.INSTANCE.addNoDisturbObserver(this);

        // Reads the current no-disturb state of the group's conversation so the switch starts in
        // the right position. An IMException is only printed and leaves mConversationId null.
        try {
            IConversation conversation = _IMManager.instance.getConversationByGroup(String.valueOf(mGroupId));
            if (conversation != null) {
                mConversationId = conversation.getConversationId();
                mView.setNoDisturbChecked(ConversationUtils.isNoDisturb(mConversationId));
            }
        } catch (IMException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGroupDetail() {
        // Shows a loading state and then runs the chain on the IO thread. getDetailObservable
        // gives the raw detail, and fullFillDetail adds the members, message config and role
        // presenter and applies transformDetail. The main-thread subscriber then reveals the
        // content and fills the view. The loading state is cleared on either completion or error.
        mView.pending();
        Subscription subscribe = mMyGroups
                .getDetailObservable(mGroupId)
                .flatMap(fullFillDetail())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> detail) {

                        //（1）设置状态为可浏览状态。
                        initView();

                        //（2）根据详情中的role object构建role presenter。
                        mRolePresenter = (RolePresenter) detail.get(ROLE_PRESENTER);
                        // At this point "invite_policy" is already the Boolean from
                        // transformDetail. For example, an ONLY_MANAGER policy becomes true, so
                        // mInvitable is false and the role presenter is told the user may not
                        // invite.
                        mInvitable = !(Boolean) detail.get("invite_policy");
                        mRolePresenter.setInvitable(mInvitable);
                        // The role presenter is configured before setDetailToView runs, so its
                        // controls reflect invitability when the fields are filled.
                        mRolePresenter.initView();

                        //（3）将以下控件填充到界面。
                        // 填充详情中base的信息（按需）：
                        // 群名
                        // 群头像
                        // 群号
                        // 群创建人
                        // 加群策略
                        setDetailToView(detail);

                        //（5）填充群成员列表的信息。
                        mGroupMembers = ((List<GroupMember>) detail.get(GROUP_MEMBERS));
                        // The same list instance is kept so the member observers and
                        // getGroupMembers work on what the View was given.
                        mView.setMembers(mGroupMembers);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.clearPending();
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.clearPending();
                    }
                });

        // Added to the composite so destroy() can stop a load that is still pending.
        mCompositeSubscription.add(subscribe);
    }

    /**
     * Expects a map that has already been through transformDetail, with "request_policy" as a
     * display string and "invite_policy" as a Boolean. A raw map would fail these casts with a
     * ClassCastException. The avatar is keyed by the group id, not by any map entry.
     */
    private void setDetailToView(Map<String, Object> detail) {
        mView.setGroupName((String) detail.get("gname"));
        mView.setAvatar(String.valueOf(mGroupId));
        mView.setGroupId((String) detail.get("gno"));
        mView.setOwner((String) detail.get("owner_uri"));
        mView.setRequestJoinPolicy((String) detail.get("request_policy"));
        mView.setInviteJoinPolicy((Boolean) detail.get("invite_policy"));
        mView.setGroupIntro((String) detail.get("introduction"));
        mView.setGroupNotice((String) detail.get("notice"));
    }

    @Override
    public void deleteAllMsg() {
        // Clears every message in the group's conversation with KEEP_DRAFT on the IO thread. A
        // true result shows the deleted toast; an IMException goes to onError, which shows an
        // error text built by GroupExceptionUtil with the given string resource as its default
        // argument.
        mView.pending();
        mDeleteAllMessageSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = _IMManager.instance.getConversationByGroup(mGroupId + "").
                            deleteAllMessages(IConversation.DELETE_TYPE.KEEP_DRAFT);
                    if (result) {
                        subscriber.onNext(result);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                    subscriber.onCompleted();
                } catch (IMException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_delete_all_message_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        mView.toast(R.string.chat_deleted);
                    }
                });
        mCompositeSubscription.add(mDeleteAllMessageSubscription);
    }

    @Override
    public void modifyJoinPolicy(GroupJoinRequestPolicy policy) {
        // Sends the policy's int value as a string under the "request_policy" field. The screen is
        // then updated from the value in the server's response rather than from the argument.
        Subscription subscription = mMyGroups.getModificationObservable(
                mGroupId,
                "request_policy",
                String.valueOf(policy.getValue()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_group_modify_request_policy_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Map<String, Object> map) {
                        mView.toast(R.string.chat_modify_success);
                        // The response map holds the raw int, not the display string that
                        // transformDetail would produce, so it is converted here through forValue
                        // and GroupUtil.
                        int policyInt = (int) map.get("request_policy");
                        GroupJoinRequestPolicy policyNew = GroupJoinRequestPolicy.forValue(policyInt);
                        mView.setRequestJoinPolicy(GroupUtil.getGroupJoinPolicyString(policyNew, mView.getContext()));
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onInfoChange(Map<String, Object> data) {
        // Called by the group-changed observer with the changed fields, and runs synchronously on
        // the calling thread (Schedulers.immediate). transformDetail unboxes both policy entries,
        // so a change map without them throws inside map(), and the empty error handler drops the
        // update.
        Observable.just(data).map(transformDetail()).subscribeOn(Schedulers.immediate())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> detail) {
                        // Recomputes invitability from the new policy and pushes it to the current
                        // role presenter before the fields are refilled.
                        mInvitable = !(Boolean) detail.get("invite_policy");
                        mRolePresenter.setInvitable(mInvitable);
                        mRolePresenter.initView();
                        setDetailToView(detail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void dismissGroup() {
        // Shows a blocking dialog, then asks the SDK to dismiss the group on the IO thread. On a
        // true result the screen is closed; a ResourceException is reported through
        // GroupExceptionUtil with the dismiss-failed text as its default argument.
        mView.dialogPending(R.string.chat_dismissing_group);
        mDismissSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = _IMManager.instance.getMyGroups().dismissGroup(mGroupId);
                    if (result) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_dismiss_group_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.closeView();
                    }
                });
        mCompositeSubscription.add(mDismissSubscription);
    }

    @Override
    public void quitGroup() {
        // Same shape as dismissGroup but calls quitGroup, which declares no checked exception, so
        // there is no catch. A true result closes the screen.
        mView.dialogPending(R.string.chat_quiting_group_please_wait);
        mDismissSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = _IMManager.instance.getMyGroups().quitGroup(mGroupId);
                if (result) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onError(new Throwable());
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_quit_group_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.closeView();
                    }
                });
        mCompositeSubscription.add(mDismissSubscription);
    }

    @Override
    public void transferGroup(final String uri) {
        mView.dialogPending(R.string.chat_dealing);
        // Looks the group up through ContactSdkUtil and asks it to transfer ownership to uri. If
        // the group lookup returns null, the result stays false.
        mTransferSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = false;
                try {
                    Group mGroup = ContactSdkUtil.getGroupByGid(mGroupId);
                    if (mGroup != null) {
                        result = mGroup.transferGroupOwner(uri);
                    }
                    if (!result) {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_transfer_group_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.toast(R.string.chat_transfer_group_successfully);
                        // Reloads the whole detail so the owner field and the role presenter are
                        // rebuilt for the user's new, non-owner role.
                        getGroupDetail();
                    }
                });
        mCompositeSubscription.add(mTransferSubscription);
    }

    @Override
    public void modifyInvitePolicy(GroupInvitePolicy policy) {
        // Allows only one invite-policy request at a time: while an earlier request is still
        // subscribed, it only clears the dialog and returns.
        if (null != mEditInvitePolicySubscription && !mEditInvitePolicySubscription.isUnsubscribed()) {
            mView.clearDialogPending();
            return;
        }

        mView.dialogPending(R.string.chat_dealing);
        mEditInvitePolicySubscription = mMyGroups
                .getModificationObservable(
                        mGroupId,
                        "invite_policy",
                        String.valueOf(policy.getValue()))
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_group_modify_invite_policy_failed);
                        mView.toast(message);
                        mView.reverseInviteCheck();
                    }

                    @Override
                    public void onNext(Map<String, Object> map) {
                        mView.toast(R.string.chat_modify_success);
                        int policyInt = (int) map.get("invite_policy");
                        // The screen shows true only when the returned raw int maps to
                        // ONLY_MANAGER, matching how transformDetail encodes "invite_policy".
                        mView.setInviteJoinPolicy(GroupInvitePolicy.forValue(policyInt) == GroupInvitePolicy.ONLY_MANAGER);
                    }
                });
        mCompositeSubscription.add(mEditInvitePolicySubscription);
    }

    @Override
    public List<GroupMember> getGroupMembers() {
        // Returns the same instance the observers append to, or null if no detail has loaded yet.
        return mGroupMembers;
    }

    @Override
    public void setNoDisturb(final boolean checked) {
        // Asks NoDisturbManager to set the flag on mConversationId on the IO thread with a
        // ten-second timeout. On error, the switch is reverted through reverseNoDisturbCheck and
        // the dialog is cleared.
        mView.dialogPending(R.string.chat_friend_detail_setting_no_disturb);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = NoDisturbManager.INSTANCE.setNoDisturb(mConversationId, checked);
                if (!result) {
                    subscriber.onError(new Throwable());
                }
                subscriber.onNext(checked);
                subscriber.onCompleted();
            }
        }).timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // The switch is set from the requested value that the observable emits.
                        mView.setNoDisturbChecked(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.clearDialogPending();
                        mView.toast(R.string.chat_group_modify_discussion_topic_failed);
                        mView.reverseNoDisturbCheck();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.clearDialogPending();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @NonNull
    private Func1<Map<String, Object>, Observable<Map<String, Object>>> fullFillDetail() {
        return new Func1<Map<String, Object>, Observable<Map<String, Object>>>() {
            @Override
            public Observable<Map<String, Object>> call(final Map<String, Object> detail) {
                return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, Object>> subscriber) {
                        try {
                            Group group = mMyGroups.getGroup(mGroupId);
                            // Skips the member refresh when offline, so the list then comes only
                            // from getMembersAllFromDb.
                            if (NetWorkUtils.isNetworkAvaiable(mView.getContext())) {
                                _IMManager.instance.getMyGroups().updateGroupMember(mGroupId);
                            }

                            List<GroupMember> groupMembers = group.getMembersAllFromDb();
                            detail.put(GROUP_MEMBERS, groupMembers);

                            Context context = mView.getContext();
                            String messageConfig = GroupUtil.getMessageConfigString(group.getMessageConfig(), context, false);
                            detail.put("message_config", messageConfig);

                            GroupMemberRole role = group.getRole();
                            RolePresenter rolePresenter = getRolePresenter(role);
                            detail.put(ROLE_PRESENTER, rolePresenter);
                            subscriber.onNext(detail);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                }).map(transformDetail());
            }
        };
    }

    @NonNull
    private RolePresenter getRolePresenter(GroupMemberRole role) {
        RolePresenter rolePresenter;
        switch (role) {
            case GroupMemberRoleAdmin:
                rolePresenter = new AdminRolePresenter(mView);
                break;
            case GroupMemberRoleNormal:
                rolePresenter = new MemberRolePresenter(mView);
                break;
            default:
                rolePresenter = new OwnerRolePresenter(mView);
        }
        return rolePresenter;
    }

    @NonNull
    private Func1<Map<String, Object>, Map<String, Object>> transformDetail() {
        return new Func1<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(Map<String, Object> detail) {
                GroupJoinRequestPolicy policy = GroupJoinRequestPolicy.forValue((int) detail.get("request_policy"));
                String policyString = GroupUtil.getGroupJoinPolicyString(policy, mView.getContext());
                detail.put("request_policy", policyString);
                detail.put("invite_policy", (GroupInvitePolicy.forValue((int) detail.get("invite_policy"))
                        == GroupInvitePolicy.ONLY_MANAGER));
                return detail;
            }
        };
    }

    private void initView() {
        // Switches the screen from its loading state to visible content; getGroupDetail calls it
        // first on success.
        mView.setContentViewVisible();
    }


    /**
     * 群详情相关的回调。
     */
    private IGroupChangedObserver mGroupChangedObserver = new GroupChangeObserverAdapter() {
        /**
         * 解除群
         *
         * @param gid
         */
        @Override
        public void onRemoveGroup(long gid) {
            // Events arrive for every group the user belongs to, so only the removal of this
            // presenter's group closes the screen.
            if (gid == mGroupId) {
                mView.closeView();
            }
        }

        /**
         * 修改群信息
         *
         * @param group 群
         * @param data  变更的群信息
         */
        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> data) {
            // Only info changes for this group are applied; data holds just the changed fields,
            // passed on to onInfoChange.
            if (group.getGid() == mGroupId) {
                onInfoChange(data);
            }
        }
    };

    private IGroupMemberChangedObserver mGroupMemberChangedObserver = new GroupMemberChangedObserverAdapter() {
        /**
         * 增加群成员
         */
        @Override
        public void onAddGroupMember(long gId, final List<GroupMember> groupMembers) {
            // Ignores other groups, skips members already present (by List.contains, that is
            // GroupMember.equals), and appends each new one while refreshing the View once per
            // added member. If no detail has loaded, mGroupMembers is null, contains throws, and
            // the error handler only prints it.
            if (gId != mGroupId) {
                return;
            }
            Observable.from(groupMembers).filter(new Func1<GroupMember, Boolean>() {
                @Override
                public Boolean call(GroupMember groupMember) {
                    if (mGroupMembers.contains(groupMember)) {
                        return false;
                    }
                    return true;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<GroupMember>() {
                        @Override
                        public void call(GroupMember groupMember) {
                            mGroupMembers.add(groupMember);
                            mView.setMembers(mGroupMembers);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

        /**
         * 初始化群成员信息
         *
         * @param gid
         * @param groupMembers
         */
        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {

            if (gid != mGroupId) {
                return;
            }

        }

        /**
         * 群成员主动退群
         *
         * @param gid 群号
         * @param uri 成员uri
         */
        @Override
        public void onGroupMemberQuit(long gid, final String uri) {
            // Replaces the list with a copy that leaves out the member whose uri matches. For
            // example, members A, B, C and uri B give [A, C]. It returns early when no detail has
            // loaded yet.
            if (gid == mGroupId) {

                if (mGroupMembers == null) {
                    return;
                }
                Observable.from(mGroupMembers).
                        filter(new Func1<GroupMember, Boolean>() {
                            @Override
                            public Boolean call(GroupMember groupMember) {
                                return !groupMember.getUri().equals(uri);
                            }
                        }).
                        map(new Func1<GroupMember, GroupMember>() {
                            @Override
                            public GroupMember call(GroupMember groupMember) {
                                return groupMember;
                            }
                        }).
                        toList().
                        subscribeOn(AndroidSchedulers.mainThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1<List<GroupMember>>() {
                            @Override
                            public void call(List<GroupMember> groupMembers) {
                                mView.setMembers(groupMembers);
                                mGroupMembers = groupMembers;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        /**
         * 群成员改变角色信息
         *
         * @param gid       群ID
         * @param uris      群成员URI列表
         * @param groupRole 用户角色
         */
        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole groupRole) {

            if (gid != mGroupId) {
                return;
            }

            // For an owner change, the first uri in the list is shown as the owner, so an empty
            // list would throw here.
            if (groupRole == GroupMemberRole.GroupMemberRoleOwner) {
                mView.setOwner(uris.get(0));
            }

            // When the current user is among the changed uris, a new role presenter for that role
            // is built, given the stored invitability and initialised. It then replaces
            // mRolePresenter, so later notice and intro clicks follow the new role.
            for (String uri : uris) {
                if (uri.equals(IMGlobalVariable.getCurrentUri())) {
                    RolePresenter rolePresenter = getRolePresenter(groupRole);
                    rolePresenter.setInvitable(mInvitable);
                    rolePresenter.initView();
                    mRolePresenter = rolePresenter;
                }
            }
        }

        /**
         * 删除群成员
         *
         * @param gId  群id
         * @param uris 成员uri
         */
        @Override
        public void onRemoveGroupMember(long gId, final List<String> uris) {

            // Closes the screen when the current user is among the removed uris, and still filters
            // the removed uris out of the member list afterwards. For example, members A, B, C and
            // uris [A, C] leave [B]. Filtering is subscribed on the IO thread and delivered on the
            // main thread.
            if (gId == mGroupId) {
                //如果当前用户被删除，则退出详情。
                if (uris.contains(IMSDKGlobalVariable.getCurrentUri())) {

                    mView.closeView();
                }

                if (mGroupMembers == null) {
                    return;
                }

                Observable.from(mGroupMembers).filter(new Func1<GroupMember, Boolean>() {
                    @Override
                    public Boolean call(GroupMember member) {
                        return !uris.contains(member.getUri());
                    }
                }).toList().
                        observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                        subscribe(new Action1<List<GroupMember>>() {
                            @Override
                            public void call(List<GroupMember> members) {

                                mGroupMembers = members;
                                mView.setMembers(members);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    };

    @Override
    public void destroy() {
        // Removes the three observers registered by the constructor and cancels all pending work.
        // The composite is not recreated, so jobs started after this are cancelled at once.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberChangedObserver);
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(this);
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public void onGroupNoticeClick() {
        // Needs a completed getGroupDetail, because mRolePresenter is null until then. The role
        // presenter decides what a notice click does for this user.
        mRolePresenter.onGroupNoticeClick(mView.getContext(), mGroupId);
    }

    @Override
    public void onGroupInstructionClick() {
        // Same precondition as the notice click: it delegates to the current role presenter with
        // the group id.
        mRolePresenter.onGroupInstructionClick(mView.getContext(), mGroupId);
    }

    @Override
    public void modifyAvatar(final String absolutePath) {
        mView.dialogPending(R.string.chat_group_modifying_group_avatar);
        // Fetches the Group, then uploads the image at absolutePath through setGroupAvatar. The
        // listener turns a post-fail callback into onError and a post-execute callback into onNext
        // followed by onCompleted; progress and begin callbacks are ignored. A DaoException from
        // the call itself is also sent to onError.
        Subscription avatarSubscription = mMyGroups.getGroupObservable(mGroupId).flatMap(new Func1<Group, Observable<Group>>() {
            @Override
            public Observable<Group> call(final Group group) {
                return Observable.create(new Observable.OnSubscribe<Group>() {
                    @Override
                    public void call(final Subscriber<? super Group> subscriber) {
                        try {
                            group.setGroupAvatar(absolutePath, mView.getContext(), new IDataProcessListener() {
                                @Override
                                public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {

                                }

                                @Override
                                public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {

                                }

                                @Override
                                public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                                    subscriber.onNext(group);
                                    subscriber.onCompleted();
                                }
                            });
                        } catch (DaoException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Group>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                        // The success toast comes from onCompleted, which the listener signals
                        // only after onNext has refreshed the avatar.
                        mView.toast(R.string.chat_modify_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_modify_group_avatar_error);
                        mView.toast(message);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Group result) {
                        // Drops the cached avatar for this group before setAvatar, so the View
                        // loads the new image instead of the cached one.
                        AvatarManger.instance.removeCache(MessageEntity.GROUP, mGroupId + "");
                        mView.setAvatar(String.valueOf(result.getGid()));
                    }
                });
        mCompositeSubscription.add(avatarSubscription);
    }

    @Override
    public void modifyName(final String name) {
        mView.dialogPending(R.string.chat_modifying_group_name);
        // Sends the new name under the "gname" field. The response map is ignored, so this method
        // does not change the name shown on screen; failures show an error text built from
        // GroupExceptionUtil.
        Subscription modifyNameSubscription = mMyGroups.getModificationObservable(
                mGroupId,
                "gname",
                name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String string = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_modify_group_name_error);
                        mView.toast(string);
                    }

                    @Override
                    public void onNext(Map<String, Object> map) {

                    }
                });
        mCompositeSubscription.add(modifyNameSubscription);
    }

    @Override
    public void onNoDisturbStatusChanged(final String conversationId, final boolean isNoDisturb) {
        // Events come for every conversation, so the filter passes only those whose id equals
        // mConversationId. When mConversationId is null, equals returns false and every event is
        // dropped. The update is moved to the main thread, so it may be called from any thread.
        Observable.just(conversationId)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return conversationId.equals(mConversationId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mView.setNoDisturbChecked(isNoDisturb);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
