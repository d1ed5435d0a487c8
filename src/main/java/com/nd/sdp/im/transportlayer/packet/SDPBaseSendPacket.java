/*
 * Base for outgoing transport packets: each instance takes a sequence number from SynWseq and
 * binds the message transport operator and its message observer when it is built, and construction
 * fails if either is missing. It adds a priority used for ordering and a wall-clock timeout check
 * against the stored send time. It also has hooks that subclasses override to build a retry copy
 * and to react to the server's MsgData response. The encoder writes getBody of these packets to
 * the session.
 */
package com.nd.sdp.im.transportlayer.packet;

import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.SDPMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.SynWseq;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;

/**
 * 一个发送文本的基类, 所有发送的文本都需要继承此类.
 */
public class SDPBaseSendPacket extends BaseSendPacket implements Comparable<SDPBaseSendPacket> {
    protected int seq = 0;
    protected IMSMessageLevel priority = IMSMessageLevel.NORMAL;
    protected IMessageLayerObserver msgObserver = null;
    protected IMessageTransportOperator mMessageTransportOperator = null;
    protected boolean bNeedReserveToNextConnection = true;
    /**
     * Separate from the inherited send time; it is only set through setWriteTime.
     */
    private long lWriteTime = 0;

    public SDPBaseSendPacket() {
        super();
        this.seq = SynWseq.getWseq();
        // The operator is cast to SDPMessageTransportOperator below, so any other implementation
        // fails with ClassCastException; all three constructors repeat this lookup.
        mMessageTransportOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();
        if (mMessageTransportOperator == null) {
            throw new IllegalArgumentException("Error, MessageTransportOperator can not be null");
        }
        msgObserver = ((SDPMessageTransportOperator)mMessageTransportOperator).getMessageObserver();
        if (msgObserver == null) {
            throw new IllegalArgumentException("Error, MessageObserver can not be null");
        }
    }

    public SDPBaseSendPacket(IMSMessageLevel priority) {
        // Fixes 60 seconds and one retry, so this matches the no-argument defaults but with a
        // priority the caller chooses.
        super(60, 1); //默认超时时间是60s, 默认重试一次
        if (priority == null) {
            throw new IllegalArgumentException("Error, Priority can not be null");
        }
        this.priority = priority;
        this.seq = SynWseq.getWseq();
        mMessageTransportOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();
        if (mMessageTransportOperator == null) {
            throw new IllegalArgumentException("Error, MessageTransportOperator can not be null");
        }
        msgObserver = ((SDPMessageTransportOperator)mMessageTransportOperator).getMessageObserver();
        if (msgObserver == null) {
            throw new IllegalArgumentException("Error, MessageObserver can not be null");
        }
    }

    public SDPBaseSendPacket(IMSMessageLevel priority, int nTimeoutSpan, int nMaxRetryTimes) {
        // The timeout is in seconds here; the parent rejects non-positive values before priority
        // is checked.
        super(nTimeoutSpan, nMaxRetryTimes);
        if (priority == null) {
            throw new IllegalArgumentException("Priority can not be null");
        }
        this.priority = priority;
        this.seq = SynWseq.getWseq();
        mMessageTransportOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();
        if (mMessageTransportOperator == null) {
            throw new IllegalArgumentException("Error, MessageTransportOperator can not be null");
        }
        msgObserver = ((SDPMessageTransportOperator)mMessageTransportOperator).getMessageObserver();
        if (msgObserver == null) {
            throw new IllegalArgumentException("Error, MessageObserver can not be null");
        }
    }

    /*
     * 由子类负责完成生成新的消息内容,相当于是包Copy功能
     * 负责把必要的信息拷贝到新包对象中
     */
    public SDPBaseSendPacket genNewPacketCopy() {
        // Returns null in this class; a subclass that resends builds its copy here and can call
        // copyRetryTime so the retry count carries over.
        return null;
    }

    /* 当收到发送的服务端响应时被调用.
     */
    public void onServerResponse(MsgData data) {
    }

    protected void copyRetryTime(SDPBaseSendPacket fromPacket) {
        // A null source resets the count to 0 rather than throwing.
        if (fromPacket == null) {
            nRetryTimes = 0;
        } else {
            this.nRetryTimes = fromPacket.getRetryTimes();
        }
    }

    /*
     * 判断是否已经超时
     */
    @Override
    public boolean isOverTime() {
        long lCur = System.currentTimeMillis();
        // Measured from lLocalSendTime, so a packet never stamped with a send time counts from 0
        // and is reported as timed out. Example: sent at 1000 ms and checked at 61001 ms gives
        // 60001, which exceeds 60000.
        long lSpan = lCur - this.getLocalSendTime();
        TransportLogUtils.I(" Span:" + lSpan);
        if (lSpan > nOverTimeSpan)
            return true;
        return false;
    }

    /**
     * 按照消息的优先级重载比较, 优先级高的优先返回
     *
     * @param another 要比较的包
     * @return 优先级差值, another 为空时返回1
     */
    @Override
    public int compareTo(SDPBaseSendPacket another) {
        if (another == null)
            return 1;
        // Subtracts this ordinal from the other's, so in an ascending sort a larger
        // IMSMessageLevel ordinal comes first: ordinals 1 for this and 3 for another give 2, which
        // places this after another.
        return another.getPriority().ordinal() - getPriority().ordinal();
    }

    public IMSMessageLevel getPriority() {
        return priority;
    }

    protected void printPacketInfo() {
        TransportLogUtils.UploadLogW(getClass().getSimpleName(), getPakcetBreif());
    }

    protected String getPakcetBreif() {
        return "Generate Packet Seq:" + this.getSeq();
    }

    protected void printResponseInfo(MsgData data) {
        if (data == null)
            return;

        PacketHelper.printMsgDataBriefInfo(getClass().getSimpleName(), data);

    }

    public int getSeq() {
        return seq;
    }

    public boolean isNeedReserveToNextConnection() {
        return bNeedReserveToNextConnection;
    }

    public long getWriteTime() {
        return lWriteTime;
    }

    public void setWriteTime(long lWriteTime) {
        this.lWriteTime = lWriteTime;
    }
}
