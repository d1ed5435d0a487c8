/*
 * Runs the shared receive pipeline for incoming messages. A subclass may finish a message early;
 * otherwise a conversation is used if passed in or resolved by the subclass. The message is then
 * saved, acked with its inbox position recorded, and handed to MessageDispatcher. Subclasses
 * supply only processBeforeGetConversation and getConversation, and every path of onReceiveMessage
 * returns true.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 接收到消息后的处理基类
 */
public abstract class AbstractMessageReceiver implements IMessageReceiver {
    /**
     * 消息接收后的处理
     * <p>
     * 两种调用场景：</p>
     * <p>1、从通道服务器接收到消息的时候，此时Conversation=null；</p>
     * <p>2、接收到新消息需要插入到未读消息数据库的时候，此时可获取到当前的Conversation
     *
     * @param pMessage
     * @param existingConversation
     */
    @Override
    public boolean onReceiveMessage(SDPMessageImpl pMessage, IConversation existingConversation) {
        if (null == pMessage) {
            return true;
        }
        // 获取会话之前已处理完成的消息直接Ack
        if (processBeforeGetConversation(pMessage)) {
            // A message the subclass has finished is still acked here, even if the subclass only
            // pooled it for later.
            ackAndAddToInbox(pMessage);
            return true;
        }

        IConversation conversation;
        if (null == existingConversation) {
            conversation = getConversation(pMessage);
            // A null conversation means the subclass has already acked, pooled or dropped the
            // message, so it is neither saved nor dispatched.
            if (null == conversation) {
                return true;
            }
        } else {
            conversation = existingConversation;
        }

        ((ConversationImpl) conversation).setIsListener(pMessage.isListen());
        try {
            // 这里接收到通道服务的IMMessage对象，需要根据会话的类型，数据库的操作进行消息的存储等操作
            if (MessageDbOperator.saveMessageOnReceived(pMessage)) {
                ackAndAddToInbox(pMessage);
            }
        } catch (IMException ex) {
            //此异常处于插入异常，当抛出此异常，由于插入数据库异常，导致数据库操作未进行消息的插入动作。
            // ACK避免的影响：
            // 1.a之后的消息可以正常同步。
            // 2.最后一条消息将会是此条消息但无法在IM数据库中形成单信息记录
            ackAndAddToInbox(pMessage);
            LogUtils.d(IMSDKConst.LOG_TAG, ex.getMessage());
            // Returning here skips dispatch, so listeners never see a message whose insert failed.
            return true;
        }

        MessageDispatcher.instance.onMessageReceived(pMessage, conversation);
        return true;
    }

    /**
     * 在获取Conversation之前的操作。
     * 返回是否已经处理完成了。如果已经处理完成了返回True 否则返回False
     *
     * @return 是否已经处理完成了
     */
    protected abstract boolean processBeforeGetConversation(SDPMessageImpl pMessage);

    protected abstract IConversation getConversation(SDPMessageImpl pNetMessage);

    /**
     * 全包ACK之后的标准动作。
     *
     * @param pMessage
     */
    public static void ackAndAddToInbox(SDPMessageImpl pMessage) {
        // Inbox data is saved before the ack is posted; when the inbox id is not positive, only
        // the ack happens.
        addToInBox(pMessage);
        IMAckPoster.INSTANCE.ackMessage(pMessage);
    }

    /**
     * 接收、拉取消息时，将消息的、id对InBox进行更新
     *
     * @param pMessage 消息对象
     */
    static void addToInBox(SDPMessageImpl pMessage) {
        long inBoxMsgId = pMessage.getInboxMsgId();
        // Ids of zero or below are skipped; for example, inbox id 0 leaves the inbox data
        // untouched while the caller still acks.
        if (inBoxMsgId > 0) {
            MessageCompleteManager.INSTANCE.saveInboxData(inBoxMsgId, pMessage.getTime());
        }
    }
}
