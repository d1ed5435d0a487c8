/*
 * Shows and edits the details of one discussion group: members in a grid, name, topic, member
 * count, a do-not-disturb switch, and actions to chat, clear messages, view history or quit. The
 * fragment is the view for an injected presenter. User actions call presenter methods, and the
 * presenter pushes data back through the DiscussionDetailView setters. onCreate must inject the
 * presenter before building the listener. The group, member and name-change observers are
 * registered only in freshComplete and removed in onDestroy. Name changes are debounced before the
 * member grid redraws, and the grid's adapter ends with an "add member" cell.
 */
package com.nd.module_im.group.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.EditActivity;
import com.nd.module_im.common.dialog.CustomLoadingDialog;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.CustomGridView;
import com.nd.module_im.common.widget.NoDisturbView;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.dagger.DaggerDiscussionDetailComponent;
import com.nd.module_im.group.dagger.DiscussionDetailModule;
import com.nd.module_im.group.dialog.IosDialog;
import com.nd.module_im.group.presenter.IDiscussionDetailPresenter;
import com.nd.module_im.group.widget.GroupDetailItem;
import com.nd.module_im.im.activity.ChatHistoryWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import nd.sdp.android.im.sdk.HistoryMsgAddrUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class DiscussionDetailFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        IDiscussionDetailPresenter.DiscussionDetailView {

    public static final String TAG = DiscussionDetailFragment.class.getSimpleName();
    /**
     * Argument key for whether the screen was opened from the chat itself. It changes what the
     * "start chatting" item does.
     */
    private static final String KEY_IS_FROM_CHAT = "IS_FROM_CHAT";
    private static final int REQUEST_CODE_ADD_DISCUSSION_MEMBER = 10003;

    private CustomGridView mGvMembers;
    private GroupDetailItem mGdiName;
    private NoDisturbView mNoDisturbView;
    private GroupDetailItem mGdiStartChatting;
    private GroupDetailItem mGdiDeleteAllMessage;
    private GroupDetailItem mGdiViewHistoryMsg;

    private GroupDetailItem mGdiNumber;
    private GroupDetailItem mGdiTopic;
    private Button mBtnQuit;
    private DiscussionDetailListen mListener;
    private DiscussionMembersAdapter mDiscussionMembersAdapter;

    private long mGroupId;
    private CustomLoadingDialog mPendingDialog;
    private boolean mIsFromChat;
    private String mConversationId;
    /**
     * Name-change events are pushed here and debounced by the subscription built in onCreate.
     */
    private PublishSubject<Void> mNameCacheSubject = PublishSubject.create();
    private Subscription mNameSubscription;

    public static final String GROUP_ID = "group_id";
    public static final int DISCUSSION_NAME_MAX_LENGTH = 20; /* 讨论组名称最大长度 */
    public static final int DISCUSSION_TOPIC_MAX_LENGTH = 255; /* 讨论组主题最大长度 */
    public static final int REQUEST_CODE_DISCUSSION_NAME = 10001;
    public static final int REQUEST_CODE_DISCUSSION_TOPIC = 10002;
    public static final int REQUEST_CODE_ADD_MEMBER = 1001;
    /**
     * DI注入presenter
     */
    @Inject
    IDiscussionDetailPresenter mPresenter;

    /**
     * Callers should build the fragment here. onCreate rejects arguments without a group id of at
     * least 1.
     */
    public static DiscussionDetailFragment newInstance(long groupId, boolean pIsFromChat) {
        DiscussionDetailFragment fragment = new DiscussionDetailFragment();
        Bundle args = new Bundle();
        args.putLong(GROUP_ID, groupId);
        args.putBoolean(KEY_IS_FROM_CHAT, pIsFromChat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle, or a group id of 0 or below, fails fast. Every later lookup keys on
        // mGroupId.
        if (getArguments() == null || getArguments().getLong("group_id") < 1) {
            throw new IllegalArgumentException(getString(R.string.chat_wrong_group_id));
        }
        mGroupId = getArguments().getLong("group_id");
        // This must run after mGroupId is set, because the conversation is looked up by the group
        // id as a string.
        initConversation();
        mIsFromChat = getArguments().getBoolean(KEY_IS_FROM_CHAT, false);
        // The presenter must be injected before the next line, because the DiscussionDetailListen
        // constructor throws if it gets a null presenter.
        DaggerDiscussionDetailComponent.builder().discussionDetailModule(new DiscussionDetailModule(this)).build().inject(this);
        mListener = new DiscussionDetailListen(mPresenter);
        // Bursts of name-change events collapse into one redraw. Ten events 100 ms apart produce a
        // single notifyDataSetChanged 500 ms after the last one, delivered on the main thread.
        mNameSubscription = mNameCacheSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void strings) {
                        mDiscussionMembersAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CrashReportManager.postException(throwable);
                    }
                });
        // The adapter is created before fresh() so that presenter calls such as setMembers have an
        // adapter to fill.
        mDiscussionMembersAdapter = new DiscussionMembersAdapter(getActivity());
        mPresenter.fresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_discussion_detail, container, false);
        mGvMembers = (CustomGridView) view.findViewById(R.id.cgv_members);
        // The adapter already exists from onCreate, so the grid shows whatever members were loaded
        // so far.
        mGvMembers.setAdapter(mDiscussionMembersAdapter);
        mGdiName = (GroupDetailItem) view.findViewById(R.id.gdi_name);
        mNoDisturbView = (NoDisturbView) view.findViewById(R.id.tbNoDisturbGroup);
        mGdiStartChatting = (GroupDetailItem) view.findViewById(R.id.gdi_start_chatting);
        mGdiDeleteAllMessage = (GroupDetailItem) view.findViewById(R.id.gdi_delete_all_message);
        mGdiViewHistoryMsg = (GroupDetailItem) view.findViewById(R.id.gdi_view_history_msg);
        mGdiNumber = (GroupDetailItem) view.findViewById(R.id.gdi_number);
        mGdiTopic = (GroupDetailItem) view.findViewById(R.id.gdi_topic);
        mBtnQuit = (Button) view.findViewById(R.id.btn_quit);

        mBtnQuit.setText(getString(R.string.chat_quit_discussion));

        // The fragment itself handles both item clicks and grid taps. disableAllClick later passes
        // nulls through the same method.
        setListener(this, this);
        return view;
    }

    /**
     * Resolves the group's conversation id for the do-not-disturb switch and the history link. It
     * stays null if there is no conversation or the lookup throws, and the exception is only
     * printed.
     */
    private void initConversation() {
        try {
            IConversation conversation = _IMManager.instance.getConversationByGroup("" + mGroupId);
            if (conversation != null) {
                mConversationId = conversation.getConversationId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches or clears every clickable item at once. It also hands the conversation id to the
     * do-not-disturb view, so this runs only after initConversation.
     */
    private void setListener(View.OnClickListener listener, AdapterView.OnItemClickListener itemClickListener) {
        mGvMembers.setOnItemClickListener(itemClickListener);
        mGdiName.setOnClickListener(listener);
        mGdiStartChatting.setOnClickListener(listener);
        mGdiDeleteAllMessage.setOnClickListener(listener);
        mGdiTopic.setOnClickListener(listener);
        mBtnQuit.setOnClickListener(listener);
        mGdiViewHistoryMsg.setOnClickListener(listener);
        mNoDisturbView.setConversationId(mConversationId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These unregister the observers that freshComplete registered, so events stop reaching a
        // destroyed fragment.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mListener);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mListener);
        NameCache.instance.removeNameChangedListener(mListener);
        mPresenter.cancelAll();
        if (mNameCacheSubject != null) {
            mNameSubscription.unsubscribe();
        }
        mNoDisturbView.removeObserver();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mGdiName.getId()) { // 设置讨论组名称
            // Opens the editor with the current label and name, capped at 20 characters. The
            // edited text comes back in onActivityResult under REQUEST_CODE_DISCUSSION_NAME.
            EditActivity.start(this, mGdiName.getLabelText(), mGdiName.getContentText(), DISCUSSION_NAME_MAX_LENGTH,
                    REQUEST_CODE_DISCUSSION_NAME);
        } else if (id == mGdiStartChatting.getId()) { // 开始聊天
            // When the screen was opened from the chat, finishing it returns to that chat instead
            // of stacking a second chat screen.
            if (mIsFromChat) {
                getActivity().finish();
            } else {
                ActivityUtil.goChatActivity(getActivity(), String.valueOf(mGroupId), "", "", true);
            }
        } else if (id == mGdiDeleteAllMessage.getId()) { // 清除聊天记录
            // Clearing history goes through a confirmation dialog. The presenter is only called if
            // the user confirms.
            new IosDialog(getActivity(), R.string.chat_confirm_clear, new Action0() {
                @Override
                public void call() {
                    mPresenter.deleteAllMessage();
                }
            }).show();
        } else if (id == mGdiTopic.getId()) { // 设置讨论组主题
            EditActivity.start(this, mGdiTopic.getLabelText(), mGdiTopic.getContentText(), DISCUSSION_TOPIC_MAX_LENGTH,
                    REQUEST_CODE_DISCUSSION_TOPIC);
        } else if (id == mBtnQuit.getId()) { // 退出当前交流组
            // Quitting also needs confirmation before the presenter is asked to quit.
            new IosDialog(getActivity(), R.string.chat_sure_to_quit_discussion, new Action0() {
                @Override
                public void call() {
                    mPresenter.quit();
                }
            }).show();
        } else if (id == mGdiViewHistoryMsg.getId()) {
            gotoWebHistoryMsg();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns the GroupMemberForAdd sentinel for any position past the real
        // members, so the instanceof check tells the add cell from a member.
        GroupMember item = mDiscussionMembersAdapter.getItem(position);
        if (item instanceof GroupMemberForAdd) {
            // Every current member URI is passed, not just the up to 30 shown, so the picker knows
            // who is already in the group.
            List<GroupMember> members = mDiscussionMembersAdapter.getMembers();
            ArrayList<String> list = new ArrayList<>();
            for (GroupMember groupMember : members) {
                list.add(groupMember.getUri());
            }
            SelectMemberActivity.start(getActivity(), list, new SelectMemberActivity.AddMemberAction(mGroupId));
        } else {
            String uri = item.getUri();
            AvatarManger.instance.clickAvatar(MessageEntity.PERSON, uri, getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled edits are ignored. For the two edit codes, the new text is read from the
        // "data" extra and sent to the presenter.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DISCUSSION_NAME:
                    mPresenter.modifyName(data.getExtras().getString("data"));
                    break;
                case REQUEST_CODE_DISCUSSION_TOPIC:
                    mPresenter.modifyTopic(data.getExtras().getString("data"));
                    break;
            }
        }
    }

    @Override
    public long getGroupId() {
        return mGroupId;
    }

    @Override
    public void pending(String hint) {
        // Dismisses any earlier dialog first, so only one loading dialog is on screen at a time.
        clearPending();
        mPendingDialog = new CustomLoadingDialog(getActivity(), hint);
        mPendingDialog.setText(hint);
        mPendingDialog.setCancelable(true);
        mPendingDialog.show();
    }

    @Override
    public void toast(String error) {
        ToastUtils.display(getActivity(), error);
    }

    @Override
    public void closeView() {
        getActivity().finish();
    }

    @Override
    public void disableAllClick() {
        // Clearing the listeners makes every item and grid cell inert, while the views stay
        // visible.
        setListener(null, null);
    }

    @Override
    public void setName(String name) {
        mGdiName.setContentText(name);
    }

    @Override
    public void setTopic(String topic) {
        mGdiTopic.setContentText(topic);
    }

    @Override
    public void setNumber(String number) {
        mGdiNumber.setContentText(number);
    }

    @Override
    public void setMembers(List<GroupMember> members) {
        // Replaces and sorts the whole list, then redraws. addMember and removeMember redraw on
        // their own.
        mDiscussionMembersAdapter.setGroupMembers(members);
        mDiscussionMembersAdapter.notifyDataSetChanged();
    }

    @Override
    public void addMember(GroupMember pGroupMember) {
        mDiscussionMembersAdapter.addGroupMember(pGroupMember);
    }

    @Override
    public void removeMember(String pUri) {
        mDiscussionMembersAdapter.removeMember(pUri);
    }

    @Override
    public void freshComplete() {
        // Observers are attached only after the first load finishes, so group and name events are
        // not applied before the initial data arrives.
        NameCache.instance.addNameChangedListener(mListener);
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mListener);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mListener);
    }

    @Override
    public void clearPending() {
        if (mPendingDialog != null) {
            mPendingDialog.dismiss();
        }
    }

    /**
     * Bridges group SDK events to the presenter. Group, member and removal events for other groups
     * are dropped by comparing ids with mGroupId.
     */
    class DiscussionDetailListen
            extends GroupDiscussionDefaultListenerImpl {

        private IDiscussionDetailPresenter pPresenter;

        public DiscussionDetailListen(IDiscussionDetailPresenter presenter) {
            if (presenter == null) {
                throw new IllegalArgumentException(getString(R.string.chat_presenter_is_null));
            }
            pPresenter = presenter;
        }

        @Override
        public void onRemoveGroup(long gid) {
            super.onRemoveGroup(gid);
            // Only removal of this fragment's own group is passed on.
            if (gid == mGroupId) {
                pPresenter.onRemoveGroup();
            }
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> data) {
            super.onGroupInfoChange(group, data);
            if (group.getGid() == mGroupId) {
                pPresenter.onGroupInfoChange(data);
            }
        }

        @Override
        public void onAddGroupMember(long gId, List<GroupMember> groupMembers) {
            super.onAddGroupMember(gId, groupMembers);
            if (gId == mGroupId) {
                // The presenter receives member URIs rather than GroupMember objects.
                List<String> uris = new ArrayList<>();
                for (GroupMember groupMember : groupMembers) {
                    uris.add(groupMember.getUri());
                }
                pPresenter.onAddGroupMember(uris);
            }
        }

        @Override
        public void onGroupMemberQuit(long gid, String uri) {
            super.onGroupMemberQuit(gid, uri);
            if (gid == mGroupId) {
                pPresenter.onGroupMemberQuit(uri);
            }
        }

        @Override
        public void onNameChanged(String id, String name) {
            super.onNameChanged(id, name);
            // Any name change, for any id, triggers a grid redraw, because member names in the
            // grid are read from NameCache on each draw.
            mNameCacheSubject.onNext(null);
        }

    }

    private void gotoWebHistoryMsg() {
        // Builds the web history address from the conversation id found in initConversation.
        String url = HistoryMsgAddrUtils.gotoHistoryViewUrl(getActivity(), mConversationId);
        ChatHistoryWebViewActivity.openChatHistory(getActivity(), url, null);
    }

    // 适配器
    static class DiscussionMembersAdapter extends BaseAdapter {

        public static class ViewHolder {
            public ImageView portrait;
            public TextView name;
        }

        private Context mContext;
        private List<GroupMember> mGroupMembers = new ArrayList<>();
        /**
         * 用于表示当前显示的数据为添加成员按钮
         */
        private GroupMemberForAdd mObjectForAdd = new GroupMemberForAdd();

        public DiscussionMembersAdapter(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("wrong params!");
            }
            this.mContext = context;
        }

        /**
         * Replaces the list with a sorted copy of the given members, using GroupMember's natural
         * order. The caller must redraw.
         */
        private void setGroupMembers(List<GroupMember> groupMembers) {
            mGroupMembers.clear();
            this.mGroupMembers.addAll(groupMembers);
            Collections.sort(mGroupMembers);
        }

        @Override
        public int getCount() {
            // Below 30 members, one extra cell is added for the add button: 5 members give 6
            // cells, the last being the add cell. At 30 or more the count is fixed at 30 and no
            // add cell appears. With 45 members, only the first 30 are shown.
            return (mGroupMembers.size() < 30) ? mGroupMembers.size() + 1 : 30;
        }

        @Override
        public GroupMember getItem(int position) {
            // Any position at or past the member count maps to the add sentinel.
            return (position >= mGroupMembers.size()) ? mObjectForAdd : mGroupMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The add cell always gets a freshly inflated view instead of a recycled one. Member
            // cells reuse the holder stored in the view's tag.
            if (convertView == null || position >= mGroupMembers.size()) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_discussion_member, parent, false);
                holder.portrait = (ImageView) convertView.findViewById(R.id.iv_discussion_member_portrait);
                holder.name = (TextView) convertView.findViewById(R.id.tv_discussion_member_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position >= mGroupMembers.size()) {
                // The add cell cancels any avatar load still pending on the recycled image view,
                // then shows the add icon with no name.
                ImageLoader.getInstance().cancelDisplayTask(holder.portrait);
                holder.portrait.setBackgroundDrawable(null);
                holder.portrait.setImageResource(R.drawable.chat_bt_member_add_bg);
                holder.name.setText("");
            } else {
                GroupMember groupMember = mGroupMembers.get(position);
                holder.portrait.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(
                        R.drawable.chat_group_member_avatar_background));
                AvatarManger.instance.displayAvatar(MessageEntity.PERSON, groupMember.getUri(), holder.portrait, true);
                // Names are looked up in NameCache on every draw, which is why a name-change event
                // only needs a redraw.
                holder.name.setText(NameCache.instance.getName(mContext, groupMember.getUri()));
            }
            return convertView;
        }


        /**
         * Returns the adapter's own list, not a copy.
         */
        public List<GroupMember> getMembers() {
            return mGroupMembers;
        }

        /**
         * Ignores a member whose URI is already listed. New members are appended unsorted, after
         * the existing ones.
         */
        public synchronized void addGroupMember(GroupMember pGroupMember) {
            if (mGroupMembers != null) {
                for (GroupMember member : mGroupMembers) {
                    if (member.getUri().equals(pGroupMember.getUri())) {
                        return;
                    }
                }
                mGroupMembers.add(pGroupMember);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Removes only the first member with a matching URI. A null URI does nothing.
         */
        public synchronized void removeMember(String pUri) {
            if (mGroupMembers != null && pUri != null) {
                Iterator<GroupMember> iterator = mGroupMembers.iterator();
                while (iterator.hasNext()) {
                    GroupMember next = iterator.next();
                    if (next.getUri().equals(pUri)) {
                        iterator.remove();
                        this.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Marker subclass with no behaviour of its own, used only to tell the add cell apart.
     */
    private static class GroupMemberForAdd extends GroupMember {
    }

}
