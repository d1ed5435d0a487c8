/*
 * Installs or removes the DNS-based URL converter in the network layer's global options through
 * one static switch.
 */
package com.nd.smartcan.core.restful;

import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.android.smartcan.network.dns.DnsOptimizer;
import com.nd.smartcan.commons.util.logger.Logger;

public final class ClientResourceOption
{

    private static final String TAG = "ClientResourceOption";

    private ClientResourceOption()
    {
    }

    /**
     * @brief 打开DNS域名转换开关
     * */
    public static void enableNetworkConverter(boolean bEnable)
    {
        // Passing false sets the converter to null instead of keeping any converter that was
        // installed earlier.
        NetworkOptions.setUrlConverter(bEnable ? DnsOptimizer.getInstance() : null);
        Logger.i(TAG, "enableNetworkConverter " + (bEnable ? true : false));
    }
}
