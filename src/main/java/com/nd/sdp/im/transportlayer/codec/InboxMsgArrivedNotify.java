/*
 * Plain holder for an inbox message id and the sender's URI string.
 */
package com.nd.sdp.im.transportlayer.codec;

public class InboxMsgArrivedNotify {
	public long lInboxMsgId;
	public String strSendUaUri;
}
