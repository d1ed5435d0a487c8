/*
 * Turns each upper-layer request (send, ack, mark read, recall, inbox or online queries, logout)
 * into its own send packet and hands it to the SDPTransportLayerManager given at construction,
 * which does the actual queueing. Methods that take a message or a list drop a null message or a
 * null or empty list without building a packet. Only sendMessage reports whether sendPacket
 * accepted the packet; the other requests discard that result. Whether a message is still in
 * flight is answered from the pending and acking pools of TransportLayerInnerFactory, not from
 * state in this class.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.send.SendAckMessagePacket;
import com.nd.sdp.im.transportlayer.packet.send.SendGetConvReadCursorBatchPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendGetInboxMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendGetMaxReadConvMsgIDPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendLogoutPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendMarkReadConvPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendNormalMessagePacket;
import com.nd.sdp.im.transportlayer.packet.send.SendQueryUserOnlineInfoPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendRecallPacket;

import java.util.List;

public class SDPMessageTransportOperator implements IMessageTransportOperator
{
    /**
     * Concrete manager that every packet passes through; set once by the constructor and never
     * replaced.
     */
    private SDPTransportLayerManager mLayerManager = null;
    /**
     * Only stored here and handed out by getMessageObserver; null until an observer is set.
     */
    private IMessageLayerObserver obsRecv = null;

    /**
     * Besides rejecting null, the cast below means any ITransportLayerManager other than
     * SDPTransportLayerManager fails with ClassCastException.
     */
    public SDPMessageTransportOperator(ITransportLayerManager mgr) throws Exception
    {

        if (mgr == null)
        {
            throw new RuntimeException("Transport Layer Manager cann't be null");
        }
        mLayerManager = (SDPTransportLayerManager) mgr;
    }

    @Override
    public boolean isMessageSending(IMessage msg)
    {
        // Both pools are fetched from the inner factory on every call rather than cached in this
        // object.
        IPendingPacketPool pendingPool = TransportLayerInnerFactory.getInstance().getPendingPacketPool();
        IAckingPacketPool ackingPool  = TransportLayerInnerFactory.getInstance().getAckingPacketPool();

        // True if either pool currently holds the message, false only when neither does.
        return pendingPool.hasMessage(msg) || ackingPool.hasMessage(msg);
    }

    /**
     * @param msg 待发送消息
     * @return 是否已经放进待发送队列（如果长时间未发送，上层仍可以重发）
     */
    @Override
    public boolean sendMessage(IMessage msg)
    {
        if(msg == null)
        {
            return false;
        }

        TransportLogUtils.E("SendMessage:" + msg.getRawMessage() + " time:"+msg.getTime());

        SDPBaseSendPacket packet = new SendNormalMessagePacket(msg);

        // The only request method here whose caller learns whether sendPacket accepted the packet.
        return mLayerManager.sendPacket(packet);
    }

    @Override
    public void queryUserOnlineInfo(List<String> listUid) {
        if(listUid == null || listUid.isEmpty())
        {
            return;
        }

        SDPBaseSendPacket packet = new SendQueryUserOnlineInfoPacket(listUid);

        mLayerManager.sendPacket(packet);
    }

    @Override
    public void sendLogoutMessage() {
        SDPBaseSendPacket packet = new SendLogoutPacket();

        mLayerManager.sendPacket(packet);
    }

    @Override
    public void ackMessage(IMessage msg) {
        // Only messages with a positive inbox id are acked; an id of 0 or below returns without
        // sending anything.
        if(msg == null || msg.getInboxMsgId() <= 0)
        {
            return;
        }

        // The current URI is read as the numeric user id put into the ack packet; parseLong throws
        // NumberFormatException if it is not a decimal number, and an id of 0 or below skips the
        // ack.
        long lUid = Long.parseLong(mLayerManager.getCurrentURI());
        if(lUid <= 0)
        {
            return;
        }

        SDPBaseSendPacket packet = new SendAckMessagePacket(lUid, msg);

        mLayerManager.sendPacket(packet);
    }

    @Override
    public void markReadConvMessage(IMessage msg) {
        if(msg == null)
        {
            return;
        }

        SDPBaseSendPacket packet = new SendMarkReadConvPacket(msg);

        mLayerManager.sendPacket(packet);
    }

    @Override
    public void getMaxReadConvMessageID(IMessage msg)
    {
        if(msg == null)
        {
            return;
        }

        SDPBaseSendPacket packet = new SendGetMaxReadConvMsgIDPacket(msg);

        mLayerManager.sendPacket(packet);
    }

    @Override
    public void getConvReadCursorBatch(List<String> listConvID) {
        if(listConvID == null || listConvID.isEmpty())
        {
            return;
        }
        SDPBaseSendPacket packet = new SendGetConvReadCursorBatchPacket(listConvID);

        mLayerManager.sendPacket(packet);
    }

    @Override
    public void getInboxMessage(long lStartInboxID, int nLimit) {
        // No check on the arguments: any start id and limit, including zero or negative, is packed
        // and sent.
        SDPBaseSendPacket packet = new SendGetInboxMsgPacket(lStartInboxID, nLimit);

        mLayerManager.sendPacket(packet);
    }

    @Override
    public void recallMessage(IMessage msg)
    {
        if(msg == null)
        {
            return;
        }

        SDPBaseSendPacket packet = new SendRecallPacket(msg);

        mLayerManager.sendPacket(packet);
    }

    /**
     * @param obs 设置消息监听器
     */
    @Override
    public void setMessageObserver(IMessageLayerObserver obs)
    {
        if(obs == null)
        {
            throw new IllegalArgumentException("Can not set a null message observer");
        }

        // Setting the same instance again returns early, so only a real change is logged and
        // stored.
        if(this.obsRecv == obs)
        {
            return;
        }

        TransportLogUtils.E("setMessageObserver obs:"+obs);

        this.obsRecv = obs;

    }

    /**
     * Returns null until setMessageObserver has succeeded once.
     */
    public IMessageLayerObserver getMessageObserver()
    {
        return this.obsRecv;
    }
}
