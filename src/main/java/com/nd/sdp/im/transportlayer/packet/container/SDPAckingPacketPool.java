/*
 * Keeps packets that wait for an ACK in a Vector in insertion order until they are removed by
 * sequence number. Adding a packet stamps its local send time, so its time in the pool starts when
 * it is added. Methods that change or search the list are synchronized on the pool.
 * getPacketPoolCopy returns a shallow snapshot that callers can iterate without holding the lock.
 * hasMessage checks only message-carrying packets and compares local message IDs
 * case-insensitively.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SDPAckingPacketPool implements IAckingPacketPool {
    public static final String TAG = "SDPAckingPacketPool";
    /**
     * 正等待ACK回应的Packet对象列表
     */
    private Vector<SDPBaseSendPacket> listAcking = new Vector<SDPBaseSendPacket>();

    @Override
    public boolean isEmpty() {
        // Not synchronized on the pool; it relies on Vector's own lock, so the answer may be stale
        // by the time the caller acts on it.
        return listAcking.isEmpty();
    }

    @Override
    public synchronized boolean addNewPacket(SDPBaseSendPacket p_PacketObj) {
        boolean bRet = false;
        if (null != p_PacketObj) {
            // Duplicates are rejected through equals via contains, so adding the same packet again
            // returns false and keeps its earlier send time.
            if (!listAcking.contains(p_PacketObj)) {
                p_PacketObj.setLocalSendTime(System.currentTimeMillis());
                TransportLogUtils.UploadLogW(TAG, "Add Packet:" + p_PacketObj.getClass().getSimpleName()
                        + " Seq:" + p_PacketObj.getSeq());

                bRet = listAcking.add(p_PacketObj);
            }
        }

        return bRet;
    }

    @Override
    public synchronized SDPBaseSendPacket removePacketBySeq(int p_ISeq) {
        // A sequence of zero or below never matches and returns null without scanning.
        if (p_ISeq > 0 && !listAcking.isEmpty()) {
            Iterator<SDPBaseSendPacket> itor = listAcking.iterator();

            SDPBaseSendPacket oPacketObj;
            while (itor.hasNext()) {
                oPacketObj = itor.next();
                if (oPacketObj.getSeq() == p_ISeq) {
                    TransportLogUtils.UploadLogW(TAG, "Remove Packet:" + oPacketObj.getClass().getSimpleName()
                            + " Seq:" + p_ISeq);
                    // The method returns right after removing through the Vector, so the iterator
                    // is never advanced once the list has changed; if several packets share the
                    // sequence, only the first is removed.
                    listAcking.remove(oPacketObj);
                    return oPacketObj;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized SDPBaseSendPacket getPacketBySeq(int p_ISeq) {
        if (p_ISeq > 0 && !listAcking.isEmpty()) {
            Iterator<SDPBaseSendPacket> itor = listAcking.iterator();

            SDPBaseSendPacket oPacketObj;
            while (itor.hasNext()) {
                oPacketObj = itor.next();
                if (oPacketObj.getSeq() == p_ISeq) {

                    return oPacketObj;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized void clear() {
        listAcking.clear();
    }

    @Override
    public synchronized List<SDPBaseSendPacket> getPacketPoolCopy() {
        // Vector.clone gives a shallow copy: later adds and removes do not show in it, but the
        // packet objects are shared with the pool.
        return (List<SDPBaseSendPacket>) listAcking.clone();
    }

    @Override
    public synchronized boolean hasMessage(IMessage message) {
        boolean bRet = false;
        if (message != null) {
            Iterator<SDPBaseSendPacket> iterator = listAcking.iterator();

            while (iterator.hasNext()) {
                SDPBaseSendPacket packet = iterator.next();
                if (packet instanceof SDPMessageSendPacket) {
                    IMessage containMessage = ((SDPMessageSendPacket) packet).getMessage();
                    // A match on local message ID ignoring case ends the scan, so "abc" and "ABC"
                    // count as the same message; the pooled message's local ID must be non-null
                    // here.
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
