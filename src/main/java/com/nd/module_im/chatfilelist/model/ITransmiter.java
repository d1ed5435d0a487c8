/*
 * Contract for one file transfer of a TransmitDentry: the caller sets a listener, then drives the
 * transfer with start, pause, resume and close. Progress, state changes, upload success and
 * exceptions come back through that listener.
 */
package com.nd.module_im.chatfilelist.model;

import com.nd.module_im.chatfilelist.bean.TransmitDentry;

public interface ITransmiter {
    public interface TransmitListener {
        void onTransmitProgress(TransmitDentry dentry, long tranferedSize, long totalSize);
        void onTransmitStateChage(TransmitDentry dentry, int preState, int curState);
        void onUploadSuccess(TransmitDentry dentry, String dentryId);
        void onException(TransmitDentry dentry, Exception e);
    }


    void setTransmitListener(TransmitListener listener);
    boolean start();
    void resume();
    void pause();
    void close();
    TransmitDentry getTransmitDentry();
}
