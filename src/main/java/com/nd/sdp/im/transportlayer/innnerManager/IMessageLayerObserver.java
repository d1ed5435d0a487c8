/*
 * Callback contract through which the transport layer pushes results up to the message layer. It
 * covers login and kick-off events, single, batched and offline incoming messages, the outcome of
 * each send, and replies to queries such as online info, read cursors and recalls.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.IMessage;

import java.util.List;

public interface IMessageLayerObserver {
	//当TransportLayer登录接口调用后，如果登录成功，需要通过该接口返回
	public void onLoginSuccess(long nTime, long nUserID);
	
	//当服务端踢出客户端时，通过该接口通知上层
	public void onKickOffByServer();
	
	//当收到一条新消息时，上层通过该接口接收
	public void onOneMessageArrived(IArriveMessage message);
	
	//当收到一批新消息时，上层通过该接口接收
	public void onBatchMessageArrived(List<IArriveMessage> listMessage, long nUserID, int nType);
	
	//当批量获取离线消息成功后，返回给上层
	public void onGetInboxMsgResponse(List<IArriveMessage> listMessage);
	
	//当某条消息发送到服务端成功后，服务端返回就是该消息，上层可以根据返回做处理
	public void onMessageSendSuccess(IMessage message);

	//服务器认为这个消息不应该让他发送.上层可以根据返回做处理，如弹出消息发送失败而不重发
	public void onConversationMessageSendForbidden(IMessage message);

	//当会话消息发送失败
	public void onConversationMessageSendFailed(IMessage message);
	
	//当会话消息发送成功，返回对应的会话ID和消息ID
	public void onConversationMessageSendSuccess(IMessage message, long nConvID, long nMsgID);
	
	//查询用户在线信息的回应
	public void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo);

	//当通知对端，本端已读消息发送成功
	public void onMessageRead(List<ConvReadCursor> cursors);
	
	/**
	 * Response to the max-read-message query, carrying a conversation string and the highest
	 * message ID.
	 */
	public void onGetMaxReadConvMsgIDResponse(String strMaxConvMsg, long nMaxMsgId);
	
	//撤回消息回调
	public void onRecallMessageResponse(IMessage message, String strSession);
	
}
