/*
 * Read-only view of a received message: sender, content, ids, conversation, owner, time, platform,
 * and flags for read, needs-ack, listen and recall.
 */
package com.nd.sdp.im.transportlayer.codec;

public interface IArriveMessage {
	@Override
	String toString();
	
	String getSenderUri();

	String getContent();

	long getMsgId();

	long getInboxMsgId();

	String getConversationId();

	long getTime();

	boolean isRead();

	int getConvType();

	boolean isNeedAck();

	boolean isListen();
	
	long getOwnerUid();
	
	boolean isRecall();
	
	public int getPlatformType();
}
