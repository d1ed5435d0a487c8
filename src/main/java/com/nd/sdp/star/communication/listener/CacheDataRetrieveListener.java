/*
 * Base listener that passes every exception through CmdException.parse and hands the result to the
 * subclass's onDealException, so subclasses never receive the raw exception.
 */
package com.nd.sdp.star.communication.listener;

import com.nd.sdp.star.exception.CmdException;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

public abstract class CacheDataRetrieveListener<T> implements IDataRetrieveListener<T> {
    public abstract void onDealException(Exception ex);

    @Override
    public void onException(Exception ex) {
        onDealException(CmdException.parse(ex));
    }
}
