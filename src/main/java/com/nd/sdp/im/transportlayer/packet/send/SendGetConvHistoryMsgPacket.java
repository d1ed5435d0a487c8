/*
 * Requests a page of conversation history and converts the reply into arrive-message objects. The
 * stored message supplies the conversation id and the message id the request starts from, and each
 * request asks for at most GET_CONV_LIMIT entries. getBody wraps a GetConvMsgRequest in a
 * RequestMsg and a Body targeted at the conversation's dispatch URI. onServerResponse recovers the
 * conversation id from the reply's from-URI and parses the message list.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话消息同步获取报文.
 * 
 */
public class SendGetConvHistoryMsgPacket extends SDPMessageSendPacket {

    public static final String TAG = "SendGetConvHistoryMsgPacket";
    // 服务端获取单次对话消息
    public static final int GET_CONV_LIMIT = 15;

    public SendGetConvHistoryMsgPacket(IMessage msg) {
        super(msg, IMSMessageLevel.MIDDLE, 60, 1);
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // Passes getMessage(), the same IMessage instance, so the copy and the original share one
        // message object.
        SendGetConvHistoryMsgPacket packet = new SendGetConvHistoryMsgPacket(getMessage());
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        String convId = this.msg.getConversationId();
        long msgID = this.msg.getMsgId();
        byte[] bstrData = null;
        // Needs a non-empty conversation id and a positive message id; otherwise null is returned
        // and nothing is requested.
        if (!TextUtils.isEmpty(convId) && msgID > 0) {

            Dispatch.GetConvMsgRequest chatmsgreq = Dispatch.GetConvMsgRequest.newBuilder()
                    .setConvMsgId(msgID).setLimit(GET_CONV_LIMIT).build();
            RequestMsg authbody = RequestMsg.newBuilder().setMethodId(28724).setSeq(getSeq())
                    .setData(chatmsgreq.toByteString()).build();
            Body body = Body
                    .newBuilder()
                    .addTargets(CreateCommonRes.createDispUriResourceConversation(convId))
                    .addMsgs(authbody.toByteString()).build();

            bstrData = PacketHelper.genTransportByteStream(body.toByteArray());
        }

        return bstrData;
    }

    @Override
    public void onServerResponse(MsgData data) {
        if (null != data) {
            printResponseInfo(data);
            try {
                // The conversation id comes from the reply's from-URI, not from the stored
                // message; an empty result skips parsing altogether.
                String convid = PacketHelper.getConversationID(data.getFromUri());
                if (!TextUtils.isEmpty(convid)) {
                    Dispatch.GetConvMsgResponse response = Dispatch.GetConvMsgResponse
                            .parseFrom(data.getData());
                    // 会话对话消息列表
                    List<Persistence.ConvMsg> list = response.getMsgsList();
                    int size = list.size();
                    List<IArriveMessage> listMsg = new ArrayList<IArriveMessage>();
                    for (int i = 0; i < size; i++) {
                        Persistence.ConvMsg convMsg = list.get(i);
                        IArriveMessage message = MessageHelper.genArriveMessageBody(convMsg,
                                convid);
                        // One entry that fails to convert ends the loop and leaves the method at
                        // once, so the entries after it are never converted.
                        if (null == message) {
                            return;
                        }
                        listMsg.add(message);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // A malformed payload is only printed; no error is passed on.
                e.printStackTrace();
            }
        }
    }

}
