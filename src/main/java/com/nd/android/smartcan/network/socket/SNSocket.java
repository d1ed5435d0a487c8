/*
 * Wraps a java.net.Socket and records the destination it was asked to reach: host text, port and
 * any converted address. Nearly all socket options and state queries go straight to the inner
 * socket. Connections go through connect(SocketAddress, int) or connect(String, int). A literal IP
 * host connects directly, while another host name may first be rewritten by the UrlConverter
 * registered in NetworkOptions. Each successful connect builds a fresh SNOutputStream over the
 * socket's stream. getInputStream wraps the input in an SNSocketInputStream, and both wrappers get
 * the recorded domain, IP and type.
 */
package com.nd.android.smartcan.network.socket;

import android.util.Log;

import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.android.smartcan.network.util.IpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

public class SNSocket {

	private final static String TAG = "QuickenSocket";
	/**
	 * Both constructors create this, so it is non-null afterwards, and every delegating method
	 * relies on that.
	 */
	private Socket mSocket;
	/**
	 * Stays null unless the UrlConverter rewrote the host; getInetAddress then builds the address
	 * from it.
	 */
	private String mIp; // Ip地址
	/**
	 * Every assignment in this class stores -1.
	 */
	private int mIpType;
	private String mDomain; // 域名
	private int mPort; // 端口号

	/**
	 * Null until a connect call succeeds, and replaced by each later successful connect.
	 */
	private SNOutputStream mOutputStream;

	
	public SNSocket() {
		this.setDest(null, null, -1, -1);
		mSocket = new Socket();
		setNoDelay();
	}
	

	/**
	 * Only records the trimmed domain and port and makes no connection; a null domain throws
	 * NullPointerException from trim, and a later connect overwrites what is recorded here.
	 */
	public SNSocket(String domain, int port) throws UnknownHostException,
			IOException {
		this.setDest(domain.trim(),null, port, -1);
		mSocket = new Socket();
		setNoDelay();
	}

	private void setDest(String domain, String ip, int port, int ipType) {
		this.mDomain = domain;
		this.mIp = ip;
		this.mPort = port;
		this.mIpType = ipType;
	}


	/**
	 * Records the destination, then connects with timeout 0, which Socket.connect treats as no
	 * timeout.
	 */
	public void connect(String host, int port) throws IOException{
		this.setDest(host, null, port, -1);
		connect(host, port, 0);
	}

	public void connect(SocketAddress remoteAddr) throws IOException{
		connect(remoteAddr, 0);
	}

	public void connect(SocketAddress remoteAddr, int timeout) throws IOException{
		if (!(remoteAddr instanceof InetSocketAddress)) {
            throw new IllegalArgumentException
                    ("Remote address not an InetSocketAddress: " + remoteAddr.getClass());
        }
		InetSocketAddress isa = ((InetSocketAddress)remoteAddr);

		// getHostString keeps the literal IP when the address was built from an IP, with no reverse lookup.
		this.mDomain = isa.getHostString();
		this.mPort = isa.getPort();
		this.mIp = null;
		this.mIpType = -1;
		
		//连接的为Ip格式，直接连接
		if(IpUtils.isIpFormat(mDomain)) {
			Log.d(TAG, "传的是Ip，进入直连通道");
			mSocket.connect(isa, timeout);
			mOutputStream = new SNOutputStream(mSocket.getOutputStream(), mDomain, mIp, mIpType);
		} else {
			// A non-literal host goes through the private connect so the UrlConverter can rewrite
			// it; the passed address object itself is not used for the connection.
			connect(mDomain, mPort, timeout);
		}
	}
	
	private void connect(String host, int port, int timeout) throws IOException {
		// Both fields take the converted value, so getInetAddress and getRemoteSocketAddress later
		// report the converted host, not the one passed in.
		if(!IpUtils.isIpFormat(host) && NetworkOptions.getUrlConverter() != null){
			host = NetworkOptions.getUrlConverter().convertUrl(host);
			mDomain = host;
			mIp = mDomain;
		}
		// Connect errors are printed and rethrown to the caller.
		try{
			// This constructor resolves the name; if it cannot, the address stays unresolved and
			// Socket.connect fails with an IOException.
			InetSocketAddress inetAdress = new InetSocketAddress(host, port);
			mSocket.connect(inetAdress, timeout);
			mOutputStream = new SNOutputStream(mSocket.getOutputStream(), mDomain, mIp, mIpType);
		}catch(IOException e){
			e.printStackTrace();
			throw e;
		}
	}

	
	public void bind(SocketAddress bindpoint) throws IOException{
		mSocket.bind(bindpoint);
	}

	public SocketChannel getChannel() {
		return mSocket.getChannel();
	}

	/**
	 * Returns null while unconnected or when the address cannot be built. A literal IP is rebuilt
	 * from its bytes with no lookup, a name with no converted IP is resolved by DNS, and otherwise
	 * the converted IP is paired with the domain text.
	 */
	public InetAddress getInetAddress() {
		InetAddress inetAddress = null;
		if (mSocket != null && mSocket.isConnected()) {
			try {
				if (IpUtils.isIpFormat(mDomain)) {//原来传的是Ip，还是返回Ip
					inetAddress = InetAddress.getByAddress(IpUtils.ipv4Address2BinaryArray(mDomain));
				} else {//原来传的是域名，返回Ip
					if(mIp == null) {
						inetAddress = InetAddress.getByName(mDomain);
					} else {
						inetAddress = InetAddress.getByAddress(mDomain, IpUtils.ipv4Address2BinaryArray(mIp));
					}
				}
			} catch (UnknownHostException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return inetAddress;
	}

	/**
	 * Each call wraps the socket's stream in a new SNSocketInputStream.
	 */
	public InputStream getInputStream() throws IOException{
		InputStream is = mSocket.getInputStream();
		return 	new SNSocketInputStream(is, mDomain, mIp, mIpType);
	}
	
	public boolean getKeepAlive() throws SocketException{
		return mSocket.getKeepAlive();
	}

	public InetAddress getLocalAddress(){
		return mSocket.getLocalAddress();
	}

	public int getLocalPort(){
		return mSocket.getLocalPort();
	}

	public SocketAddress getLocalSocketAddress(){
		return mSocket.getLocalSocketAddress();
	}

	public boolean getOOBInline() throws SocketException{
		return mSocket.getOOBInline();
	}

	/**
	 * Returns the wrapper built by the last successful connect, or null before any.
	 */
	public OutputStream getOutputStream() throws IOException{
		return mOutputStream;
	}

	public synchronized int getReceiveBufferSize() throws SocketException{
		return mSocket.getReceiveBufferSize();
	}

	/**
	 * Reports the recorded port, not one read from the socket, and 0 while unconnected.
	 */
	public int getPort(){
		if (mSocket != null && mSocket.isConnected()) {
			return mPort;
		} else {
			return 0;
		}
	}

	public SocketAddress getRemoteSocketAddress() {
		if (mSocket != null && mSocket.isConnected()) {
			// Builds a new address from the recorded domain, so a host name is resolved again on
			// each call.
			return new InetSocketAddress(mDomain, mPort);
		} else {
			return null;
		}
	}

	public boolean getReuseAddress() throws SocketException{
		return mSocket.getReuseAddress();
	}

	public synchronized int getSendBufferSize() throws SocketException{
		return mSocket.getSendBufferSize();
	}

	public int getSoLinger() throws SocketException{
		return mSocket.getSoLinger();
	}

	public synchronized int getSoTimeout() throws SocketException{
		return mSocket.getSoTimeout();
	}

	public boolean getTcpNoDelay() throws SocketException{
		return mSocket.getTcpNoDelay();
	}

	/**
	 * Closes only the inner socket; the stream wrapper fields are left untouched.
	 */
	public synchronized void close() throws IOException{
		mSocket.close();
	}

	public int getTrafficClass() throws SocketException{
		return mSocket.getTrafficClass();
	}

	public boolean isBound(){
		return mSocket.isBound();
	}

	public boolean isClosed(){
		return mSocket.isClosed();
	}

	public boolean isConnected(){
		return mSocket.isConnected();
	}

	public boolean isInputShutdown(){
		return mSocket.isInputShutdown();
	}

	public boolean isOutputShutdown(){
		return mSocket.isOutputShutdown();
	}

	public void sendUrgentData(int value) throws IOException{
		mSocket.sendUrgentData(value);
	}


	public void setKeepAlive(boolean keepAlive) throws SocketException{
		mSocket.setKeepAlive(keepAlive);
	}


	public void setOOBInline(boolean oobinline) throws SocketException{
		mSocket.setOOBInline(oobinline);
	}

	public synchronized void setReceiveBufferSize(int size) throws SocketException{
		mSocket.setReceiveBufferSize(size);
	}


	public void setReuseAddress(boolean reuse) throws SocketException{
		mSocket.setReuseAddress(reuse);
	}


	public synchronized void setSendBufferSize(int size) throws SocketException{
		mSocket.setSendBufferSize(size);
	}


	public void setSoLinger(boolean on, int timeout) throws SocketException{
		mSocket.setSoLinger(on, timeout);
	}

	public synchronized void setSoTimeout(int timeout) throws SocketException{
		mSocket.setSoTimeout(timeout);
	}

	public void setTcpNoDelay(boolean on) throws SocketException{
		mSocket.setTcpNoDelay(on);
	}

	public void setTrafficClass(int value) throws SocketException{
		mSocket.setTrafficClass(value);
	}

	public void shutdownInput() throws IOException{
		mSocket.shutdownInput();
	}

	public void shutdownOutput() throws IOException{
		mSocket.shutdownOutput();
	}

	/**
	 * Turns on TCP_NODELAY so small writes go out without Nagle batching; a failure here is only
	 * logged and construction continues.
	 */
	private void setNoDelay() {
		try {
			mSocket.setTcpNoDelay(true);
		} catch (SocketException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
