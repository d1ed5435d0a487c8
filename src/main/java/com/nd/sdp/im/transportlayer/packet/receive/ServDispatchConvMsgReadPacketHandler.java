/*
 * Turns a server read notification into one read cursor for one conversation and passes it to the
 * message observer as a one-element list. The conversation ID comes from the sender URI. If it is
 * empty, the payload is not parsed and nothing is reported.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

public class ServDispatchConvMsgReadPacketHandler extends ServDispatchPacketBaseHandler {

	@Override
	public void onReceived(MsgData data) {
		if (null == data) {
			return;
		}
		
		printServerDispatchBriefInfo(data);
		try {
			String convid = PacketHelper.getConversationID(data.getFromUri());
            if (!TextUtils.isEmpty(convid)) {
            	// A payload that does not parse as this protobuf message throws
            	// InvalidProtocolBufferException. It is caught below and only printed, so the
            	// observer is not called.
            	Dispatch.ConvMsgReadNotify chatmsg = Dispatch.ConvMsgReadNotify.parseFrom(data.getData());
				long convMsgId = chatmsg.getConvMsgId();
                ConvReadCursor cursor = new ConvReadCursor();
                cursor.conversationId = convid;
                // The cursor's last-read message ID is taken straight from the notification's
                // conversation message ID.
                cursor.lastReadMsgId = convMsgId;
                List<ConvReadCursor> listCursor = new ArrayList<ConvReadCursor>();
                listCursor.add(cursor);
                msgObserver.onMessageRead(listCursor);
            }
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

}
