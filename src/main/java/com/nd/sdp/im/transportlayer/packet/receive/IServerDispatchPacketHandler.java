/*
 * Declares the callback through which a received server dispatch payload is handed to a handler.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.codec.MsgData;

public interface IServerDispatchPacketHandler {

	public void onReceived(MsgData data);

}
