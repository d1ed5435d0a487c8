package nd.sdp.android.im.core.im.imCore.codec.manager;

import android.text.TextUtils;

/**
 * The Class IMCoreConfig.
 */
public class IMCoreConfig {

    /** The g instance. */
    private static IMCoreConfig gInstance = null;

    /** The m ip address. */
    private String mIpAddress = "im-server.example";


    /** The m ip port. */
    private static int mIpPort = 22200;

    /**
     * Gets the single instance of IMCoreConfig.
     *
     * @return single instance of IMCoreConfig
     */
    public static IMCoreConfig getInstance() {
        // Lazy singleton without synchronisation.
        if (gInstance == null) {
            gInstance = new IMCoreConfig();
        }
        return gInstance;
    }

    /**
     * Sets the addr and port.
     *
     * @param strAddr the str addr
     * @param nPort the n port
     */
    public void setAddrAndPort(String strAddr, int nPort) {
        // An empty address or a non-positive port leaves the current value unchanged, so either
        // value can be updated alone.
        if (!TextUtils.isEmpty(strAddr)) {
            setmIpAddress(strAddr);
        }

        if (nPort > 0) {
            setmIpPort(nPort);
        }
    }

    /**
     * Gets the m ip port.
     *
     * @return the mIpPort
     */
    public int getmIpPort() {
        return mIpPort;
    }

    /**
     * Sets the m ip port.
     *
     * @param nPort the new m ip port
     */
    public void setmIpPort(int nPort) {
        // The port is a static field, so it is shared by every instance, unlike the address.
        mIpPort = nPort;
    }

    /**
     * Gets the m ip address.
     *
     * @return the mIpAddress
     */

    public String getmIpAddress() {
        return mIpAddress;
    }

    /**
     * Sets the m ip address.
     *
     * @param strIp the new m ip address
     */
    public void setmIpAddress(String strIp) {
        mIpAddress = strIp;
    }
}
