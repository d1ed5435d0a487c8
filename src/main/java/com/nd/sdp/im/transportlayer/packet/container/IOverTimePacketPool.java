/*
 * Declares the contract for a pool of packets keyed by sequence number, with add, lookup, removal
 * and clearing.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

public interface IOverTimePacketPool {

	public abstract boolean addNewPacket(SDPBaseSendPacket p_PacketObj);

	public abstract SDPBaseSendPacket getPacketBySeq(int p_ISeq);

	public abstract boolean removePacket(SDPBaseSendPacket p_PacketObj);

	public abstract void clear();

}
