/*
 * Base for send packets that carry an IMessage; both constructors reject a null message, and
 * subclasses read the protected msg field to build their request bodies.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 消息基类,可发送消息种类.
 * 
 * 
 */
public class SDPMessageSendPacket extends SDPBaseSendPacket {

	protected IMessage msg = null;

	public SDPMessageSendPacket(IMessage msg) {
		super();
		if (null == msg) {
			throw new IllegalArgumentException("Message can not be null");
		}
		this.msg = msg;
	}
	
	/**
	 * Hands priority, timeout span and retry limit to the base packet; the other constructor keeps
	 * the base defaults.
	 */
	public SDPMessageSendPacket(IMessage msg, IMSMessageLevel priority, int nOverTimeSpan, int nMaxRetryTimes) {
		super(priority, nOverTimeSpan, nMaxRetryTimes);
		if (null == msg) {
			throw new IllegalArgumentException("Message can not be null");
		}
		this.msg = msg;
	}

	/**
	 * 是报文单独属于“消息”的一部分字段
	 */
	public IMessage getMessage() {
		return this.msg;
	}

}
