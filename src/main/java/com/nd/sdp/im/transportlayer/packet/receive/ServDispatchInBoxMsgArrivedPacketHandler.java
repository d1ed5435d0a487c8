/*
 * Decodes a single inbox-arrival notification and forwards the built message to the observer. A
 * non-empty conversation ID from the sender URI is required before parsing. An empty ID, a parse
 * failure or a null result from the message builder each end with no callback.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;

public class ServDispatchInBoxMsgArrivedPacketHandler extends ServDispatchPacketBaseHandler {

	public ServDispatchInBoxMsgArrivedPacketHandler() {
		super();
	}

	@Override
	public void onReceived(MsgData data) {
		if(null == data) {
			return;
		}
		
		printServerDispatchBriefInfo(data);
		
		try {
			String convid = PacketHelper.getConversationID(data.getFromUri());
            if (!TextUtils.isEmpty(convid)) {
            	// A parse error is caught below and only printed.
            	Sync.InboxMsgArrivedNotify chatmsg = Sync.InboxMsgArrivedNotify.parseFrom(data.getData());

                IArriveMessage arriveMessage = MessageHelper.genArriveMessageBody(chatmsg);
                if (null != arriveMessage) {
                    msgObserver.onOneMessageArrived(arriveMessage);
                }
            }
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}



}
