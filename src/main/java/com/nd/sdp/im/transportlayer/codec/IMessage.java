/*
 * Contract for a message tracked by the transport: ids, sequence, QoS and feedback flags, and a
 * resend count updated through setResendAndSave.
 */
package com.nd.sdp.im.transportlayer.codec;

public interface IMessage {
	long getMsgId();

	long getInboxMsgId();

	int getSeq();

	String getRawMessage();

	boolean isNeedFeedback();

	int getQosFlag();

	int getResend();
	
	String getLocalMsgID();

	void setResendAndSave(int resend);

	long getTime();

	String getConversationId();

	String getContentType();
}
