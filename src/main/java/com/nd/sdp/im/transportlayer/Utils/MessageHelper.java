/*
 * Builds SDPArriveMessage objects from two protobuf sources: a conversation message paired with a
 * conversation id, and an inbox arrival notification. Both copy the source's fields into the
 * message. When a transport manager exists, both also stamp the message with an owner uid parsed
 * from the manager's current URI. The notification path additionally decodes the sender's URI into
 * a sender id and a platform type.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Common;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.ParseCommonRes;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;

public class MessageHelper {

    public static IArriveMessage genArriveMessageBody(Persistence.ConvMsg convMsg, String strConvId) {
        SDPArriveMessage inboxMessage = null;
        // A null message or an empty conversation id yields null instead of a message.
        if (convMsg != null && !TextUtils.isEmpty(strConvId)) {
            String strSenderID = convMsg.getSenderUid();
            long nConvMsgId = convMsg.getConvMsgId();
            long nMessageTime = convMsg.getMsgTime();
            String strContent = convMsg.getContent();
            // Inbox id, read state and conversation type are not taken from convMsg; they are
            // fixed at 0, false and 0.
            long nInboxMsgID = 0L;
            boolean bIsRead = false;

            int nConvType = 0;

            inboxMessage = new SDPArriveMessage();
            inboxMessage.setContent(strContent);
            inboxMessage.setSenderUri(strSenderID);
            inboxMessage.setMsgId(nConvMsgId);
            inboxMessage.setTime(nMessageTime);
            inboxMessage.setInboxMsgId(nInboxMsgID);
            inboxMessage.setConversationId(strConvId);
            inboxMessage.setRead(bIsRead);
            inboxMessage.setConvType(nConvType);

            // 此处应该取user id还是uid？
            ITransportLayerManager transportManager = TransportLayerFactory.INSTANCE.getTransportManager();
            if (transportManager != null) {
                // The current URI must be a decimal number; otherwise Long.parseLong throws
                // NumberFormatException out of this method.
                inboxMessage.setOwnerUid(Long.parseLong(transportManager.getCurrentURI()));
            }
        }
        return inboxMessage;
    }

    public static IArriveMessage genArriveMessageBody(Sync.InboxMsgArrivedNotify message) {
        SDPArriveMessage inboxMessage = null;
        if (message != null) {
            String strConversationID = message.getConvid();
            Uri senderUaUri = message.getSenderUaUri();
            String strSenderID = null;
            try {
                // A failure to parse the sender URI is printed and leaves the sender id null; the
                // message is still built.
                strSenderID = PubFunction.conVerS2CUid(ParseCommonRes.parseResourceUserPointUri(senderUaUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            long nInboxMsgID = 0L;

            // Optional fields fall back to defaults when absent: inbox id 0 and recall flag false.
            if (message.hasInboxMsgId()) {
                nInboxMsgID = message.getInboxMsgId();
            }
            int nConvType = message.getConvtype();
            long nMessageID = message.getConvMsgId();
            long nMessageTime = message.getMsgTime();
            boolean bIsRead = message.getRead();
            boolean bNeedAck = message.getAck();
            boolean bIsListen = message.getListen();
            boolean bIsRecall = false;
            // The platform type is 0 unless the sender URI decodes as a user-point resource.
            int nPlatformType = getPlatformTypeFromUri(senderUaUri);

            if (message.hasRecallFlag()) {
                bIsRecall = message.getRecallFlag();
            }
            // The content bytes are decoded as UTF-8.
            String strContent = message.getContent().toStringUtf8();

            inboxMessage = new SDPArriveMessage();

            inboxMessage.setConversationId(strConversationID);
            inboxMessage.setContent(strContent);
            inboxMessage.setSenderUri(strSenderID);
            inboxMessage.setMsgId(nMessageID);
            inboxMessage.setTime(nMessageTime);
            inboxMessage.setInboxMsgId(nInboxMsgID);
            inboxMessage.setRead(bIsRead);
            inboxMessage.setConvType(nConvType);
            inboxMessage.setNeedAck(bNeedAck);
            inboxMessage.setListen(bIsListen);
            inboxMessage.setRecall(bIsRecall);
            inboxMessage.setPlatformType(nPlatformType);
            ITransportLayerManager transportManager = TransportLayerFactory.INSTANCE.getTransportManager();
            if (transportManager != null) {
                inboxMessage.setOwnerUid(Long.parseLong(transportManager.getCurrentURI()));
            }
        }
        return inboxMessage;
    }

    private static int getPlatformTypeFromUri(Uri senderUaUri) {

        int nRet = 0;
        // Returns 0 for a null URI, for a resource type other than 1, and for resource data that
        // fails to parse as a user-point resource.
        if (senderUaUri == null) {
            return nRet;
        }
        if (senderUaUri.getResourceType() == 1) {
            try {
                Common.UriResourceUserPoint pointUri = Common.UriResourceUserPoint.parseFrom(senderUaUri.getResourceData());
                nRet = pointUri.getPlatformType();
            } catch (InvalidProtocolBufferException e) {
                return nRet;
            }
        }
        return nRet;
    }


}
