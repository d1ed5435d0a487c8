/*
 * Pulls a batch of inbox messages from a given inbox id and hands the parsed messages to the
 * message observer. The constructor requires a positive start id and a positive limit, relies on
 * the base constructor's defaults for priority and retries, and keeps the packet from carrying
 * over to the next connection. getBody addresses a GetInboxMsgRequest to the current user's URI.
 * onServerResponse converts each InboxMsgArrivedNotify into an IArriveMessage.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 信箱消息请求报文类.
 * 
 */
public class SendGetInboxMsgPacket extends SDPBaseSendPacket {
    private long lStartInboxID = 0;
    /**
     * Sent as the request limit next to the start id; the constructor accepts only positive
     * values, so a limit of 0 throws.
     */
    private int nLimit = 1;

    /**
     * 构造函数，必须指定信箱消息开始ID和每次同步拉取的最大数目
     * 
     * @param lStartInboxID long
     * @param nLimit int
     */
    public SendGetInboxMsgPacket(long lStartInboxID, int nLimit) {
        if (lStartInboxID <= 0 || nLimit <= 0) {
            throw new IllegalArgumentException("Error, Wrong input argument");
        }
        bNeedReserveToNextConnection = false;
        this.lStartInboxID = lStartInboxID;
        this.nLimit = nLimit;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        SendGetInboxMsgPacket packet = new SendGetInboxMsgPacket(this.lStartInboxID,
                this.nLimit);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        byte[] bstrData = null;
        // The user URI is read when the body is built, not when the packet is created, so a copy
        // sent later uses whichever user is current then; with no URI the body is null.
        ITransportLayerManager mgr = TransportLayerFactory.getInstance().getTransportManager();
        String uid = mgr.getCurrentURI();
        if (TextUtils.isEmpty(uid)) {
            return bstrData;
        }

        // 创建完整消息体,同步信箱消息
        Uri uri = CreateCommonRes.createUriResourceUser(uid);
        Sync.GetInboxMsgRequest ackreq = Sync.GetInboxMsgRequest.newBuilder()
                .setInboxMsgId(this.lStartInboxID).setLimit(this.nLimit).build();
        RequestMsg authbody = RequestMsg.newBuilder().setMethodId(20500).setSeq(getSeq())
                .setData(ackreq.toByteString()).build();
        Body body = Body.newBuilder().addTargets(uri).addMsgs(authbody.toByteString()).build();
        bstrData = PacketHelper.genTransportByteStream(body.toByteArray());

        return bstrData;
    }

    @Override
    public void onServerResponse(MsgData data) {
        if (null != data) {
            printResponseInfo(data);
            try {
                Sync.GetInboxMsgResponse getInboxMsgResponse = Sync.GetInboxMsgResponse
                        .parseFrom(data.getData());
                // 信箱消息列表
                int msgCount = getInboxMsgResponse.getMsgCount();
                List<IArriveMessage> listMsg = new ArrayList<IArriveMessage>();
                for (int i = 0; i < msgCount; i++) {
                    TransportLogUtils.W("GetInboxMsg Order:" + i);
                    Sync.InboxMsgArrivedNotify chatMsg = getInboxMsgResponse.getMsg(i);
                    IArriveMessage msg = MessageHelper.genArriveMessageBody(chatMsg);
                    // Entries that fail to convert are skipped, unlike in the history packet, so
                    // the rest of the batch is still delivered.
                    if (null == msg) {
                        continue;
                    }
                    listMsg.add(msg);
                }
                // Called even when the reply holds no messages, so the observer receives an empty
                // list rather than no call.
                msgObserver.onGetInboxMsgResponse(listMsg);
            } catch (InvalidProtocolBufferException e) {
                // A parse failure is only printed, and the observer is not called.
                e.printStackTrace();
            }
        }
    }

}
