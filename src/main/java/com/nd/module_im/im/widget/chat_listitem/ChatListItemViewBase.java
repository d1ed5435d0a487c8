/*
 * Base row for one chat message, holding the parts every item shares: time label, time divider,
 * avatars, sender name and the sent-side status widgets. setData stores the message, hides every
 * side and indicator, and then shows the sent or received side based on isFromSelf. It also sets
 * mIsFromLocal, which subclasses read to decide which progress and failure widgets to update. The
 * constructor calls the overridable initView, so a subclass must inflate its layout there before
 * delegating here.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * IM消息 list view 的item
 */
public abstract class ChatListItemViewBase extends LinearLayout implements IChatListItem {

    public final static int PERCENT = 100;

    protected RelativeLayout mRecevieRl;
    protected LinearLayout mSendRl;

    protected TextView mProgressSend;
    protected ImageView mFailSend;
    protected MessageTimeView messageTimeView;

    protected ISDPMessage    mMessage;

    /**
     * True only for a message sent by this user whose status is known and is not RECEIVED; false
     * for everything else.
     */
    protected boolean mIsFromLocal = false; //判断消息发送是否成功
    protected boolean mIsFromSelf  = false; //判断消息是否自己发的

    protected LinearLayout mLSend, mLReceive;

    protected ImageView mImgChatterHead, mImgMyHead;
    private TextView tvName;

    protected MessageTimeDivider mMessageTimeDivider; //时间分隔条
    private IChatItemHeadLongClick mIChatItemHeadLongClick;
    protected ProgressBar mPbSend;

    /**
     * Avatar tap: reports an analytics event that tells the user's own avatar apart from the other
     * party's by view id, then hands the message's sender entity to AvatarManger.
     */
    private View.OnClickListener clickHead = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_userhead_send) {
                EventAspect.triggerEvent("IM_talk_news", "我的主页");
            } else {
                EventAspect.triggerEvent("IM_talk_news", "TA的主页");
            }
            MessageEntity entity = MessageUtils.getMessageSenderEntity(mMessage);
            AvatarManger.instance.clickAvatar(entity, mMessage.getSender(), getContext());
        }
    };

    /**
     * Consumes the long press only for a group message with a registered listener, passing the
     * sender's cached name. Otherwise it returns false so normal long-click handling goes on.
     */
    private View.OnLongClickListener longClickHead = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if ((null != mMessage) && MessageUtils.isGroupMessage(mMessage)) {
                if (null != mIChatItemHeadLongClick) {
                    String name = NameCache.instance.getName(ChatListItemViewBase.this.getContext(), mMessage.getSender());
                    mIChatItemHeadLongClick.onChatItemHeadLongClick(name);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * initView runs during construction, before subclass field initializers, so subclass overrides
     * must not rely on their own fields there.
     */
    public ChatListItemViewBase(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {

    }

    /**
     * mImgMyHead and tvName are null-checked, but mImgChatterHead is not, so the inflated layout
     * must contain iv_userhead_receive.
     */
    protected void initView(Context context) {
        messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        mRecevieRl = (RelativeLayout) findViewById(R.id.msg_receive);
        mSendRl = (LinearLayout) findViewById(R.id.msg_send);
        mLSend = (LinearLayout) findViewById(R.id.llMy);
        tvName = (TextView) findViewById(R.id.tvName);
        mLReceive = (LinearLayout) findViewById(R.id.llContact);

        mImgChatterHead = (ImageView) findViewById(R.id.iv_userhead_receive);
        mImgMyHead = (ImageView) findViewById(R.id.iv_userhead_send);

        mFailSend = (ImageView) findViewById(R.id.msg_status_send);
        mPbSend = (ProgressBar) findViewById(R.id.pb_sending);
        mProgressSend = (TextView) findViewById(R.id.progress_send);
        if (null != mImgMyHead) {
            mImgMyHead.setOnClickListener(clickHead);
        }

        //点击接受头像
        mImgChatterHead.setOnClickListener(clickHead);

        //长按接受头像
        mImgChatterHead.setOnLongClickListener(longClickHead);

        // 要发送的时间分隔视图
        mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
    }


    /**
     * Hides both sides and all sent-side indicators first, so nothing shown for a previous message
     * stays visible after a new setData call.
     */
    @Override
    public void setData(ISDPMessage message){
        if(message==null){
            return;
        }
        mMessage = message;
        mMessageTimeDivider.setData(message);
        mSendRl.setVisibility(GONE);
        mRecevieRl.setVisibility(GONE);
        mFailSend.setVisibility(GONE);

        mPbSend.setVisibility(GONE);
        mProgressSend.setVisibility(GONE);

        messageTimeView.setData(message);

        mIsFromSelf = message.isFromSelf();
        mIsFromLocal = false;
        unShowName();

        MessageUtils.showMessageSenderAvatar(message, mImgMyHead, mImgChatterHead);

        if (mIsFromSelf) {
            //自己发的
            if (message.getStatus() != null && !message.getStatus().equals(MessageStatus.RECEIVED)) {
                mIsFromLocal = true;
            }
            mSendRl.setVisibility(VISIBLE);
        } else {
            //对方发的
            if (MessageUtils.isGroupMessage(message)) {
                showName(message);
            }

            mIsFromLocal = false;
            mRecevieRl.setVisibility(VISIBLE);
        }
    }

    /**
     * Relies on setData having hidden the spinner and failure icon. SEND_FAIL and SEND_FORBIDDEN
     * share the failure icon, and other statuses leave both hidden.
     */
    protected void setMessageStatus(ISDPMessage message) {
        if (message == null) {
            return;
        }
        if (message.getStatus() == null) {
            return;
        } else {
            switch (message.getStatus()) {
                case SEND_SENDING:// 发送中
                    mPbSend.setVisibility(VISIBLE);
                    break;
                case SEND_FAIL:
                case SEND_FORBIDDEN:
                    mFailSend.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        this.mIChatItemHeadLongClick = iChatItemHeadLongClick;
    }
    private void unShowName() {
        if (null != tvName) {
            tvName.setVisibility(GONE);
        }
    }

    private void showName(ISDPMessage pMessage) {
        if (null != tvName) {
            tvName.setVisibility(VISIBLE);
            String name = NameCache.instance.getName(getContext(), pMessage.getSender());
            tvName.setText(name);
        }
    }

    /**
     * Returns an inflater themed with IMModuleTheme, the same theme used to inflate the row
     * layouts.
     */
    @NonNull
    protected LayoutInflater getLayoutInflater(Context context) {
        return StyleUtils.getThemeInflater(context, R.style.IMModuleTheme);
    }
}
