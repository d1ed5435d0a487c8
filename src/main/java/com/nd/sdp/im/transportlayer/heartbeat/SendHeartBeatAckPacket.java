/*
 * Builds the outgoing reply to a server heartbeat: a high-priority packet whose body is just a
 * header with command 4. That is the op value isResponse treats as a heartbeat answer. isOverTime
 * returns false unconditionally.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

public class SendHeartBeatAckPacket extends SDPBaseSendPacket {

	public static final String TAG="SendHeartBeatAckPacket";
	public SendHeartBeatAckPacket(){
		super(IMSMessageLevel.HIGH, 60, 1);
	}
	@Override
	public boolean isOverTime() {
		return false;
	}

	@Override
	public byte[] getBody() {
		TransportLogUtils.UploadLogW(TAG, "Generate HeartBeat Ack Packet Seq:" + getSeq());
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		cmdutil.packHeardDate(4);
		return cmdutil.getBuf();
	}

}
