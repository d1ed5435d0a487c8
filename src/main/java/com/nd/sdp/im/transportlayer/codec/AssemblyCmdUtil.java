/*
 * Builds one outgoing frame in a byte buffer: an 8-byte header (2-byte flag written big-endian,
 * version byte, operation byte, 4-byte body length written little-endian) followed by the body.
 * The body is either plain or XXTEA-encrypted with the key from the inner factory. Each pack
 * method resets index and allocates a fresh buffer, and the set* writers then append at index.
 * Callers read the frame with getBuf afterwards.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.im.transportlayer.Utils.XXTEA;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public class AssemblyCmdUtil {
	/**
	 * Write cursor into buf; each set* call advances it by the bytes written, and writing past
	 * buf's length throws ArrayIndexOutOfBoundsException.
	 */
	private int index = 0;
	private byte[] buf = null;
	private static final int ver = 3;
	public static final int DWFLAG = 17486;
	private static final int HEAD_LEN = 8;

	public void setInt(int src) {
		DataNarrow.intToBytes(src, this.buf, this.index);
		this.index += DataNarrow.INT;
	}

	public void setShort(int src) {
		DataNarrow.shortToBytes(src, this.buf, this.index);
		this.index += DataNarrow.SHORT;
	}

	public void setString(byte[] msg) {
		int msglen = msg.length;
		System.arraycopy(msg, 0, this.buf, this.index, msglen);
		this.index += msglen;
	}

	public void setBtye(int src) {
		this.buf[this.index] = (byte) src;
		this.index += 1;
	}

	public void msgDataHead(int op, int dwLength) {
		this.index = 0;
		this.buf = new byte[dwLength + HEAD_LEN];
		setShort(DWFLAG);
		setBtye(3);
		setBtye(op);
		// Only the header is written here; the caller must fill the remaining dwLength bytes with
		// set* calls before reading getBuf.
		setInt(dwLength);
	}

	public void packMsgUnEncrypt(int operation, byte[] bytesMsgBody) {
		this.index = 0;
		int dwLength = bytesMsgBody.length;
		this.buf = new byte[dwLength + HEAD_LEN];
		setShort(DWFLAG);
		setBtye(AssemblyCmdUtil.ver);
		setBtye(operation);
		setInt(dwLength);
		setString(bytesMsgBody);
	}

	public void packMsgUseXXTea(int op, byte[] msgbody) {
		this.index = 0;
		byte[] bytesEncryptBody = XXTEA.XXTeaEncrypt(msgbody,
				TransportLayerInnerFactory.getInstance().getXXTEAKey());
		// The header carries the encrypted array's length, not msgbody.length.
		int dwLength = bytesEncryptBody.length;
		this.buf = new byte[dwLength + HEAD_LEN];
		setShort(DWFLAG);
		setBtye(AssemblyCmdUtil.ver);
		setBtye(op);
		setInt(dwLength);
		setString(bytesEncryptBody);
	}

	public void packHeardDate(int op) {
		this.index = 0;
		this.buf = new byte[HEAD_LEN];
		setShort(DWFLAG);
		setBtye(AssemblyCmdUtil.ver);
		setBtye(op);
		setInt(0);
	}

	public void setBuf(int len) {
		this.buf = new byte[len];
	}

	public byte[] getBuf() {
		return this.buf;
	}
}
