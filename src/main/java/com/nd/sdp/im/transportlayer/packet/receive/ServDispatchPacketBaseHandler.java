/*
 * Base class for server dispatch handlers. Its constructor fetches the message-layer observer from
 * the transport operator singleton and keeps it for subclasses in msgObserver. It also offers a
 * helper that logs a packet's brief info under the concrete subclass name.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.SDPMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;

public class ServDispatchPacketBaseHandler implements IServerDispatchPacketHandler {
	protected IMessageLayerObserver msgObserver = null;
	
	public ServDispatchPacketBaseHandler() {
		IMessageTransportOperator operator = TransportLayerFactory.getInstance().getMessageTransportOperator();
		// The operator returned by the factory must be an SDPMessageTransportOperator; any other
		// implementation makes construction throw ClassCastException.
		SDPMessageTransportOperator transportOperator = (SDPMessageTransportOperator)operator;
		msgObserver = transportOperator.getMessageObserver();
		
		// The observer must already be set on the operator before any handler is built; otherwise
		// construction fails with IllegalArgumentException.
		if(null == msgObserver) {
			throw new IllegalArgumentException("Error, MessageObserver can not be null");
		}
	}
	
	/**
	 * Does nothing here; subclasses override it to decode their payload.
	 */
	@Override
	public void onReceived(MsgData data) {
	}
	
	protected void printServerDispatchBriefInfo(MsgData data) {
		if(null != data) {
			PacketHelper.printMsgDataBriefInfo(getClass().getSimpleName(), data);
		}
	}

}
