/*
 * Uploads a file by sending it as a file message in a conversation and follows the upload through
 * the conversation's observer callbacks. start either sends a new message or resends the stored
 * one, registering this object as observer. Status events for the matching message and path become
 * dentry states and throttled progress, and on success the file URL goes to the listener. close
 * removes the observer.
 */
package com.nd.module_im.chatfilelist.model.impl;

import android.text.TextUtils;

import com.nd.module_im.chatfilelist.bean.TransmitDentry;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

public class UploadTransmiter extends BaseTransmiter implements IConversationObserver{
    private long mLastUpdateProgressTransmitTime = 0;
    private String mConversationId;
    /**
     * Last state reported through updateState; it is seeded from the dentry in start, so an event
     * that repeats the current state fires no change.
     */
    private int preState;

    public UploadTransmiter(TransmitDentry dentry, int contactType, long contactId, String conversationId) {
        super(dentry, contactType, contactId);
        mConversationId = conversationId;
    }

    private IConversation getConversation() {
        IConversation IConversation = null;
        try {
            IConversation = _IMManager.instance.getConversation(mConversationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IConversation;
    }

    // 状态: 0 传输中, 2 成功, 3 失败
    private int sdpFileState2TransmitDentryState(FileTransmitStatus status) {
        // Any status other than the three listed maps to 3, failed.
        int result = 3;
        if(status == FileTransmitStatus.TRANSMITTING) {
            result = 0;
        }else if(status == FileTransmitStatus.TRANSMIT_SUCCESS) {
            result = 2;
        }else if(status == FileTransmitStatus.TRANSMIT_FAIL) {
            result = 3;
        }
        return result;
    }

    /**
     * The message's local msg id is saved as the msg id. Status events are matched by this same
     * value, and a retry finds the stored message by it.
     */
    private boolean sendNewFile() {
        IConversation IConversation = getConversation();
        boolean result = false;
        if(IConversation != null) {
            String path = mTransmitDentry.getLocalPath();
            int index = path.lastIndexOf("/");
            String name = path.substring(index + 1, path.length());
            // The observer is added before sending so that status events raised by the send reach
            // this object.
            IConversation.addConversationObserver(this);
            try {
                ISDPMessage sdpMessage = MessageFactory.createFileMessageByMd5(mTransmitDentry.getMd5(), name, mTransmitDentry.getSize(), path);
                IConversation.sendMessage(sdpMessage);
                result = true;
                mTransmitDentry.setMsgId(((SDPMessageImpl) sdpMessage).getLocalMsgID());
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean resendFaildFile() {
        IConversation IConversation = getConversation();
        boolean result = false;
        if(IConversation != null) {
            IConversation.addConversationObserver(this);
            String msgId = mTransmitDentry.getMsgId();

            // Reloads the earlier message from the message database by the dentry's msg id and
            // sends it again.
            ISDPMessage message = MessageDbOperator.getMessage(mConversationId, msgId);
            IConversation.sendMessage(message);
        }
        return result;
    }

    @Override
    public boolean start() {
        preState = mTransmitDentry.getState();

        // An empty msg id means nothing was sent yet; otherwise the earlier message is resent.
        return TextUtils.isEmpty(mTransmitDentry.getMsgId()) ? sendNewFile() : resendFaildFile();
    }

    @Override
    public void close() {
        // Removing the observer stops all further state and progress updates.
        IConversation IConversation = getConversation();
        if(IConversation != null) {
            IConversation.removeConversationObserver(this);
        }
    }

    /**
     * Uploads sent as messages have no pause; both this and resume do nothing.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onMessageSend(ISDPMessage message) {

    }

    @Override
    public void onMessageReceived(ISDPMessage message) {

    }

    @Override
    public void onFileTransmitStatusChanged(ISDPMessage message, ISDPFile sdpFile) {
        if(message != null && sdpFile != null) {
            String msgId = ((SDPMessageImpl) message).getLocalMsgID();
            // An event is handled only when both the local msg id and the file path match this
            // dentry, since the observer sees every message in the conversation.
            if(!TextUtils.isEmpty(msgId) && msgId.equals(mTransmitDentry.getMsgId())
                    && mTransmitDentry.getLocalPath().equals(sdpFile.getPath())) {
                int state = sdpFileState2TransmitDentryState(sdpFile.getStatus());
                if(preState != state) {
                    updateState(state);
                    preState = state;
                }

                // Progress is forwarded at most once per second while transmitting; a throttled
                // event returns early, which skips nothing else because success is not a
                // transmitting status.
                if(sdpFile.getStatus() == FileTransmitStatus.TRANSMITTING) {
                    if(System.currentTimeMillis() - mLastUpdateProgressTransmitTime < 1000) {
                        return;
                    }
                    mLastUpdateProgressTransmitTime = System.currentTimeMillis();

                    updateTransmit(sdpFile.getTransmitBytes(), sdpFile.getFilesize());
                }

                if(state == 2) {
                    // On success the file's URL is passed on as the dentry id, and only when it is
                    // not empty.
                    String dentryId = sdpFile.getUrl();
                    if(mTransmitListener != null && !TextUtils.isEmpty(dentryId)) {
                        mTransmitListener.onUploadSuccess(mTransmitDentry, dentryId);
                    }
                }
            }
        }
    }

    @Override
    public void onMessageDeleted(ISDPMessage message, String s) {

    }
}
