/*
 * Recall states with numeric codes 0 to 6.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 撤回消息的状态
 */
public enum RecallFlag{
    RECALL_NONE(0x0000),
    RECALLING(0x0001),  //撤回发送中
    RECALL_SUCCESS(0x0002),
    RECALL_FAILED(0x0003),
    RECALL_TIMEOUT(0x0004), //sdk 这次发送请求失败（撤回超时找不到），现在是发送次数过多无法发送成功..

    RECALL_RECEIVED(0x0005),

    /**
     * Marks a recall that got no answer.
     */
    RECALL_NO_RESPONSE(0x0006); //撤回但无响应，，可能是时间较久服务器找不到响应，也可能是APP不存在。。

    private int mValue;

    RecallFlag(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Codes outside 0 to 6 return null, not RECALL_NONE.
     */
    public static RecallFlag getType(int value) {
        for (RecallFlag type : RecallFlag.values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }
}
