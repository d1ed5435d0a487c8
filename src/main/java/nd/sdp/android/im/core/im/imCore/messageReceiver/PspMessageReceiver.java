/*
 * Handles official account messages in two stages. Before lookup, offline messages for accounts
 * not found in the local subscription store are acked or pooled. During lookup, a conversation is
 * created with the account's uri as the peer. For online messages from an unknown account, the
 * sender becomes the peer after a request for the account's details.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

/**
 * 接收公众号消息后处理
 */
public class PspMessageReceiver extends AbstractMessageReceiver {

    @Override
    protected boolean processBeforeGetConversation(SDPMessageImpl pMessage) {
        if (null != pMessage) {
            // Online messages skip this check and always reach getConversation.
            if (pMessage.getMessageOrigin() != MessageOrigin.ONLINE) {
                // 判断该消息中公众号ID是不是我订阅的公众号：如果不是，则Ack或缓存
                OfficialAccountDetail officialAccount = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(pMessage.getConversationId());
                if (null == officialAccount) {
                    // 同步已完成则直接Ack，否则放入未知消息池等待同步
                    if (ConversationManager.instance.isPspSyncFinished()) {
                        // If sync has finished and no matching account exists, the account is not
                        // subscribed, so the message is dropped with an ack. Before sync finishes,
                        // the message waits in the pool.
                        ackAndAddToInbox(pMessage);
                    } else {
                        UnknownMessagePool.instance.addCompletePspMessage(pMessage);
                    }

                    // Returning true makes the base call ackAndAddToInbox as well, whichever
                    // branch ran.
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl pMessage) {
        //获取消息会话实例实例：如果为null，则创建
        IConversation conversation = null;
        if (null != pMessage) {
            // A self-sent message without a local conversation is logged and acked, and the null
            // result keeps it from being saved.
            if (pMessage.isFromSelf()) {
                String fetalError = "fetalError";
                String logMessage = "received a psp message from self but had no local conversation";
                IMErrorLogger.log(fetalError, logMessage);
                ackAndAddToInbox(pMessage);
            } else {
                String convId = pMessage.getConversationId();
                String sender = pMessage.getSender();
                OfficialAccountDetail officialAccount = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(convId);
                if (null == officialAccount) {
                    // 如果有发送消息到我的公众号，但是我没有缓存这个公众号的信息（极端情况），针对这种情况对消息进行缓存，等待公众号的信息重
                    // 新同步完成后，再处理之前的消息
                    MessageOrigin origin = pMessage.getMessageOrigin();
                    if (origin == MessageOrigin.ONLINE) {
                        // The detail request is sent only when the sender resolves to a known
                        // agent user. The conversation is created either way, so the online
                        // message is still saved and dispatched.
                        AgentUser unknownAgentUser = AgentUserManager.getAgentUser(sender);
                        if (null != unknownAgentUser) {
                            //发起请求PSP的请求
                            UnknownContactProcessor.INSTANCE.doRequestPspInfo(unknownAgentUser.getAgent());
                        }

                        conversation = ConversationManager.instance.createNewConversation(convId, sender, EntityGroupType.P2P);
                    } else {
                        if (ConversationManager.instance.isPspSyncFinished()) {
                            ackAndAddToInbox(pMessage);
                        } else {
                            UnknownMessagePool.instance.addCompletePspMessage(pMessage);
                        }
                    }
                } else {
                    // The peer is the account uri turned into a string, not the raw sender.
                    conversation = ConversationManager.instance.createNewConversation(convId, officialAccount.getUri() + "", EntityGroupType.P2P);
                }
            }
        }

        return conversation;
    }

}
