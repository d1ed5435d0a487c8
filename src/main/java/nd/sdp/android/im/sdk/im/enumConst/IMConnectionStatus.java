/*
 * Converts the transport layer's connection status into the SDK's own status. The code values are
 * stored but have no getter.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * IM链接状态<br>
 */
public enum IMConnectionStatus {
    /**
     * 已连接<br>
     */
    CONNECT(1),
    /**
     * 连接中<br>
     */
    CONNECTING(2),
    /**
     * 接收中<br>
     */
    RECEIVING(3),
    /**
     * 连接断开<br>
     */
    DISCONNECT(4);

    private int mValue;

    IMConnectionStatus(int value) {
        mValue = value;
    }

    /**
     * A transport "Connected" becomes RECEIVING, not CONNECT, so this method never returns
     * CONNECT. Other unmatched values become DISCONNECT. Switching on a null enum throws
     * NullPointerException.
     */
    public static IMConnectionStatus TranslateStatus(IMConnectionLayerStatus status) {
        IMConnectionStatus result;
        switch (status) {
            case Connected:
                result = IMConnectionStatus.RECEIVING;
                break;
            case Connecting:
                result = IMConnectionStatus.CONNECTING;
                break;
            case Disconnected:
                result = IMConnectionStatus.DISCONNECT;
                break;
            default:
                result = IMConnectionStatus.DISCONNECT;
                break;
        }
        return result;
    }
}
