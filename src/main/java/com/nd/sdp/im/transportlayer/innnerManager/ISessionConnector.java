/*
 * Single-method contract for opening a MINA session to a host and port within a timeout, returning
 * the session, or null where the implementation gives up.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;

public interface ISessionConnector {
	public IoSession connectToServer(IoConnector conn, String strServerAddr,
			int nPort, long lTimeOut);
}
