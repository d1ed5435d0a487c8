/*
 * Holds the error details a server returns in its response body. toObject keeps the raw text,
 * copies the known keys code, message, request_id, host_id and server_time into fields, and puts
 * every other key into a lazily created map read through getExInfo. The setters are private, so
 * fields are filled only by a constructor or by toObject. A body that is not JSON still yields an
 * instance whose known fields are empty strings.
 */
package com.nd.smartcan.core.restful;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 服务端异常信息，包括错误码及提示信息
 */
public class ExtraErrorInfo
{
    private static final String TAG = "ExtraErrorInfo";
    private String mJson;
    private String mCode;
    private String mMessage;
    private String mID;
    private String mHost;
    private String mServerTime;
    private Map<String, Object> mExInfo;

    /**
     * 异常错误信息构造方法 
     */
    public ExtraErrorInfo()
    {
        mCode          = "";
        mMessage       = "";
        mID            = "";
        mHost          = "";
        mServerTime    = "";
        mJson          = "";
    }

    /**
     * exInfo is stored as given and may be null, and the raw JSON starts as an empty string.
     */
    public ExtraErrorInfo(String code, String message, String id, String host, String time, Map<String, Object> exInfo)
    {
        this.mJson        = "";
        this.mCode        = code;
        this.mMessage     = message;
        this.mID          = id;
        this.mHost        = host;
        this.mServerTime  = time;
        this.mExInfo      = exInfo;
    }

    public String getJson()
    {
        return mJson;
    }

    public void setJson(String json)
    {
        this.mJson = json;
    }

    /**
     * @brief 将Json错误转换成ExtraErrorInfo
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static ExtraErrorInfo toObject(String value)
    {
        // On invalid JSON the exception is logged and the instance is still returned, holding the
        // raw text with default fields. Fields set before a failing getString keep their values.
        ExtraErrorInfo info = new ExtraErrorInfo();
        //设置Json
        info.setJson(value);
        try
        {
            JSONObject json = new JSONObject(value);
            Iterator<String> itor = json.keys();
            String key = null;
            while (itor.hasNext())
            {
                key = itor.next();
                if (key.equals("code"))
                {
                    info.setCode(json.getString(key));
                }
                else if (key.equals("message"))
                {
                    info.setMessage(json.getString(key));
                }
                else if (key.equals("request_id"))
                {
                    info.setID(json.getString(key));
                }
                else if (key.equals("host_id"))
                {
                    info.setHost(json.getString(key));
                }
                else if (key.equals("server_time"))
                {
                    info.setServerTime(json.getString(key));
                }
                else
                {
                    // Unknown keys keep their org.json value type, e.g. a nested object is stored
                    // as a JSONObject.
                    info.addExInfo(key, json.get(key));
                }
            }
        }
        catch (JSONException e)
        {
            LogHandler.w(TAG, "服务端返回错误信息非JSON格式:" + value);
        }

        return info;
    }

    //设置ID
    private void setID(String id)
    {
        mID = id;
    }

    //获取ID
    public final String getID()
    {
        return mID;
    }

    //设置Code
    private void setCode(String code)
    {
        mCode = code;
    }

    //获取Code
    public final String getCode()
    {
        return mCode;
    }

    //设置提示信息
    private void setMessage(String message)
    {
        mMessage = message;
    }

    //获取提示信息
    public final String getMessage()
    {
        return mMessage;
    }

    //设置Host
    private void setHost(String host)
    {
        mHost = host;
    }

    //获取Host
    public final String getHost()
    {
        return mHost;
    }

    //设置服务器时间
    private void setServerTime(String time)
    {
        mServerTime = time;
    }

    //获取服务端时间
    public final String getServerTime()
    {
        return mServerTime;
    }

    //添加额外信息
    private void addExInfo(String key, Object value)
    {
        // The map is created only on the first extra key, so instances without extra keys carry
        // none.
        if (mExInfo == null)
        {
            mExInfo = new HashMap<String, Object>();
        }
        mExInfo.put(key, value);
    }

    //获取指定名称的额外信息
    public final Object getExInfo(String key)
    {
        // Returns null both when there are no extras and when the key is absent.
        return mExInfo == null ? null : mExInfo.get(key);
    }
}
