/*
 * Returns the first IPv4 address that is not loopback, walking interfaces and their addresses in
 * enumeration order.
 */
package com.nd.sdp.star.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IPUtil {
    /**
     * 获取第一个非回环的 IPv4 地址，获取不到时返回 127.0.0.1.
     */
    public static String getHostIp() {
        // Any exception during the walk is swallowed, and both an exception and a walk with no
        // match fall through to the loopback string.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = ipAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        } catch (Exception e) {
        }
        return "127.0.0.1";
    }
}
