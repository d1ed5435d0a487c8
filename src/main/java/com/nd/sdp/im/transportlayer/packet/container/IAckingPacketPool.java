/*
 * Declares the contract for a pool of sent packets held until acknowledged, found and removed by
 * sequence number, with snapshot and message-presence queries.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.List;

public interface IAckingPacketPool {

	public abstract boolean isEmpty();

	public abstract boolean addNewPacket(SDPBaseSendPacket p_PacketObj);

	public abstract SDPBaseSendPacket removePacketBySeq(int p_ISeq);

	public abstract SDPBaseSendPacket getPacketBySeq(int p_ISeq);

	public abstract void clear();

	public abstract List<SDPBaseSendPacket> getPacketPoolCopy();

	public abstract boolean hasMessage(IMessage message);
}
