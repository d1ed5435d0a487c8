/*
 * Shows and edits one group's detail card: the group id comes from the fragment arguments, a
 * Dagger-built presenter loads the data and calls back through the GroupDetailView methods, and
 * the fragment's click handlers send edits back to that presenter. setRole is the switch point: it
 * wires the click listeners, arrows and visible rows for the current user's role, and the exit
 * button's text then decides whether showDismissDialog quits or dismisses. The member list is
 * loaded on an io thread by getMemberData into mGroupMembers, and GroupDetailListener changes the
 * same list as group events arrive; changes happen under mLockGroupMemberList and each one
 * rebuilds the avatar grid on the UI thread. Avatar changes run from camera or album, through
 * CutPicActivity, to a decode check and then presenter.modifyAvatar. onCreate registers the
 * listeners and onDestroy removes them.
 */
package com.nd.module_im.group.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.pickpicture.PickPictureConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Group;
import com.nd.module_im.common.activity.EditActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.NoDisturbView;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.group.activity.GroupMemberChooseActivity;
import com.nd.module_im.group.activity.GroupMemberShowActivity;
import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.activity.QrCodeShowActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.adapter.GroupMemberAvatarAdapter;
import com.nd.module_im.group.dagger.DaggerGroupDetailComponent;
import com.nd.module_im.group.dagger.GroupDetailModule;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDetailPresenter;
import com.nd.module_im.group.widget.ActionSheet;
import com.nd.module_im.group.widget.GroupDetailItem;
import com.nd.module_im.im.activity.ChatHistoryWebViewActivity;

import eu.janmuller.android.simplecropimage.CutPicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.HistoryMsgAddrUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 群名片Fragment
 */
public class GroupDetailFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        IGroupDetailPresenter.GroupDetailView {

    /**
     * Argument key for whether the screen was opened from the chat itself; onCreate reads it with
     * a default of false.
     */
    private static final String KEY_IS_FROM_CHAT = "IS_FROM_CHAT";
    /**
     * Argument key for the group id; onCreate rejects a missing value or any value below 1.
     */
    public static final String GROUP_ID = "group_id";

    //选择照片的标记
    private static final int REQUEST_CODE_PHOTO_CAMERA = 10104;
    /**
     * Request code for the album picker; its result is copied to a cache file and then sent to the
     * cropper.
     */
    private static final int REQUEST_CODE_PHOTO_COMMON_ALBUM = 10105;
    /**
     * Request code for the cropper's result; both the camera path and the album path end here
     * before the avatar is uploaded.
     */
    private static final int REQUEST_CODE_PHOTO_ALBUM = 10106;
    /**
     * Request code for the member chooser used to transfer ownership; its result carries the new
     * owner's uid.
     */
    private static final int REQUEST_CODE_SEL_GROUP = 10107;
    /**
     * Request code for the group-name editor; the new name comes back in the "data" extra.
     */
    public static final int REQUEST_CODE_NAME = 10001;

    private final static String TAG = GroupDetailFragment.class.getSimpleName();

    //群版块
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout mRlAvatar;
    private NoDisturbView mTbNoDisturb;
    //群版块 - 群名片
    private GroupDetailItem mGdiName, mGdiNumber, mGdiOwner, mGdiStartingChat, mGdiDeleteAllMessage, mGdiShowMembers, mAddMember;
    private GroupDetailItem mGdiNotice;
    private GridView mAvatarGridView;
    private GroupMemberAvatarAdapter mAvatarAdapter;
    private GroupDetailItem mGdiIntroduction;
    //群版块 - 群资料
    private GroupDetailItem mGdiQRCodeShow;
    private GroupDetailItem mGdiViewHistoryMsg;
    private GroupDetailItem mGdiShareFile, mGdiJoinPolicy, mTransfer;
    private TextView mBtnQuit;

    /**
     * One listener instance registered with the name cache and with both group observers in
     * onCreate, and removed from all three in onDestroy.
     */
    private GroupDetailListener mListener;
    /**
     * When true, "start chatting" finishes the activity and returns to the open chat instead of
     * starting a new one.
     */
    private boolean mIsFromChat;
    /**
     * Progress dialog shown by dialogPending; it is replaced on each call and closed by
     * clearDialogPending.
     */
    private MaterialDialog mProgressDialog;
    private Group mGroup;
    private long mGroupId;
    /**
     * Stays null when no conversation is found for the group or the lookup throws.
     */
    private String mConversationId;

    /**
     * Built by the Dagger component in onCreate with this fragment as its view, so it must be
     * injected before any view callback can reach it.
     */
    @Inject
    IGroupDetailPresenter mPresenter;
    private LinearLayout mLlInvitePolicy;
    private SwitchCompat mScInvitePolicy;
    //成员列表锁
    Object mLockGroupMemberList = new Object();
    /**
     * The same list object is kept for the fragment's life and handed to each new avatar adapter;
     * updates change its contents rather than replacing it.
     */
    private List<GroupMember> mGroupMembers;
    /**
     * The running member-load subscription; a new load unsubscribes the previous one and onDestroy
     * unsubscribes the last.
     */
    private Subscription pDataSubscription;

    /**
     * Packs the group id and the from-chat flag into the arguments so they survive a re-creation
     * of the fragment.
     */
    public static GroupDetailFragment newInstance(long groupId, boolean pIsFromChat) {
        GroupDetailFragment fragment = new GroupDetailFragment();
        Bundle args = new Bundle();
        args.putLong(GROUP_ID, groupId);
        args.putBoolean(KEY_IS_FROM_CHAT, pIsFromChat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong returns 0 when the key is absent, so a missing id fails the same "below 1" check
        // as an invalid one.
        if (getArguments() == null || getArguments().getLong(GROUP_ID) < 1) {
            throw new IllegalArgumentException(getString(R.string.chat_wrong_group_id));
        }
        mGroupId = getArguments().getLong(GROUP_ID);
        // Must come after mGroupId is set, because the conversation is looked up by that id.
        initConversation();
        mIsFromChat = getArguments().getBoolean(KEY_IS_FROM_CHAT, false);
        //注入代码
        DaggerGroupDetailComponent.builder().groupDetailModule(new GroupDetailModule(GroupDetailFragment.this)).build().inject(this);
        mListener = new GroupDetailListener();
        mGroupMembers = new ArrayList<>();
        //名称变化
        NameCache.instance.addNameChangedListener(mListener);
        //群组变化
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mListener);
        //群成员变化
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mListener);
        //获取当前Group对象
        mGroup = ContactSdkUtil.getGroupByGid(mGroupId);
        if (mGroup == null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the group avatar each time the screen returns, e.g. after an avatar upload from
        // the crop screen; before onCreateView the avatar view does not exist yet.
        if (mRlAvatar != null) {
            AvatarManger.instance.displayAvatar(MessageEntity.GROUP, "" + mGroupId, (ImageView) mRlAvatar.findViewById(R.id.iv_avatar), true);
        }
    }

    /**
     * 根据groupId获取会话ID
     */
    private void initConversation() {
        try {
            // Conversations are keyed by the group id as a string; an exception here is only
            // logged, leaving mConversationId null.
            IConversation conversation = _IMManager.instance.getConversationByGroup(mGroupId + "");
            if (conversation != null) {
                mConversationId = conversation.getConversationId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_fragment_group_detail, container, false);
        //群版块 - 群名片
        mGdiName = (GroupDetailItem) root.findViewById(R.id.gdi_name);
        mTbNoDisturb = (NoDisturbView) root.findViewById(R.id.tbNoDisturbGroup);
        mGdiStartingChat = (GroupDetailItem) root.findViewById(R.id.gdi_start_chatting);
        mGdiDeleteAllMessage = (GroupDetailItem) root.findViewById(R.id.gdi_delete_all_message);
        mGdiShowMembers = (GroupDetailItem) root.findViewById(R.id.gdi_show_members);
        mAddMember = (GroupDetailItem) root.findViewById(R.id.gdi_add_members);
        //群版块 - 群资料
        mGdiShareFile = (GroupDetailItem) root.findViewById(R.id.gdi_share_file);
        mGdiQRCodeShow = (GroupDetailItem) root.findViewById(R.id.gdi_qrcode_show);
        // The QR item is shown only when the component config enables QR codes; otherwise it takes
        // no space.
        mGdiQRCodeShow.setVisibility(IMComConfig.isQrCodeAvailable() ? View.VISIBLE : View.GONE);
        //初始化群名片数据
        mGdiNumber = (GroupDetailItem) root.findViewById(R.id.gdi_number);
        mGdiOwner = (GroupDetailItem) root.findViewById(R.id.gdi_owner);
        mTransfer = (GroupDetailItem) root.findViewById(R.id.gdi_change_owner);
        mGdiNotice = (GroupDetailItem) root.findViewById(R.id.gdi_notice);
        // Notice and introduction rows show only their labels; the text is viewed in the screens
        // they open.
        mGdiNotice.setContentTextVisib(false);
        mGdiIntroduction = (GroupDetailItem) root.findViewById(R.id.gdi_introduction);
        mGdiIntroduction.setContentTextVisib(false);
        //初始化群配置数据
        mGdiJoinPolicy = (GroupDetailItem) root.findViewById(R.id.gdi_join_policy);
        mGdiViewHistoryMsg = (GroupDetailItem) root.findViewById(R.id.gdi_view_history_msg);
        mAvatarGridView = (GridView) root.findViewById(R.id.gdi_member_avatars);
        //退出群组
        mBtnQuit = (TextView) root.findViewById(R.id.btn_quit);
        mRlAvatar = (LinearLayout) root.findViewById(R.id.rl_avatar);
        mRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.srLayout);
        mScInvitePolicy = (SwitchCompat) root.findViewById(R.id.scInvitePolicy);
        mLlInvitePolicy = (LinearLayout) root.findViewById(R.id.ll_invite_policy);
        //下拉刷新
        mRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelOffset(R.dimen.dimen32));
        // Both loads start only after every view is bound, because the presenter callbacks and the
        // member refresh write into these views.
        mPresenter.fresh();
        getMemberData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //群聊监听器
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mListener);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mListener);
        //名称变化 移除
        NameCache.instance.removeNameChangedListener(mListener);
        // Cancels the presenter's pending work and the member load so no result arrives after
        // destruction.
        mPresenter.cancelAll();
        pDataSubscription.unsubscribe();
        mTbNoDisturb.removeObserver();
    }

    /**
     * 根据角色设置DetailItem的监听器联动
     *
     * @param listener
     * @param role
     */
    private void setListener(View.OnClickListener listener, GroupMemberRole role) {
        //群版块 - 群名片
        mGdiStartingChat.setOnClickListener(listener);
        mGdiDeleteAllMessage.setOnClickListener(listener);
        mGdiShowMembers.setOnClickListener(listener);
        mAddMember.setOnClickListener(listener);
        //群版块 - 群资料
        mGdiShareFile.setOnClickListener(listener);
        mGdiQRCodeShow.setOnClickListener(listener);
        //其它功能
        mBtnQuit.setOnClickListener(listener);
        mGdiViewHistoryMsg.setOnClickListener(listener);
        mTransfer.setOnClickListener(listener);
        //消息免打扰
        mTbNoDisturb.setConversationId(mConversationId);

        //群资料可修改
        mGdiIntroduction.setOnClickListener(new ChangeIntroductionClick(role, TYPE_INTRODUCTION));
        mGdiNotice.setOnClickListener(new ChangeIntroductionClick(role, TYPE_NOTICE));

        // Only admins and the owner can tap the name, avatar and join-policy rows or change the
        // invite switch; for other roles the three row listeners are set to null so a tap does
        // nothing.
        if (role == GroupMemberRole.GroupMemberRoleAdmin || role == GroupMemberRole.GroupMemberRoleOwner) {
            mGdiName.setOnClickListener(listener);
            mRlAvatar.setOnClickListener(listener);
            mGdiJoinPolicy.setOnClickListener(listener);
            mScInvitePolicy.setOnCheckedChangeListener(this);
        } else {
            mGdiName.setOnClickListener(null);
            mRlAvatar.setOnClickListener(null);
            mGdiJoinPolicy.setOnClickListener(null);
        }

        // Pull to refresh reloads only the presenter's group data; the member list is refreshed by
        // getMemberData and the listener callbacks.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.fresh();
            }
        });

        //显示成员列表
        mAvatarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberShowActivity.startActivity(getActivity(), mGroupId);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means every member may invite (ALL_MEMBER), unchecked means only managers may
        // (ONLY_MANAGER).
        mPresenter.modifyInvitePolicy(isChecked ? GroupInvitePolicy.ALL_MEMBER : GroupInvitePolicy.ONLY_MANAGER);
    }

    /**
     * 根据角色设置箭头及条目的可见性
     *
     * @param role
     */
    private void setItemArrowVisibility(GroupMemberRole role) {
        // Admins and owners get edit arrows and the add-member row, but only the owner sees the
        // invite-policy switch row.
        if (role == GroupMemberRole.GroupMemberRoleOwner || role == GroupMemberRole.GroupMemberRoleAdmin) {
            mGdiName.setNextTo(true);
            mRlAvatar.findViewById(R.id.iv_next_to).setVisibility(View.VISIBLE);
            mGdiNotice.setNextTo(true);
            mGdiIntroduction.setNextTo(true);
            mGdiJoinPolicy.setNextTo(true);
            mGdiShowMembers.setBoundaryBottom(false);
            mAddMember.setVisibility(View.VISIBLE);
            mLlInvitePolicy.setVisibility(role == GroupMemberRole.GroupMemberRoleOwner ? View.VISIBLE : View.GONE);
        } else {
            mGdiName.setNextTo(false);
            mRlAvatar.findViewById(R.id.iv_next_to).setVisibility(View.INVISIBLE);
            mGdiNotice.setNextTo(false);
            mGdiIntroduction.setNextTo(false);
            mGdiJoinPolicy.setNextTo(false);
            mGdiShowMembers.setBoundaryBottom(false);
            // For ordinary members the add-member row follows the tag set by setInviteJoinPolicy:
            // true (only managers invite) hides it, false shows it, so that call must have run
            // before this branch.
            boolean onlyManager = (boolean) mAddMember.getTag();
            mAddMember.setVisibility(onlyManager ? View.GONE : View.VISIBLE);
            mLlInvitePolicy.setVisibility(View.GONE);
        }
        setTransferVisibByRole(role);
    }

    /**
     * 转让群是群主的功能
     * @param role
     */
    private void setTransferVisibByRole(GroupMemberRole role) {
        // Only the owner can transfer the group, so the transfer row is hidden for every other
        // role.
        if (role == GroupMemberRole.GroupMemberRoleOwner) {
            mTransfer.setVisibility(View.VISIBLE);
        } else {
            mTransfer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮是解散还是退出
     *
     * @param role
     */
    private void setButtonText(GroupMemberRole role) {
        // The text chosen here is compared later in showDismissDialog to decide between quitting
        // and dismissing.
        if (role == GroupMemberRole.GroupMemberRoleOwner) {
            mBtnQuit.setText(getString(R.string.chat_dismiss_group));
        } else {
            mBtnQuit.setText(getString(R.string.chat_quit_group));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == mGdiName.getId()) { //修改群昵称
            // The edited name comes back through onActivityResult under REQUEST_CODE_NAME.
            EditActivity.start(this, mGdiName.getLabelText(), mGdiName.getContentText(), 64, REQUEST_CODE_NAME);
        } else if (viewId == mRlAvatar.getId()) { //修改群头像
            showImageChooseDialog();
        } else if (viewId == mGdiStartingChat.getId()) { //开始聊天
            // Coming from the chat, finishing returns to that chat instead of opening a second
            // chat screen.
            if (mIsFromChat) {
                getActivity().finish();
            } else {
                ActivityUtil.goChatActivity(getActivity(), String.valueOf(mGroupId), "", "", true);
            }
        } else if (viewId == mGdiDeleteAllMessage.getId()) { //删除聊天记录
            // Clearing the history asks for confirmation first; only the positive button reaches
            // the presenter.
            new MaterialDialog.Builder(getActivity()).title(R.string.chat_hint).content(R.string.chat_confirm_clear)
                    .negativeText(R.string.chat_cancel)
                    .positiveText(R.string.chat_determine).callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    mPresenter.deleteAllMessage();
                }
            }).show();
        } else if (viewId == mGdiShowMembers.getId()) { //群成员
            GroupMemberShowActivity.startActivity(getActivity(), mGroupId);
        } else if (viewId == mGdiShareFile.getId()) { //共享文件
            ChatFileListActivity_Group.startGroupChatFileListActivity(getActivity(), mGroupId, mConversationId);
        } else if (viewId == mGdiJoinPolicy.getId()) { //加群策略
            showJoinPolicyDialog();
        } else if (viewId == mBtnQuit.getId()) { //退出/解散
            showDismissDialog();
        } else if (viewId == mGdiViewHistoryMsg.getId()) { //查看历史消息
            gotoWebHistoryMsg();
        } else if (viewId == mGdiQRCodeShow.getId()) {//查看二维码
            //群名称
            QrCodeShowActivity.gotoShowQR(getActivity(), new GroupDetailActivity.GroupAction(mGroupId, mGdiName.getContentText()));
        } else if (viewId == mAddMember.getId()) { //加人
            // Collects the uris of the members already loaded so the selection screen receives
            // them; with no members loaded the list is empty.
            ArrayList<String> uids = new ArrayList<>();
            if (mGroupMembers != null && mGroupMembers.size() > 0) {
                for (int i = 0; i < mGroupMembers.size(); i++) {
                    uids.add(mGroupMembers.get(i).getUri());
                }
            }
            SelectMemberActivity.start(getActivity(), uids, new SelectMemberActivity.AddMemberAction(mGroupId));
        }else if (viewId == mTransfer.getId()){//转让群
            // 指定范围选择成员
            GroupMemberChooseActivity.fragmentStartActivity(this, mGroupId, REQUEST_CODE_SEL_GROUP, 12);
        }
    }

    /**
     * 刷新成员
     */
    private void refreshMemberAvatars() {
        // Shows the member count followed by the unit character, e.g. 5 members gives "5" plus
        // that character.
        mGdiShowMembers.setContentText(String.format("%d%s", mGroupMembers.size(), "\u4eba"));
        // A fresh adapter is built on every change with the current list and the group name shown
        // in the name row.
        mAvatarAdapter = new GroupMemberAvatarAdapter(getActivity(), mGroupMembers, mGroupId, mGdiName.getContentText());
        mAvatarGridView.setAdapter(mAvatarAdapter);
    }

    /**
     * 查看历史消息
     */
    private void gotoWebHistoryMsg() {
        // The history page URL is built from the conversation id and opened in the web view
        // screen.
        String url = HistoryMsgAddrUtils.gotoHistoryViewUrl(getActivity(), mConversationId);
        ChatHistoryWebViewActivity.openChatHistory(getActivity(), url, null);
    }

    /**
     * 底部弹出加群策略菜单
     */
    private void showJoinPolicyDialog() {
        View focusView = getActivity().getCurrentFocus();
        // The action sheet is themed through a wrapper context and anchored to the currently
        // focused view; item positions 0 to 2 map to the three join policies in the order added.
        final ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.ChatActionSheetStyleIOS7);
        final ActionSheet menuView = new ActionSheet(context, focusView);
        menuView.setCancelButtonTitle(getString(R.string.chat_cancel));
        menuView.addItems(getString(R.string.chat_agree_to_join), getString(R.string.chat_administrator_grant), getString(R.string.chat_reject_request));
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                switch (itemPosition) {
                    case 0: //自动同意
                        mPresenter.modifyJoinPolicy(GroupJoinRequestPolicy.AUTOMATIC_GRANT);
                        break;
                    case 1: //管理员同意
                        mPresenter.modifyJoinPolicy(GroupJoinRequestPolicy.MANUAL_GRANT);
                        break;
                    case 2: //自动拒绝
                        mPresenter.modifyJoinPolicy(GroupJoinRequestPolicy.AUTOMATIC_REJECT);
                        break;
                    default:
                        break;
                }
            }
        });
        // Tapping outside the sheet closes it without changing the policy.
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    /**
     * 弹出照片选择对话框
     */
    private void showImageChooseDialog() {
        View focusView = getActivity().getCurrentFocus();
        final ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.ChatActionSheetStyleIOS7);
        final ActionSheet menuView = new ActionSheet(context, focusView);
        menuView.setCancelButtonTitle(getString(R.string.chat_cancel));
        menuView.addItems(getString(R.string.chat_attach_take_pic), getString(R.string.chat_choose_from_album));
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                switch (itemPosition) {
                    case 0: //拍照
                        // The camera writes the full-size photo to tempPath; the
                        // REQUEST_CODE_PHOTO_CAMERA result then passes that same path to the
                        // cropper.
                        Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PickPictureConfig.tempPath)));
                        startActivityForResult(mCameraIntent, REQUEST_CODE_PHOTO_CAMERA);
                        break;
                    case 1: //从相册选择
                        // The album picker is limited to one image and returns under
                        // REQUEST_CODE_PHOTO_COMMON_ALBUM.
                        ActivityConfig activityConfig = new ActivityConfig.ActivityConfigBuilder()
                                .setImages(null)
                                .setStyle(R.style.ImageChooseDefaultStyle_Chat)
                                .setLimitCount(1)
                                .setRequestCode(REQUEST_CODE_PHOTO_COMMON_ALBUM)
                                .build();

                        LocalAlbumMultiSelect.startLocalAlbumMultiSelect(GroupDetailFragment.this, activityConfig);
                        break;
                    default:
                        break;
                }
            }
        });
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    /**
     * 退出/解散 对话框
     */
    private void showDismissDialog() {
        // Quit or dismiss is decided by comparing the button text with the quit string that
        // setButtonText sets for non-owners.
        boolean isQuit = mBtnQuit.getText().equals(getString(R.string.chat_quit_group));
        Action0 determineCallback;
        final int titleResource; //文本资源
        if (isQuit) { //退出
            determineCallback = new Action0() {
                @Override
                public void call() {
                    mPresenter.quit();
                }
            };
            titleResource = R.string.chat_sure_to_quit_group;
        } else { //解散
            determineCallback = new Action0() {
                @Override
                public void call() {
                    mPresenter.dismiss();
                }
            };
            titleResource = R.string.chat_sure_to_dismiss_group;
        }
        // Copied into a final local so the anonymous dialog callback can call it.
        final Action0 determineCallbackCopy = determineCallback;
        new MaterialDialog.Builder(getActivity()).title(R.string.chat_hint).content(titleResource)
                .negativeText(R.string.chat_cancel).positiveText(R.string.chat_determine).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                determineCallbackCopy.call();
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NAME: //设置新群名
                    mPresenter.modifyName(data.getExtras().getString("data"));
                    break;
                case REQUEST_CODE_PHOTO_CAMERA: //拍照上传群头像
                    // The cropper reads the photo from the "bitmappath" extra and its result comes
                    // back as REQUEST_CODE_PHOTO_ALBUM.
                    Intent intent = new Intent(getActivity(), CutPicActivity.class);
                    intent.putExtra("bitmappath", PickPictureConfig.tempPath);
                    startActivityForResult(intent, REQUEST_CODE_PHOTO_ALBUM);
                    break;
                case REQUEST_CODE_PHOTO_COMMON_ALBUM: //相册上传群头像
                    ArrayList<String> fileNames = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
                    if (fileNames != null && fileNames.size() > 0) {
                        // Only the first selected image is used; it is copied to a cache file with
                        // a random UUID name and the cropper works on the copy. If no cache file
                        // is returned, nothing further happens.
                        String path = fileNames.get(0);
                        File src = new File(path);
                        File dst = FilePathManager.getImageCacheFile(getActivity(), UUID.randomUUID().toString(), false);
                        if (dst != null) {
                            FileUtil.getInstance().copy(src, dst);
                            intent = new Intent(getActivity(), CutPicActivity.class);
                            intent.putExtra("bitmappath", dst.getAbsolutePath());
                            startActivityForResult(intent, REQUEST_CODE_PHOTO_ALBUM);
                        }
                    }
                    break;
                case REQUEST_CODE_PHOTO_ALBUM: //设置群头像
                    // The cropped image is read from pickPath; decoding it checks that it is a
                    // real image.
                    File file = new File(PickPictureConfig.pickPath);
                    if (file.exists()) {
                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // A file that cannot be decoded is deleted and the result is only logged;
                        // a valid one is uploaded by path and the bitmap, used only for the check,
                        // is recycled.
                        if (bm == null) {
                            boolean result = file.delete();
                            Log.d(TAG, String.valueOf(result));
                        } else {
                            mPresenter.modifyAvatar(file.getAbsolutePath());
                            bm.recycle();
                        }
                    }
                    break;
                case REQUEST_CODE_SEL_GROUP:
                    Bundle bundle = data.getExtras();
                    // The uid is passed to the presenter only when the chooser returned the
                    // RESULT_KEY_UID extra.
                    if (bundle.containsKey("RESULT_KEY_UID")) {
                        String uri=bundle.getString("RESULT_KEY_UID");
                        mPresenter.onGroupTransfer(uri);
                    }
                    break;
            }

        }
    }

    @Override
    public void setName(String name) {
        mGdiName.setContentText(name);
    }

    @Override
    public void setNumber(String number) {
        mGdiNumber.setContentText(number);
    }

    @Override
    public void setAvatar() {
        // Redraws the avatar from the group id after the presenter reports a change.
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, "" + mGroupId, (ImageView) mRlAvatar.findViewById(R.id.iv_avatar), true);
    }

    @Override
    public void setOwner(String ownerUri) {
        // The owner's uri is turned into a display name through NameCache.
        mGdiOwner.setContentText(NameCache.instance.getName(getActivity(), ownerUri));
    }

    @Override
    public long getGroupId() {
        return mGroupId;
    }

    @Override
    public void pending(String string) {
        // The message is not shown; pending only turns on the pull-to-refresh spinner after
        // resetting it.
        clearPending();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void clearPending() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void clearDialogPending() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setInviteJoinPolicy(boolean onlyManager) {
        // The listener is detached while syncing the switch so setting it does not call
        // modifyInvitePolicy and send the same value back.
        mScInvitePolicy.setOnCheckedChangeListener(null);
        mScInvitePolicy.setChecked(!onlyManager);
        // Stores the boolean read by setItemArrowVisibility to show or hide add-member for
        // ordinary members.
        mAddMember.setTag(onlyManager);
        mScInvitePolicy.setOnCheckedChangeListener(this);
    }

    @Override
    public void dialogPending(String string) {
        clearDialogPending();
        // An indeterminate progress dialog that neither back nor an outside touch can close; only
        // clearDialogPending removes it.
        mProgressDialog = new MaterialDialog.Builder(getActivity()).progress(true, 0).cancelable(false).canceledOnTouchOutside(false).content(string).show();
    }

    @Override
    public void toast(String error) {
        ToastUtils.display(getActivity(), error);
    }

    @Override
    public void closeView() {

        Activity activity = getActivity();
        // Finishes only when an activity is attached and not already finishing, so repeated calls
        // are harmless.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void setRole(GroupMemberRole role) {
        // Listeners, visibility and the button text are all refreshed together so they always
        // match the same role.
        setListener(this, role);
        setItemArrowVisibility(role);
        setButtonText(role);
    }

    @Override
    public void disableAllClick() {
        // Passes a null listener with the owner role, so the manager branch of setListener runs.
        // That clears the name, avatar and join-policy click listeners as well. The introduction
        // and notice listeners and the invite-policy switch listener are cleared afterwards.
        setListener(null, GroupMemberRole.GroupMemberRoleOwner);
        mGdiIntroduction.setOnClickListener(null);
        mGdiNotice.setOnClickListener(null);
        mScInvitePolicy.setOnCheckedChangeListener(null);
    }

    @Override
    public void setRequestJoinPolicy(String policy) {
        mGdiJoinPolicy.setContentText(policy);
    }

    /**
     * 获取成员信息
     */
    private void getMemberData() {
        // Unsubscribing the previous load ensures only the newest result refreshes the grid.
        if (pDataSubscription != null) {
            pDataSubscription.unsubscribe();
        }
        pDataSubscription = Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    //添加成员
                    if (mGroupMembers == null) {
                        mGroupMembers = new ArrayList<>();
                    }
                    // This clear runs on the io thread under mLockGroupMemberList, which the
                    // observer callbacks below also take.
                    synchronized (mLockGroupMemberList) {
                        mGroupMembers.clear();
                    }
                    try {
                        // The member list is fetched from the server only when the network is up;
                        // it is then read from the local database either way, so offline it shows
                        // cached members.
                        if (NetWorkUtils.isNetworkAvaiable(getActivity())) {
                            _IMManager.instance.getMyGroups().updateGroupMember(mGroupId);
                        }
                        List<GroupMember> tempGroupMemberList = mGroup.getMembersAllFromDb();
                        // The list is cleared again under the lock before the copy, so members
                        // added by a callback during the fetch are not doubled.
                        synchronized (mLockGroupMemberList) {
                            mGroupMembers.clear();
                            mGroupMembers.addAll(tempGroupMemberList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Errors go to onError, which shows a message from GroupExceptionUtil with
                        // a fallback text for failed member loads.
                        subscriber.onError(e);
                    }
                    subscriber.onNext(mGroupMembers);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GroupMember>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.chat_get_members_in_the_group_failed);
                        ToastUtils.display(getActivity(), message);
                    }

                    @Override
                    public void onNext(List<GroupMember> o) {
                        // The argument is not used; refreshMemberAvatars reads mGroupMembers
                        // directly.
                        refreshMemberAvatars();
                    }
                });
    }

    /**
     * 对群信息监听
     */
    class GroupDetailListener extends GroupDiscussionDefaultListenerImpl {

        @Override
        public void onRemoveGroup(long gid) {
            super.onRemoveGroup(gid);
            // Any removed group is forwarded to the presenter, with no check against mGroupId.
            mPresenter.onRemoveGroup();
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> data) {
            super.onGroupInfoChange(group, data);
            // Only events for this screen's group are passed on.
            if (group.getGid() == mGroupId) {
                mPresenter.onGroupInfoChange(data);
            }
        }

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
            super.onGroupMemberRoleChange(gid, uris, role);
            if (gid == mGroupId) {
                mPresenter.onRoleChange(uris, role);
            }
        }

        @Override
        public void onNameChanged(String id, String name) {
            super.onNameChanged(id, name);
            if (id.equals(mGdiOwner.getContentText())) {
                // Moves the owner-label update onto the main thread; any error is sent to the
                // crash reporter.
                Observable.just(name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        mGdiOwner.setContentText(name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //上报异常
                        CrashReportManager.postException(throwable);
                    }
                });
            }

        }

        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {
            // Replaces the whole member list with the pushed one, keeping the same list object.
            // Unlike the other member callbacks, this one does not call super.
            if (gid == mGroupId) {
                // The lock keeps this replace from interleaving with the io-thread load or another
                // member callback.
                synchronized (mLockGroupMemberList) {
                    mGroupMembers.clear();
                    mGroupMembers.addAll(groupMembers);
                }
                // The grid rebuild is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMemberAvatars();
                    }
                });
            }
        }

        @Override
        public void onRemoveGroupMember(long gId, List<String> uris) {
            super.onRemoveGroupMember(gId, uris);
            if (gId == mGroupId) {
                // The whole removal, including the check for the current user, runs under the
                // lock.
                synchronized (mLockGroupMemberList) {
                    removeGroupMember(gId, uris);
                }
            }
        }

        @Override
        public void onGroupMemberQuit(long gid, String uri) {
            super.onGroupMemberQuit(gid, uri);
            if (gid == mGroupId) {
                synchronized (mLockGroupMemberList) {
                    if (mGroupMembers != null) {
                        // Only the first entry with a matching uri is removed; the loop stops
                        // there.
                        for (int i = 0; i < mGroupMembers.size(); i++) {
                            if (mGroupMembers.get(i).getUri().equals(uri)) {
                                mGroupMembers.remove(i);
                                break;
                            }
                        }
                    }
                    // The rebuild is posted while the lock is still held; it runs later on the UI
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshMemberAvatars();
                        }
                    });
                }
            }
        }

        @Override
        public void onAddGroupMember(long gId, List<GroupMember> groupMembers) {
            super.onAddGroupMember(gId, groupMembers);

            // The lock is taken before the group id check, so events for other groups also wait on
            // it.
            synchronized (mLockGroupMemberList) {
                if (gId == mGroupId) {
                    // Incoming members already in the list are removed from the incoming list
                    // itself before appending; e.g. current {a, b} and incoming {b, c} leaves
                    // incoming {c} and the list {a, b, c}.
                    Iterator<GroupMember> iterator = groupMembers.iterator();
                    while (iterator.hasNext()) {
                        GroupMember m = iterator.next();
                        for (GroupMember m1 : mGroupMembers) {
                            if (m1.getUri().equals(m.getUri())) {
                                iterator.remove();
                            }
                        }
                    }
                    mGroupMembers.addAll(groupMembers);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshMemberAvatars();
                        }
                    });
                }
            }
        }

        /**
         * Called with the lock held. If the current user is among the removed uris, the activity
         * is finished, but the members are still removed and the grid rebuild is still posted.
         */
        public void removeGroupMember(long gId, List<String> uris) {
            if (uris.contains(IMSDKGlobalVariable.getCurrentUri())) {
                getActivity().finish();
            }
            if (mGroupMembers != null) {
                // For each removed uri only the first matching member is dropped; e.g. list {a, b,
                // c} and uris {c, a} leave {b}.
                for (int n = 0; n < uris.size(); n++) {
                    for (int i = 0; i < mGroupMembers.size(); i++) {
                        if (mGroupMembers.get(i).getUri().equals(uris.get(n))) {
                            mGroupMembers.remove(i);
                            break;
                        }
                    }
                }
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMemberAvatars();
                }
            });
        }
    }

    /**
     * Type values for ChangeIntroductionClick: 0 opens the introduction screen, any other value
     * opens the notice screen.
     */
    public static final int TYPE_INTRODUCTION = 0;
    public static final int TYPE_NOTICE = 1;
    public static final int REQUEST_CODE_INTRODUCTION = 10103;

    /**
     * Click handler for the introduction and notice rows; it keeps the role given when setRole
     * last ran.
     */
    private class ChangeIntroductionClick implements View.OnClickListener {

        private GroupMemberRole mRole;
        private int type;

        public ChangeIntroductionClick(GroupMemberRole role, int type) {
            mRole = role;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            if (type == TYPE_INTRODUCTION) {
                // Editing is allowed only for admin or owner; every other role opens the screen
                // read-only.
                GroupShowIntroductionActivity.start(getActivity(), mGroupId, (mRole == GroupMemberRole.GroupMemberRoleAdmin || mRole == GroupMemberRole.GroupMemberRoleOwner) ? true : false);
            } else {
                GroupShowNoticeActivity.start(getActivity(), mGroupId, (mRole == GroupMemberRole.GroupMemberRoleAdmin || mRole == GroupMemberRole.GroupMemberRoleOwner) ? true : false);
            }
        }

    }
}
