/*
 * Presents a ClientResource request to IRequestDelegate callers. It reports the method code given
 * at construction, the host and the path-and-query part of the URI. Headers are added to the
 * resource, except Cookie, which is split into a cookie name and value. All reads go to the
 * current URI of the wrapped resource, so results follow any later change to it.
 */
package com.nd.smartcan.core.restful;

import com.nd.smartcan.core.security.IRequestDelegate;

import java.net.URI;

/**
 * @brief 内部类，不对用户开放
 */
public class RequestDelegateImpl implements IRequestDelegate
{
    private static final String TAG = "RequestDelegateImpl";
    private ClientResource mClientResource;
    private int mMethod;

    public RequestDelegateImpl(ClientResource cr, int method)
    {
        mClientResource = cr;
        mMethod = method;
    }

    /**
     * @brief 获取请求的Method
     * @return Method
     * */
    @Override
    public final int getMethod()
    {
        return mMethod;
    }

    /**
     * * @brief 设置HTTP请求头
     * @param name
     * @param value
     */
    @Override
    public final void setRequestHead(String name, String value)
    {
        // The header name match ignores case. The value is split at the first '=': "sid=a=b" gives
        // name "sid" and value "a=b", and a value with no '=' sets the whole text as the name with
        // a null value. "a=1; b=2" becomes one cookie named "a" with value "1; b=2".
        if (0 == name.compareToIgnoreCase("Cookie"))
        {
            int bIndex = value.indexOf('=');
            if (bIndex == -1)
            {
                mClientResource.setCookie(value, null);
            }
            else
            {
                mClientResource.setCookie(value.substring(0, bIndex), value.substring(bIndex + 1));
            }
        }
        else
        {
            mClientResource.addHeader(name, value);
        }
    }

    /**
     * * @brief 获取请求的主机
     * @return String Host
     */
    @Override
    public final String getHost()
    {
        String sRet = null;
        try
        {
            URI uri = URI.create(mClientResource.getURI());
            sRet = uri.getAuthority();
        }
        catch (Exception e)
        {
            LogHandler.w(TAG, "String getHost() Exception " + e.getMessage());
            sRet = "";
        }
        return sRet;
    }

    /**
     * @brief 获取URI
     * @return String URI
     */
    @Override
    public final String getURI()
    {
        String requestURI = "";
        String host = getHost();
        String serviceUri = "";

        if ((host != null) && (host.length() >= 0))
        {

            serviceUri = mClientResource.getURI();

            // Returns everything after the first occurrence of the host, including the query, e.g.
            // "/v1/users?id=1". When host is "" the index is 0, so the whole URI is returned, and
            // a null host gives "".
            int startIndex = serviceUri.indexOf(host);

            if (startIndex != -1)
            {
                requestURI = serviceUri.substring(startIndex + host.length());
            }
        }

        return requestURI;
    }
}
