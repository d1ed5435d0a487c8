/*
 * Holds a snapshot of one conversation for the recent list. initFromConversation fills it and the
 * row's getters read it; nothing refreshes it later, so a changed conversation needs a new call.
 * Subclasses only choose the chat screen class, which getChatIntent, onClick and getNotification
 * all pass on. A click either starts that screen or lets a host that implements
 * OnConversationClick show it with the intent's extras. A long-click menu choice broadcasts
 * ACTION_REFRESH so that listeners reload the list.
 */
package com.nd.module_im.im.bean;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.recentConversation.longClick.IMenuClickListener;
import com.nd.module_im.viewInterface.recentConversation.longClick.RecentConversationMenuFactory;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * One row of the recent conversation list: the state of a conversation when it was read, and
 * what a click, a long click or a notification of it does. Each kind names its chat screen.
 */
public abstract class RecentConversation {

    /**
     * A host screen that opens chats itself (instead of starting a chat activity).
     */
    public interface OnConversationClick {
        /**
         * Receives the extras of the intent that getChatIntent would have started, plus the screen
         * class to show.
         */
        void onClick(Context context, Bundle extras, Class<? extends ChatFragment> chatClass);
    }

    public static final String ACTION_REFRESH = "IM_INTENT_REFRESH_RECENT_CONTACT";

    /**
     * Public and read directly. When it is null, the notification's pending intent uses request
     * code 0.
     */
    public String conversationId;

    protected String mContactId;
    protected boolean mIsGroup;
    protected MessageEntity mEntity;
    /**
     * Time of the latest message, or the conversation's last message time when it has no latest
     * message.
     */
    protected long mTime;
    /**
     * Copied from the conversation's getTopTime.
     */
    protected long mUpTime;
    protected int mUnreadCount;
    /**
     * Status value of the latest message, or 0 when there is no message or it has no status.
     */
    protected int mMessageStatus;
    protected String mDraft;
    protected ISDPMessage mLastMessage;

    /**
     * The chat screen that opens this conversation.
     */
    protected abstract Class<? extends ChatFragment> getChatClass();

    public void initFromConversation(IConversation conversation) {
        conversationId = conversation.getConversationId();
        mContactId = conversation.getChatterURI();
        mIsGroup = ConversationUtils.isGroupConversation(conversation);
        // Must come after mContactId and mIsGroup, since it is derived from both. The avatar calls
        // use it.
        mEntity = MessageEntity.getType(mContactId, mIsGroup);
        mUpTime = conversation.getTopTime();
        mUnreadCount = conversation.getUnreadMessageAmount();
        mDraft = conversation.getDraft();
        mLastMessage = conversation.getLatestMessage();
        // When a latest message exists its own time wins, so the row's time matches the text it
        // shows.
        mTime = mLastMessage != null ? mLastMessage.getTime() : conversation.getLastMsgTime();
        mMessageStatus = mLastMessage != null && mLastMessage.getStatus() != null ? mLastMessage.getStatus().getValue() : 0;
    }

    public String getContactId() {
        return mContactId;
    }

    public long getTime() {
        return mTime;
    }

    public long getUpTime() {
        return mUpTime;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public int getMessageStatus() {
        return mMessageStatus;
    }

    public String getDraft() {
        return mDraft;
    }

    /**
     * Looked up on every call, so a name cached later shows on the next draw.
     */
    public String getName(Context context) {
        return NameCache.instance.getName(context, mContactId, mIsGroup);
    }

    /**
     * The draft (marked as such) where there is one, else the text of the latest message, with
     * its emotions drawn at the given size.
     */
    public CharSequence getLastMsg(Context context, int size) {
        // A draft, even one older than new messages, replaces the message text. Example: draft
        // "hi" gives the chat_draft label followed by "hi", with emotions decoded at the given
        // size.
        if (!TextUtils.isEmpty(mDraft)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.chat_draft));
            builder.append(EmotionManager.getInstance().decode(mDraft, size, size));
            return builder;
        }
        if (mLastMessage == null) {
            return "";
        }
        String content = MessageUtils.getDisplayContentByType(context, mLastMessage);
        // A message type with no display text gives an empty string rather than null.
        return content == null ? "" : EmotionManager.getInstance().decode(content, size, size);
    }

    public void showAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(mEntity, mContactId, imageView, true);
    }

    public void clickAvatar(Context context) {
        AvatarManger.instance.clickAvatar(mEntity, mContactId, context);
    }

    public Intent getChatIntent(Context context) {
        // The screen class comes from the subclass, so each kind of conversation opens its own
        // chat.
        return ActivityUtil.getChatIntent(context, mContactId, conversationId, getName(context), getChatClass());
    }

    public void onClick(Context context) {
        Intent intent = getChatIntent(context);
        // A host that shows chats itself gets only the extras, and no activity is started.
        if (context instanceof OnConversationClick) {
            ((OnConversationClick) context).onClick(context, intent.getExtras(), getChatClass());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Shows the row's menu (pin, read, delete...); after a choice the list is asked to refresh.
     */
    public void onLongClick(final Context context) {
        // The menu needs an Activity; from any other context a long click does nothing.
        if (context instanceof Activity) {
            RecentConversationMenuFactory.instance.show((Activity) context, this, new IMenuClickListener() {
                @Override
                public void onClick(Object data) {
                    context.sendBroadcast(new Intent(ACTION_REFRESH));
                }
            });
        }
    }

    public Bitmap getNotificationLargeIcon(Context context) {
        return AvatarManger.instance.getAvatarBitmap(mEntity, context, mContactId);
    }

    public Notification getNotification(Context context, ISDPMessage message, NotificationCompat.Builder builder) {
        Intent intent = getChatIntent(context);
        // The pending intent can fire from outside any activity, so the chat is started in a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from the conversation id, so each conversation keeps its own
        // pending intent. FLAG_UPDATE_CURRENT then replaces that one's extras with the latest
        // ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, conversationId == null ? 0 : conversationId.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto cancel removes the notification when it is tapped. The text comes from the new
        // message, not the stored latest one.
        builder.setContentTitle(getName(context))
                .setContentText(MessageUtils.getDisplayContentByType(context, message))
                .setLargeIcon(getNotificationLargeIcon(context))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        return builder.build();
    }
}
