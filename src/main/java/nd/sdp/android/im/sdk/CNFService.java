/*
 * Holds the conference service address in a static field, empty until set and also writable
 * directly.
 */
package nd.sdp.android.im.sdk;

/**
 * 电话会议服务
 *
 */
public final class CNFService {
    //会议服务地址配置
    public static String sMeetingAddr = "";

    /**
     * 设置会议服务地址
     * @param addr 地址
     */
    public static void setMeetingAddr(String addr) {
        sMeetingAddr = addr;
    }

    public static String getMeetingAddr() {
        return sMeetingAddr;
    }
}
