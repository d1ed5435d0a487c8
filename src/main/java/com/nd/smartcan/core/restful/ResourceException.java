/*
 * A checked exception carrying a Status and, when the server sent one, its parsed ExtraErrorInfo.
 * getMessage prefers the server's message over the status description. createJsonConvertException
 * builds the unprocessable-entity failure used when response text cannot be turned into the
 * expected object.
 */
package com.nd.smartcan.core.restful;

/**
 * @brief 资源请求异常类
 */
public final class ResourceException extends Exception
{
    private static final long serialVersionUID = 1L;
    private Status mStatus;//保存异常类型
    private ExtraErrorInfo mExtraErrorInfo;//保存服务端返回的错误信息

    /**
     * @brief 构造函数
     * */
    public ResourceException(Status status)
    {
        this.mStatus = status;
    }

    /**
     * @brief 获取异常类型相关信息
     * @return Status 自定义类型Status
     * */
    public Status getStatus()
    {
        return mStatus;
    }

    /**
     * @brief 获取服务端异常信息
     */
    public ExtraErrorInfo getExtraErrorInfo()
    {
        return mExtraErrorInfo;
    }

    /**
     * @brief 设置服务端异常信息
     * */
    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo)
    {
        mExtraErrorInfo =  extraErrorInfo;
    }

    /**
     * @brief 覆盖以获得特定消息
     */
    @Override
    public String getMessage()
    {
        // A null status description becomes "". Any attached ExtraErrorInfo replaces it even when
        // its message is empty, e.g. a non-JSON error body gives message "".
        String msg = mStatus.getDescription();

        if (msg == null)
        {
            msg = "";
        }

        // 如果有服务器返回的错误信息替换为服务器错误信息
        if (mExtraErrorInfo != null)
        {
            msg = mExtraErrorInfo.getMessage();
        }

        return msg;
    }

    /**
     * @brief 创建服务端序列化异常
     * */
    static ResourceException createJsonConvertException(String response, Throwable e)
    {
        // A fresh Status is built from the constant's code, so setDescription below acts on this
        // instance and not on CLIENT_ERROR_UNPROCESSABLE_ENTITY.
        Status status = new Status(Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode());
        String strDes = null;

        // The response text is appended to the description only when it is non-empty; otherwise
        // the new Status keeps its default description.
        if (response != null && response.length() > 0)
        {
            strDes = Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getDescription() + "  response content: " + response;
            status.setDescription(strDes);
        }

        ResourceException ex = new ResourceException(status);
        if (e != null)
        {
            // The cause is set only when one is given, because initCause may be called only once
            // on an exception.
            ex.initCause(e);
        }

        return ex;
    }
}
