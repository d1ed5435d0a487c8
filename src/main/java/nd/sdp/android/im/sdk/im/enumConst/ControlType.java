/*
 * Kinds of control message, each marked with whether it should appear in the conversation list;
 * TYPING is the only one marked false.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 控制消息具体类型
 */
public enum ControlType {
    /**
     * ui刷新
     */
    REFRESH_UI(true),
    /**
     * 对方正在输入
     * 目前对方正在输入的实现是通过控制消息.
     */
    TYPING(false),
    /**
     * 震动屏
     */
    SHAKING(true),

    /**
     * 命令消息，撤消,其他端撤消的参数和方式..
     *
     * 其他指定是撤消需要另外通过一个 messageId获取该Message
     */
    RECALL_MESSAGE(true);

    /**
     * Set once per constant by the constructor; the false initializer is always overwritten.
     */
    private boolean mIsNeedShowInConversationList = false;

    ControlType(boolean pIsNeedShowInConversationList) {
        mIsNeedShowInConversationList = pIsNeedShowInConversationList;
    }

    public boolean isNeedShowInConversationList() {
        return mIsNeedShowInConversationList;
    }

}
