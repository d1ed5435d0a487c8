/*
 * Bridges transport-layer callbacks into the IM SDK. Send outcomes are stored as message status
 * and reported to the dispatcher. Read cursors, login and kick-off events update shared state.
 * Arriving online, offline and completion messages are decoded by castMessage and routed by
 * onMessageReceived. Routing either acknowledges a message and raises an app event, or hands it to
 * a receiver chosen by its entity type. Offline batches drive the message-completion manager: the
 * last batch starts completion, and each inbox response continues it from the smallest inbox id
 * seen.
 */
package nd.sdp.android.im.core.im.Observer;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationDbOperator;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.imCore.IMTransportOperationType;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMStateManager;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.core.im.imCore.messageReceiver.AbstractMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.IMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.MessageReceiverFactory;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.ModuleEventMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * 消息层监听器实现
 * 
 */
public class IMMessageLayerObserver implements IMessageLayerObserver {
	
	public static final String TAG = "IMMessageLayerObserver";
	
	/**
	 * Shared singleton, created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static IMMessageLayerObserver instance = null;
	
	/**
	 * Lazy creation with no locking, so concurrent first calls could each build an instance.
	 */
	public static IMMessageLayerObserver getInstance() {
		if (instance == null) {
			instance = new IMMessageLayerObserver();
		}
		
		return instance;
	}

	@Override
	public void onConversationMessageSendFailed(IMessage message) {
		// Only SDP messages are handled. A failed normal send is recorded as SEND_FAIL, a failed
		// ack is only logged, and any other transport type is ignored.
		if (message instanceof SDPMessageImpl) {
			IMTransportOperationType transportType = ((SDPMessageImpl)message).getTransportType();
			if (transportType.getValue() == IMTransportOperationType.SendNormalMessage.getValue()){
				onMessageSendResult(message, MessageStatus.SEND_FAIL);
			}else if (transportType.getValue() == IMTransportOperationType.SendAckMessage.getValue()){
				TransportLogUtils.UploadLogW(TAG,"SendAckMessage Failed:" + message.getRawMessage());
			}
		}
	}

	@Override
	public void onConversationMessageSendSuccess(IMessage pMessage, long lConvID, long lMsgTime) {
		// The conversation-side id and server time are written onto the message before its success
		// status is persisted, so the saved row carries them.
		if (pMessage != null && pMessage instanceof SDPMessageImpl){
			((SDPMessageImpl)pMessage).setMsgId(lConvID);
			((SDPMessageImpl)pMessage).setTime(lMsgTime);
			onMessageSendResult(pMessage, MessageStatus.SEND_SUCCESS);
		}
	}

	/**
	 * 消息发送成功
	 * @param pMessage
	 */
	@Override
	public void onMessageSendSuccess(IMessage pMessage) {
		onMessageSendResult(pMessage, MessageStatus.SEND_SUCCESS);
	}

	@Override
	public void onConversationMessageSendForbidden(IMessage pMessage) {
		onMessageSendResult(pMessage, MessageStatus.SEND_FORBIDDEN);
	}
	
	/**
	 * Used by every send callback. It returns early for null and non-SDP messages as well as for
	 * SYNC and TEL messages.
	 */
	public void onMessageSendResult(IMessage pMessage, MessageStatus status) {
		// SYNC和TEL消息不写Message DB
		if (pMessage == null || !(pMessage instanceof SDPMessageImpl) || pMessage instanceof SyncMessageImpl 
				|| pMessage instanceof TelMessageImpl) {
			return;
		}
		
		SDPMessageImpl sdpMessage = (SDPMessageImpl)pMessage;
		sdpMessage.setStatus(status);
		// The status is saved before dispatching, so listeners that reload the message from the
		// database see the new status. Dispatch is skipped when no conversation is found.
		MessageDbOperator.saveOrUpdate(sdpMessage);
		
		IConversation conv = _IMManager.instance.getConversation(sdpMessage.getConversationId());
		if (conv != null) {
			MessageDispatcher.instance.onMessageSend(sdpMessage, conv);
		}
	}

	@Override
	public void onMessageRead(List<ConvReadCursor> pReadCursor) {
		// Every cursor updates read state in the message database. The in-memory unread count is
		// reset only for conversations that are currently loaded.
		if (pReadCursor != null && !pReadCursor.isEmpty()) {
			boolean unreadCountChanged = false;
			ConversationImpl conv = null;
			for (ConvReadCursor readCursor : pReadCursor) {
				MessageDbOperator.syncMessageRead(readCursor.conversationId, readCursor.lastReadMsgId);
				conv = (ConversationImpl)_IMManager.instance.getConversation(readCursor.conversationId);
				if (conv != null) {
					conv.resetUnreadCount();
					unreadCountChanged = true;
				}
			}
			
			// A single UI refresh is sent after the loop, and only if at least one loaded
			// conversation was reset.
			if (unreadCountChanged) {
				MessageDispatcher.instance.dispatchRefreshUIMessage();
			}
		}
	}
	
	/**
	 * 被站点踢下线
	 */
	@Override
	public void onKickOffByServer() {
		MessageDispatcher.instance.onForceOffLine();
	}
	
	/**
	 * 登录成功
	 * @param pointID
	 * @param lServerTime
	 */
	@Override
	public void onLoginSuccess(long pointID, long lServerTime) {
		// 设置连接接收消息状态
		IMStateManager.getInstance().setConnectState(IMConnectionStatus.RECEIVING);
		// The point id and server time go into shared global state, which other IM core code reads
		// after login.
		IMSGlobalVariable.getInstance().mPointId = pointID;
		IMSGlobalVariable.getInstance().setCwrokTime(lServerTime);
		
		// The server time at login is handed to the completion manager.
		MessageCompleteManager.INSTANCE.setLoginTime(lServerTime);
		
		//开始同步免打扰信息
		NoDisturbManager.INSTANCE.sync();
	}
	
	/**
	 * 返回会话最大已读消息id
	 * @param strConvID
	 * @param msgID
	 */
	@Override
	public void onGetMaxReadConvMsgIDResponse(String strConvID, long msgID) {
		
	}

	/**
	 * 消息直接回调
	 */
	@Override
	public void onOneMessageArrived(IArriveMessage message) {
		// Online messages arrive one at a time, so each one counts as the last of its delivery. A
		// null result from castMessage is dropped by onMessageReceived.
		SDPMessageImpl sdpMessage = castMessage(message,MessageOrigin.ONLINE, true);
		onMessageReceived(sdpMessage);
	}

	/**
	 * 批量到达的离线消息
	 * @param listMsg
	 * @param lMaxInboxID
	 */
	@Override
	public void onBatchMessageArrived(List<IArriveMessage> listMsg, long lMaxInboxID, int remain) {
		if (listMsg != null) {
			int size = listMsg.size();
			IArriveMessage message = null;
			MessageOrigin origin = null;
			boolean isLastMsg = false;
			for (int i = 0; i < size; i++) {
				message = listMsg.get(i);
				// Only the final element of this batch is marked last. For a list of 3 messages,
				// index 2 is flagged.
				isLastMsg = (i == size - 1);
				origin = MessageOrigin.OFFLINE;
				
				SDPMessageImpl sdpMessage = castMessage(message,origin, isLastMsg);
				onMessageReceived(sdpMessage);
			}
			// A remain of zero means no further offline batches are expected. Completion then
			// starts from the batch's max inbox id, and read cursors are requested for
			// conversations that still have unread messages.
			if (remain == 0) {
				MessageCompleteManager.INSTANCE.startCompleteMessages(lMaxInboxID);
				List<String> convList = ConversationDbOperator.getAllConversationWithUnreadMessage();
				if (convList != null && !convList.isEmpty()) {
					TransportLayerFactory.getInstance().getMessageTransportOperator().getConvReadCursorBatch(convList);
				}
			}
		}
	}

	@Override
	public void onGetInboxMsgResponse(List<IArriveMessage> listMsg) {
		// A null list passes Long.MAX_VALUE and time 0. An empty list passes the same values,
		// because the loop never runs.
		if (listMsg == null) {
			MessageCompleteManager.INSTANCE.continueCompleteMessages(Long.MAX_VALUE, 0);
		}else {
			int size = listMsg.size();
		    // The smallest inbox id and that message's time become the next completion point. For
		    // inbox ids 50, 30, 40 this gives 30 and the time of the message with id 30.
		    long minInboxId = Long.MAX_VALUE;
		    long minMsgTime = 0;
			Log.d("messageComplete", "onGetInboxMsgResponse:"+size);
			IArriveMessage message = null;
			for (int i = 0; i < size; i++) {
				message = listMsg.get(i);
				
				
				long inbox_msgId = message.getInboxMsgId();
				long msgTime = message.getTime();
				// The strict comparison keeps the first message's time when two messages share the
				// minimum id.
				if(minInboxId > inbox_msgId){
					minInboxId = inbox_msgId;
					minMsgTime = msgTime;
				}
				
				SDPMessageImpl sdpMessage = castMessage(message,MessageOrigin.COMPLETE, i == size - 1);
				if (sdpMessage != null) {
					onMessageReceived(sdpMessage);
				}
			}
			MessageCompleteManager.INSTANCE.continueCompleteMessages(minInboxId, minMsgTime);
		}
	}
	
	/**
	 * Returns null for a null message, for a message owned by another uid, or when decoding fails.
	 * Otherwise it returns a RECEIVED message tagged with its origin.
	 */
	private SDPMessageImpl castMessage(IArriveMessage message, MessageOrigin origin, boolean isLast) {
		if (message == null) {
			return null;
		}
		
		// Messages addressed to a different account are dropped without an ack.
		if (message.getOwnerUid() != IMSDKGlobalVariable.getCurrentUid()) {
			return null;
		}
		
		SDPMessageImpl sdpMessage = null;
		sdpMessage = MessageDecoder.parseChatContent(
				message.getContent(), 
				message.getSenderUri(), 
				message.getMsgId(), 
				message.getTime(), 
				message.getInboxMsgId(), 
				message.getConversationId(), 
				message.isRead(),
				message.getConvType());     
		
		// When decoding fails, a placeholder carrying only the time and inbox id is acked in place
		// of the message, and null is returned so nothing is routed.
		if (sdpMessage == null) {
			Log.d("chatLog", "castMessage error:"+message.getInboxMsgId()+","+message.toString());
			SDPMessageImpl tmpMessage = new SDPMessageImpl();
			tmpMessage.setTime(message.getTime());
			tmpMessage.setInBoxMsgId(message.getInboxMsgId());
			IMAckPoster.INSTANCE.ackMessage(tmpMessage);
			return null;
		} else {
			//Revoke消息
			if (message.isRecall()) {
				sdpMessage.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
			}
			sdpMessage.setPlatformType(message.getPlatformType());
			// The last flag is set only for the final message of a delivery.
			if (isLast) {
				sdpMessage.setLast();
			}
			sdpMessage.setMessageOrigin(origin);
			sdpMessage.setStatus(MessageStatus.RECEIVED);
		}
		
		return sdpMessage;
	}
	
	@Override
	public void onRecallMessageResponse(IMessage message,String strErrMsg) {
		// Only SDP messages with a loaded conversation are processed.
		if (message == null || !(message instanceof SDPMessageImpl)) {
			return;
		}
		
		IConversation conv = _IMManager.instance.getConversation(message.getConversationId());
		if (conv != null) {
			getRecallFlag((SDPMessageImpl)message, strErrMsg);
			// Only a successful recall is persisted. The dispatcher is notified in every outcome
			// so listeners can read the recall flag.
			if (((SDPMessageImpl)message).getRecallFlag() == RecallFlag.RECALL_SUCCESS.getValue()) {
				MessageDbOperator.saveOrUpdate((SDPMessageImpl)message);
			}
			MessageDispatcher.instance.onMessageSend((SDPMessageImpl)message, conv);
		}
	}
	
	/**
	 * Maps the server error text to a recall flag. Empty text means success, and the two
	 * dispatcher error codes are matched case-insensitively to timeout and failure.
	 */
	private void getRecallFlag(SDPMessageImpl message,String strErrorMessage){
		
		if (TextUtils.isEmpty(strErrorMessage)) {
			Log.d("chatDebug","invokeCallBackWithErrorMessage:null error message:" + message.getMsgId());
			message.setRecallFlag(RecallFlag.RECALL_SUCCESS.getValue());
		} else if (strErrorMessage.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_TIMEOUT")) {
			Log.d("chatDebug", "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_TIMEOUT:" + message.getMsgId());
			message.setRecallFlag(RecallFlag.RECALL_TIMEOUT.getValue());
		} else if (strErrorMessage.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_FAILED")) {
			Log.d("chatDebug", "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_FAILED:" + message.getMsgId());
			message.setRecallFlag(RecallFlag.RECALL_FAILED.getValue());
		} else {
			Log.d("chatDebug","invokeCallBackWithErrorMessage:" + strErrorMessage + ":" + message.getMsgId() );
			message.setRecallFlag(RecallFlag.RECALL_SUCCESS.getValue());
		}
	
	}

	/**
	 * Responses with no uid, or with no matching query conversation, are ignored.
	 */
	@Override
	public void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) {
		if (onlineInfo != null) {

			String uid = onlineInfo.uid;
			if(TextUtils.isEmpty(uid))
				return;
			
			ConversationImpl conv  = ConversationManager.instance.getQueryConversation(uid);
			if (conv != null) {
				//dispatch user online status
				MessageDispatcher.instance.onQueryOnlineStatusResult(conv, onlineInfo);
			}
		}
	}
	
	/**
	 * Routing stops at the first check that claims the message. Each early exit acks the message
	 * and adds it to the inbox, so claimed messages are acknowledged without reaching a receiver.
	 */
	public static void onMessageReceived(SDPMessageImpl pMessage) {
		if (pMessage == null) {
			return ;
		}
		
		Log.d(IMSDKConst.LOG_TAG, "onMessageReceived:" + pMessage.getConversationId() + "," + pMessage.getInboxMsgId() + "," + IMSDKGlobalVariable.getCurrentUri() + "," + pMessage.toString());
		
		// The test observer, when set, sees every non-null message before any routing.
		if (IMSDKGlobalVariable.unitTestObserver != null) {
			IMSDKGlobalVariable.unitTestObserver.onMessageReceived(pMessage);
		}
		
		//是否是Module消息
		boolean bRet = processModuleEventMessage(pMessage);
		if (bRet) {
			return ;
		}
		
		//是否是Sync 或者TEL消息
		bRet = processSyncMessage(pMessage);
		if (bRet) {
			return ;
		}
		
		// Online messages that came from this device, and recall messages that need no processing,
		// are acked but not shown again.
		if (IMSDKMessageUtils.isOnlineMessageFromLocal(pMessage)) {
			AbstractMessageReceiver.ackAndAddToInbox(pMessage);
			return ;
		}
		
		if(IMSDKMessageUtils.isNoNeedProcessRecallMessage(pMessage)){
			AbstractMessageReceiver.ackAndAddToInbox(pMessage);
			return; 
		}
		
		
		bRet = IMSDKMessageUtils.processSystemMessage(pMessage);
		if (bRet) {
			AbstractMessageReceiver.ackAndAddToInbox(pMessage);
			return ;
		}
		
		IConversation conv = null;
		IMessageReceiver receiver = null;
		MessageEntity type = null;
		EntityGroupType groupType = pMessage.getEntityGroupType();
		// Group messages are routed with a null conversation. For other messages the type comes
		// from the loaded conversation's chatter URI. When that conversation is not loaded, the
		// type comes from the sender and may be null.
		if (groupType == EntityGroupType.GROUP) {
			type = MessageEntity.GROUP;
		} else {
			conv = _IMManager.instance.getConversation(pMessage.getConversationId());
			if (conv != null) {
				type = MessageEntity.getType(conv.getChatterURI(),false);
			} else {
				type = getNonGroupMessageEntity(pMessage);
			}
		}
		
		// A null type or a missing receiver leaves the message unrouted and unacked here.
		if (type != null) {
			receiver = MessageReceiverFactory.INSTANCE.getMessageReceiver(type);
			if (receiver != null) {
				receiver.onReceiveMessage(pMessage,conv);
			}
		}
	}
	
	/**
	 * Module events are acked before the app event fires, so the ack is sent even if the event
	 * handler throws.
	 */
	private static boolean processModuleEventMessage(SDPMessageImpl pMessage) {
		if (pMessage instanceof ModuleEventMessageImpl) {
			AbstractMessageReceiver.ackAndAddToInbox(pMessage);
			String strEventName = ((ModuleEventMessageImpl)pMessage).getEventName();
			MapScriptable<String, String> param = ((ModuleEventMessageImpl)pMessage).getParam();
			AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), strEventName, param);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns null when the message has been parked in the unknown-message pool. Self-sent
	 * messages and agent senders trigger a P2P entity-group request for the conversation first.
	 */
	private static MessageEntity getNonGroupMessageEntity(SDPMessageImpl pMessage) {
		if (pMessage.isFromSelf()) {
			UnknownContactProcessor.INSTANCE.doRequestP2PEntityGroup(pMessage.getConversationId());
			UnknownMessagePool.instance.addMessage(pMessage);
			return null;
		} else {
			MessageEntity type = MessageEntity.getType(pMessage.getSender(),false);
			// A sender whose type is unknown is pooled by URI, and null is still returned to the
			// caller.
			if (type == null) {
				//陌生人消息,uid不全
				UnknownMessagePool.instance.addMessageByUri(pMessage);
			} else {
				switch(type) {
				case PSP_AGENT:
				case GROUP_AGENT:
				case FRIEND_AGENT:
				case APP_AGENT:
					//plug in消息
					UnknownContactProcessor.INSTANCE.doRequestP2PEntityGroup(pMessage.getConversationId());
					UnknownMessagePool.instance.addMessage(pMessage);
					return null;
				default:
					break;
				}
			}
			
			return type;
		}
	}
	
	private static boolean processSyncMessage(SDPMessageImpl pMessage) {
		// CNF-group messages and TEL messages are acked and re-raised as app events carrying the
		// raw message under the key "msg". They never reach a message receiver.
		if (pMessage.getEntityGroupType() == EntityGroupType.CNF) {
			AbstractMessageReceiver.ackAndAddToInbox(pMessage);
			String strEventName = "receive_customIMMessage";
			MapScriptable<String,String> msg = new MapScriptable<String,String>();
			msg.put("msg", pMessage.getRawMessage());
			AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), strEventName, msg);
			return true;
		} else if (pMessage instanceof TelMessageImpl) {
			AbstractMessageReceiver.ackAndAddToInbox(pMessage);
			String strEventName = "receive_tel_message";
			MapScriptable<String,String> msg = new MapScriptable<String,String>();
			msg.put("msg", pMessage.getRawMessage());
			AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), strEventName, msg);
			return true;
		}
		
		return false;
	}
}
