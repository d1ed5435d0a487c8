package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;

import java.util.List;

/**
 * 上层通过MessageOperator和传输层进行交互
 * 设置Observer用于接收传输层消息
 */
public interface IMessageTransportOperator {
    /**
     * @param msg 待发送消息
     * @return 是否已经放进待发送队列（如果长时间未发送，上层仍可以重发）
     */
    public boolean sendMessage(IMessage msg);

    /**
     * 断开连接前，需要发送的登出消息
     */
    void sendLogoutMessage();

    /**
     * 获取某一批用户的在线状态(需要做合理分批)
     *
     * @param listUid
     */
    public void queryUserOnlineInfo(List<String> listUid);

    /**
     * 对消息进行ACK
     *
     * @param msg
     */
    public void ackMessage(IMessage msg);

    /**
     * 更新当前会话的已读ID消息，届时会通过存储提交到服务器
     */
    public void markReadConvMessage(IMessage msg);

    /**
     * 获取当前会话的最大已读ID
     */
    public void getMaxReadConvMessageID(IMessage msg);

    /**
     * 获取收件箱的某部分消息
     *
     * @param lStartInboxID 请求的起始MessageID
     * @param nLimit        单次请求的最大消息数量
     */
    public void getInboxMessage(long lStartInboxID, int nLimit);

    /**
     * @param msg 需要撤回的消息
     */
    public void recallMessage(IMessage msg);

    /**
     * @param listConvID 获取一批会话的最大已读ID
     */
    public void getConvReadCursorBatch(List<String> listConvID);

    /**
     * Registers the receiver for transport-layer messages; the implementation rejects null and
     * ignores setting the same observer again.
     */
    public void setMessageObserver(IMessageLayerObserver obs);

    /**
     * @param msg 消息
     * @return 消息是否正在队列等待中
     */
    public boolean isMessageSending(IMessage msg);
}
