/*
 * Posts, updates and clears Android status-bar notifications for incoming chat messages through
 * one shared instance. showNotify cancels any pending post and schedules a new one
 * NOTIFY_WAIT_TIME ms later on a single background thread, so a burst of messages produces one
 * notification for the last message. Followed contacts (concerns) get a notification id derived
 * from the conversation id and their own sound and vibration rules. Other messages share one
 * package-wide default id and the global sound and vibrate settings. The lazily created
 * NotificationManager and builder are shared by every path. setRecallNotify later rewrites what
 * was posted when a message is recalled.
 */
package com.nd.module_im.common.singleton;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.recentConversation.conversation.RecentConversationFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 描述:android系统通知栏管理类
 */

public class NotificationMsg
{
    /**
     * 普通通知触发的等待时间 解决短时间大量消息进来，连续处理，跟新UI频繁的问题
     */
    final static private int NOTIFY_WAIT_TIME = 100;

    /**
     * Chooses what cancelNotify(CANCEL_TYPE) removes: ALL clears every notification of the app,
     * and DEFAULT clears only the one posted under mDefaultNotificationId.
     */
    public enum CANCEL_TYPE
    {
        ALL, DEFAULT
    }

    private NotificationManager mNotificationManager = null;
    /**
     * A single builder is reused for every notification, so a value set on it stays in later
     * builds unless it is overwritten.
     */
    private NotificationCompat.Builder mBuilder = null;
    private Notification mNotificationLight = new Notification();
    private Vibrator mVibrator;
    /**
     * Vibration pattern passed to Vibrator.vibrate: wait 50 ms, vibrate 300 ms, then two
     * zero-length segments. It is played once because the repeat index is -1.
     */
    private long[] mVibrate = {50L, 300L, 0, 0};

    /**
     * Set for both followed and ordinary messages. setRecallNotify compares against it to decide
     * whether the recalled message's conversation is the one currently shown.
     */
    private String mConversationId;//最近通知消息的会话ID
    /**
     * Recorded only for ordinary (non-followed) messages. setRecallNotify does nothing while it is
     * null.
     */
    private ISDPMessage mNotifyMessage;

    /**
     * Computed once on the first showNotify call as Math.abs of the package name's hash; zero
     * means it has not been set yet.
     */
    private int mDefaultNotificationId;

    private static NotificationMsg instance = new NotificationMsg();
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle to the notification waiting to run. It is cleared and replaced on every showNotify
     * and cancelled by cancelNotify(CANCEL_TYPE).
     */
    private ScheduledFuture<?> mScheduledFuture;

    /**
     * Input for showNotify. isConcern asks run() to look up the sender's follow settings, which
     * replace the global vibrate and sound settings.
     */
    public static class PendingNotification
    {
        public RecentConversation conversation;
        public ISDPMessage message;
        public boolean isConcern;
    }

    private NotificationMsg()
    {
    }

    public static NotificationMsg getInstance()
    {
        return instance;
    }

    public void cancelNotify(CANCEL_TYPE type)
    {
        // A null type does nothing at all, not even cancel the pending post.
        if (type != null)
        {
            if (mScheduledFuture != null)
            {
                // Interrupting the pending task first keeps a scheduled post from appearing after
                // the cancellation.
                mScheduledFuture.cancel(true);
                mScheduledFuture = null;
            }

            if (mNotificationManager != null)
            {
                switch (type)
                {
                case ALL:
                    try
                    {
                        mNotificationManager.cancelAll();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case DEFAULT:
                    mNotificationManager.cancel(mDefaultNotificationId);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Removes the notification posted for one followed conversation, whose id is
     * conversationId.hashCode(). An empty or null id, or a manager not yet created, is ignored.
     */
    public void cancelNotify(String conversationId)
    {
        if (!TextUtils.isEmpty(conversationId) && mNotificationManager != null)
        {
            mNotificationManager.cancel(conversationId.hashCode());
        }
    }

    /**
     * 发送通知栏消息，通知类型根据触发通知消息是不是关注更改
     *
     * @param context 上下文
     * @param notification 待通知的消息数据
     */
    public void showNotify(final Context context, final PendingNotification notification)
    {
        if (notification != null && context != null)
        {
            // Debounce step: a newer call drops the post still waiting from the previous call, so
            // only the last of several calls within 100 ms is shown.
            if (mScheduledFuture != null)
            {
                try
                {
                    mScheduledFuture.cancel(true);
                    mScheduledFuture = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Must run before the task is scheduled, because the task uses mBuilder and
            // mNotificationManager.
            initNotificationManager(context);
            if (mDefaultNotificationId == 0)
            {

                //设置默认的id
                mDefaultNotificationId = Math.abs(context.getPackageName().hashCode());
            }
            mScheduledFuture = mExecutorService.schedule(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs on the executor thread about 100 ms after scheduling. Without a
                    // conversation or message nothing is posted.
                    if (notification != null && notification.conversation != null && notification.message != null)
                    {
                        Notification notify = notification.conversation.getNotification(context, notification.message, mBuilder);
                        if (notify != null)
                        {
                            int notificationId = NotificationMsg.this.mDefaultNotificationId;
                            boolean vibrate;
                            try
                            {
                                NotificationMsg.this.mConversationId = notification.conversation.conversationId;
                                // Default vibration comes from the global setting. For a followed
                                // sender it is overridden by that sender's shake flag.
                                vibrate = CommonConfig.getInstance().getVibrate() == CommonConfig.NOTICE_VIBRATE;

                                Concern concern = null;
                                if (notification.isConcern)
                                {
                                    concern = ConcernManager.INSTANCE.getConcernLocal(notification.message.getSender());
                                }

                                // A follow record exists only when isConcern was set and the local
                                // lookup found the sender. Otherwise the ordinary path with the
                                // global sound setting is taken.
                                if (concern != null)
                                {
                                    vibrate = (concern.getShake() == 1);
                                    if (vibrate)
                                    {//关注消息，若设置了此关注为震动，则使用关注提示音
                                        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.concern);
                                        notify.sound = uri;
                                    }

                                    // Followed conversations each get their own notification,
                                    // keyed by the conversation id hash. This is the same id that
                                    // cancelNotify(String) and resetConcernNotification use.
                                    notificationId = NotificationMsg.this.mConversationId.hashCode();
                                }
                                else
                                {
                                    // Only ordinary messages are remembered for recall handling,
                                    // so a recall of a followed message is handled by
                                    // resetConcernNotification instead.
                                    mNotifyMessage = notification.message;
                                    boolean sound = CommonConfig.getInstance().getSilent() == CommonConfig.NOTICE_SOUND;
                                    if (sound)
                                    {//开启了声音提醒，则播放普通提示音
                                        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.breeding);
                                        notify.sound = uri;
                                    }
                                }

                                // A shake message vibrates even when the settings say not to.
                                vibrate = vibrate || MessageUtils.isShakeMessage(notification.message);
                                setVibrate(notify, vibrate, context);
                                // Cancelling before notify makes the system treat the post as new
                                // rather than an in-place update of the same id.
                                NotificationMsg.this.mNotificationManager.cancel(notificationId);
                                NotificationMsg.this.mNotificationManager.notify(notificationId, notify);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            finally
                            {
                                // The large icon bitmap is recycled after posting, whether or not
                                // posting succeeded.
                                if (notify.largeIcon != null && !notify.largeIcon.isRecycled())
                                {
                                    notify.largeIcon.recycle();
                                }
                            }
                        }
                    }
                }
            }, NOTIFY_WAIT_TIME, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * When vibrate is true the device vibrates directly with mVibrate and notify is not touched,
     * which is why startVibrate can pass null. When it is false, notify must be non-null.
     */
    private void setVibrate(Notification notify, boolean vibrate, Context context)
    {
        if (vibrate)
        {
            if (mVibrator == null)
            {
                mVibrator = (Vibrator)context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            mVibrator.vibrate(mVibrate, -1);
        }
        else
        {
            // Clears bit value 2 (Notification.DEFAULT_VIBRATE), and any bit above the low 16,
            // from defaults so the system adds no vibration of its own.
            notify.defaults &= 0xfffd;
        }
    }

    /**
     * 将最近发送的收到撤回消息的消息的类型设置为已被对方撤回消息,如果不是最近发送的消息就不需要改变显示内容<br>
     * 判断原则为replaceTime与通知的消息的time相同
     *
     * @param pContext 上下文
     * @param replaceTime 被撤消息发送时间
     * @param message
     */
    public void setRecallNotify(Context pContext, final long replaceTime, ISDPMessage message)
    {
        // Needs an ordinary message to have been notified earlier (mNotifyMessage set), plus a
        // conversation the SDK can find.
        if (mNotifyMessage != null && pContext != null && message != null && message.getConversationId() != null)
        {
            String pConversationId = message.getConversationId();
            IConversation conversation = _IMManager.instance.getConversation(pConversationId);
            if (conversation == null)
            {
                return;
            }

            // Followed one-to-one conversations are fully handled by resetConcernNotification. The
            // default notification is rewritten only when it returns false.
            if (!resetConcernNotification(pContext, conversation, message))
            {
                initNotificationManager(pContext);
                // Only the conversation whose message is currently shown in the default
                // notification needs its text changed.
                if (pConversationId.equals(mConversationId))
                {
                    RecentConversation recentConversation = RecentConversationFactory.instance.createRecentConversation(conversation);
                    if (recentConversation != null)
                    {
                        int unreadMsgCount = ConversationUtils.getUnreadMessageCount();
                        if (unreadMsgCount == 0)
                        {
                            // When nothing is unread, all notifications are cleared and nothing
                            // is re-posted.
                            cancelNotify(CANCEL_TYPE.ALL);
                            return;
                        }
                        // The title shows the total unread count across conversations, for example
                        // 3 unread gives the chat_notify_remain string formatted with 3.
                        String tickertext = pContext.getString(R.string.chat_notify_remain, unreadMsgCount);

                        // The shown message is marked as recalled only when its send time equals
                        // the recalled message's time. Otherwise the text is rebuilt unchanged
                        // with a fresh title and icon.
                        if (replaceTime == mNotifyMessage.getTime())
                        {
                            mNotifyMessage.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
                        }

                        Bitmap headIcon = null;
                        try
                        {
                            headIcon = recentConversation.getNotificationLargeIcon(pContext);
                            //修改显示内容
                            String content = MessageUtils.getDisplayContentByType(pContext, mNotifyMessage);
                            // Uses the shared builder set up by initNotificationManager, which was
                            // called above, and reposts under the default id, replacing what
                            // showNotify posted.
                            mBuilder.setContentText(content).setLargeIcon(headIcon).setContentTitle(tickertext);
                            Notification notify = null;
                            notify = mBuilder.build();
                            mNotificationManager.notify(mDefaultNotificationId, notify);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        catch (OutOfMemoryError e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            if (headIcon != null && !headIcon.isRecycled())
                            {
                                headIcon.recycle();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true for any non-group conversation with a followed chatter for which a
     * RecentConversation can be built, even when it only cancels. false tells setRecallNotify to
     * fall back to the default notification.
     */
    private boolean resetConcernNotification(Context context, IConversation conversation, ISDPMessage message)
    {
        boolean isConcern = false;
        //关注消息，非群消息通知
        if (!ConversationUtils.isGroupConversation(conversation) && ConcernManager.INSTANCE.isMyConcern(conversation.getChatterURI()))
        {
            RecentConversation recentConversation = RecentConversationFactory.instance.createRecentConversation(conversation);
            if (recentConversation != null)
            {
                isConcern = true;
                initNotificationManager(context);
                // With nothing unread in this conversation, its notification is removed instead of
                // rewritten.
                if (conversation.getUnreadMessageAmount() == 0)
                {
                    mNotificationManager.cancel(conversation.getConversationId().hashCode());
                }
                else
                {
                    ISDPMessage lastMessage = conversation.getLatestMessage();
                    // Shows whichever is newer, the conversation's latest message or the recalled
                    // one. For example, a latest message at time 2000 wins over a recalled message
                    // at time 1500.
                    if (lastMessage != null && lastMessage.getTime() > message.getTime())
                    {
                        message = lastMessage;
                    }

                    //修改显示内容
                    Notification notification = null;
                    try
                    {
                        notification = recentConversation.getNotification(context, message, mBuilder);
                        if (notification != null)
                        {
                            mNotificationManager.notify(conversation.getConversationId().hashCode(), notification);
                        }
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (notification != null && notification.largeIcon != null)
                        {
                            notification.largeIcon.recycle();
                        }
                    }
                }
            }
        }

        return isConcern;
    }

    /**
     * Creates the manager and builder once, on first use, from the application context. Every
     * posting path calls it before touching either field.
     */
    private void initNotificationManager(Context context)
    {
        if (mNotificationManager == null)
        {
            mNotificationManager = (NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (mBuilder == null)
        {
            // getIdentifier returns 0 when no drawable named android_notice exists, so the app's
            // launcher icon is used instead.
            int resId = context.getResources().getIdentifier("android_notice", "drawable", context.getPackageName());
            resId = resId == 0 ? context.getApplicationInfo().icon : resId;
            // Auto-cancel makes every built notification disappear when the user taps it.
            mBuilder = new NotificationCompat.Builder(context.getApplicationContext()).setSmallIcon(resId).setAutoCancel(true);
        }
    }

    /**
     * Vibrates with the shared pattern without touching any notification.
     */
    public void startVibrate(Context context)
    {
        setVibrate(null, true, context);
    }
}
