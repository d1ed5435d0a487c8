/*
 * Drives one chat screen in a fixed order. onCreate reads contactId, conversationId and name from
 * the arguments, and onViewCreated finds the list, the bottom bar and the load-more header.
 * onActivityCreated builds the adapter and calls the subclass's initConversation, which must end
 * in afterInitConversation. From then on sdpMessages, shared with the adapter, holds the shown
 * messages oldest first. Older pages go in front when the list reaches its top, and observer
 * callbacks, moved onto the UI thread, append, replace or remove messages; every change re-marks
 * which messages show their time. While resumed, the conversation is the current one and is kept
 * read; pausing saves the draft, and destroying removes the observer.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.android.sdp.module_file_explorer.FMLocalFileActivity;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.singleton.NotificationMsg;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.GroupMemberChooseActivity;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.im.widget.lift.Lift;
import com.nd.module_im.im.widget.lift.PetalInfoFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

/**
 * The chat screen: the messages of one conversation, oldest on top, older pages loaded when the
 * list reaches its top, and the input bar below. Each kind of conversation (person, group, public
 * account, system, file assistant) is a subclass that finds its conversation and its detail page.
 */
public abstract class ChatFragment extends Fragment {

    /** What a forward from another screen carries ("repost_content_type"). */
    public static final String REPOST_CONTENT_TYPE_IMAGE = "image";
    /**
     * Compared with repost_content_type when repost_type is 1; any other value sends a picture.
     */
    public static final String REPOST_CONTENT_TYPE_FILE = "file";

    /** Request codes of the pickers the input bar starts. */
    static final int REQUEST_FILE = 0;
    /**
     * onActivityResult switches on these codes and on
     * GroupMemberChooseActivity.AT_GROUP_MEMBER_REQUEST_CODE, so they must all differ, or that
     * switch would not compile.
     */
    static final int REQUEST_CAMERA = 18;
    static final int REQUEST_PHOTO = 19;
    static final int REQUEST_WRITING = 4098;

    /** Messages further apart than this get their time shown above them. */
    static final long SHOW_TIME_INTERVAL_SECONDS = 5 * 60;

    /**
     * The host activity of a chat.
     */
    public interface ChatUIInterface {
        /** The chat cannot go on (no conversation, account gone): the host closes it. */
        void onChatError();
    }

    /**
     * Null until the subclass's initConversation finds it. Scrolling, picker results, resume,
     * pause and destroy all check for null first.
     */
    protected IConversation mConversation;
    protected String mConversationId;
    protected String mContactId;
    /**
     * The title shown in the bar, taken from the arguments or later filled by getChatName.
     */
    protected String toChatUsername;

    protected ChatBottomView mBottomView;
    protected FrameLayout mBtnSendFlower;
    protected boolean mShowRightTopSendFlowerBtn;
    protected ListView mListView;
    protected View mLoadMoreView;
    /**
     * Built only when isSupportLift returns true; otherwise it stays null and onNewMessage skips
     * petals.
     */
    private Lift mLift;

    /**
     * Oldest first. The adapter and its audio helper read this very list, so every change is
     * followed by notifyDataSetChanged on the UI thread.
     */
    protected final List<ISDPMessage> sdpMessages = new ArrayList<>();
    protected SDPMessageAdapter adapter;

    /**
     * Set once a page comes back short; after that, reaching the top loads nothing more.
     */
    private boolean mNoMoreMessages;
    /**
     * loadMore's own redraw and setSelection can fire onScroll again, and this flag keeps that
     * from starting a second load.
     */
    private boolean mLoadingMore;

    /**
     * Finds (or fetches) the conversation; must end with afterInitConversation().
     */
    protected abstract void initConversation() throws IMException;

    /**
     * Opens the page with the details of the chat partner.
     */
    protected abstract void gotoDetail();

    /**
     * Whether petals fall on this chat when a new message's text names a petal set (lift/lift.json).
     */
    protected boolean isSupportLift() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu add the detail item.
        setHasOptionsMenu(true);
        // Without arguments, all three fields stay null.
        Bundle args = getArguments();
        if (args != null) {
            mContactId = args.getString("contactId");
            mConversationId = args.getString("conversationId");
            toChatUsername = args.getString("name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.list);
        mBottomView = (ChatBottomView) view.findViewById(R.id.chat_bottom_view);
        mBtnSendFlower = (FrameLayout) view.findViewById(R.id.fl_send_flower);
        // Inflated with the list as parent so its layout params fit, but not attached;
        // addHeaderView attaches it.
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_list_load_more, mListView, false);
        // Added here, before initView sets the adapter, so the header is list position 0 above
        // every message. Passing false for isSelectable makes it unclickable.
        mListView.addHeaderView(mLoadMoreView, null, false);
        ResizeRelativeLayout root = (ResizeRelativeLayout) view.findViewById(R.id.rl_chat_root);
        mBottomView.setReSizeLayout(root);
        if (isSupportLift()) {
            mLift = new Lift(getActivity(), root);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initConversation, because afterInitConversation fills and
        // redraws it.
        initView();
        initActivityEvent();
        try {
            initConversation();
        } catch (IMException e) {
            ToastUtils.display(getActivity(), e.getMessage());
            // A failed lookup shows the error and asks the host to close the chat.
            onChatError();
        }
    }

    protected void initView() {
        adapter = new SDPMessageAdapter(getActivity(), sdpMessages);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the load-more header, so seeing it means the top is reached.
                // totalItemCount > 1 skips a list that holds only the header.
                if (firstVisibleItem == 0 && totalItemCount > 1 && !mNoMoreMessages && !mLoadingMore && mConversation != null) {
                    loadMore();
                }
            }
        });
        // Shows the name from the arguments, if any; afterInitConversation shows it again once the
        // conversation is known.
        resetName();
    }

    /**
     * Hook for subclasses that register observers of their own.
     */
    protected void initActivityEvent() {
    }

    /**
     * The conversation is known: show its latest page, mark it read, let the input bar send to it.
     */
    protected void afterInitConversation() {
        // The fragment may have left its activity while the conversation was being found; nothing
        // is shown then.
        if (mConversation == null || getActivity() == null) {
            return;
        }
        mConversationId = mConversation.getConversationId();
        // Marks this conversation as the one on screen; onPause clears the mark and onResume sets
        // it again.
        IMGlobalVariable.currChatConversationId = mConversationId;
        // Added once here and removed in onDestroy.
        mConversation.addConversationObserver(mConversationObserver);
        mBottomView.setConversation(mConversation);
        // Cleared so a repeated call does not mix in an earlier page.
        sdpMessages.clear();
        // Same call loadMore makes, but with no anchor message.
        List<ISDPMessage> first = mConversation.getMessagesBefore(null, IMGlobalVariable.CHAT_PAGE);
        addOlderMessages(first);
        // A short first page means the whole history is already shown, so the header is hidden.
        // Example: asking for a page of N and getting back fewer than N sets noMore to true.
        removeMoreProgressBar(first == null || first.size() < IMGlobalVariable.CHAT_PAGE);
        adapter.notifyDataSetChanged();
        // The header takes list position 0, so the adapter count is the last message's position.
        // Example: 20 messages sit at positions 1 to 20, and setSelection(20) shows the newest.
        mListView.setSelection(adapter.getCount());
        // Marked read only after the page is shown and the observer is added.
        mConversation.setAllMessagesRead();
        cancelNotify();
        IMComponent.notifyMessageCountAsync(false);
        resetName();
        // Runs last, once the bottom bar and conversation are ready to send.
        sendRepost();
    }

    /**
     * Sends what the contact chooser forwarded here, once: "repost_type" 1 is a picture or file
     * path, otherwise "repost_data" is a message in its text form.
     */
    private void sendRepost() {
        Bundle args = getArguments();
        String data = args == null ? null : args.getString("repost_data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Removed before sending, so a repeated afterInitConversation or a recreated fragment with
        // the same arguments does not send it again.
        args.remove("repost_data");
        try {
            ISDPMessage message;
            // getInt gives 0 for a missing key, so a message in text form is the default.
            if (args.getInt("repost_type") == 1) {
                message = REPOST_CONTENT_TYPE_FILE.equals(args.getString("repost_content_type"))
                        ? MessageFactory.createFileMessage(data) : MessageFactory.createPictureMessage(data);
            } else {
                message = MessageFactory.parseFromString(data);
            }
            if (message != null) {
                mConversation.sendMessage(message);
            }
        } catch (IMException e) {
            ToastUtils.display(getActivity(), e.getMessage());
        }
    }

    private void loadMore() {
        mLoadingMore = true;
        // The oldest shown message anchors the query, so the returned page lies before it.
        ISDPMessage oldest = sdpMessages.isEmpty() ? null : sdpMessages.get(0);
        List<ISDPMessage> older = mConversation.getMessagesBefore(oldest, IMGlobalVariable.CHAT_PAGE);
        // Size before the page is added, used below to keep the view where it was.
        int before = sdpMessages.size();
        addOlderMessages(older);
        removeMoreProgressBar(older == null || older.size() < IMGlobalVariable.CHAT_PAGE);
        adapter.notifyDataSetChanged();
        // Keeps the previous top in place. Example: 20 shown and 15 older added gives 35, and
        // setSelection(15) is the last new message (the header is position 0), just above the old
        // top.
        mListView.setSelection(sdpMessages.size() - before);
        mLoadingMore = false;
    }

    /**
     * Puts a page of older messages before the shown ones; messages a subclass handles itself are
     * left out.
     */
    void addOlderMessages(List<ISDPMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<ISDPMessage> page = new ArrayList<>();
        for (ISDPMessage message : messages) {
            // Null entries, messages a subclass consumes, and messages already shown (by equals)
            // are dropped.
            if (message != null && !specialProcess(message) && !sdpMessages.contains(message)) {
                page.add(message);
            }
        }
        // Only the new page is sorted. It goes in front as a block because it was fetched as older
        // than the shown messages.
        Collections.sort(page, TIME_ORDER);
        sdpMessages.addAll(0, page);
        // Every flag is recomputed, since the former first message may no longer need its time.
        markTimes();
    }

    static final Comparator<ISDPMessage> TIME_ORDER = new Comparator<ISDPMessage>() {
        @Override
        public int compare(ISDPMessage a, ISDPMessage b) {
            // Compared without subtraction, which could overflow a long.
            return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
        }
    };

    /**
     * Marks the messages whose time is shown: the first one, and each that comes more than five
     * minutes after the one before.
     */
    void markTimes() {
        long previous = -1;
        for (ISDPMessage message : sdpMessages) {
            // The seconds are taken from the upper 32 bits of the message time.
            long seconds = message.getTime() >> 32;
            // previous moves on even past a message whose time is hidden, so gaps are always
            // measured between neighbours. Example: times 0, 180 and 540 seconds show, hide and
            // show, since 180 ≤ 300 < 360.
            boolean show = !isNoNeedShowTime(message)
                    && (previous < 0 || seconds - previous > SHOW_TIME_INTERVAL_SECONDS);
            // Every message is rewritten on each pass, so a flag set earlier is cleared when it no
            // longer holds.
            message.addExtValue("time", show ? "1" : "", false);
            previous = seconds;
        }
    }

    /**
     * Whether the message never shows its time.
     */
    protected boolean isNoNeedShowTime(ISDPMessage pMessage) {
        return false;
    }

    /**
     * A message the chat handles itself and does not list (typing signals and the like).
     *
     * @return true when handled
     */
    protected boolean specialProcess(ISDPMessage message) {
        return false;
    }

    /**
     * Shows or hides the "loading older messages" header.
     *
     * @param noMore true when there are no older messages left
     */
    protected void removeMoreProgressBar(boolean noMore) {
        mNoMoreMessages = noMore;
        mLoadMoreView.setVisibility(noMore ? View.GONE : View.VISIBLE);
        // Hiding also takes the header's height off as top padding, and showing restores zero
        // padding.
        mLoadMoreView.setPadding(0, noMore ? -mLoadMoreView.getHeight() : 0, 0, 0);
    }

    private void onNewMessage(final ISDPMessage message) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Callbacks may arrive off the UI thread, so the list and adapter are touched only inside
        // this Runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (specialProcess(message)) {
                    return;
                }
                // a message read back from the store (an upload hands its file over to it) takes the place of the shown one
                int index = sdpMessages.indexOf(message);
                if (index < 0) {
                    // A message not yet shown is the newest, so it goes to the end.
                    sdpMessages.add(message);
                    markTimes();
                    // Only newly added text messages can start petals; a replacement never does.
                    if (mLift != null && message instanceof ITextMessage) {
                        mLift.fallLift(PetalInfoFactory.instance.getTriggerPetalInfo(((ITextMessage) message).getText()));
                    }
                } else if (sdpMessages.get(index) != message) {
                    sdpMessages.set(index, message);
                    markTimes();
                }
                if (message.getStatus() == MessageStatus.SEND_FORBIDDEN) {
                    showForbiddenString();
                }
                adapter.notifyDataSetChanged();
                // Scrolls to the newest message on every arrival or update.
                mListView.setSelection(adapter.getCount());
                // Only incoming messages on a resumed screen are marked read here; the rest are
                // marked read by onResume.
                if (!message.isFromSelf() && isResumed() && mConversation != null) {
                    mConversation.setMessageRead(message);
                }
            }
        });
    }

    private final IConversationObserver mConversationObserver = new IConversationObserver() {
        @Override
        public void onMessageReceived(ISDPMessage messageData) {
            onNewMessage(messageData);
        }

        @Override
        public void onMessageSend(ISDPMessage messageData) {
            onNewMessage(messageData);
        }

        @Override
        public void onFileTransmitStatusChanged(ISDPMessage sdpmessage, ISDPFile txInfo) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A transfer change alters no list entry, so only the rows are redrawn.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onMessageDeleted(final ISDPMessage sdpmessage, String conversationId) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removed by equals; a message not in the list leaves it unchanged.
                        sdpMessages.remove(sdpmessage);
                        markTimes();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Told when the server refused a message of this chat.
     */
    protected void showForbiddenString() {
    }

    /**
     * Removes the notifications of this conversation.
     */
    protected void cancelNotify() {
        // Uses the DEFAULT cancel type for every conversation kind unless a subclass overrides
        // this.
        NotificationMsg.getInstance().cancelNotify(NotificationMsg.CANCEL_TYPE.DEFAULT);
    }

    protected String getChatName() {
        // Looked up only when no name is held yet and the conversation is known. An empty result
        // is looked up again on the next call.
        if (TextUtils.isEmpty(toChatUsername) && !TextUtils.isEmpty(mContactId) && mConversation != null) {
            toChatUsername = NameCache.instance.getName(getActivity(), mContactId,
                    ConversationUtils.isGroupConversation(mConversation));
        }
        return toChatUsername;
    }

    protected void setActivityTitle(String title) {
        Activity activity = getActivity();
        // Prefers the support action bar, and falls back to the activity title when there is none.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
                return;
            }
        }
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    protected void resetName() {
        String name = getChatName();
        // A null name becomes an empty title.
        setActivityTitle(name == null ? "" : name);
    }

    protected void onChatError() {
        if (getActivity() instanceof ChatUIInterface) {
            ((ChatUIInterface) getActivity()).onChatError();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_menu_chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.chat_menu_detail) {
            gotoDetail();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Results of the pickers the input bar opened (they come through the host activity).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, and results that arrive before the conversation is known, send
        // nothing.
        if (resultCode != Activity.RESULT_OK || mConversation == null) {
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_PHOTO:
                    if (data != null) {
                        // Each chosen picture goes out as its own message, in the picker's order.
                        ArrayList<String> paths = data.getStringArrayListExtra(LocalAlbumMultiSelect.RESULT_SELECTED_IMG);
                        if (paths != null) {
                            for (String path : paths) {
                                mConversation.sendMessage(MessageFactory.createPictureMessage(path));
                            }
                        }
                    }
                    break;
                case REQUEST_CAMERA:
                    // The photo is read from the file the bottom bar reports; the result intent is
                    // not used.
                    File cameraFile = mBottomView.getCameraFile();
                    if (cameraFile != null && cameraFile.exists()) {
                        mConversation.sendMessage(MessageFactory.createPictureMessage(cameraFile.getAbsolutePath()));
                    }
                    break;
                case REQUEST_WRITING:
                    Uri uri = data == null ? null : data.getData();
                    if (uri != null && uri.getPath() != null) {
                        mConversation.sendMessage(MessageFactory.createPictureMessage(uri.getPath()));
                    }
                    break;
                case REQUEST_FILE:
                    ArrayList<String> files = data == null ? null : data.getStringArrayListExtra(FMLocalFileActivity.RESULT_PATHS);
                    if (files != null) {
                        for (String path : files) {
                            mConversation.sendMessage(MessageFactory.createFileMessage(path));
                        }
                    }
                    break;
                // A chosen member is inserted into the input as a mention instead of being sent.
                case GroupMemberChooseActivity.AT_GROUP_MEMBER_REQUEST_CODE:
                    String uriAt = data == null ? null : data.getStringExtra(GroupMemberChooseActivity.RESULT_KEY_URI);
                    if (!TextUtils.isEmpty(uriAt)) {
                        mBottomView.onAtGroupMember(uriAt);
                    }
                    break;
                default:
                    break;
            }
        } catch (IMException e) {
            // Reached when a send fails; in a batch, the pictures or files after the failing one
            // are not sent.
            ToastUtils.display(getActivity(), e.getMessage());
        }
    }

    /**
     * The back key first closes the input bar's panels.
     *
     * @return true when the key was used
     */
    public boolean onBackPressed() {
        // Works before the view exists. The host should close the screen only when this returns
        // false.
        return mBottomView != null && mBottomView.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConversation != null) {
            IMGlobalVariable.currChatConversationId = mConversationId;
            // Messages that arrived while paused are marked read on return.
            mConversation.setAllMessagesRead();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that no chat counts as on screen while paused.
        IMGlobalVariable.currChatConversationId = null;
        if (mConversation != null && mBottomView != null) {
            // The input bar's draft is saved to the conversation every time the screen pauses.
            mConversation.addDraft(mBottomView.getDraft());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConversation != null) {
            // Stops callbacks into a destroyed fragment; onNewMessage also returns early once the
            // activity is gone.
            mConversation.removeConversationObserver(mConversationObserver);
        }
    }
}
