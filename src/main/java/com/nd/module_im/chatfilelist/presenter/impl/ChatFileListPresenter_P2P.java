/*
 * One-to-one chat presenter that finds the conversation by the contact's id and uploads and
 * re-uploads through the message-sending transmit calls. It lets the user delete only files they
 * uploaded themselves.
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

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class ChatFileListPresenter_P2P extends ChatFileListPresenter_Base
{

    public ChatFileListPresenter_P2P(Context context, IChatFileListPresenter.IView view) {
        super(context, view);
    }

    /**
     * Looks up the conversation by entity, using the contact id as a string, and returns whatever
     * the IM manager gives back, null included.
     */
    @Override
    public IConversation getConversation(long contactId) throws Exception {
        // 人
        IConversation conversation = _IMManager.instance.getConversationByEntity("" + contactId);
        return conversation;
    }

    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        // Returns true only when the dentry's uid equals ChatFileParams.getFromUid(). A file from
        // the other party shows a toast and returns false; a null fileInfo or missing dentry
        // returns false with no toast.
        boolean result = false;
        if (fileInfo != null) {
            FileDentry fileDentry = getFileDentryByFileInfo(fileInfo);
            if (fileDentry != null) {
                if (fileDentry.getUid() != ChatFileParams.getFromUid()) {
                    mView.toast(R.string.chat_cant_delte_file_belong_other);
                } else {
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
        // Uses mConversationId rather than the conversationId argument.
        ChatFileSdk.instance.getTransmit().reUpload(transmitDentry, mConversationId);
    }
}
