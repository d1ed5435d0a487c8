/*
 * Wraps data-layer failures in one exception that carries an int code, an optional Status and
 * optional ExtraErrorInfo. The ResourceException and SdkException constructors both go through the
 * (code, msg) constructor first. They then copy status and extra info whenever a ResourceException
 * is the source, and in that case the code becomes CLIENT_RESOURCE_EXCEPTION (1000). getMessage
 * prefers the extra info's message, so setExtraErrorInfo also changes the text callers see.
 */
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datalayer.exception.SdkException;

/**
 * DaoException
 */
public final class DaoException extends BaseException {

    /** ResourceException 对应的错误码 */
    public static final int CLIENT_RESOURCE_EXCEPTION = 1000;
    /** 错误码 */
    private int mCode;
    /** ResourceException状态 */
    private Status mStatus;
    /** 自定义错误信息 */
    private ExtraErrorInfo mExtraErrorInfo;

    /**
     * 构造
     * @param code int
     * @param msg String
     */
    public DaoException(final int code, final String msg) {
        // The message kept by the superclass is what getMessage falls back to while
        // mExtraErrorInfo is null.
        super(msg);
        mCode = code;
    }

    /**
     * 构造
     * @param exception ResourceException
     */
    public DaoException(final ResourceException exception) {
        // The code is always 1000 here, whatever the resource status; the original message stays
        // as the fallback text.
        this(CLIENT_RESOURCE_EXCEPTION, exception.getMessage());
        mStatus = exception.getStatus();
        mExtraErrorInfo = exception.getExtraErrorInfo();
    }

    /**
     * 构造
     * @param exception SdkException
     */
    public DaoException(final SdkException exception) {
        // The SDK code applies only when the wrapped cause is not a ResourceException. For
        // example, code 500 wrapping a ResourceException ends up as getCode() == 1000.
        this(exception.code, exception.getMessage());
        if (null != exception && null != exception.getException() && exception.getException() instanceof ResourceException) {
            mCode = CLIENT_RESOURCE_EXCEPTION;
            ResourceException ex = (ResourceException)exception.getException();
            mStatus = ex.getStatus();
            mExtraErrorInfo = ex.getExtraErrorInfo();
        }
    }

    /**
     * getCode
     * @return mCode
     */
    public int getCode() {
        return mCode;
    }

    /**
     * getStatus
     * @return mStatus
     */
    public Status getStatus() {
        return mStatus;
    }

    /**
     * 取自定义错误信息
     * @return ExtraErrorInfo
     */
    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    /**
     * 设置自定义错误信息
     * @param value ExtraErrorInfo
     */
    public void setExtraErrorInfo(final ExtraErrorInfo value) {
        mExtraErrorInfo = value;
    }

    /**
     * getMessage
     * @return 错误信息
     */
    @Override
    public String getMessage() {
        // Server-supplied error info wins over the constructor message.
        if (null == mExtraErrorInfo) {
            return super.getMessage();
        } else {
            return mExtraErrorInfo.getMessage();
        }
    }
}
