package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 定义消息接收的回调接口
 */

public interface IConversationObserver {


    /**
     * 返回接收到的消息
     * @param messageData
     */
    void onMessageReceived(ISDPMessage messageData);

    /**
     *  消息发送的回调
     * @param messageData
     */
    void onMessageSend(ISDPMessage messageData);

    /**
     * 文件传输状态变化的回调
     * @param sdpmessage
     * @param txInfo
     */
    void onFileTransmitStatusChanged(ISDPMessage sdpmessage, ISDPFile txInfo);


    /*删除某一个消息的回调*/
    void onMessageDeleted(ISDPMessage sdpmessage, String conversationId);
}
