/*
 * Mutable record of one frame or RPC message. It holds the operation code, sender Uri, body bytes
 * and their declared length, sequence, method id, status and error text, a protobuf payload, and
 * an attached MINA IoSession. Each field is set independently through its setter, and nothing
 * checks that, for example, the content length matches the body.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;

import org.apache.mina.core.session.IoSession;

public class MsgData {
	/**
	 * Stays 200 until setStatusCode is called.
	 */
	private int mStatusCode = 200;
	private int mOp;
	private Uri from;
	private int mContentLength;
	private byte[] mBody;

	private int mSeq;
	private int mMethodId;
	private String errMsg;
	private ByteString mData;
	private IoSession mSession = null;

	public byte[] getBody()
	{
		return mBody;
	}

	public void setBody(byte[] body)
	{
		mBody = body;
	}
	
	public int getOp()
	{
		return mOp;
	}
	
	/**
	 * Maps the header operation byte to a label. Any value other than 1–4, including an unset 0,
	 * gives UNKNOWNOPERATION.
	 */
	public String getOperationDesc() {
		String operation = "";
		switch (mOp) {
		case 1:
			operation = "REQUEST";
			break;
		case 2:
			operation = "RESPONSE";
			break;
		case 3:
			operation = "HEARTBEAT";
			break;
		case 4:
			operation = "HEARTBEAT_ACK";
			break;
		default:
			operation = "UNKNOWNOPERATION";
		}
		return operation;
	}

	public Uri getFromUri()
	{
		return from;
	}
	public void setFromUri(Uri uri){
		from = uri;
	}

	public void setOp(int op)
	{
		mOp = op;
	}

	public int getContentLength()
	{
		return mContentLength;
	}

	public void setContentLength(int contentLength)
	{
		mContentLength = contentLength;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(int statusCode) {
		this.mStatusCode = statusCode;
	}

	public int getMethodId() {
		return mMethodId;
	}

	public void setMethodId(int methodId) {
		this.mMethodId = methodId;
	}


	public int getSeq() {
		return mSeq;
	}

	public void setSeq(int seq) {
		this.mSeq = seq;
	}

	/**
	 * Computed from the sender Uri on every call through PacketHelper, so it depends on setFromUri
	 * having been called first.
	 */
	public String getConversationId() {
		return PacketHelper.getConversationID(from);
	}
	
	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
	public ByteString getData() {
		return mData;
	}

	public void setData(ByteString data) {
		this.mData = data;
	}
	public IoSession getSession() {
		return mSession;
	}
	public void setSession(IoSession session) {
		this.mSession = session;
	}
}
