/*
 * Routes IM events (received, sent and deleted messages, file transfer status, connection status,
 * forced offline, online-status query results) to registered observers on the main thread. Public
 * entry points first do any synchronous work on the caller's thread, such as picture-key
 * bookkeeping or a direct conversation callback. They then post a Message to a handler bound to
 * the main looper, whose handleMessage fans the event out. The observer Vector is shared between
 * callers and the handler, and every add, remove and iteration locks on it.
 */
package nd.sdp.android.im.core.im;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;

import java.util.Vector;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.httpCom.FileTransmitManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

public enum MessageDispatcher {

	/**
	 * Single enum constant; its constructor creates the handler once, so every event from any
	 * thread is queued onto the one main-thread handler.
	 */
	instance;

	//消息事件类型
	private static final int ON_RECEIVE = 1;
	private static final int ON_SEND = 2;
	private static final int ON_FILE = 3;
	private static final int ON_DELETE = 4;
	private static final int ON_NETWORK = 5;
	private static final int ON_OFFLINE = 6;
	private static final int ON_QUERY_STATUS = 7;

	/**
	 * Guarded by synchronizing on the Vector itself, the same lock its own methods use, so a
	 * registration from another thread cannot interleave with a dispatch loop.
	 */
	private Vector<IIMObserver> mIimObservers = new Vector<IIMObserver>();
	private DispatchHandler mDispatchHandler;

	private MessageDispatcher() {
		mDispatchHandler = new DispatchHandler(Looper.getMainLooper());
	}

	/**
	 * 清理资源
	 */
	public void clear() {
		// 停止所有事件的派发
		if (mDispatchHandler != null) {
			// Passing null removes every pending event, so events posted but not yet handled are
			// discarded.
			mDispatchHandler.removeCallbacksAndMessages(null);
		}

		// 清空所有监听器
		synchronized (mIimObservers) {
			mIimObservers.clear();
		}
	}

	public void addIMObserver(IIMObserver iimObserver) {
		if (iimObserver != null) {
			synchronized (mIimObservers) {
				// A duplicate registration is ignored, so an observer is called at most once per
				// event.
				if (!mIimObservers.contains(iimObserver)) {
					mIimObservers.add(iimObserver);
				}
			}
		}
	}

	public void removeIMObserver(IIMObserver iimObserver) {
		if (iimObserver != null) {
			synchronized (mIimObservers) {
				mIimObservers.remove(iimObserver);
			}
		}
	}

	/**
	 * 分发消息
	 * @param message 消息
	 * @param file 文件
	 */
	public void dispatchMessageTransmitStatusChanged(SDPMessageImpl message,
			SDPFileImpl file) {
		// isGroupNull has a side effect: for a group message whose group is gone, it force-stops
		// the file and removes it from FileTransmitManager before this returns.
		if (message == null || file == null || isGroupNull(message, file)) {
			return;
		}

		synchronized (mIimObservers) {
			for (IIMObserver observer : mIimObservers) {
				observer.onFileTransmitStatusChanged(message, file);
			}
		}

		// If getConversation returns null, the call below throws NullPointerException, which is
		// caught and printed; observers have already been notified by then.
		try{
			IConversation conversation = _IMManager.instance
					.getConversation(message.getConversationId());
			((ConversationImpl) conversation).onMessageTransmitStatusChanged(
					message, file);
		} catch(NullPointerException e) {
			//TODO 说明conversation不存在，这里可能需要做一些异常处理
			e.printStackTrace();
		}
	}

	/**
	 * 当前的组群是否为空
	 * @param message 消息体
	 * @param file 文件
	 * @return 群组不存在时返回true
	 */
	private boolean isGroupNull(SDPMessageImpl message, SDPFileImpl file) {
		EntityGroupType type = message.getEntityGroupType();
		// Only GROUP conversations are checked; any other type, or a null type, counts as present.
		if (type != null && type.equals(EntityGroupType.GROUP)) {
			Group group = MyGroups.getInstance().getGroupByConversationId(
					message.getConversationId());
			if (group == null) {
				if (file != null) {
					file.forceStop();
					FileTransmitManager.instance.remove(file);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 网络事件
	 * @param status
	 */
	public void onIMConnectionStatusChanged(IMConnectionStatus status) {
		if (status != null) {
			// Status travels in msg.obj, and observers receive it later on the main thread, not on
			// the caller's thread.
			Message msg = mDispatchHandler.obtainMessage(ON_NETWORK);
			msg.obj = status;
			mDispatchHandler.sendMessage(msg);
		}
	}

	/**
	 * 消息收到事件
	 * @param message
	 * @param pConversation
	 */
	public void onMessageReceived(ISDPMessage message, IConversation pConversation) {
		if (message != null) {
			// The picture key and the conversation callback run synchronously here, so the
			// conversation sees the message before any observer does.
			PictureKeyTableOperator.createPictureKeyMessage(message);
			if (pConversation != null) {
				// 会话也需要处理事件
				((ConversationImpl) pConversation).onMessageReceived(message);
			}

			Message msg = mDispatchHandler.obtainMessage(ON_RECEIVE);
			msg.obj = message;
			mDispatchHandler.sendMessage(msg);
		}
	}

	/**
	 * 消息已发送事件
	 * @param message
	 * @param pConversation
	 */

	public void onMessageSend(SDPMessageImpl message, IConversation pConversation) {
		if (message != null) {
			PictureKeyTableOperator.createPictureKeyMessage(message);
			if (pConversation != null) {
				// 会话也需要处理事件
				((ConversationImpl) pConversation).onMessageSend(message);
			}

			Message msg = mDispatchHandler.obtainMessage(ON_SEND);
			msg.obj = message;
			mDispatchHandler.sendMessage(msg);
		}
	}


	/**
	 * 消息删除事件
	 * @param message
	 * @param conversationId
	 */
	public void onMessageDeleted(SDPMessageImpl message, String conversationId) {
		// Runs on the caller's thread before the event is queued; message is not null-checked
		// here.
		PictureKeyTableOperator.deletePictureKey(message, conversationId, true);

		// Message.obj holds one object, so both values are packed in this order and ON_DELETE
		// reads index 0 as the message and index 1 as the id.
		Object[] data = new Object[] { message, conversationId };
		Message msg = mDispatchHandler.obtainMessage(ON_DELETE);
		msg.obj = data;
		mDispatchHandler.sendMessage(msg);
	}

	/**
	 * 在特定的Handler中进行消息的分发，其中handleMessage方法是在UI线程中执行的，相当于把所有的消息
	 * 都放在了UI线程中进行调度管理。
	 */
	private class DispatchHandler extends Handler {

		public DispatchHandler(Looper pLooper) {
			super(pLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Events that arrive while no observer is registered are dropped, not queued,
			// except ON_FILE and ON_QUERY_STATUS, whose conversation callbacks still run.
			if ((mIimObservers == null || mIimObservers.isEmpty())
					&& msg.what != ON_FILE && msg.what != ON_QUERY_STATUS) {
				return;
			}

			switch (msg.what) {
			case ON_RECEIVE:
				SDPMessageImpl received = (SDPMessageImpl) msg.obj;
				// Messages with isNeedShowInConversation false reach no observer, although their
				// conversation was already notified in onMessageReceived.
				boolean show = received.isNeedShowInConversation();
				if (show) {
					synchronized (mIimObservers) {
						for (IIMObserver observer : mIimObservers) {
							observer.onMessageReceived(received);
						}
					}
				}
				break;
			case ON_SEND:
				SDPMessageImpl send = (SDPMessageImpl) msg.obj;
				if (send.isNeedShowInConversation()) {
					synchronized (mIimObservers) {
						for (IIMObserver observer : mIimObservers) {
							observer.onMessageSend(send);
						}
					}
				}
				break;

			case ON_DELETE:
				Object[] del = (Object[]) msg.obj;
				synchronized (mIimObservers) {
					for (IIMObserver observer : mIimObservers) {
						observer.onMessageDeleted((SDPMessageImpl) del[0],
								(String) del[1]);
					}
				}
				break;
			case ON_FILE:
				// ON_FILE is handled even with no observers, because
				// dispatchMessageTransmitStatusChanged also notifies the conversation and stops
				// files of missing groups; here it runs on the main thread.
				Object[] fileDate = (Object[]) msg.obj;
				SDPMessageImpl message = (SDPMessageImpl) fileDate[0];
				SDPFileImpl file = (SDPFileImpl) fileDate[1];
				dispatchMessageTransmitStatusChanged(message, file);
				break;
			case ON_NETWORK:
				IMConnectionStatus status = (IMConnectionStatus) msg.obj;
				synchronized (mIimObservers) {
					for (IIMObserver observer : mIimObservers) {
						observer.onIMConnectionStatusChanged(status);
					}
				}
				break;
			case ON_OFFLINE:
				synchronized (mIimObservers) {
					for (IIMObserver observer : mIimObservers) {
						observer.onForceOffLine();
					}
				}
				break;
			case ON_QUERY_STATUS:
				try {
					Object[] data1 = (Object[]) msg.obj;
					if(data1 != null){
						// The array order matches the packing in onQueryOnlineStatusResult; a
						// wrong cast or a null conversation is caught and printed.
						ConversationImpl conversation =  (ConversationImpl) data1[0];
						IMOnlineInfo onlienInfo =(IMOnlineInfo) data1[1];
						conversation.onQueryOnlineStatusResult(onlienInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 文件传输状态变更事件
	 * @param message
	 * @param file
	 */
	public void onMessageTransmitStatusChanged(SDPMessageImpl message,
			SDPFileImpl file) {
		if (message != null) {
			// Deleted messages are dropped before queueing. File may still be null here; the event
			// is then queued, but dispatchMessageTransmitStatusChanged returns immediately on the
			// main thread.
			if (message.isDeleted()) {
				LogUtils.d(IMSDKConst.LOG_TAG,
						"message is deleted:" + message.getRawMessage());
				return;
			}
			Object[] fileData = new Object[] { message, file };
			Message msg = mDispatchHandler.obtainMessage(ON_FILE);
			msg.obj = fileData;
			mDispatchHandler.sendMessage(msg);
		}
	}

	/**
	 * 强制下线事件
	 */
	public void onForceOffLine() {
		// Carries no payload; each observer's onForceOffLine runs on the main thread.
		mDispatchHandler.sendEmptyMessage(ON_OFFLINE);
	}

	/**
	 * 刷新消息事件
	 */
	public void dispatchRefreshUIMessage() {
		// The refresh is sent as a control message through the receive path with no conversation,
		// so it reaches only observers, subject to the same isNeedShowInConversation check.
		ISDPMessage message = MessageFactory
				.createControlMessage(ControlType.REFRESH_UI);
		onMessageReceived(message, null);
	}

	/**
	 * 查询在线状态事件
	 * @param conversation
	 * @param info
	 */
	public void onQueryOnlineStatusResult(ConversationImpl conversation, IMOnlineInfo info){

		// If either argument is null, the result is dropped silently and the conversation's
		// callback never runs.
		if(conversation != null && info != null){
			Message msg = mDispatchHandler.obtainMessage(ON_QUERY_STATUS);
			Object[] data = new Object[] {conversation, info};
			msg.obj = data;
			mDispatchHandler.sendMessage(msg);
		}
	}

}
