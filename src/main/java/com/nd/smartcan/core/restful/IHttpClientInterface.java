/*
 * An HTTP request that can be kept and sent again later. Callers can read its final URL, method
 * and JSON body; sendRequest reports success and isError reports the last send.
 */
package com.nd.smartcan.core.restful;

/**
 * 可保存后重发的 http 请求
 */
public interface IHttpClientInterface {

    /**
     * @return 绑定参数后的请求地址
     */
    String getFinalUrl();

    /**
     * @return 请求方式（GET、POST...）
     */
    String getMethodString();

    void setMethod(String method);

    /**
     * @return 提交的数据（json 串）
     */
    String getPostFields();

    /**
     * @return 是否发送成功
     */
    boolean sendRequest();

    /**
     * @return 上次发送是否出错
     */
    boolean isError();
}
