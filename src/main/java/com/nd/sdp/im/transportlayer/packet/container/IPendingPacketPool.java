/*
 * Declares the contract for a queue of packets awaiting sending: push adds one, pop takes one out,
 * plus snapshot, emptiness, clearing and message-presence checks.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.List;

public interface IPendingPacketPool {

	public abstract boolean pushPacket(SDPBaseSendPacket p_PacketObj);

	public abstract SDPBaseSendPacket popPacket();

	public abstract List<SDPBaseSendPacket> getPendingPoolCopy();

	public abstract boolean isEmpty();

	public abstract void clear();

	public abstract boolean hasMessage(IMessage message);

}
