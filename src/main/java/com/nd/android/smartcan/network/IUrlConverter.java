package com.nd.android.smartcan.network;

/**
 * 把域名转成实际连接的地址
 */
public interface IUrlConverter {

    /**
     * @return host 对应的地址（ip），无法转换时为 host 本身
     */
    String convertUrl(String host);
}
