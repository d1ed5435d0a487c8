/*
 * Tells the server that a conversation has been read up to a given message ID. The constructor
 * rejects bad input, so getBody builds the request without checks. The body carries that ID,
 * targets the conversation URI and is framed by PacketHelper. The response is only logged.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Dispatch.MarkreadConvMsgRequest;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

public class SendMarkReadConvPacket extends SDPMessageSendPacket {

	public SendMarkReadConvPacket(IMessage msg) {
		super(msg, IMSMessageLevel.MIDDLE, 60, 1);

		String strConvID = msg.getConversationId();
		long nMsgtime = msg.getMsgId();
		// Bad input throws IllegalArgumentException: msgId 0 or an empty conversation ID fails,
		// msgId 1 passes. genNewPacketCopy runs the check again on the same message.
		if (TextUtils.isEmpty(strConvID) || nMsgtime <= 0) {
			throw new IllegalArgumentException("Convid or Msgid argument error");
		}
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		SendMarkReadConvPacket newPacket = new SendMarkReadConvPacket(
				getMessage());
		newPacket.copyRetryTime(this);
		return newPacket;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();

		String strConvID = msg.getConversationId();
		// The message ID from msg becomes the request's conversation message ID.
		long nMsgtime = msg.getMsgId();
		Uri uriSession = CreateCommonRes
				.createDispUriResourceConversation(strConvID);

		MarkreadConvMsgRequest ackreq = MarkreadConvMsgRequest.newBuilder()
				.setConvMsgId(nMsgtime).build();

		RequestMsg authbody = RequestMsg.newBuilder()
				.setMethodId(28721)
				.setSeq(getSeq()).setData(ackreq.toByteString()).build();

		Body body = Body.newBuilder().addTargets(uriSession)
				.addMsgs(authbody.toByteString()).build();

		return PacketHelper.genTransportByteStream(body.toByteArray());
	}

	@Override
	public void onServerResponse(MsgData rawData) {
		// Null responses are dropped; any status, error or not, is only logged.
		if (rawData == null) {
			return;
		}

		printResponseInfo(rawData);
		TransportLogUtils.I("SendMarkReadConvPakcet Response");
	}
}
