/*
 * Group-chat presenter that finds the conversation by group id and uploads through the
 * message-sending transmit calls. It limits deletion by the current user's role in the group. The
 * role is fetched once in the background after onActivityCreate, and a member observer then keeps
 * it current. A group observer closes the view when this group is removed. Both observers are
 * added to MyGroups in onActivityCreate, and the same pair is removed in onActivityDestroy.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileParams;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatFileListPresenter_Group extends ChatFileListPresenter_Base
{
    /**
     * Null until getRole finishes, and it stays null when there is no network or the group is not
     * found; checkIsManager treats null as a normal member.
     */
    private GroupMemberRole mRole = null;  // 角色

    public ChatFileListPresenter_Group(Context context, IChatFileListPresenter.IView view) {
        super(context, view);
    }

    @Override
    public IConversation getConversation(long contactId) throws Exception {
        // 群
        IConversation conversation = null;
        try {
            // Any failure becomes an IMException with code 20 and the group-not-found message; a
            // lookup that returns null without throwing passes null through.
            conversation = _IMManager.instance.getConversationByGroup("" + contactId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IMException(20, mContext.getString(R.string.chat_not_found_group));
        }

        return conversation;
    }

    @Override
    public void onActivityCreate(int contactType, long contactId, String url) {
        super.onActivityCreate(contactType, contactId, url);

        // 注册群事件监听
        MyGroups.getInstance().addGroupChangedObserver(mGroupChageObserver);
        MyGroups.getInstance().addGroupMemberChangedObserver(mGroupMemberChageObserver);

        // Runs asynchronously, so a delete check made right after the page opens may still see a
        // null role.
        getRole();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // 注销群事件监听
        MyGroups.getInstance().removeGroupChangedObserver(mGroupChageObserver);
        MyGroups.getInstance().removeGroupMemberChangedObserver(mGroupMemberChageObserver);
    }

    private void getRole() {
        // The work runs on the io scheduler and the subscriber ignores every event, so the only
        // effect is the write to mRole.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // 没网，什么都不做
                    if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
                        // The finally block still signals completion on this early return.
                        return;
                    }

                    Group group = _IMManager.instance.getMyGroups().getGroup(mContactId);
                    if (group != null) {
                        mRole = group.getRole();
                    }
                }  finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    private boolean checkIsManager() {
        // Any known role other than GroupMemberRoleNormal counts as manager; a null role gives
        // false.
        return mRole != null && mRole != GroupMemberRole.GroupMemberRoleNormal;
    }

    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        // Example: a manager deleting another user's file gets true and no toast. A normal member
        // doing the same sees the toast and gets false. A null fileInfo or an unmatched dentry
        // returns false with no toast.
        boolean result = false;
        if (fileInfo != null) {
            FileDentry fileDentry = getFileDentryByFileInfo(fileInfo);
            if (fileDentry != null) {
                // 管理员优先有权限删除文件
                if (checkIsManager()) {
                    result = true;
                }
                // 普通成员只能删除自己上传的文件
                else if (fileDentry.getUid() != ChatFileParams.getFromUid()){
                    mView.toast(R.string.chat_cant_delte_file_belong_other);
                }
                else {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected TransmitDentry uploadFile(String filePath) {
        return ChatFileSdk.instance.getTransmit().upload(filePath, mContactType, mContactId, mConversationId);
    }

    @Override
    protected void reuploadFile(TransmitDentry transmitDentry, String conversationId) {
        // The conversationId argument is not used; mConversationId is passed instead.
        ChatFileSdk.instance.getTransmit().reUpload(transmitDentry, mConversationId);
    }

    private IGroupMemberChangedObserver mGroupMemberChageObserver = new IGroupMemberChangedObserver() {
        @Override
        public void onAddGroupMember(long gId, List<GroupMember> addMembers) {

        }

        @Override
        public void onRemoveGroupMember(long gId, List<String> uids) {

        }

        @Override
        public void onInviteGroupMemberAccept(long gId, GroupMember member) {
        }

        @Override
        public void onGroupMemberQuit(long gid, String uid) {
        }

        /**
         * 群角色变化的处理
         */
        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uids, GroupMemberRole role) {
            // Role changes in other groups are ignored.
            if (mContactId != gid) {
                return;
            }

            // 只需要处理本人的角色
            String uid = "" + ChatFileParams.getFromUid();
            // The uids arrive as strings, so they are matched against the current user's uid as a
            // string; the role changes only when that uid is in the list.
            for(String temp : uids) {
                if (temp.equals(uid)) {
                    mRole = role;
                }
            }
        }

        @Override
        public void onGroupMemberInit(long groupId, List<GroupMember> initMembers) {

        }
    };


    private IGroupChangedObserver mGroupChageObserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {
        }

        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onAddGroup(Group group)
        {
        }

        @Override
        public void onRemoveGroup(long gid)
        {
            // Only removal of the group shown on this page closes it, after a toast.
            if (gid == mContactId) {
                mView.toast(R.string.chat_group_has_been_deleted);
                mView.finishView();
            }
        }

        @Override
        public void onJoinGroupAccept(Group group)
        {
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> changeDatas)
        {
        }

        @Override
        public void onGroupInitFailed(Throwable throwable) {

        }
    };
}
