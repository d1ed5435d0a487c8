/*
 * Shared base for transmitters: holds the dentry, the contact type and id, and the listener, and
 * gives subclasses two helpers that write state or progress into the dentry and then notify the
 * listener.
 */
package com.nd.module_im.chatfilelist.model.impl;

import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.chatfilelist.model.ITransmiter;

public abstract class BaseTransmiter implements ITransmiter{
    protected TransmitDentry mTransmitDentry;
    protected TransmitListener mTransmitListener;
    protected int mContactType;
    protected long mContactId;

    public BaseTransmiter(TransmitDentry dentry, int contactType, long contactId) {
        mTransmitDentry = dentry;
        mContactType = contactType;
        mContactId = contactId;
    }

    @Override
    public void setTransmitListener(TransmitListener listener) {
        mTransmitListener = listener;
    }

    /**
     * Stores the new state before notifying, so the listener gets a dentry that is already updated
     * along with the previous value; with no listener only the dentry changes.
     */
    protected void updateState(int curState) {
        int preState = mTransmitDentry.getState();
        mTransmitDentry.setState(curState);
        if(mTransmitListener != null) {
            mTransmitListener.onTransmitStateChage(mTransmitDentry, preState, curState);
        }
    }

    /**
     * Only the transferred size is stored in the dentry; the total goes to the listener alone.
     */
    protected void updateTransmit(long transfered, long total) {
        mTransmitDentry.setTransmitSize(transfered);
        if(mTransmitListener != null) {
            mTransmitListener.onTransmitProgress(mTransmitDentry, transfered, total);
        }

    }

    @Override
    public TransmitDentry getTransmitDentry() {
        return mTransmitDentry;
    }
}
