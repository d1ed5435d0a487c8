/*
 * Enum singleton that lazily creates and caches one transport manager, one config manager and one
 * message operator. Each getter is synchronized on the enum constant, so concurrent first calls
 * build a single instance. The message operator is built from getTransportManager(), so asking for
 * it also creates the manager if it does not exist yet.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

/**
 * 传输层对外接口工厂实现
 */
public enum TransportLayerFactory {
    INSTANCE;

    public static TransportLayerFactory getInstance(){
        return INSTANCE;
    }

    public static final String TAG = "TransportLayerFactory";

    private ITransportLayerManager mTransportManager = null;
    private ITransportConfigManager mTransportConfigManager = null;
    private IMessageTransportOperator mMessageOperator = null;

    public synchronized ITransportLayerManager getTransportManager()
    {
        if(mTransportManager == null)
        {
            mTransportManager = new SDPTransportLayerManager();
            TransportLogUtils.UploadLogW(TAG, "createTransportManager:" + mTransportManager);
        }

        return mTransportManager;
    }

    public synchronized ITransportConfigManager getTransportConfigManager()
    {
        if(mTransportConfigManager == null)
        {
            mTransportConfigManager = new SDPTransportConfigManager();
        }
        return mTransportConfigManager;
    }

    public synchronized IMessageTransportOperator getMessageTransportOperator()
    {
        // Stays null and is returned as such if the operator constructor throws.
        IMessageTransportOperator ret = null;
        if(mMessageOperator == null)
        {
            try {
                mMessageOperator = new SDPMessageTransportOperator(getTransportManager());
            }catch (Exception e)
            {
                // The field remains null after a failed construction, so the next call tries to
                // build the operator again.
                return ret;
            }
        }
        ret = mMessageOperator;

        return ret;
    }

}
