/*
 * Asks the server to recall a message in a conversation, naming the message by its time rather
 * than its ID. getBody returns null if the conversation ID is empty or the time is zero or less;
 * otherwise it targets the conversation URI. Any response that has a source URI goes to the
 * observer together with its error message.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Dispatch.RecallMsgRequest;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 消息撤回相关的封包
 */
public class SendRecallPacket extends SDPMessageSendPacket{
	
	public SendRecallPacket(IMessage msg) {
		super(msg,IMSMessageLevel.MIDDLE, 60, 1);
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		SendRecallPacket newPacket = new SendRecallPacket(getMessage());
		newPacket.copyRetryTime(this);
		return newPacket;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		String strConvID = getMessage().getConversationId();
		long lMsgTime = getMessage().getTime();
		
		// The check happens here, not in the constructor, so a bad message gives a null body
		// instead of an exception. printPacketInfo has already run by this point.
		if(TextUtils.isEmpty(strConvID) || lMsgTime <= 0){
			return null;
		}
		
		Uri uriSession = CreateCommonRes.createDispUriResourceConversation(strConvID);
		
		RecallMsgRequest ackreq = RecallMsgRequest.newBuilder()
				.setMsgTime(lMsgTime)
				.build();
		
        RequestMsg authbody = RequestMsg.newBuilder()
                .setMethodId(28726)
                .setSeq(getSeq())
                .setData(ackreq.toByteString())
                .build();
        
        Body body = Body.newBuilder()
            .addTargets(uriSession)
            .addMsgs(authbody.toByteString())
            .build();
        
        return PacketHelper.genTransportByteStream(body.toByteArray());
    }

	@Override
	public void onServerResponse(MsgData rawData) {
		// Responses without a source URI are dropped with no callback.
		if(rawData == null || rawData.getFromUri() == null){
			return;
		}
		
		printResponseInfo(rawData);
		String strErrMsg = rawData.getErrMsg();
		
		// No status check is made here; the error message is passed exactly as rawData holds it,
		// whether or not it is empty.
		msgObserver.onRecallMessageResponse(getMessage(), strErrMsg);
	}
}
