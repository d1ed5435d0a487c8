/*
 * Tags transport operations on outgoing messages; each constant holds a fixed integer code, one to
 * five, read back through getValue.
 */
package nd.sdp.android.im.core.im.imCore;

public enum IMTransportOperationType {

    //普通消息发送
    SendNormalMessage(1),

    //协议消息，ack，从transportLayer扔过来的
    SendAckMessage(2),

    //更新已读最新状态
    SendMarkReadConvMessage(3),

    SendRecallMessage(4),

    //查询多少人已读消息
    SendGetMaxReadConvMessageID(5);

    private IMTransportOperationType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    private int mValue;
}
