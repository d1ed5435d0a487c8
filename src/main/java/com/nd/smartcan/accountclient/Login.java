package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 向用户中心提交登录请求
 */
public interface Login {

    /**
     * @param body 请求体（json）
     * @param opt 连接选项，可为 null
     */
    LoginResult login(String body, LoginOptions opt) throws ResourceException;
}
