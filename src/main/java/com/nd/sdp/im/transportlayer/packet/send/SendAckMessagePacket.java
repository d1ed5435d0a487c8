/*
 * Builds the acknowledgement sent for an inbox message, addressed to a user resource built from
 * the uid. The constructor fixes middle priority, a 60 timeout span and one retry, and marks the
 * packet as not kept for the next connection. getBody puts an AckInboxMsgRequest carrying the
 * message's inbox id into a RequestMsg, wraps it in a Body targeted at the user, and turns that
 * into the transport byte stream. The server reply is only checked and logged.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 信箱消息应答报文类.
 * 
 */
public class SendAckMessagePacket extends SDPMessageSendPacket {
    public static final String TAG = "SendAckMessagePacket";

    private long lUid = 0;

    public SendAckMessagePacket(long lUid, IMessage msg) {
        super(msg, IMSMessageLevel.MIDDLE, 60, 1);
        // Zero and negative uids are rejected, so the target uid string is always built from a
        // positive number.
        if (lUid <= 0) {
            throw new IllegalArgumentException("Uid argument Error");
        }
        bNeedReserveToNextConnection = false;
        this.lUid = lUid;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        SendAckMessagePacket packet = new SendAckMessagePacket(this.lUid, this.msg);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        byte[] bstrData = null;
        String mUid = String.valueOf(lUid);
        // 如果消息ID不为零，则发送已读应答
        long inboxMsgId = msg.getInboxMsgId();
        // With no positive inbox id no body is built and null is returned; an inbox id of 0, for
        // example, yields null.
        if (!TextUtils.isEmpty(mUid) && inboxMsgId > 0) {
            // 发送已读ack应答，创建完整消息体
            Sync.AckInboxMsgRequest sysackreq = Sync.AckInboxMsgRequest.newBuilder()
                    .setInboxMsgId(inboxMsgId).build();
            RequestMsg authbody = RequestMsg.newBuilder().setMethodId(20501).setSeq(getSeq())
                    .setData(sysackreq.toByteString()).build();
            Body body = Body.newBuilder().addTargets(CreateCommonRes.createUriResourceUser(mUid))
                    .addMsgs(authbody.toByteString()).build();

            bstrData = PacketHelper.genTransportByteStream(body.toByteArray());
        }

        return bstrData;
    }

    @Override
    public void onServerResponse(MsgData data) {

        if (null != data) {
            printResponseInfo(data);
            // Any status other than 200 is only logged as a warning; nothing is retried or
            // reported upward here.
            if (200 != data.getStatusCode()) {
                TransportLogUtils.W("ack message return failed");
            }
        }
    }

}
