/*
 * Sends a logout request that has no fields and logs any response that comes back. Unlike the
 * conversation packets, its Body has no target URI. The constructor clears
 * bNeedReserveToNextConnection.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.UserAccess.LogoutRequest;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

public class SendLogoutPacket extends SDPBaseSendPacket {
	
	public SendLogoutPacket(){
		super(IMSMessageLevel.MIDDLE, 60, 1);
		bNeedReserveToNextConnection = false;
	}

	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy goes through the constructor, so bNeedReserveToNextConnection is cleared on it
		// too.
		SendLogoutPacket newPacket = new SendLogoutPacket();
		newPacket.copyRetryTime(this);
		return newPacket;
	}
	
	@Override
	public byte[] getBody() {
		printPacketInfo();
		
		LogoutRequest msgreq = LogoutRequest.newBuilder()
				.build();
		
		RequestMsg authbody = RequestMsg.newBuilder()
                .setMethodId(16386)
                .setSeq(seq)
                .setData(msgreq.toByteString())
                .build();
        
		Body body = Body.newBuilder()
            .addMsgs(authbody.toByteString())
            .build();
		return PacketHelper.genTransportByteStream(body.toByteArray());
    }
	
	@Override
	public void onServerResponse(MsgData rawData) {
		// A null response is ignored; any other response is only logged, with no observer
		// callback.
		if(rawData == null){
			return;
		}
		printResponseInfo(rawData);
	}
}
