/*
 * Builds the outgoing client heartbeat: a high-priority packet whose body is a header with command
 * 3, the same op the keep-alive factory treats as a request. isOverTime returns false
 * unconditionally, so this packet never reports itself as timed out.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

public class SendHeartBeatReqPacket extends SDPBaseSendPacket {
	
	public static final String TAG="SendHeartBeatReqPacket";
	public SendHeartBeatReqPacket() {
		super(IMSMessageLevel.HIGH, 60,1);
	}

	@Override
	public boolean isOverTime() {
		return false;
	}

	@Override
	public byte[] getBody() {
		TransportLogUtils.UploadLogW(TAG, "Generate HeartBeat Req Packet. Seq:" + getSeq());
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		cmdutil.packHeardDate(3);
		return cmdutil.getBuf();
	}

	
}
