/*
 * Adapts ClientResource to IHttpClientInterface. Callers set a method string and an optional body,
 * then call sendRequest, which makes the matching verb call on the resource. The outcome is stored
 * in mHasError, which isError reads until the next sendRequest. Method names are matched exactly,
 * so an unrecognised name counts as a failure and sends no request.
 */
package com.nd.smartcan.core.restful;

/**
 * @brief 基于ClientResource实现IHttpClientInterface的类
 * */
public class HttpClientInterfaceImpl extends ClientResource implements IHttpClientInterface
{

    private static final String TAG = "HttpClientInterfaceImpl";
    /**
     * GET is used when setMethod is never called; setting null makes sendRequest throw
     * NullPointerException on the comparison.
     */
    private String mMethod = "GET";// 默认为GET
    private Object mRequestEntity;

    /**
     * Reset at the start of each sendRequest, so isError reflects only the latest call.
     */
    private boolean mHasError = false;

    /**
     * @brief 构造函数
     * @param uri
     *            资源路径
     * */
    public HttpClientInterfaceImpl(String uri)
    {
        super(uri);
    }

    /**
     * @brief 获取最终的网络请求URL
     * @return String
     * */
    @Override
    public final String getFinalUrl()
    {
        return this.getURI();
    }

    /**
     * @brief 获取METHOD指定的请求方式
     * @return String 请求方式
     * */
    @Override
    public final String getMethodString()
    {
        return mMethod;
    }

    /**
     * @brief 设置请求方式
     */
    @Override
    public final void setMethod(String method)
    {
        mMethod = method;
    }

    /**
     * @brief 获取POST提交数据信息
     * @return String 提交数据信息
     */
    @Override
    public final String getPostFields()
    {
        // A null entity gives "", a String entity is returned as is, and any other object is
        // serialized to JSON. A serialization failure is logged and leaves "".
        String strPostFields = "";

        if (mRequestEntity == null)
        {
            strPostFields = "";
        }
        else if (mRequestEntity instanceof String)
        {
            strPostFields = (String) mRequestEntity;
        }
        else
        {
            // mRequestEntity ！= null, 序列化之后
            try
            {
                strPostFields = new JsonConverter().toJson(mRequestEntity);
            }
            catch (ResourceException e)
            {
                LogHandler.w(TAG, "getPostFields() ResourceException " + e.getMessage());
            }
        }

        return strPostFields;
    }

    /**
     * @brief 设置POST提交的数据信息
     */
    public final void setPostFields(Object requestEntity)
    {
        mRequestEntity = requestEntity;
    }

    /**
     * @brief 发起网络请求
     * @return boolean 网络请求是否成功
     */
    @Override
    public final boolean sendRequest()
    {
        // 没有出错
        mHasError = false;
        try
        {
            // Comparison is case-sensitive, so "get" is treated as unknown and reported as an
            // error.
            if (mMethod.equals("GET"))
            {
                get();
            }
            else if (mMethod.equals("POST"))
            {
                // The body is attached only for POST, PUT and PATCH; GET and DELETE send no body.
                addField(mRequestEntity);
                post();
            }
            else if (mMethod.equals("PUT"))
            {
                addField(mRequestEntity);
                put();
            }
            else if (mMethod.equals("DELETE"))
            {
                delete();
            }
            else if (mMethod.equals("PATCH"))
            {
                addField(mRequestEntity);
                patch();
            }
            else
            {
                mHasError = true;
            }
        }
        catch (ResourceException e)
        {
            // A ResourceException is not rethrown; only the flag records the failure, and its
            // details are lost to the caller.
            mHasError = true;
        }
        return mHasError ? false : true;
    }

    /**
     * @brief 判断请求错误
     * @return boolean 请求是否出错
     */
    @Override
    public final boolean isError()
    {
        return mHasError;
    }
}
