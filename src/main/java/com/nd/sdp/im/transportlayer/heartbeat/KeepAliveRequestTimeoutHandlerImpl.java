/*
 * Called by the MINA keep-alive filter when a sent heartbeat gets no reply in time; it only passes
 * the event on to the heartbeat observer and does not act on the session itself.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

/**
 * KeepAlive心跳超时处理
 */
public class KeepAliveRequestTimeoutHandlerImpl implements KeepAliveRequestTimeoutHandler {

	@Override
	public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session)
			throws Exception {
		IHeartBeatObserver observer = TransportLayerInnerFactory.getInstance().getHeartBeatObserver();
		// If no observer is registered, the timeout is dropped silently.
		if(observer != null){
			observer.onHeartBeatTimeout();
		}
	}
}
