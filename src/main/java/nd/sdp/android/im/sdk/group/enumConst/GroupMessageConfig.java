/*
 * Holds the four group message settings under the codes 10 to 13, and turns a code back into a
 * constant by scanning values(). An unmatched code, such as 0 or 14, yields
 * GroupMessageReceiveAndRemind (11), so callers never receive null.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 此类用以表示群消息配置项目
 *
 */
public enum GroupMessageConfig {
    GroupMessageAutoPopupRemind(10),//自动弹出并提示
    GroupMessageReceiveAndRemind(11), //接收并提醒
    GroupMessageReciveAndSilent(12),  //接收并屏蔽提醒
    GroupMessageBlock(13);    //屏蔽群消息


    private int intValue;

    GroupMessageConfig(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    public static GroupMessageConfig getGroupMessageConfigByValue(final int intValue) {
        for (GroupMessageConfig c : GroupMessageConfig.values()) {
            if (c.getIntValue() == intValue) {
                return c;
            }
        }
        return GroupMessageReceiveAndRemind;
    }

}
