/*
 * Sends a chat message into a conversation and maps the server's reply onto an observer callback.
 * getBody builds a text payload from the message and packs it into a request along with the QoS
 * flag, a combined message sequence and an optional resend flag. The request targets the
 * conversation URI and is framed for transport. The constructor sets HIGH level and copies the
 * message's feedback flag into the packet. onServerResponse picks the success, forbidden or
 * failure callback from the status code.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch.SendConvMsgRequest;
import com.nd.sdp.im.protobuf.rpc.Dispatch.SendConvMsgResponse;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.PubFunction;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

public class SendNormalMessagePacket extends SDPMessageSendPacket {

	public SendNormalMessagePacket(IMessage msg) {
		super(msg, IMSMessageLevel.HIGH, 60, 5);
		setNeedFeedback(msg.isNeedFeedback());

	}

	public static final String TAG = "SendNormalMessagePacket";
	public static final int RE_SEND = 1;
	public static final String LINE_SEPARATOR = "\r\n";
	private static final int NORMAL_MSG = 0;
	private static final int CONTROL_MSG = 1;

	private static final String CONTENT_TYPE = "Content-Type:";

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		SendNormalMessagePacket newPakcet = new SendNormalMessagePacket(
				getMessage());
		newPakcet.copyRetryTime(this);
		return newPakcet;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		String content = getSendIMMsg(msg);
		String convId = msg.getConversationId();
		int qosFlag =  msg.getQosFlag();
		// combineInt2Long merges the message's own sequence and time into one long. The packet
		// sequence is kept apart and is passed on as wseq.
		long msgSeq = PubFunction.combineInt2Long(msg.getSeq(),msg.getTime());
		int isResend = msg.getResend();
		byte[] data = null;
		// If building throws, the trace is printed and null is returned as the body.
		try {
			data = getNormalMessageBody(getSeq(), convId, content, qosFlag, msgSeq, isResend);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected String getPakcetBreif() {
		// Adds content type, conversation ID and resend flag to the base brief, so logged packets
		// can be told apart.
		StringBuilder sb = new StringBuilder(super.getPakcetBreif());
		sb.append(" ContentType:").append(msg.getContentType())
				.append(" conversationId:").append(msg.getConversationId())
				.append(" isResend:").append(msg.getResend());
		return sb.toString();
	}

	/**
	 * For example, content type "text/plain" and raw message "hi" give
	 * "Content-Type:text/plain\r\n\r\nhi". A null message gives an empty string.
	 */
	public static String getSendIMMsg(IMessage msg) {
		if (msg == null) {
			return "";
		}
		StringBuffer bf = new StringBuffer();
		bf.append(CONTENT_TYPE).append(msg.getContentType())
				.append(LINE_SEPARATOR).append(LINE_SEPARATOR)
				.append(msg.getRawMessage());
		return bf.toString();
	}

	private byte[] getNormalMessageBody(int wseq, String convid,
			String content, int qosFlag, long msgSeq,int resendFlag) {

		// The whole content string is encoded as UTF-8 bytes.
		ByteString bys = ByteString.copyFromUtf8(content);
		
		SendConvMsgRequest chatmsgreq = null;
		// The resend flag is set only when it equals RE_SEND (1). Any other value leaves the field
		// unset instead of sending it.
		if(resendFlag == RE_SEND){
			chatmsgreq = SendConvMsgRequest.newBuilder().setContent(bys)
					.setQosFlag(qosFlag).setMsgSeq(msgSeq).setResendFlag(resendFlag).build();
		}else{
			chatmsgreq = SendConvMsgRequest.newBuilder().setContent(bys)
					.setQosFlag(qosFlag).setMsgSeq(msgSeq).build();
		}

		RequestMsg authbody = RequestMsg.newBuilder()
				.setMethodId(28720)
				.setSeq(wseq).setData(chatmsgreq.toByteString()).build();

		Body body = Body
				.newBuilder()
				.addTargets(
						CreateCommonRes.createDispUriResourceConversation(convid))
				.addMsgs(authbody.toByteString()).build();

		byte[] data = PacketHelper.genTransportByteStream(body.toByteArray());

		return data;
	}

	@Override
	public void onServerResponse(MsgData rawData) {

		if (rawData == null) {
			return;
		}
		printResponseInfo(rawData);

		int wStatusCode = rawData.getStatusCode();
		long lConvID = 0;
		long lMsgTime = 0;
		// On 200, success is reported even when parsing fails. The ID and time stay 0 in that
		// case, and also for any field that is absent from the response.
		if (wStatusCode == 200) {
			try {
				SendConvMsgResponse chatmsgrsp = SendConvMsgResponse
						.parseFrom(rawData.getData());
				if (chatmsgrsp.hasMsgId()) {
					lConvID = chatmsgrsp.getMsgId();
				}
				if (chatmsgrsp.hasMsgTime()) {
					lMsgTime = chatmsgrsp.getMsgTime();
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			msgObserver.onConversationMessageSendSuccess(getMessage(), lConvID,
					lMsgTime);
		} else if(wStatusCode == -32604){
			msgObserver.onConversationMessageSendForbidden(getMessage());
		} else {
			msgObserver.onConversationMessageSendFailed(getMessage());
		}
	}
}
