/*
 * Keeps one MINA TCP session to the IM server and drives connect, login and reconnect over it. The
 * constructor builds a NIO connector with a codec filter and a keep-alive filter. startIM(long)
 * records the user id and starts a retry thread that calls the synchronized startIM(). Each
 * attempt connects, writes an auth request, then blocks on objSyncLoginResult until a login
 * callback or a timeout. Status changes in mConnStatus go to registered observers. Write failures,
 * heartbeat gaps and session closes tear down mSession and start new attempts unless
 * isNormalShutdown is set.
 */
package com.nd.sdp.im.transportlayer;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.heartbeat.IHeartBeatObserver;
import com.nd.sdp.im.transportlayer.heartbeat.KeepAliveMessageFactoryImpl;
import com.nd.sdp.im.transportlayer.heartbeat.KeepAliveRequestTimeoutHandlerImpl;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.ISessionConnector;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.SDPPacketCodecFactory;
import com.nd.sdp.im.transportlayer.packet.send.SendAuthRequestPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendLogoutPacket;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 传输层管理类
 */
public class SDPTransportLayerManager extends IoHandlerAdapter implements ITransportLayerManager,IHeartBeatObserver {
    public static final String TAG = "SDPTransportLayerManager";
    /**
     * Base step of the retry backoff in threadStartIM: after failed attempt n the loop sleeps
     * (n+1)*3000 ms, so 3 s, then 6 s, then 9 s.
     */
    private static final int WAIT_CONNECT_SPAN = 3000;
    
    //连接状态
    private IMConnectionLayerStatus mConnStatus = IMConnectionLayerStatus.Disconnected;
    //会话连接器
    private IoConnector mConnector = null;
    //MINA会话
    private IoSession mSession = null;
    //当前登录用户ID
    private long mCurrentUID = 0;
    //未回应HeartBeat的次数
    private int mUnRespHeartBeat = 0;
    //传输层配置类
    private ITransportConfigManager mConfigMgr = null;

    //传输层连接状态变化通知的监听列表
    private List<IIMConnectionStatusObserver> listConnObserver = new ArrayList<IIMConnectionStatusObserver>();

    //心跳过滤器
    private KeepAliveFilter mHeartBeatFilter = null;

    // 是否手动关闭的连接
    private boolean isNormalShutdown = false;
    
    //重连次数
    private int nReconnTimes = 0;
    
    /**
     * Set only by onLoginException and cleared by resetReconnectArgument; while set, sessionClosed
     * reconnects at once instead of waiting out the reconnect interval.
     */
    private boolean isLoginException = false;
    
    //登录队列的同步信号量
    private final Object objSyncLoginResult = new Object();
    /**
     * Serialises calls to startIM(long), so the uid update, the shutdown-flag reset and the thread
     * launch are not interleaved between callers.
     */
    private final Object objSyncStartIM = new Object();
    
    //传输层包传输监听接口实现
    private IPacketTransportObserver packetTransObserver = null;
    
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();
    //上次收到Rsp心跳包的时间
    private long mHeartbeatTime = 0;

    /**
     * @see 类初始化
     * @see 注意：添加filter需要按照规定的顺序
     **/
    public SDPTransportLayerManager() {
    	// Both collaborators come from factory singletons and are required by every send and login
    	// path, so a missing one fails construction with IllegalArgumentException.
    	mConfigMgr = (TransportLayerFactory.getInstance()).getTransportConfigManager();
        packetTransObserver = (TransportLayerInnerFactory.getInstance()).getPacketTransportObserver();
    	if(mConfigMgr == null || packetTransObserver == null){
    		throw new IllegalArgumentException("Construction argument error");
    	}
        //初始化心跳包的接收时间
    	mHeartbeatTime = System.currentTimeMillis();
        //创建mIOConnector的对象，并添加过滤器
        mConnector = new NioSocketConnector();
        // This instance is the MINA handler, so sessionClosed and the other session callbacks
        // below arrive here for every session this connector opens.
        mConnector.setHandler(this);
        //将SDPPacketCodecFactory的监听添加到过滤器中
        mConnector.getFilterChain().addLast("sdp_packet_filter", new ProtocolCodecFilter(new SDPPacketCodecFactory()));
        //缓冲区的大小
        mConnector.getSessionConfig().setReadBufferSize(64 * 1024);
        //创建保活心跳过滤器
        initHeartBeatFilter();
    }
    
    //创建保活心跳过滤器
    private void initHeartBeatFilter() {
        KeepAliveMessageFactory heartBeatFactory = new KeepAliveMessageFactoryImpl();
        KeepAliveRequestTimeoutHandler heartBeatHandler = new KeepAliveRequestTimeoutHandlerImpl();
        // Keep-alive starts when the reader has been idle for the configured heartbeat interval,
        // in seconds as MINA counts it, and allows 30 s for a reply before the timeout handler
        // runs.
        mHeartBeatFilter = new KeepAliveFilter(heartBeatFactory, IdleStatus.READER_IDLE, heartBeatHandler, mConfigMgr.getHeartBeatInterval(), 30);
        // 将心跳过滤器中的filterChain保活写操作去掉
        mHeartBeatFilter.setForwardEvent(false);
        // Added after the codec filter, so on read it sees decoded messages, and its keep-alive
        // requests pass back through the codec for encoding on write.
        mConnector.getFilterChain().addLast("sdp_heart_beat", mHeartBeatFilter);
    }
    
    private void setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus status) {
        // The old status is captured so observers hear only real changes; closing twice gives
        // Disconnected to Disconnected and no callback.
        IMConnectionLayerStatus preStatus = mConnStatus;
        synchronized (mConnStatus) {
            TransportLogUtils.UploadLogW(TAG,"setConnectionStatusAndNotifyChanged:" + status.getDesc());
            mConnStatus = status;
        }
        // Observers are called on the caller's thread, outside the status lock.
        if(preStatus.getValue() != mConnStatus.getValue()){
            //状态改变通知观察者
        	notifyIMConnectionStatusChanged(status);
		}
    }

    /**
     * Returns null once closeConnectionAndSetDisconnectStatus has run and before the next
     * successful connect.
     */
    public IoSession getCurrentSession() {
        return mSession;
    }

    /**
     * Address, port and timeout are read from the config on each attempt, so config changes apply
     * on the next connect. mSession is replaced only when a session comes back; on false it keeps
     * its previous value.
     */
    private boolean connectToServer() {
    	String strAddr = mConfigMgr.getServerAddr();
    	int nPort = mConfigMgr.getServerPort();
    	long lTimeout = mConfigMgr.getConnectTimout();
    	TransportLogUtils.UploadLogW(TAG,"connectToServer Addr:" + strAddr + " Port:" + nPort + " TimeOut:" + lTimeout);
		//创建连接对象,对话框连接需要传入一个连接器，IP地址，端口号
		ISessionConnector sessionConnector = (TransportLayerInnerFactory.getInstance()).getSessionConnector();
    	IoSession session = sessionConnector.connectToServer(mConnector, strAddr, nPort, lTimeout);
    	boolean result = false;
		if(session == null){
			TransportLogUtils.UploadLogE(TAG,"can not connect to Server, Session is null");
		}else{
			mSession = session;
			result = true;
		}
        return result;
    }
    
    //发送数据包失败的处理函数：通知发送失败，关闭会话，新起线程重连
    private void sendPacketFailed(WriteFuture wf, SDPBaseSendPacket packet)
    {
    	//已手动关闭或者数据包为空不做处理
		if(packet != null && !isNormalShutdown){
			// Reports the failure, drops the session and sets Disconnected, then starts a fresh
			// retry loop. Skipped after a manual shutdown so stopIM is not undone by a late write
			// callback.
			packetTransObserver.onPacketSendFailed(packet);
	        //重置连接状态并继续起线程重连
	        closeConnectionAndSetDisconnectStatus();
	        threadStartIM();
        }
    }
    
    public boolean isConnectionNormalShutdown() {
		return isNormalShutdown;
	}

    //重发失败
	private void onWritePacketFailed(WriteFuture wf,
			final SDPBaseSendPacket packetFailed) {
		// Gives a failed write one retry on the same session. A second failure, or an exception
		// while writing, goes to sendPacketFailed, which rebuilds the connection. When no longer
		// Connected the packet is only reported as failed.
		if(wf != null && packetFailed!=null ){
			if(getConnectionStatus() == IMConnectionLayerStatus.Connected){
				try {
					TransportLogUtils.UploadLogW(TAG,"retry write Packet seq:" + packetFailed.getSeq());
					//再次添加重发成功和重发失败的监听
					WriteFuture newFuture = mSession.write(packetFailed);
					newFuture.addListener(new IoFutureListener<IoFuture>() {
						@Override
						public void operationComplete(IoFuture future) {
							if(((WriteFuture)future).isWritten()){
								packetTransObserver.onPacketSendFinish(packetFailed);
							}else{
								sendPacketFailed((WriteFuture)future, packetFailed);
							}
						}
					});
				} catch (Exception e) {
					TransportLogUtils.UploadLogW(TAG,"retry write packet Failed Packet:" + packetFailed.getSeq());
					sendPacketFailed(wf, packetFailed);
				}
			}else{
				packetTransObserver.onPacketSendFailed(packetFailed);
			}
		}
	}
    //Session的write操作，isDone为false
    private void onWritePacketCompleteByNoDone(WriteFuture wf, final SDPBaseSendPacket packet) {
    	// 不能进入这里，出现这种情况，直接连接失败处理
    	TransportLogUtils.UploadLogE(TAG,"onWritePacketCompleteByNoDone:" + packet.getSeq());
    	// A listener that runs on a future that is not done is handled like a hard write failure,
    	// with reconnect.
    	sendPacketFailed(wf,packet);
	}
    
    
    /**
     * @see 异步发送一个Packet
     * @see 写操作已经监听了发送成功与发送失败两种情况
     **/
    public boolean sendPacket(final SDPBaseSendPacket packet) {
    	// The result is true when the packet was handed to the session or reported failed while
    	// disconnected. It is false only for a null packet or after a manual shutdown, where
    	// nothing is reported to the observer.
    	boolean result = false;
    	if(packet != null){
    		TransportLogUtils.UploadLogW(TAG,"LayerManager Obj:" +  this + " SendPacket:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq());
    		if(isNormalShutdown){
    			//手动关闭后无法进行数据的传送
    		}
    		else{
    			if(getConnectionStatus() != IMConnectionLayerStatus.Connected){
                    TransportLogUtils.UploadLogE(TAG,"SendPacket:" + packet.getClass().getSimpleName() + " Seq:" + packet.getSeq() + " not connected, add to Pending");
                    // No queueing happens here: returning true with an immediate
                    // onPacketSendFailed leaves any resend to the packet observer.
                    result =true;
                    packetTransObserver.onPacketSendFailed(packet);
                }
                else{
        			WriteFuture wf = null;
        			try { 
                        // The stamp is taken before the write so the listener can log the write
                        // span in milliseconds.
                        packet.setWriteTime(System.currentTimeMillis());
                        // The answer may arrive before the write's listener runs, so the packet
                        // waits for it in the acking pool from before the write.
                        if (packet.isNeedFeedback() && !(packet instanceof SendLogoutPacket)) {
                            TransportLayerInnerFactory.getInstance().getAckingPacketPool().addNewPacket(packet);
                        }
        				// If mSession has been cleared by another thread, this throws, and the
        				// catch below handles it as a send failure with wf still null.
        				wf = mSession.write(packet);
        				/*
        				 * 数据写成功或者失败都调用监听器中此方法,通过isDone和isWritten来判断是否发送成功
        				 */
                        wf.addListener(new IoFutureListener<IoFuture>() {
							@Override
							public void operationComplete(IoFuture future) {
                                // Elapsed milliseconds since setWriteTime, cast to int; it is used
                                // only in the log line.
                                int nOpSpan = (int) (System.currentTimeMillis() - packet.getWriteTime());
                                TransportLogUtils.UploadLogW(TAG,"operationComplete session:" + future.getSession().getId() + " packet Seq:" + packet.getSeq() + 
	                            		" isDone():" + future.isDone() + " write span:" + nOpSpan);
								WriteFuture completeWrite = (WriteFuture)future;
								//判断writer操作是否完成并成功
	                    		if(future.isDone()){
	                    			//成功，通知传输成功
	                    			if(completeWrite.isWritten()){
	                    				packetTransObserver.onPacketSendFinish(packet);
	                    			}else{//重发
	                    				// A done but unwritten future gets one retry through
	                    				// onWritePacketFailed.
	                    				onWritePacketFailed(completeWrite,packet);
	                    			}
	                    		}else{
	                    			onWritePacketCompleteByNoDone(completeWrite, packet);
	                    		}
							}
                        });
        			} catch(Exception e){
        				//关闭连接并重连
        				TransportLogUtils.UploadLogE(TAG,"send packet Exception:" + e.getMessage());
        				sendPacketFailed(wf, packet);
        			}
                    // True even after the catch, since the failure was already reported and a
                    // reconnect started.
                    result = true;
                }
            }
    	}
        return result;
    }

    /**
     * True means only that the auth request was handed to the session. The login outcome arrives
     * later through onLoginSuccess, onLoginFailed or onLoginException. False for uid <= 0, empty
     * auth data, empty login info or no session.
     */
    protected boolean verifyLoginReq() {
        boolean result = false;

        if (mCurrentUID <= 0) {
            TransportLogUtils.UploadLogW(TAG,"verifyLoginReq return uid:" + mCurrentUID);
        } else {
        	// Built from the uid, e.g. uid 12345 gives "/id=12345", and passed into the auth data.
        	String strRequestUri = "/id=" + mCurrentUID;
        	boolean isEncryptTransport = (TransportLayerFactory.getInstance()).getTransportConfigManager().isEncryptTransport();
        	//登录请求认证数据
        	String strAuthData = PacketHelper.genLoginAuthData(1, "uc.im", strRequestUri, isEncryptTransport);
        	//认证数据属于敏感信息，日志中只记录长度
        	TransportLogUtils.UploadLogW(TAG,"Auth Data length:" + (strAuthData == null ? 0 : strAuthData.length()));
        	if(TextUtils.isEmpty(strAuthData)){
        		TransportLogUtils.UploadLogW(TAG,"verifyLoginReq AuthData is Empty");
        	}
        	else{
        		//登陆信息
        		String strLoginInfo = PacketHelper.genLoginInfo(mConfigMgr.getDeviceName(), mConfigMgr.getClientVersion(), mConfigMgr.getNetworkType(), isEncryptTransport);
        		if(TextUtils.isEmpty(strLoginInfo)){
        			TransportLogUtils.UploadLogW(TAG,"verifyLoginReq LoginInfo is Empty");
        		}
                else if(mSession == null){
                	TransportLogUtils.UploadLogW(TAG,"verifyLoginReq mSession null");
                }
        		else{
        			// 发出LoginReq
        			final SendAuthRequestPacket req = new SendAuthRequestPacket(""+mCurrentUID, mConfigMgr.getLoginPlatformType(), strAuthData, strLoginInfo);
        			TransportLogUtils.UploadLogW(TAG,"before await write SessionID:" + mSession.getId() + " curObj:" + this);
                    //登陆请求也需要记录当前的时间
                    req.setWriteTime(System.currentTimeMillis());
        			// Pool insertion and the write run under the factory's shared login-request
        			// lock, so other code holding that lock cannot run between them.
        			synchronized (TransportLayerInnerFactory.getInstance().getSyncLoginReq())
        			{
                		// waits for its answer from before the write, as every packet does
                		TransportLayerInnerFactory.getInstance().getAckingPacketPool().addNewPacket(req);
                		WriteFuture wf = mSession.write(req);
                		wf.addListener(new IoFutureListener<IoFuture>() {
							@Override
							public void operationComplete(IoFuture future) {
                                int nOpSpan = (int) (System.currentTimeMillis() - req.getWriteTime());
								WriteFuture completeWrite = (WriteFuture)future;
								TransportLogUtils.UploadLogW(TAG,"write LoginReq Finished, session:" + future.getSession().getId() + " packet Seq:" + req.getSeq() + 
	                            		" isDone():" + completeWrite.isDone() + " isWritten():" + completeWrite.isWritten()+ " write span:" + nOpSpan);
	                    		// Unlike ordinary packets, a failed login write gets no retry; it
	                    		// drops the connection and wakes the waiting startIM.
	                    		if(future.isDone()){
	                    			if(completeWrite.isWritten()){
	                    				//成功，通知传输成功
	                    				packetTransObserver.onPacketSendFinish(req);
	                    			}else{//通知传输失败
	                    				onWriteLoginReqOperationFailed(completeWrite,req);
	                    			}
	                    		}else{
	                    			onWriteLoginReqOperationFailed(completeWrite,req);
	                    		}
							}
	                    });
        			}
        			result = true;
        		}
            }
        }
        return result;
    }

	private void onWriteLoginReqOperationFailed(WriteFuture wf, final SendAuthRequestPacket req) {
		if(wf != null ){
           // Closes and sets Disconnected before notify, so the startIM waiting on
           // objSyncLoginResult wakes to Disconnected and returns false instead of waiting out the
           // login timeout. With a null future nothing happens and the wait runs to its timeout.
           new Thread(new Runnable(){
				@Override
				public void run() {
					synchronized (objSyncLoginResult) {
						closeConnectionAndSetDisconnectStatus();
						objSyncLoginResult.notify();
					}
				}
           }).start();
		}
	}


    /**
     * @see 开始IM传输的入口
     * @see 判断网络，进行连接和登录请求
     */
    private  synchronized boolean startIM(){
        // Synchronized on this, so one attempt runs at a time. The later wait on
        // objSyncLoginResult releases only that lock, so stopIM(boolean) and sessionClosed, which
        // lock this, block until the attempt returns.
        boolean result = false;
        TransportLogUtils.UploadLogE(TAG,"startIM:" + getCurrentURI());
        if (isNormalShutdown){
        	//用户主动关闭连接
        	TransportLogUtils.UploadLogW(TAG,"startIM return because normalShutdown");
        }
        else if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
        	//正在连接
        	TransportLogUtils.UploadLogW(TAG,"Connecting ");
		}
        else if (getConnectionStatus() == IMConnectionLayerStatus.Connected) {
        	//已经连接
            TransportLogUtils.UploadLogW(TAG, "Connected");
            // Already connected counts as success, which ends the retry loop in threadStartIM.
            result = true;
        }
        else {
            //开始连接服务器 ：1.判断当前有没有网络 2.联网 3.发送登录请求
            if(mConfigMgr.getAppContext() == null){
            	//传输层配置中未配置上下文
            	throw new IllegalArgumentException("startIM with no Appcontext exist");
            }
            //判断当前有没有网络
            IMNetwokType netwokType = TransportNetWorkUtils.getCurrentNetworkType(mConfigMgr.getAppContext());
            // A null network type means no network; the attempt fails without trying to connect.
            if(netwokType == null){
            	//无网络
            	TransportLogUtils.UploadLogW(TAG,"Network not Open");
                closeConnectionAndSetDisconnectStatus();
            }
            else{ 
                // Connecting is set before the TCP connect; startIM(long) and threadStartIM check
                // it to ignore further start requests while this attempt runs.
                setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connecting);
                //连接服务器
                boolean bOK = connectToServer();
				if(!bOK){
					TransportLogUtils.UploadLogW(TAG, "ConnectToServer Failed");
                    closeConnectionAndSetDisconnectStatus();
				}
				else{
					TransportLogUtils.UploadLogW(TAG, "ConnectToServer Success");
					//登陆请求认证
					boolean verifyLoginReq = true;
					// A throw while building or writing the login request closes the connection
					// and fails this attempt.
					try {
						//进行登陆请求
						verifyLoginReq = verifyLoginReq();
					} catch (Exception e) {
						closeConnectionAndSetDisconnectStatus();
						return result;
					}
					if(!verifyLoginReq){
						//登陆请求失败
						TransportLogUtils.UploadLogW(TAG,"VerifyLoginReq Failed");
                        closeConnectionAndSetDisconnectStatus();
					}
					else{
                        //登陆请求成功，等待服务器回应登陆应答，notify在收到登陆应答时触发
                        try {
                            synchronized (objSyncLoginResult) {
                                // Returns on notify from a login callback or after
                                // getLoginReqTimeOut ms. The status then decides: still Connecting
                                // means timeout, Disconnected means rejected or failed write,
                                // Connected means success.
                                objSyncLoginResult.wait(mConfigMgr.getLoginReqTimeOut());
                            }
                            //仍在连接中说明等待登录应答超时
                            if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
                                TransportLogUtils.UploadLogW(TAG,"startIM Failed overTime");
                                onLoginOvertime();
                                return result;
                            }
                            //收到拒绝登录应答(验证非法等情况)
                            else if (getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
                                TransportLogUtils.UploadLogW(TAG,"startIM Failed Disconnected");
                                return result;
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        TransportLogUtils.UploadLogW(TAG,"startIM success");
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    
    
    /**
     * @see 开始IM TCP连接
     * @see 向传输层注册用户ID，
     * @see 起线程连接
     **/
    @Override
	public boolean startIM(final long lUserID) {
    	// Throws for uid <= 0. Otherwise returns true whether or not a thread was started; the
    	// real outcome reaches callers through status observers.
    	synchronized (objSyncStartIM) {
	    	if(lUserID <=0){
	    		//长链连接ID不合法
	        	throw new IllegalArgumentException("Can not start transport for a invalid Userid");
	    	}
	        TransportLogUtils.UploadLogE(TAG,"Call From Upper Layer, UserID:" + lUserID + " Current NetworkType:" +mConfigMgr.getNetworkType() );
	        //重新设置被关闭TCP的呼叫用户ID
	        if(mCurrentUID != lUserID){
	        	mCurrentUID = lUserID;
	        }
	        // While Connecting or Connected only the uid changes; the live session keeps its old
	        // login until it reconnects.
	        if(getConnectionStatus() == IMConnectionLayerStatus.Connecting || getConnectionStatus() == IMConnectionLayerStatus.Connected){
	            TransportLogUtils.UploadLogE(TAG,"startIM returns because:" + getConnectionStatus().getDesc());
	        }else{
	        	//手动关闭标识置位false
	            isNormalShutdown = false;
	            //起线程连接
	            threadStartIM();
	        }
	        return true;
		}
    }
    
    //在线程中进行连接
    private void threadStartIM() {
        //正在连接或者已经连接
        if(getConnectionStatus() == IMConnectionLayerStatus.Connecting || getConnectionStatus() == IMConnectionLayerStatus.Connected){
        	TransportLogUtils.UploadLogE(TAG,"threadStartIM return because " + getConnectionStatus().toString());
        }else{
        	// Makes up to getMaxReconnectTimes()+1 attempts. With a maximum of 2 that is attempts
        	// 0, 1 and 2, with sleeps of 3 s, 6 s and 9 s after failures. It stops early on
        	// success, on no network, or once isNormalShutdown is set.
        	new Thread(new Runnable() {
                @Override
                public void run() {
                	//实现断链重连次数，手动关闭后停止
	        		for(int nRetryTime= 0 ; nRetryTime<= mConfigMgr.getMaxReconnectTimes() && !isNormalShutdown; nRetryTime++ ){
	        			//网络关闭停止连接
	        			IMNetwokType netwokType = TransportNetWorkUtils.getCurrentNetworkType(mConfigMgr.getAppContext());
	        			if(netwokType == null){
	                    	//无网络
	                    	TransportLogUtils.UploadLogE(TAG,"thread:" + this + " return because Network not Open ");
	                    	break;
	                    }
	                    TransportLogUtils.UploadLogE(TAG,"thread:" + this + " threadStartIM retry startIM " + nRetryTime);
                        // Calls the no-argument startIM, which blocks this thread through the
                        // connect and the login wait.
                        boolean bStartResult = startIM();
                        if(bStartResult){
                        	break;
                        }else{
	                        waitMillisec( (nRetryTime + 1 )* WAIT_CONNECT_SPAN);
                        }
					}
				}
			}).start();;
        }
    }
    
	/**
	 * Ignored when already Disconnected, e.g. after a login timeout or failed write, so a late
	 * reply cannot revive a closed attempt. It clears the retry counters and refreshes
	 * mHeartbeatTime, so the staleness check in getConnectionStatus starts from login.
	 */
	public void onLoginSuccess() {
		TransportLogUtils.UploadLogE(TAG,"onLoginSuccess:" + Thread.currentThread().getId());
		synchronized (objSyncLoginResult) {
			if(getConnectionStatus() != IMConnectionLayerStatus.Disconnected){
                setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connected);
                resetReconnectArgument();
                packetTransObserver.onTransportEstablished();
                //收到登录回应的时间，作为心跳包接收时间
                mHeartbeatTime = System.currentTimeMillis();
                //登录成功采取消息通知起待LOGIN阻塞的函数
				objSyncLoginResult.notify();
			}
		}
	}
	
	/**
	 * Acts only before Connected; a failure report after a successful login is ignored.
	 */
	public void onLoginFailed() {
		TransportLogUtils.UploadLogE(TAG,"onLoginFailed");
		synchronized (objSyncLoginResult) {
			if(getConnectionStatus() != IMConnectionLayerStatus.Connected){
				closeConnectionAndSetDisconnectStatus();
				//登录失败采取消息通知起待LOGIN阻塞的函数
				objSyncLoginResult.notify();
			}
		}
	}
	 
	/**
	 * Called by startIM after the wait expires. The check skips the timeout path if a success
	 * arrived just after the wait returned.
	 */
	private void onLoginOvertime() {
		if(getConnectionStatus() != IMConnectionLayerStatus.Connected){
			TransportLogUtils.UploadLogE(TAG,"onLoginOvertime");
			packetTransObserver.onLoginOvertime();
			//重置连接状态
			closeConnectionAndSetDisconnectStatus();	
		}
	}
	
	public void onLoginException() {
		synchronized (objSyncLoginResult) {
			if(getConnectionStatus() != IMConnectionLayerStatus.Connected){
				// Read by sessionClosed to pick an immediate reconnect; resetReconnectArgument
				// clears it on the next successful login.
				isLoginException = true;
				packetTransObserver.onLoginException();
				//重置连接状态
				closeConnectionAndSetDisconnectStatus();
				//登录异常采取消息通知起待LOGIN阻塞的函数
				objSyncLoginResult.notify();
			}
		}
	}


	/**
	 * 关闭当前会话并设置为断开状态
	 */
	private void closeConnectionAndSetDisconnectStatus() {
		// close(true) closes without flushing pending writes. Clearing mSession means a
		// sessionClosed that runs after this finds no matching session and starts no reconnect of
		// its own. The status is set to Disconnected even when there was no session or close
		// threw.
		try {
            if (mSession != null) {
            	TransportLogUtils.UploadLogW(TAG,"closing session:" + mSession.toString() + " curObj:" + this);
                mSession.close(true);
                mSession = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Disconnected);
	}

	@Override
	protected void finalize() throws Throwable{
		super.finalize();
		// Closes as an unplanned shutdown, leaving isNormalShutdown false.
		stopIM(false);
	}
	
	@Override
	public boolean stopIM() {
		// While Connecting, it flags a manual shutdown and closes, so the retry loop stops and a
		// waiting startIM wakes to Disconnected. While Disconnected it does nothing. Otherwise it
		// sends a logout, stops the packet overtime checker, clears the uid and closes as a manual
		// shutdown. It returns true every time.
		if(mConnector == null){
        	 TransportLogUtils.UploadLogE(TAG,"stopIM returns because mConnector is null");
        }
        else if(getConnectionStatus() == IMConnectionLayerStatus.Connecting){
            TransportLogUtils.UploadLogE(TAG,"stopIM returns because connecting");
            isNormalShutdown = true;
            closeConnectionAndSetDisconnectStatus();
        }
        else if(getConnectionStatus() == IMConnectionLayerStatus.Disconnected){
            TransportLogUtils.UploadLogE(TAG,"stopIM returns because Disconnected");
        }
        else{
        	IMessageTransportOperator operator = (TransportLayerFactory.getInstance()).getMessageTransportOperator();
        	if(operator != null){
        		//发送下线通知
        		operator.sendLogoutMessage();
        	}
            //关闭后停线程
        	CheckPacketOvertTimeExecutor executor = (TransportLayerInnerFactory.getInstance()).getCheckPacketOvertTimeExecutor();
        	executor.shutdown();
        	//清空当前用户ID
            mCurrentUID = 0;
            //手动关闭
            stopIM(true);
        }
        return true;
	}

    /**
     * Synchronized on this, so it waits for a running startIM() to return before closing.
     */
    public synchronized void stopIM(boolean normalShutdown) {
        TransportLogUtils.UploadLogE(TAG,"stopIM:" + normalShutdown);
        isNormalShutdown = normalShutdown;
        closeConnectionAndSetDisconnectStatus();
    }

    /**
     * Sleeps the reconnect interval on the calling thread, sessionClosed's, which holds this
     * monitor, then starts a retry thread. nReconnTimes counts reconnects since the last login;
     * with a maximum of 3 they happen at counts 0 to 3, so four times, until onLoginSuccess resets
     * it.
     */
    private void reconnect() {
        //1.超过最大重连次数则不再重连
        if (nReconnTimes > mConfigMgr.getMaxReconnectTimes()) {
        	TransportLogUtils.UploadLogE(TAG,"reconnect reach MaxTime:" + mConfigMgr.getMaxReconnectTimes() );
        }
        //2.间隔一段时间后重连
        else {
        	TransportLogUtils.UploadLogE(TAG,"reconnect:" + nReconnTimes);
            try {
                Thread.sleep(mConfigMgr.getReconnectInterval());
                threadStartIM();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            nReconnTimes++;
        }

    }

    private void reconnectImmediately() {
        //1.超过最大重连次数则不再重连
        if (nReconnTimes > mConfigMgr.getMaxReconnectTimes()) {
        	TransportLogUtils.UploadLogW(TAG,"reconnectImmediately reach MaxTimes:" + mConfigMgr.getMaxReconnectTimes() );
        }
        //2.立即重连
        else {
        	TransportLogUtils.UploadLogW(TAG,"ReconnectImmediately:" + nReconnTimes);
            threadStartIM();
            // Counted even when threadStartIM declined because a connect was already running.
            nReconnTimes ++;
        }

    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
        TransportLogUtils.E("SessionCreated:" + session.toString());
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        TransportLogUtils.E("sessionOpened:" + session.toString());
    }

    private void resetReconnectArgument()
    {
        nReconnTimes = 0;
        isNormalShutdown = false;
        isLoginException = false;
    }
    
    /**
     * Reacts only to the close of the current mSession; closes of replaced or already-cleared
     * sessions are logged and ignored. For the current one it resets state first, then picks
     * normal-shutdown notice, immediate reconnect or delayed reconnect.
     */
    @Override 
    public synchronized void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        TransportLogUtils.UploadLogE(TAG,"sessionClosed:" + session.toString() + " curObj:" + this);
        
        //有效判断是否还要关闭旧的session
        if(mSession == null){
        	TransportLogUtils.UploadLogE(TAG,"sessionClosed return by mSession is null");
        }
        else if(mSession.getId() != session.getId()){
        	TransportLogUtils.UploadLogE(TAG,"sessionClosed return different mSessionID:" + mSession.getId() + " close session ID:" + session.getId());
        }
        else{
            TransportLogUtils.UploadLogE(TAG,"close Session:" + session.toString() + " mSession:" + mSession.toString()); 
            closeConnectionAndSetDisconnectStatus();
            // A manual shutdown, from stopIM(true), stopIM while Connecting, or a server kick,
            // suppresses reconnecting.
            if(!isNormalShutdown){
                //针对登录过程中socket断开，重连不能停
                if (isLoginException) {
                    reconnectImmediately();
                }
                //断开后的双线程（接收和发送）执行顺序得不到保证，断开后第一次重连通知立刻起线程连接
                else if(nReconnTimes==0){
                	reconnectImmediately();
                }
                else{
                	//非用户手动关闭释放的资源则认为是系统原因造成的关闭，此时尝试重连
                    reconnect();
                }
                // The observer is told after the reconnect is scheduled; on the reconnect() path
                // that is after the interval sleep.
                packetTransObserver.onTransportClosedUnexpectly();            
            }
            else{
            	packetTransObserver.onTransportNormalShutdown();
            }
        }

    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
        TransportLogUtils.UploadLogE(TAG,"sessionIdle:" + session.toString() + " Status:" + status.toString());
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        super.exceptionCaught(session, cause);
        TransportLogUtils.UploadLogE(TAG,"exceptionCaught:" + session.toString() + " Exception:" + cause.toString());
    }

    @Override
    public void messageReceived(IoSession session, Object message)
            throws Exception {
        super.messageReceived(session, message);
    }
    
    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
                
    }

    @Override
    public void onHeartBeatResponded() {
    	// Any heartbeat reply refreshes mHeartbeatTime, which keeps getConnectionStatus reporting
    	// Connected.
    	mUnRespHeartBeat = 0;
    	mHeartbeatTime = System.currentTimeMillis();
    }
    
    @Override
    public void onHeartBeatReqFromServer() {
    	// A server heartbeat request counts as proof of life as well.
    	mUnRespHeartBeat = 0;
    	mHeartbeatTime = System.currentTimeMillis();
    }
    
    @Override
	public void onHeartBeatTimeout() {
    	// The counter only feeds the log, and both closing branches reset it, so it grows past 1
    	// only while not Connected.
    	mUnRespHeartBeat ++;
    	//当前整个网络断开时直接关闭连接
    	IMNetwokType netwokType = TransportNetWorkUtils.getCurrentNetworkType(mConfigMgr.getAppContext());
    	// With no network it closes without starting a reconnect itself. stopIM(false) keeps
    	// isNormalShutdown false, so later starts are still allowed.
    	if(netwokType == null){
    		mUnRespHeartBeat = 0;
    		//当前无网络，关闭连接
    		stopIM(false);
    	}else{
            TransportLogUtils.UploadLogE(TAG,"onHeartBeatTimeout:" + mUnRespHeartBeat);
            //连接状态下进行心跳包超时处理
            if(getConnectionStatus() == IMConnectionLayerStatus.Connected){
                // Connected with network: the dead link is closed and a connect thread starts at
                // once, counted against nReconnTimes.
                mUnRespHeartBeat = 0;
                stopIM(false);
                reconnectImmediately();
            }
        }
    }

    @Override
	public void addIMConnectionStatusObserver(IIMConnectionStatusObserver obs) {
		// Nulls and duplicates are skipped, so each observer hears each change once.
		if(!listConnObserver.contains(obs) && obs !=null ){
			listConnObserver.add(obs);
		}
	}
	
	@Override
	public void removeIMConnectionStatusObserver(
			IIMConnectionStatusObserver obs) {
		if(listConnObserver.contains(obs) && obs != null){
			listConnObserver.remove(obs);
		}
	}

    //连接状态改变通知观察者
    private void notifyIMConnectionStatusChanged(
            IMConnectionLayerStatus status) {
    	// Observers run in registration order on the thread that changed the status.
    	for (IIMConnectionStatusObserver obs : listConnObserver) {
    		obs.onConnectionStatusChanged(status);
		}
    }

    @Override
	public IMConnectionLayerStatus getConnectionStatus() {
        // Not a plain getter. When Connected with no heartbeat or login reply for twice the
        // heartbeat interval, it closes, starts a reconnect and returns the new status. With a 30
        // s interval the limit is 60,000 ms, so a last heartbeat 61 s ago yields Disconnected.
        // Callers such as sendPacket and threadStartIM can therefore set off reconnects.
        IMConnectionLayerStatus mConnStatus = this.mConnStatus;
        if(this.mConnStatus == IMConnectionLayerStatus.Connected){
            long lCurTime = System.currentTimeMillis();
            long lSpan = lCurTime - mHeartbeatTime;
            if(lSpan < mConfigMgr.getHeartBeatInterval() * 2 * 1000){
                //正常，还在心跳间隔内
            }
            else{
                TransportLogUtils.UploadLogE(TAG, "Connected, Heartbeat Timeout:" + lSpan + " last:" + mHeartbeatTime);
                closeConnectionAndSetDisconnectStatus();
                reconnectImmediately();
                // Re-read after the close, so the caller sees Disconnected, or Connecting if the
                // new thread has already got that far.
                mConnStatus = this.mConnStatus;
            }
        }
		return mConnStatus;
	}

    @Override
	public String getCurrentURI() {
		// Gives "0" after stopIM clears the uid.
		return mCurrentUID + "";
	}
	/**
	 * Interruptions are caught and logged, so an interrupted retry loop carries on with its next
	 * attempt.
	 */
	private void waitMillisec(long lMillisec) {
		try {
	        Thread.sleep(lMillisec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void onKickOffByServer() {
        // Only sets the flag; the session stays open here. Once it closes, sessionClosed reports a
        // normal shutdown instead of reconnecting, and sendPacket and the retry loop stop until
        // startIM(long) clears the flag again.
        isNormalShutdown = true;
    }
}
