/*
 * Stores packets in a concurrent map keyed by sequence number, so at most one packet per sequence
 * is held. Adding stamps the local send time and refuses a sequence already present. Removal goes
 * by the packet's sequence rather than by object identity, so any packet carrying that sequence
 * removes the stored one.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDPOverTimePacketPool implements IOverTimePacketPool {
    /**
     * 等待时间过长的包
     */
    private Map<Integer, SDPBaseSendPacket> mapOverTime;

    public SDPOverTimePacketPool() {
        mapOverTime = new ConcurrentHashMap<Integer, SDPBaseSendPacket>();
    }

    @Override
    public synchronized boolean addNewPacket(SDPBaseSendPacket p_PacketObj) {
        boolean bRet = false;
        if (null != p_PacketObj) {
            // The check and the put run under the instance lock, so two adds of the same sequence
            // through this method cannot both succeed.
            if (!mapOverTime.containsKey(p_PacketObj.getSeq())) {
                p_PacketObj.setLocalSendTime(System.currentTimeMillis());
                mapOverTime.put(p_PacketObj.getSeq(), p_PacketObj);
                bRet = true;
            }
        }

        return bRet;
    }

    @Override
    public SDPBaseSendPacket getPacketBySeq(int p_ISeq) {
        // Returns null when no packet is stored under this sequence.
        return mapOverTime.get(p_ISeq);
    }

    @Override
    public synchronized boolean removePacket(SDPBaseSendPacket p_PacketObj) {
        boolean bRet = false;
        if (null != p_PacketObj) {
            // Returns false, and changes nothing, when the sequence is not present.
            if (mapOverTime.containsKey(p_PacketObj.getSeq())) {
                mapOverTime.remove(p_PacketObj.getSeq());
                bRet = true;
            }
        }

        return bRet;
    }

    @Override
    public void clear() {
        mapOverTime.clear();
    }

}
