/*
 * Binds a chat message that carries a file to the shared row layout and reflects the file's
 * transfer state on it. setData first lets the base class choose the sent or received side, then
 * asks the subclass to build its content, and then shows file progress or failure and message
 * status for that side. Subclasses supply the file and the content through getSDPFile and
 * makeContent. Tapping the received-side failure icon retries the download through downloadAction.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息item
 */
public abstract class ChatListItemView extends ChatListItemViewBase {

    /**
     * Percent label and failure icon for the received side; the sent-side ones come from the base
     * class.
     */
    protected TextView mProgressReceive;
    protected ImageView mFailReceive;

    private double mProgress;


    abstract ISDPFile getSDPFile();

    abstract void makeContent();

    public ChatListItemView(Context context) {
        super(context);
    }


    /**
     * Inflates the themed layout into this view before calling super.initView, because the base
     * class looks up its child views by id and would find none without it.
     */
    @Override
    public void initView(Context context) {
        StyleUtils.getThemeInflater(context, R.style.IMModuleTheme).inflate(R.layout.chat_sdpmsg_item, this, true);
        mProgressReceive = (TextView) findViewById(R.id.progress_receive);

        mFailReceive = (ImageView) findViewById(R.id.msg_status_receive);

        super.initView(context);
    }

    /**
     * The order matters: super.setData sets mIsFromLocal, setFileStatus reads it to pick a side,
     * and the two hides clear received-side state left by an earlier call.
     */
    @Override
    public void setData(ISDPMessage message) {
        if (message == null) {
            return;
        }
        super.setData(message);
        mProgressReceive.setVisibility(GONE);
        mFailReceive.setVisibility(GONE);
        makeContent();
        setFileStatus(getSDPFile());
        setMessageStatus(message);
        mFailReceive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ISDPFile file = getSDPFile();
                downloadAction(file);
            }
        });
    }

    /**
     * Resends through the conversation looked up by the message's conversation id; if none is
     * found, nothing happens.
     */
    protected void doResend(ISDPMessage message) {
        IConversation sdpConversation = _IMManager.instance.getConversation(message.getConversationId());
        if (sdpConversation == null) {
            return;
        }

        sdpConversation.sendMessage(message);
    }

    /**
     * Only the side picked by mIsFromLocal changes; a null status or any other status leaves the
     * widgets as setData left them.
     */
    public void setFileStatus(ISDPFile file) {
        if (file == null) {
            return;
        }

        if (file.getStatus() == null) {
            return;
        } else {
            switch (file.getStatus()) {
                case TRANSMITTING:
                    if (mIsFromLocal) {
                        mProgressSend.setVisibility(VISIBLE);
                        mProgressSend.setText(getProgress(file) + "%");
                    } else {
                        mProgressReceive.setVisibility(VISIBLE);
                        mProgressReceive.setText(getProgress(file) + "%");
                    }
                    break;
                case TRANSMIT_SUCCESS:
                    if (mIsFromLocal) {
                        mProgressSend.setVisibility(GONE);
                        // On the sent side the failure icon becomes INVISIBLE and keeps its space,
                        // while on the received side it is GONE.
                        mFailSend.setVisibility(View.INVISIBLE);
                    } else {
                        mProgressReceive.setVisibility(GONE);
                        mFailReceive.setVisibility(GONE);
                    }
                    break;
                case TRANSMIT_FAIL:
                    if (mIsFromLocal) {
                        mProgressSend.setVisibility(GONE);
                        mFailSend.setVisibility(VISIBLE);
                    } else {
                        mProgressReceive.setVisibility(GONE);
                        mFailReceive.setVisibility(VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Turns a transfer fraction into a whole percent by truncating, e.g. 0.456 becomes 45; a null
     * file gives 0.
     */
    protected double getProgress(ISDPFile file) {
        if (file == null) {
            return 0;
        }
        mProgress = file.getTransmitProgress();
        return (int)(mProgress * 100);
    }

    /**
     * Starts a download only when the file is not already on disk. An IMException is logged and
     * swallowed, so callers get no failure signal.
     */
    protected void downloadAction(ISDPFile file) {
        try {
            if (file != null && !file.isFileExists()) {
                file.download();
            }
        } catch (IMException e) {
            e.printStackTrace();
            Logger.e("chatLog", "do download action fail:" + e.getMessage());
        }
    }

}
