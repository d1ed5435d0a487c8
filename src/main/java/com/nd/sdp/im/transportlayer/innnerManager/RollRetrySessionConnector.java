/*
 * Opens a MINA session by trying server addresses in turn and caches the first address that works.
 * Each call first retries the cached address, then resolves the host, directly for IP literals or
 * through DnsOptimizer otherwise, and tries each result in order. Each attempt starts an
 * asynchronous connect and blocks the calling thread on objSyncConn until the connect listener
 * signals or three seconds pass. The cached address and the result session are instance fields,
 * shared by all calls on one instance.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.text.TextUtils;

import com.nd.android.smartcan.network.dns.DnsOptimizer;
import com.nd.android.smartcan.network.util.IpUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;

public class RollRetrySessionConnector implements ISessionConnector{

	public static final String TAG = "SDPTransportLayerManager";
	
	/**
	 * Last address that produced a session; it is tried first on the next call and is replaced
	 * only when another address succeeds.
	 */
	private InetAddress iaAvailable = null;

	private IoSession mSession = null;
	
	private final Object objSyncConn = new Object();

	@Override
	public IoSession connectToServer(IoConnector conn, String strServerAddr,
			int nPort, long lTimeOut) {
		IoSession session = null;
		
		// Invalid arguments make the method return null rather than throw.
		if (conn == null || TextUtils.isEmpty(strServerAddr) || nPort <= 0 || lTimeOut <= 0)
			return null;
		
		InetAddress[] iaServers = null;
		
		// If the cached address fails, control falls through to full resolution, which may try
		// that same address again.
		if (iaAvailable != null){ //如果已经有了可用地址	
			InetSocketAddress socketAddress = getSocketAddress(iaAvailable, nPort);
			session = connectToServer(conn, socketAddress, lTimeOut);
			if (session != null){
				TransportLogUtils.UploadLogW(TAG, "Use Exist SocketAddr:" + iaAvailable.getHostAddress() + " Port:" + nPort);
				return session;
			}
		}

		long lPre = System.currentTimeMillis();
		iaServers = getServerIPAddrList(strServerAddr);
		TransportLogUtils.UploadLogW(TAG, "getServerIPAddrList cost:" + (System.currentTimeMillis() - lPre));

		if (iaServers == null || iaServers.length <= 0)
			return null;

		for (InetAddress addr : iaServers){
			InetSocketAddress socketAddress = getSocketAddress(addr, nPort);
			TransportLogUtils.UploadLogW(TAG, "trying Addr:" + addr.toString() + " Port:" + nPort);
			session = connectToServer(conn, socketAddress, lTimeOut);
			if (session != null){
				iaAvailable = addr;
				TransportLogUtils.UploadLogW(TAG, "Find Available Addr:" + addr.toString() + " Port:" + nPort);
				return session;
			}
		}
		
		// Reached only when every resolved address failed, so the value here is null.
		return session;
	}
	
	private IoSession connectToServer(IoConnector conn, InetSocketAddress addr, long timeout){
		mSession = null;
		conn.setConnectTimeoutMillis(timeout);
		ConnectFuture cf = conn.connect(addr);
		// A one-element array lets the anonymous listener read a flag that the waiting thread sets
		// after it gives up.
		final boolean[] abandoned = new boolean[1];
		cf.addListener(new IoFutureListener<IoFuture>() {
			@Override
			public void operationComplete(IoFuture future) {
				ConnectFuture connectFuture = (ConnectFuture)future;
				TransportLogUtils.UploadLogW(TAG, "connectToServer complete isDone:" + connectFuture.isDone() + " isConnected:" + connectFuture.isConnected());
				synchronized(objSyncConn){
					if (connectFuture.isConnected()){
						// A connect that completes after the caller gave up is closed, so no
						// unused session stays open.
						if (abandoned[0]){
							connectFuture.getSession().close(true);
						} else {
							mSession = connectFuture.getSession();
							TransportLogUtils.UploadLogW(TAG, "connectToServer OK SessionID:" + mSession.getId());
						}
					}
					objSyncConn.notify();
					TransportLogUtils.UploadLogW(TAG, "connectToServer operationComplete notify");
				}
			}
        });
		
		try {
			synchronized(objSyncConn){
				// The wait is capped at 3000 ms no matter what timeout was passed; for example,
				// with a 10000 ms timeout the connector may keep trying, but the caller stops
				// waiting after 3 s.
				objSyncConn.wait(3000);
			}
		} catch (Exception e1) {
			TransportLogUtils.UploadLogW(TAG, "connectToServer Wait Exception:" + e1.getMessage());
		}
		// The abandoned flag is set under the same lock the listener uses, so a late success is
		// either seen here or closed by the listener.
		synchronized(objSyncConn){
			if (mSession == null){
				abandoned[0] = true;
			}
		}
		
		TransportLogUtils.UploadLogW(TAG, "connectToServer finish:" + mSession);
		return mSession;
	}
	
	private InetAddress[] getServerIPAddrList(String strServAddr){
		InetAddress[] iaServer = null; 
		if (TextUtils.isEmpty(strServAddr)){
        	return null;
		}

		// An IP literal skips DnsOptimizer and yields a one-element array; an UnknownHostException
		// leaves the array null, which makes the caller return null.
		if(IpUtils.isIpFormat(strServAddr)){
			//这里直接走系统接口
			try {
				InetAddress objInet = InetAddress.getByName(strServAddr);
				iaServer = new InetAddress[1];
				iaServer[0] = objInet;
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		else{
			iaServer = DnsOptimizer.getBetterHostByName(strServAddr);
		}
		
		return iaServer;
	}

	private InetSocketAddress getSocketAddress(InetAddress addr, int nPort){
		return new InetSocketAddress(addr, nPort);
	}
}
