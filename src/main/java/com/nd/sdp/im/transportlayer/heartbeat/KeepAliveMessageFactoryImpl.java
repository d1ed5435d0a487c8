/*
 * Tells the MINA keep-alive filter which messages are heartbeat requests and responses, and builds
 * the outgoing ones. An incoming MsgData with op 3 is a server ping and op 4 is a reply to the
 * client's ping, while the client's own heartbeat packets are recognized by their class. Before a
 * server ping is accepted, the transport manager's connection status decides whether the session
 * should be closed instead. Each accepted incoming heartbeat is passed on to the observer held by
 * TransportLayerInnerFactory.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.SDPTransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {
	
	public static final String TAG="KeepAliveMessageFactoryImpl";

    @Override
    public boolean isRequest(IoSession session, Object message){
        // Only op 3 messages go through the connection-status check below.
        if(message instanceof MsgData && ((MsgData)message).getOp() == 3){
        	
        	SDPTransportLayerManager manager = (SDPTransportLayerManager) TransportLayerFactory.INSTANCE.getTransportManager();
        	//连接中肯定是还没登录
        	IMConnectionLayerStatus status = manager.getConnectionStatus();
        	// A ping that arrives while the layer is Disconnected closes the session at once and
        	// returns false, so the filter treats it as not a request and sends no reply.
        	if(status == IMConnectionLayerStatus.Disconnected){
        		TransportLogUtils.UploadLogE(TAG, "TransportLayer is Disconnected, close this session:" + session.getId());
        		session.close(true);
        		return false;
        	}
        	else if(status == IMConnectionLayerStatus.Connected){
        		IoSession mainSession = manager.getCurrentSession();
        		boolean bIsCurrent = PacketHelper.isCurrentSession(session);
        		// A ping from another session is rejected only when a current session exists; if
        		// getCurrentSession returns null, the ping is still accepted.
        		if(!bIsCurrent && mainSession != null){
        			TransportLogUtils.UploadLogE(TAG, "Recv HeartBeat From Wrong session:" + session.getId() + " CurSession:" + mainSession.getId());
        			session.close(true);
            		return false;
        		}
        	}
        	
        	TransportLogUtils.UploadLogW(TAG, "Recv HeartBeat From Server");
        	IHeartBeatObserver observer = TransportLayerInnerFactory.getInstance().getHeartBeatObserver();
        	// The observer is used without a null check here, unlike in the timeout handler.
        	observer.onHeartBeatReqFromServer();
        	return true;
        }
        else if (message instanceof SendHeartBeatReqPacket) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        // op 4 is the server's answer to a ping this client sent.
        if(message instanceof MsgData && ((MsgData)message).getOp() == 4){
        	TransportLogUtils.UploadLogW(TAG, "Recv HeartBeat Ack From Server");
        	IHeartBeatObserver observer = TransportLayerInnerFactory.getInstance().getHeartBeatObserver();
        	observer.onHeartBeatResponded();
        	return true;
        }
        else if (message instanceof SendHeartBeatAckPacket) {
            return true;
        }
        return false;
    }

    @Override
    public Object getRequest(IoSession session) {
        return new SendHeartBeatReqPacket();
    }

    @Override
    public Object getResponse(IoSession session, Object request) {
        return new SendHeartBeatAckPacket();
    }

}
