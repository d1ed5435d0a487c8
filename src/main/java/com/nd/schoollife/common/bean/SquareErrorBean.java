/*
 * Serializable error result of a failed request, with a string error code and a message, through
 * plain getters and setters.
 */
package com.nd.schoollife.common.bean;

import java.io.Serializable;

/**
 * 请求失败时作为任务结果返回的错误信息.
 */
public class SquareErrorBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorCode;

    private String msg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
