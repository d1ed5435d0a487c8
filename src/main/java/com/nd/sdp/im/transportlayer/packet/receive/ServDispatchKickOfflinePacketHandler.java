/*
 * Handles a server kick-off notice only when the packet's session is the current one. It first
 * tells the transport observer, if one is registered, then logs the packet and tells the message
 * observer. Notices for other sessions are ignored and not logged.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public class ServDispatchKickOfflinePacketHandler extends ServDispatchPacketBaseHandler {

	@Override
	public void onReceived(MsgData data) {
		if(null == data) {
			return;
		}
		
		boolean isCurSession = PacketHelper.isCurrentSession(data.getSession());
		if(isCurSession) {
            IPacketTransportObserver packetTransportObserver = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();
            if (null != packetTransportObserver) {
                packetTransportObserver.onKickOffByServer();
            }

			printServerDispatchBriefInfo(data);

			msgObserver.onKickOffByServer();
		}
	}

}
