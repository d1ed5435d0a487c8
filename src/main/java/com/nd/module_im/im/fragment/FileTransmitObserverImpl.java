/*
 * Listens to file-transfer callbacks for a single contact and drops events for any other contact
 * type or id. A state change always refreshes the adapter, while progress refreshes it at most
 * once per 500 ms. Errors are shown as toasts, using mapped text for ChatFileException. recycle
 * drops the context and adapter so that later callbacks neither refresh the list nor show toasts.
 */
package com.nd.module_im.im.fragment;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;

import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.chatfilelist.exception.ChatFileException;
import com.nd.module_im.chatfilelist.interfaces.ITransmitObserver;
import com.nd.module_im.chatfilelist.utils.ChatFileExceptionUtils;
import com.nd.module_im.common.utils.ToastUtils;

/**
 * 文件传输监听，传输状态或进度变化时刷新当前会话的列表
 */
public class FileTransmitObserverImpl implements ITransmitObserver{

    /**
     * Set to null by recycle, so every use checks for null first.
     */
    private BaseAdapter mAdapter;

    /** 当前联系类型  单聊  群聊 */
    private int mContactType;

    private String mContactId;

    /**
     * Time of the last progress refresh. It starts at 0, so the first progress event always
     * refreshes.
     */
    private long mFileDownloadUpdateTime;

    private Context mContext;

    public FileTransmitObserverImpl(Context pContext,String pContactId, int pContactType, BaseAdapter pAdapter){
        mContactId = pContactId;
        mAdapter = pAdapter;
        mContactType = pContactType;
        mContext = pContext;
    }
    @Override
    public void onTransmitStateChage(TransmitDentry transmitDentry, int preState, int state) {
        // The contact id is turned into a string by concatenation so it can be compared with
        // mContactId.
        if(isInvalidNotify(transmitDentry.getContactType(), "" + transmitDentry.getContactId())){
            return;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUploadSuccess(TransmitDentry transmitDentry, String dentryId) {

    }

    @Override
    public void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long allSize) {
        if(isInvalidNotify(transmitDentry.getContactType(), "" + transmitDentry.getContactId())){
            return;
        }
        // Throttle example: progress at 1000, 1200 and 1600 ms refreshes at 1000 and 1600, because
        // 1600 - 1000 = 600 is not under 500.
        if(System.currentTimeMillis() - mFileDownloadUpdateTime < 500){
            return;
        }
        mFileDownloadUpdateTime = System.currentTimeMillis();
        Log.d("chatDebug", "onTransmitProgress");
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onException(TransmitDentry dentry, Exception exception) {

        String errorStr = null;
        if (exception instanceof ChatFileException){
            ChatFileException ce = (ChatFileException)exception;
            // ChatFileException codes are mapped to readable text; other exceptions show their raw
            // message.
            errorStr = ChatFileExceptionUtils.errorCode2String(ce);
        }else {
            errorStr =  exception.getMessage();
        }
        // After recycle the context is null, and no toast is shown.
        if (mContext != null){
            ToastUtils.display(mContext, errorStr);
        }
    }

    private boolean isInvalidNotify(int pContactType, String pContactId){
        // mContactId must be non-null. A mismatch in either type or id makes the event invalid.
        return pContactType != mContactType || !mContactId.equals(pContactId);
    }

    public void recycle(){
        mContext = null;
        mAdapter = null;
    }
}
