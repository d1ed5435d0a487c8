/*
 * Variant of the file-list presenter that keeps the base flow but uses its own SDK calls. Uploads
 * and re-uploads go through the transmit methods that send no chat message, the first page loads
 * the whole file list, and any file may be deleted. Between onActivityCreate and onActivityDestroy
 * it listens for a broadcast command that reloads the list. Finished uploads and chosen files are
 * reported to IMComponent.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.chatfilelist.utils.CommonUtil;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;

import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class ChatFileListPresenter_CNF extends ChatFileListPresenter_Base
{
    /**
     * Set in onActivityCreate; if it is still null when onActivityDestroy runs, no unregister is
     * attempted.
     */
    private CommandReceiver mCommandReceiver = null;

    public ChatFileListPresenter_CNF(Context context, IChatFileListPresenter.IView view) {
        super(context, view);
    }

    @Override
    public void onActivityCreate(int contactType, long contactId, String url) {
        super.onActivityCreate(contactType, contactId, url);

        // 注册命令广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHAT_FILE_LIST_ACTION");
        mCommandReceiver = new CommandReceiver();
        // Registered on mContext, so the matching unregister in onActivityDestroy must run on this
        // same presenter.
        mContext.registerReceiver(mCommandReceiver, filter);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // 注销命令广播
        if (mCommandReceiver != null) {
            mContext.unregisterReceiver(mCommandReceiver);
        }
    }

    /**
     * No conversation is looked up for this variant; callers always get null.
     */
    @Override
    public IConversation getConversation(long contactId) throws Exception {
        return null;
    }

    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        // Every file passes the delete permission check here, with no owner or role test.
        return true;
    }

    @Override
    protected TransmitDentry uploadFile(String filePath) {
        return ChatFileSdk.instance.getTransmit().uploadWithoutMsg(filePath, mContactType, mContactId, mConversationId);
    }

    @Override
    protected List<FileDentry> getFirstFrameFileInfo() throws Exception {
        List<FileDentry> result;
        // With no network the locally cached full list is used; otherwise the full list is fetched
        // from the network. Both branches clear mHasNextPage, so the first frame is also the last.
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            result = ChatFileSdk.instance.getFileList().getFileDentryAllListLocal(mContactType, mContactId);
            mHasNextPage = false;
        } else {
            result = ChatFileSdk.instance.getFileList().getFileDentryAllListNet(mContactType, mContactId);
            mHasNextPage = false;
        }

        return result;
    }

    @Override
    protected void onFileUploadSucsGetDentrySucs(FileDentry dentry) {
        // Only PDF files get the base handling, but every upload, PDF or not, is then reported to
        // IMComponent with its dentry id, name and md5.
        if (CommonUtil.isPdfFile(dentry)) {
            super.onFileUploadSucsGetDentrySucs(dentry);
        }

        IMComponent.onFileUploadSuccess(mContext, dentry.getDentryId().toString(), dentry.getName(), dentry.getMd5());
    }

    @Override
    protected void reuploadFile(TransmitDentry transmitDentry, String conversationId) {
        // The conversationId argument is not used; the presenter's own mConversationId is passed
        // instead.
        ChatFileSdk.instance.getTransmit().reUploadWithoutMsg(transmitDentry, mConversationId);
    }

    @Override
    public boolean onFileSelected(Context context, FileInfo fileInfo) {
        // Returns false when fileInfo is null or no dentry matches it; otherwise returns whatever
        // IMComponent.onShareFileSelected reports.
        boolean result = false;
        if (fileInfo != null) {
            FileDentry fileDentry = getFileDentryByFileInfo(fileInfo);
            if (fileDentry != null) {
                Session session = null;
                // A failed session lookup is only logged, so session stays null and the call below
                // passes an empty session string.
                try {
                    session = ChatFileSdk.instance.getFileList().getSession(mContactType, mContactId, false);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing path is filled in on the caller's FileInfo itself, built from the
                // dentry name, so that object keeps the path afterwards.
                if (TextUtils.isEmpty(fileInfo.getFilePath())) {
                    String filePath = FileInfoUtil.getPersonChatLocalPath(fileDentry.getName());
                    fileInfo.setFilePath(filePath);
                }

                if (session != null) {
                    result = IMComponent.onShareFileSelected(
                            context, fileInfo.getFilePath(),
                            fileInfo.getFileName(), fileDentry.getMd5(), fileDentry.getDentryId().toString(),
                            mConversationId, "" + mContactId, session.session);
                }
                else
                {
                    result = IMComponent.onShareFileSelected(
                            context, fileInfo.getFilePath(),
                            fileInfo.getFileName(), fileDentry.getMd5(), fileDentry.getDentryId().toString(),
                            mConversationId, "" + mContactId, "");
                }
            }
        }

        return result;
    }

    private class CommandReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches no case and is ignored; only command 100
            // reloads the first page.
            int keyCommand = intent.getIntExtra("KEY_COMMAND", 0);
            switch (keyCommand) {
                // 刷新文件列表
                case 100:
                    getFirstFileInfo();
                    break;
            }
        }
    }
}
