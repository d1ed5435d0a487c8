package nd.sdp.android.im.core.im.imUtils;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.utils.LogUtils;

public final class PubFunction {
    private PubFunction() {
    }

    /**
     * UC传来UID，与IMServer通信是UID，转换方转换 由于按Uri合库全库统一Mapping，服务上行和下行的UID与IMCore无需进行转换
     *
     * @param sUid 服务给UID
     * @return IMCore使用的UID
     */
    public static String conVerS2CUid(String sUid) {
        return sUid;
    }

    /**
     * IMCore上行给UC的Uid需要转换 由于按Uri合库全库统一Mapping，服务上行和下行的UID与IMCore无需进行转换
     *
     * @param cUid IMCore处理使用的UID
     * @return 服务用UID
     */
    public static String conVerC2SUid(String cUid) {
        return cUid;
    }

    /**
     * 判断给定的时间距当前服务器时间的间隔是否大于等于给定的时间
     *
     * @param time       给定的时间
     * @param secondwait 时间间隔
     * @return true为超时
     */
    public static boolean getSecondTween(long time, int secondwait) {
        long servertime = IMSGlobalVariable.getInstance().computeServertime();
        long secondback = servertime - time;

        LogUtils.v(IMSDKConst.LOG_TAG, "getSecond time:" + secondback);
        // The difference is cast to int before comparing, so gaps beyond the int range wrap and
        // can give a wrong answer.
        return (int) secondback >= secondwait;
    }

    /**
     * 组装64位数据，高32位取自high，低32位取自low
     *
     * @param high 高32位
     * @param low  低32位
     * @return 64位整型数
     */
    public static long combineInt2Long(int low, long high) {
        // Keeps the upper 32 bits of high as they stand and does not shift them; for example high
        // 0x100000000 and low -1 give 0x1FFFFFFFF.
        return (high & 0xFFFFFFFF00000000L) | (low & 0xFFFFFFFFL);
    }
}
