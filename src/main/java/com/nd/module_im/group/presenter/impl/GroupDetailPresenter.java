/*
 * Presenter for the group detail screen, layered on GroupDiscussionPresenterSuper, from which it
 * uses mView, mContext, mGroupId and mCompositeSubscription. fresh loads the group object and its
 * detail map together and fills the view. The modify methods send one field change through
 * getModificationObservable and update the view from the map the server returns. Transfer and
 * dismiss wrap blocking SDK calls in Observable.create. In each chain the work runs on the io
 * scheduler and results arrive on the main thread. The string getters give the inherited flows
 * group-specific wording.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDetailPresenter;
import com.nd.module_im.group.presenter.IGroupDiscussionPresenterSuper;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@SuppressWarnings("FieldCanBeLocal")
public class GroupDetailPresenter extends GroupDiscussionPresenterSuper implements IGroupDetailPresenter {
    public static final String ROLE = "role";
    private static final String TAG = GroupDetailPresenter.class.getSimpleName();

    /**
     * Kept apart from the composite so fresh can tell whether a load is still running. A new load
     * starts only when there is none yet or the last one has unsubscribed.
     */
    private Subscription mGroupSubscription;
    /**
     * Set to true when fresh starts a load, and back to false one second after that load
     * completes.
     */
    private boolean mIsFreshing = false;

    public GroupDetailPresenter(IGroupDiscussionPresenterSuper.SuperView superView, Context context) {
        super(superView, context);
    }

    /**
     * These getters and the two resource-id getters near the end return group-specific texts, so
     * the shared discussion logic shows group wording rather than discussion wording.
     */
    @Override
    protected String getModificationNameHint() {
        return mContext.getString(R.string.chat_modifying_group_name);
    }

    @Override
    protected String getModificationMessageConfigHint() {
        return mContext.getString(R.string.chat_modifying_group_message_config);
    }

    @Override
    protected String getQuitFailedHint() {
        return mContext.getString(R.string.chat_quit_group_failed);
    }

    @Override
    protected String getQuitSuccessHint() {
        return mContext.getString(R.string.chat_quit_group_success);
    }

    @Override
    protected String getQuitHint() {
        return mContext.getString(R.string.chat_quiting_group_please_wait);
    }

    /**
     * Handles partial change maps: only the keys present are applied. For example, a map holding
     * only "gname" updates just the name. request_policy arrives as an int code and is turned into
     * display text through forValue and GroupUtil.
     */
    @Override
    protected void onInfoChange(Map<String, Object> data) {
        if (data.containsKey("gname")) {
            mView.setName((String)data.get("gname"));
        }

        if (data.containsKey("request_policy")) {
            // 设置入群申请策略
            GroupJoinRequestPolicy policy = GroupJoinRequestPolicy.forValue((int) data.get("request_policy"));
            String policyString = GroupUtil.getGroupJoinPolicyString(policy, mContext);
            ((GroupDetailView) mView).setRequestJoinPolicy(policyString);
        }
    }

    /**
     * Only a change to the owner role is acted on, and the first entry of info is shown as the new
     * owner. For that role, info must be non-empty.
     */
    public void onRoleChange(List<String> info, GroupMemberRole role) {
        if (role == GroupMemberRole.GroupMemberRoleOwner) {
            // 设置群主成功
            ((GroupDetailView) mView).setOwner(info.get(0));
        }
    }

    @Override
    public void modifyJoinPolicy(final GroupJoinRequestPolicy policy) {
        // The pending hint is shown before the request is sent and cleared in both onCompleted and
        // onError.
        mView.pending(mContext.getString(R.string.chat_modifying_group_request_policy));
        Subscription modificationPolicySubscription =
                _IMManager.instance
                        .getMyGroups()
                        .getModificationObservable(mGroupId, "request_policy", String.valueOf(policy.getValue()))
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
                                String message = GroupExceptionUtil.getExceptionMessage(e,
                                        R.string.chat_group_modify_request_policy_failed);
                                mView.toast(message);
                            }

                            @Override
                            public void onNext(Map<String, Object> map) {
                                mView.toast(mContext.getString(R.string.chat_modify_success));
                                // The view is updated from the policy the server sends back, not
                                // from the policy that was requested.
                                int policyInt = (int) map.get("request_policy");
                                GroupJoinRequestPolicy policyNew = GroupJoinRequestPolicy.forValue(policyInt);

                                ((GroupDetailView) mView).setRequestJoinPolicy(GroupUtil.getGroupJoinPolicyString(policyNew, mContext));
                            }
                        });
        mCompositeSubscription.add(modificationPolicySubscription);
    }

    @Override
    public void fresh() {
        // Prevents overlapping loads: calls made while a load is still subscribed do nothing.
        if (mGroupSubscription == null || mGroupSubscription.isUnsubscribed()) {
            mIsFreshing = true;
            mView.pending(mContext.getString(R.string.chat_getting_group_detail_please_wait));
            mGroupSubscription = _IMManager
                    .instance
                    .getMyGroups()
                    .getGroupObservable(mGroupId)
                    .zipWith(_IMManager.instance.getMyGroups().getDetailObservable(mGroupId),
                            new Func2<Group, Map<String, Object>, Map<String, Object>>() {
                                @Override
                                public Map<String, Object> call(Group group, Map<String, Object> detail) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("gname", (String) detail.get("gname"));
                                    String messageConfig = GroupUtil.getMessageConfigString(group.getMessageConfig(), mContext, false);
                                    map.put("message_config", messageConfig);
                                    map.put("gno", (String) detail.get("gno"));
                                    map.put("owner_uri", (String) detail.get("owner_uri"));
                                    map.put("notice", (String) detail.get("notice"));
                                    map.put("introduction", (String) detail.get("introduction"));
                                    map.put("role", group.getRole().name());

                                    // The (int) casts require Integer values for both policy keys
                                    // in the detail map.
                                    GroupJoinRequestPolicy policy = GroupJoinRequestPolicy.forValue((int) detail.get("request_policy"));
                                    String policyString = GroupUtil.getGroupJoinPolicyString(policy, mContext);
                                    map.put("request_policy", policyString);
                                    // The result is true only when the invite policy is
                                    // ONLY_MANAGER; every other policy gives false.
                                    map.put("invite_policy", GroupInvitePolicy.forValue((int) detail.get("invite_policy")) == GroupInvitePolicy.ONLY_MANAGER);
                                    return map;
                                }
                            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, Object>>() {
                        @Override
                        public void onCompleted() {
                            // The pending hint is cleared right away, but mIsFreshing returns to
                            // false only after a 1000 ms delay on the io scheduler, and the
                            // delay's errors are just printed.
                            Observable.just(Boolean.valueOf(false)).delay(1000, TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean t1) {
                                    mIsFreshing = t1;
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable t1) {
                                    t1.printStackTrace();
                                }
                            });
                            mView.clearPending();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.clearPending();
                            mView.toast(GroupExceptionUtil.getExceptionMessage(e, R.string.chat_fetch_group_detail_failed));
                            // After a failed load the screen holds no detail, so every click is
                            // disabled.
                            mView.disableAllClick();
                        }

                        @Override
                        public void onNext(Map<String, Object> detail) {
                            mView.setName((String)detail.get("gname"));
                            // 设置头像
                            ((GroupDetailView) mView).setAvatar();
                            mView.setNumber((String)detail.get("gno"));
                            ((GroupDetailView)mView).setOwner((String)detail.get("owner_uri"));
                            ((GroupDetailView)mView).setRequestJoinPolicy((String)detail.get("request_policy"));
                            ((GroupDetailView)mView).setInviteJoinPolicy((Boolean) detail.get("invite_policy"));
                            ((GroupDetailView)mView).setRole(GroupMemberRole.valueOf((String)detail.get("role")));
                        }
                    });
            mCompositeSubscription.add(mGroupSubscription);
        }
    }

    /**
     * Transfers ownership to the given member behind a dialog-style pending hint. If transfer
     * fails or no group is found, the chain reports an error with chat_transfer_group_failed as
     * the default text. On success it shows a toast and calls fresh to reload the owner and role.
     */
    @Override
    public void onGroupTransfer(final String groupMemberUri) {
        ((GroupDetailView) mView).dialogPending(mContext.getString(R.string.chat_dealing));
        Subscription transferSubscription =
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        boolean result = false;
                        try {
                            // If the group lookup returns null, result stays false and the failure
                            // branch below reports it.
                            Group mGroup = ContactSdkUtil.getGroupByGid(mGroupId);
                            if (mGroup != null) {
                                result = mGroup.transferGroupOwner(groupMemberUri);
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
                                ((GroupDetailView) mView).clearDialogPending();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ((GroupDetailView) mView).clearDialogPending();
                                String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_transfer_group_failed);
                                mView.toast(message);
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                mView.toast(mContext.getString(R.string.chat_transfer_group_successfully));
                                // fresh starts a reload only if no earlier load is still
                                // subscribed.
                                fresh();
                            }
                        });
        mCompositeSubscription.add(transferSubscription);
    }

    @Override
    public void dismiss() {
        ((GroupDetailView) mView).dialogPending(mContext.getString(R.string.chat_dismissing_group));
        Subscription dismissSubscription =
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // A false return from dismissGroup still reaches onNext, which reports
                        // it as a failure and keeps the view open.
                        boolean result = false;
                        try {
                            result = _IMManager.instance.getMyGroups().dismissGroup(mGroupId);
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
                                ((GroupDetailView) mView).clearDialogPending();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ((GroupDetailView) mView).clearDialogPending();
                                String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_dismiss_group_failed);
                                mView.toast(message);
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (!aBoolean) {
                                    mView.toast(mContext.getString(R.string.chat_dismiss_group_failed));
                                    return;
                                }
                                mView.closeView();
                            }
                        });
        mCompositeSubscription.add(dismissSubscription);
    }

    @Override
    public void modifyInvitePolicy(final GroupInvitePolicy groupInvitePolicy) {
        mView.pending(mContext.getString(R.string.chat_modifying_group_invite_policy));
        Subscription modificationPolicySubscription =
                _IMManager.instance
                        .getMyGroups()
                        .getModificationObservable(mGroupId, "invite_policy", String.valueOf(groupInvitePolicy.getValue()))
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
                                String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_group_modify_invite_policy_failed);
                                mView.toast(message);
                            }

                            @Override
                            public void onNext(Map<String, Object> map) {
                                mView.toast(mContext.getString(R.string.chat_modify_success));
                                int policyInt = (int) map.get("invite_policy");
                                ((GroupDetailView)mView).setInviteJoinPolicy(GroupInvitePolicy.forValue(policyInt) == GroupInvitePolicy.ONLY_MANAGER);

                            }
                        });
        mCompositeSubscription.add(modificationPolicySubscription);
    }

    @Override
    public void modifyAvatar(final String filePath) {
        mView.pending(mContext.getString(R.string.chat_group_modifying_group_avatar));
        _IMManager.instance.getMyGroups()
                .getGroupObservable(mGroupId)
                .flatMap(new Func1<Group, Observable<UploadImageResult>>() {
                    @Override
                    public Observable<UploadImageResult> call(final Group group) {
                        return Observable.create(new Observable.OnSubscribe<UploadImageResult>() {
                            @Override
                            public void call(final Subscriber<? super UploadImageResult> subscriber) {
                                try {
                                    group.setGroupAvatar(filePath,
                                            mContext,
                                            new IDataProcessListener() {
                                                // Progress and begin notifications are ignored; only
                                                // the final success or failure drives the chain.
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
                                                    // onNext and onCompleted run together, so the outer
                                                    // subscriber refreshes the avatar and then clears
                                                    // the pending hint and shows the success toast.
                                                    subscriber.onNext(new UploadImageResult(remoteUrl, localFilePath, isDownFile, result));
                                                    subscriber.onCompleted();
                                                }
                                            });
                                } catch (DaoException e) {
                                    e.printStackTrace();
                                    // A DaoException thrown while the upload starts is sent down
                                    // the chain as an error, and the outer onError then shows
                                    // chat_modify_group_avatar_error as the default text.
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadImageResult>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                        mView.toast(mContext.getString(R.string.chat_modify_success));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e,
                                R.string.chat_modify_group_avatar_error);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(UploadImageResult result) {
                        // Fetches the group again and then refreshes the avatar. This inner
                        // subscription sets no scheduler and ignores errors and completion.
                        _IMManager.instance.getMyGroups()
                                .getGroupObservable(mGroupId)
                                .subscribe(new Observer<Group>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Group group) {
                                        // The cached avatar for this group is removed first, keyed
                                        // by the id turned into a string, so setAvatar cannot show
                                        // the old image.
                                        AvatarManger.instance.removeCache(MessageEntity.GROUP, "" + mGroupId);
                                        // 设置头像
                                        ((GroupDetailView) mView).setAvatar();
                                    }
                                });
                    }
                });
    }

    /**
     * Resource ids of the failure messages for renaming the group and changing its message config.
     */
    @Override
    protected int getModifyNameFailedString() {
        return R.string.chat_modify_group_name_error;
    }

    @Override
    protected int getModifyMessageConfigFailedString() {
        return R.string.chat_modify_group_message_config_failed;
    }



    /**
     * Holds the four arguments of the upload's success callback so they can travel through the Rx
     * chain as one item; toString prints all four.
     */
    static class UploadImageResult {
        String remoteUrl;
        String localFilePath;
        boolean isDownFile;
        Object result;

        public UploadImageResult(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            this.remoteUrl = remoteUrl;
            this.localFilePath = localFilePath;
            this.isDownFile = isDownFile;
            this.result = result;
        }

        @Override
        public String toString() {
            return "UploadImageResult{" +
                    "remoteUrl='" + remoteUrl + '\'' +
                    ", localFilePath='" + localFilePath + '\'' +
                    ", isDownFile=" + isDownFile +
                    ", result=" + result +
                    '}';
        }
    }

}
