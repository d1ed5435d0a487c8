/*
 * Holds outgoing packets in a Vector used as a first-in, first-out queue: pushPacket appends at
 * the end and popPacket takes from index 0. Unlike the acking pool's add, a push accepts
 * duplicates. Methods that change or scan the list are synchronized on the pool, and
 * getPendingPoolCopy hands out a shallow snapshot. hasMessage checks only message-carrying packets
 * and compares local message IDs ignoring case.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SDPPendingPacketPool implements IPendingPacketPool {
    public static final String TAG = "SDPPendingPacketPool";
    /**
     * 待发送的数据包
     */
    private Vector<SDPBaseSendPacket> pendingPool = new Vector<SDPBaseSendPacket>();

    @Override
    public boolean isEmpty() {
        // Not synchronized on the pool; it reads through Vector's own lock, so the result may
        // change before the caller uses it.
        return pendingPool.isEmpty();
    }

    @Override
    public synchronized boolean pushPacket(SDPBaseSendPacket p_PacketObj) {
        boolean bRet = false;
        if (null != p_PacketObj) {
            TransportLogUtils.UploadLogW(TAG, "Push Packet:" + p_PacketObj.getClass().getSimpleName()
                    + " Seq:" + p_PacketObj.getSeq());
            // There is no duplicate check, so the same packet can be queued more than once.
            // Vector.add always returns true, so the result is true for any non-null packet.
            bRet = pendingPool.add(p_PacketObj);
        }

        return bRet;
    }

    /**
     * Synchronized so that the empty check, the read at index 0 and the removal happen as one step.
     */
    @Override
    public synchronized SDPBaseSendPacket popPacket() {
        SDPBaseSendPacket objPacket = null;
        if (pendingPool.isEmpty()) {
            return null;
        }

        objPacket = pendingPool.get(0);
        // remove(Object) drops the first element equal to objPacket, which is the head read just
        // above, because the search starts at index 0.
        pendingPool.remove(objPacket);
        TransportLogUtils.UploadLogW(TAG, "Pop Packet:" + objPacket.getClass().getSimpleName() + " Seq:"
                + objPacket.getSeq());
        return objPacket;
    }

    @Override
    public synchronized List<SDPBaseSendPacket> getPendingPoolCopy() {
        // Shallow copy: later pushes and pops do not affect it, but the packets are the same
        // objects.
        return (List<SDPBaseSendPacket>) pendingPool.clone();
    }

    @Override
    public synchronized void clear() {
        pendingPool.clear();
    }

    /**
     * Synchronized iteration, so a push or pop from another thread waits until the loop ends.
     */
    @Override
    public synchronized boolean hasMessage(IMessage message) {
        boolean bRet = false;
        if (message != null) {
            Iterator<SDPBaseSendPacket> iterator = pendingPool.iterator();

            while (iterator.hasNext()) {
                SDPBaseSendPacket packet = iterator.next();
                if (packet instanceof SDPMessageSendPacket) {
                    IMessage containMessage = ((SDPMessageSendPacket) packet).getMessage();
                    // The pooled message's local ID must be non-null. A case-insensitive match
                    // stops the scan at the first hit.
                    if (containMessage.getLocalMsgID().equalsIgnoreCase(message.getLocalMsgID())) {
                        bRet = true;
                        break;
                    }
                }
            }
        }

        return bRet;
    }

}
