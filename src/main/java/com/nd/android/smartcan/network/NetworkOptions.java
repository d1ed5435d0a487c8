/*
 * Holds the process-wide URL converter; NetworkClientOkImpl only checks whether one is set when
 * choosing DnsOptimizer lookup.
 */
package com.nd.android.smartcan.network;

/**
 * 网络库的全局选项
 */
public final class NetworkOptions {

    /**
     * Volatile, so a converter set on one thread is seen by request threads.
     */
    private static volatile IUrlConverter sUrlConverter;

    private NetworkOptions() {
    }

    /**
     * @param converter 域名转换，null 为不转换（使用系统 DNS）
     */
    public static void setUrlConverter(IUrlConverter converter) {
        sUrlConverter = converter;
    }

    public static IUrlConverter getUrlConverter() {
        return sUrlConverter;
    }
}
