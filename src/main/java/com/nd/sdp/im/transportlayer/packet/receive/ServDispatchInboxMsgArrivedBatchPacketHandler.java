/*
 * Decodes a batched inbox-arrival notification into a list of messages. It reports them to the
 * observer together with the batch's highest inbox ID and the number of messages still remaining.
 * Unlike the single-message handler, it does not check the conversation ID first. A parse failure
 * is printed and reports nothing.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

public class ServDispatchInboxMsgArrivedBatchPacketHandler extends ServDispatchPacketBaseHandler {
	public static final String TAG = "ServDispatchInboxMsgArrivedBatchPacketHandler";
	public ServDispatchInboxMsgArrivedBatchPacketHandler() {
		super();
	}

	@Override
	public void onReceived(MsgData data) {
		if(null == data) {
			return;
		}
		
		printServerDispatchBriefInfo(data);
		
		try{
			Sync.InboxMsgArrivedNotifyBatch inboxMsgArrivedNotifyBatch = Sync.InboxMsgArrivedNotifyBatch.parseFrom(data.getData());
			int msgcount = inboxMsgArrivedNotifyBatch.getMsgCount();
			long maxInboxId = inboxMsgArrivedNotifyBatch.getMaxInboxId();
			
			List<IArriveMessage> listMsg = new ArrayList<IArriveMessage>();
			// Entries that the builder turns into null are skipped, so the list can be shorter
			// than msgcount. For example, 5 entries with one null give 4 messages.
			for (int i = 0; i < msgcount; i++) 
			{
				Sync.InboxMsgArrivedNotify chatmsg = inboxMsgArrivedNotifyBatch.getMsg(i);
				IArriveMessage msg = MessageHelper.genArriveMessageBody(chatmsg);
				if (null != msg)
				{
					listMsg.add(msg);
				}
			}
			
			int nRemainMsgNum = 0;
			// the remain field is optional
			if(inboxMsgArrivedNotifyBatch.hasRemain())
			{
				nRemainMsgNum = inboxMsgArrivedNotifyBatch.getRemain();
			}
			
			
			// Called even when the list is empty, so maxInboxId and the remaining count still
			// reach the observer. The remaining count is 0 when the field is absent.
			msgObserver.onBatchMessageArrived(listMsg, maxInboxId, nRemainMsgNum);

		}catch (InvalidProtocolBufferException e)
		{
			e.printStackTrace();
		}		
	}
}
