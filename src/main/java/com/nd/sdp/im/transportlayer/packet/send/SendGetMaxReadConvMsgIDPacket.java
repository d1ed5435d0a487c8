/*
 * Requests from the server the highest message ID that has been read in one conversation, and
 * reports the answer. getBody wraps an empty request in a RequestMsg that carries this packet's
 * sequence number. It targets the Body at the conversation URI and frames the bytes with
 * PacketHelper. onServerResponse takes the conversation ID from the response's source URI and
 * passes the returned ID to the observer.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch.GetMaxReadConvMsgIDRequest;
import com.nd.sdp.im.protobuf.rpc.Dispatch.GetMaxReadConvMsgIDResponse;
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
 * 获取当前会话最大已读消息ID的封包
 */
public class SendGetMaxReadConvMsgIDPacket extends SDPMessageSendPacket {

	public SendGetMaxReadConvMsgIDPacket(IMessage msg) {
		super(msg, IMSMessageLevel.MIDDLE, 60, 1);
	}
	
	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		SendGetMaxReadConvMsgIDPacket newPaccket = new SendGetMaxReadConvMsgIDPacket(getMessage());
		// The copy is rebuilt from the same message, and copyRetryTime is then called with this
		// packet as the source.
		newPaccket.copyRetryTime(this);
		return newPaccket;
	}

	@Override
	public byte[] getBody() {
		String strConvID = msg.getConversationId();
		// Without a conversation ID there is no target URI, so null is returned before anything is
		// logged.
		if(TextUtils.isEmpty(strConvID)){
			return null;
		}
		printPacketInfo();
		Uri uriSession = CreateCommonRes.createDispUriResourceConversation(strConvID);
		
		// The request has no fields; the conversation is named only by the Body target.
		GetMaxReadConvMsgIDRequest ackreq = GetMaxReadConvMsgIDRequest.newBuilder().build();
		
        RequestMsg authbody = RequestMsg.newBuilder()
                .setMethodId(28722)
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
	public boolean isOverTime() {
		return super.isOverTime();
	}

	@Override
	public void onServerResponse(MsgData rawData) {
		// Only status 200 goes on; a null response or any other status ends here with no observer
		// call.
		if(rawData == null || rawData.getStatusCode() != 200){
			return;
		}
		printResponseInfo(rawData);
		try {
			// The conversation ID comes from the server's source URI, not from this packet's
			// message.
			String strConvID = PacketHelper.getConversationID(rawData.getFromUri());
			if(!TextUtils.isEmpty(strConvID)){
				GetMaxReadConvMsgIDResponse maxReadConvMsgIDResponse = GetMaxReadConvMsgIDResponse.parseFrom(rawData.getData());
				long nMaxReadConvMsgID = maxReadConvMsgIDResponse.getConvMsgId();
				msgObserver.onGetMaxReadConvMsgIDResponse(strConvID, nMaxReadConvMsgID);
			}
		} catch (InvalidProtocolBufferException e) {
			// If the body fails to parse, only the stack trace is printed and the observer is not
			// called.
			e.printStackTrace();
		}
	}
}
