/*
 * Callback contract the heartbeat code uses to report pings from the server, replies to client
 * pings, and reply timeouts.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

public interface IHeartBeatObserver {
	
	//收到服务发过来的心跳请求
	public void onHeartBeatReqFromServer();
	
	//终端发送心跳后，服务端回复回来了
	public void onHeartBeatResponded();
	
	//终端发送心跳后，长时间没回复，判为超时
	public void onHeartBeatTimeout();
	
}
