package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/*
 * 包传输接口
 */
public interface IPacketTransportObserver {
	//1. 当底层建立传输通道成功时，通过该借口通知。
	public void onTransportEstablished();
	
	//3.登录过期。当登录过程中，用户登录超过某个时间时，会通过该接口通知上层。
	public void onLoginOvertime();
	
	//4. 登录暂时异常。当登录时，服务端返回特定的状态码时，通过该接口通知上层。
	public void onLoginException();
	
	//5. 包请求成功。当不需要回应包时，只要通道支持传输，就默认成功。
	public void onPacketSendFinish(SDPBaseSendPacket packet);
	
	//6. 包调用失败。当网络断网/或包不能正常编码时
	public void onPacketSendFailed(SDPBaseSendPacket packet);
	
	//7. 包调用超时。当该包对应的结果在超时时间内没有返回/或底层tcp异常没回应。
	public void onPacketSendOverTime(SDPBaseSendPacket packet);
	
	//8. 包返回成功。当该调用的包有回应包，并且收到回应包时
	public void onPacketReceived(MsgData message);
	
	//9. 踢人。服务端主动踢人。
	public void onKickOffByServer();
	
	//10.通道主动关闭。服务端或客户端网络异常关闭。
	public void onTransportClosedUnexpectly();
	
	//11.通道正常关闭时，客户端网络访问被主动断开时
	public void onTransportNormalShutdown();
}
