/*
 * Carries the outcome of a request: a numeric result code, a business code, a message, an optional
 * error object and an untyped payload in obj, all set and read through plain accessors. isSuccess
 * and isBusinessError sort resultCode against the HTTP_CODE constants. The positive codes are HTTP
 * status numbers, while the negative ones lie outside the status range.
 */
package com.nd.schoollife.common.bean;

import java.io.Serializable;

/**
 * @ClassName SchoolLifeResultBase
 */
public class SchoolLifeResultBase implements Serializable {

    private static final long serialVersionUID = 3121808794799124805L;

    private int resultCode;
    private String businessCode;
    private String resultMsg;
    /**
     * Declared as Object, so callers must cast errorBean and obj back to whatever type they
     * stored.
     */
    private Object errorBean;
    private Object obj;

    public static final int  HTTP_CODE_IPNUT_DATA_ERROR = 400;
    public static final int  HTTP_CODE_SUCCESS = 200;
    public static final int  HTTP_CODE_CONFLICT = 409;
    public static final int  HTTP_CODE_INTERNAL_SERVER_ERROR = 500;
    public static final int  HTTP_CODE_GSON_PARSE_ERROR = -2;
    public static final int HTTP_CODE_NET_REQUEST_ERROR = -3;
    public static final int HTTP_CODE_NO_NET_ERROR = -100;

    /**
     * Only 200 counts; a fresh instance has resultCode 0 and is neither a success nor a business
     * error.
     */
    public boolean isSuccess() {
        return resultCode == HTTP_CODE_SUCCESS;
    }

    /**
     * True for 400, 409 and 500 alone; negative codes such as -3, and any other status such as
     * 404, return false here and from isSuccess.
     */
    public boolean isBusinessError(){
        return (resultCode == HTTP_CODE_IPNUT_DATA_ERROR || resultCode == HTTP_CODE_CONFLICT || resultCode == HTTP_CODE_INTERNAL_SERVER_ERROR);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public Object getErrorBean() {
        return errorBean;
    }

    public void setErrorBean(Object errorBean) {
        this.errorBean = errorBean;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
