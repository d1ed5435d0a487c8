/*
 * Asks the server for the read cursors of several conversations in one request and forwards the
 * answers to the message observer. The constructor needs a non-empty list and sets middle
 * priority, a 60 timeout span and up to five retries. getBody turns each non-empty id into a
 * ConversationID and targets the whole batch at the first one. onServerResponse maps each returned
 * cursor to a ConvReadCursor holding the conversation id and the last read message id.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Common;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量获取会话已读游标报文.
 * 
 */
public class SendGetConvReadCursorBatchPacket extends SDPBaseSendPacket {

    /**
     * Held by reference, so later changes to the caller's list show up when the body is built.
     */
    private List<String> listConvID = null;

    public SendGetConvReadCursorBatchPacket(List<String> listConvID) {
        super(IMSMessageLevel.MIDDLE, 60, 5);
        if (null == listConvID || listConvID.size() <= 0) {
            throw new IllegalArgumentException("Conv id list can not be empty");
        }
        this.listConvID = listConvID;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // Passes the same list instance, so the copy and the original read one shared list.
        SendGetConvReadCursorBatchPacket packet = new SendGetConvReadCursorBatchPacket(
                this.listConvID);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        // 向服务器获取会话已读游标条目
        List<Common.ConversationID> listData = new ArrayList<Common.ConversationID>();
        // Empty ids are dropped, so a list of an empty id, a and b becomes two entries, a and b,
        // and an all-empty list gives a null body.
        for (String strConvID : listConvID) {
            if (!TextUtils.isEmpty(strConvID)) {
                Common.ConversationID convID = Common.ConversationID.newBuilder().setConvid(strConvID).build();
                listData.add(convID);
            }
        }

        byte[] bstrData = null;
        if (listData.size() <= 0) {
            return bstrData;
        }

        Dispatch.GetConvReadCursorBatchRequest ackreq = Dispatch.GetConvReadCursorBatchRequest
                .newBuilder().addAllConv(listData).build();
        // All kept conversations go into one request, but the target URI is built only from the
        // first kept id, a in that example.
        Uri uri = CreateCommonRes.createDispUriResourceConversation(listData.get(0).getConvid());
        RequestMsg authbody = RequestMsg.newBuilder().setMethodId(28725).setSeq(getSeq())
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
                Dispatch.GetConvReadCursorBatchResponse response = Dispatch.GetConvReadCursorBatchResponse
                        .parseFrom(data.getData());
                List<Dispatch.ConvReadCursor> listResp = response.getCursorsList();
                // The observer is notified only when at least one cursor comes back; an empty
                // reply produces no callback.
                if (null != listResp && listResp.size() > 0) {
                    ArrayList<ConvReadCursor> cursors = new ArrayList<ConvReadCursor>();

                    for (Dispatch.ConvReadCursor convReadCursor : listResp) {
                        ConvReadCursor newCursor = new ConvReadCursor();
                        newCursor.conversationId = convReadCursor.getConv().getConvid();
                        newCursor.lastReadMsgId = convReadCursor.getCursor();
                        cursors.add(newCursor);
                    }

                    // 通知用户会话已读
                    msgObserver.onMessageRead(cursors);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

}
