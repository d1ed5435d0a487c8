/*
 * Holds the client ip and two HostData address sets, a default one and a proxy one. Every field
 * stays null until its setter runs.
 */
package com.nd.smartcan.content.model;

/**
 * 内容服务的可用地址：客户端 ip、默认地址和代理地址
 */
public class Host {

    private String ip;
    private HostData defaultData;
    private HostData proxyData;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public HostData getDefaultData() {
        return defaultData;
    }

    public void setDefaultData(HostData defaultData) {
        this.defaultData = defaultData;
    }

    public HostData getProxyData() {
        return proxyData;
    }

    public void setProxyData(HostData proxyData) {
        this.proxyData = proxyData;
    }
}
