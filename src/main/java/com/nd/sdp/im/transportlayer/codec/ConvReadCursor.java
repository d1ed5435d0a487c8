/*
 * Plain holder pairing a conversation id with its last-read message id.
 */
package com.nd.sdp.im.transportlayer.codec;

public class ConvReadCursor {
	public long lastReadMsgId;
	public String conversationId;
}
