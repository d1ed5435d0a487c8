package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;

/**
 * 执行 http 请求
 */
public interface NetworkClient {

    /**
     * @return 2xx 响应
     * @throws PerformException 连接失败，或服务端返回非 2xx（带响应）
     */
    HttpResponse performRequest(NetworkRequest request) throws PerformException;
}
