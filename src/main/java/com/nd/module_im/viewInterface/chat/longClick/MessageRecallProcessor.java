/*
 * Runs a message recall and turns its outcome into user feedback. recallMessage shows a progress
 * dialog, asks the conversation to recall, and schedules a 20-second timeout; finishRecall, run by
 * that timeout or by any other caller, dismisses the dialog, toasts failures and resets the recall
 * flag. The single instance holds one recalling message, dialog and pending timeout, so a second
 * recall replaces the first one's references.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public enum MessageRecallProcessor {
    INSTANCE;

    /**
     * One background thread runs the timeout tasks, so finishRecall can be entered off the UI
     * thread.
     */
    private  ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private static final int RECALL_TIMEOUT = 20;
    private ISDPMessage mRecallingMessage;

    private ScheduledFuture<?> mScheduledFuture;

    private ProgressDialog mProgressDialog;

    private static ArrayList<IFileRecallListener> mListeners = new ArrayList<>();

    /**
     * 撤回消息
     *
     * @param pContext
     * @param pMessage
     */
    public void recallMessage(final Context pContext, final ISDPMessage pMessage) {
        // An Activity context is required because the dialog and the later toast need one.
        if (pContext == null || !(pContext instanceof Activity) || pMessage == null)
            return;

        IConversation conversation = _IMManager.instance.getConversation(pMessage.getConversationId());
        if (conversation != null) {
            // Recorded so finishRecall ignores results for any other message.
            mRecallingMessage = pMessage;

            String title = pContext.getString(R.string.chat_recall_title);
            String message = pContext.getString(R.string.chat_recall_message);

            Activity activity = StyleUtils.contextThemeWrapperToActivity(pContext);
            mProgressDialog = ActivityUtil.showProgressDialog(activity, mProgressDialog, title, message);
            
            conversation.recallMessage(pMessage);

            // If nothing finishes the recall within RECALL_TIMEOUT seconds, the message is marked
            // RECALL_NO_RESPONSE and finished as a failure.
            mScheduledFuture = mExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    //超时未收到撤回响应
                    pMessage.setRecallFlag(RecallFlag.RECALL_NO_RESPONSE.getValue());
                    finishRecall(pContext, pMessage);
                }
            }, RECALL_TIMEOUT, TimeUnit.SECONDS);
        }
    }


    /**
     * 撤回消息完成回调
     *
     * @param pContext
     * @param pMessage
     */
    public void finishRecall(final Context pContext, final ISDPMessage pMessage) {
        // Only the current user's message equal to the one being recalled is handled; anything
        // else returns early and leaves the dialog open.
        if (pContext == null || !(pContext instanceof Activity) || pMessage == null
                || !pMessage.isFromSelf() || !pMessage.equals(mRecallingMessage))
            return;

        Activity activity = StyleUtils.contextThemeWrapperToActivity(pContext);
        ActivityUtil.DismissDialog(mProgressDialog, activity);

        // If getType returns null, only the dialog is dismissed; the flag and the pending timeout
        // stay as they are.
        RecallFlag recallFlag = RecallFlag.getType(pMessage.getRecallFlag());
        if (recallFlag != null) {
            // A one-element array lets the Runnable below read a value set inside the switch,
            // since captured locals must be effectively final.
            final int[] res = {0};
            switch (recallFlag) {
                // On success or received, the flag is kept and the timeout is cancelled without a
                // toast.
                case RECALL_SUCCESS:
                    cancelTask();
                    return;
                case RECALL_RECEIVED:
                    cancelTask();
                    return;
                case RECALL_TIMEOUT:
                    res[0] = R.string.chat_recall_time_out;
                    break;
                case RECALL_FAILED:
                    res[0] = R.string.chat_recall_fail;
                    break;
                case RECALL_NO_RESPONSE:
                    res[0] = R.string.chat_recall_no_response;
                    break;
                default:
                    break;
            }
            // The toast is posted to the UI thread because the timeout path calls this method from
            // the executor thread.
            if (res[0] != 0) {
                ((Activity) pContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.display(pContext, res[0]);
                    }
                });
            }

            //撤回未成功，无需保留其撤回状态，置为 RECALL_NONE
            pMessage.setRecallFlag(RecallFlag.RECALL_NONE.getValue());

            cancelTask();
        }
    }

    private void cancelTask() {
        if (mScheduledFuture != null) {
            // Passing true interrupts the task if it is already running.
            mScheduledFuture.cancel(true);

            mScheduledFuture = null;
        }

        // Cleared so the next recallMessage passes null to showProgressDialog.
        mProgressDialog = null;
    }

    /**
     * 添加文件撤回监听器
     *
     * @param listener 文件撤回监听器
     */
    public void addFileOperationListener(IFileRecallListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除文件撤回监听器
     *
     * @param listener 文件撤回监听器
     */
    public void removeFileOperationListener(IFileRecallListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * 文件被删除回调
     *
     * @param dentryId 被删除的文件ID
     */
    public void onFileDeleted(String dentryId) {
        // The static list is iterated directly, so a listener that adds or removes listeners
        // inside onRecalled would cause a ConcurrentModificationException.
        for (IFileRecallListener listener : mListeners) {
            listener.onRecalled(dentryId);
        }
    }

    /**
     * 文件撤回监听器
     */
    public interface IFileRecallListener {

        void onRecalled(String dentryId);
    }
}
