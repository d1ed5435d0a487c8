package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 接收消息状态变化
 */
public interface IMessageReceiver {
    /**
     * 有消息接收时候调用的方法
     * <p>
     * 两种调用场景：</p>
     * <p>1、从通道服务器接收到消息的时候，此时Conversation=null</p>
     * <p>2、接收到新消息需要插入到未读消息数据库的时候，此时可获取到当前的Conversation</p>
     *
     * @param pMessage
     * @param existingConversation
     */
    boolean onReceiveMessage(SDPMessageImpl pMessage, IConversation existingConversation);
}
