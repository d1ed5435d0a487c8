/*
 * Resolves the conversation for a one-to-one message. When none exists yet, it creates a P2P
 * conversation keyed by the message's conversation id, with the sender as the peer.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 接收到单聊消息后处理
 */
public class PersonMessageReceiver extends AbstractMessageReceiver {
    @Override
    protected boolean processBeforeGetConversation(SDPMessageImpl pMessage) {
        return false;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl pNetMessage) {
        //获取消息所属会话实体，没有获取到会话实例时，需要进行处理：
        if (null == pNetMessage) {
            return null;
        }
        IConversation conversation = ConversationManager.instance.getConversation(pNetMessage.getConversationId());
        if (null == conversation) {//没有获取到会话实例，则直接创建新会话实例
            // A new conversation is created when the sender is null or is someone other than the
            // current user. A message sent by the current user with no local conversation is only
            // logged, and the resulting null makes the base stop without saving or acking it.
            if (null == pNetMessage.getSender() || !pNetMessage.getSender().equals(IMSDKGlobalVariable.getCurrentUri())) {
                String convId = pNetMessage.getConversationId();
                conversation = ConversationManager.instance.createNewConversation(convId, pNetMessage.getSender(), EntityGroupType.P2P);
            } else {
                IMErrorLogger.log(IMSDKConst.LOG_TAG, "getP2PConversationOnReceived fail:sender is me");
            }
        }

        return conversation;
    }
}
