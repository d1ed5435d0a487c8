/*
 * Static helpers for the REST client that build request bodies and interpret failed responses.
 * genTypedOutput picks the body: multipart when files are given, otherwise form or JSON through
 * getFormTypedOutput or getJsonTypedOutput, which turn strings, objects or maps into parameters.
 * toResourceException maps a PerformException from the network layer to a ResourceException,
 * reading an error body with readFromInputStream and parsing it with ExtraErrorInfo.toObject.
 * Other helpers derive Accept-Language and User-Agent values from the device locale and app info.
 * The MIME and language tables are static maps, built on first use and then shared by every later
 * call.
 */
package com.nd.smartcan.core.restful;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.smartcan.network.exception.NoConnectionException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.exception.TimeoutException;
import com.nd.android.smartcan.network.mime.TypedFile;
import com.nd.android.smartcan.network.mime.TypedFormUrlEncoded;
import com.nd.android.smartcan.network.mime.TypedJson;
import com.nd.android.smartcan.network.mime.TypedMultipart;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.mime.TypedString;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 内部类，不对用户开放
 */
public final class ClientResourceUtils
{
    private static final String TAG = "ClientResourceUtils";
    private static final String EMPTY_STRING = "";
    /**
     * 支持的 Mime Type 和文件后缀的对应列表
     */
    private static Map<String, String> mMimeMaps;

    private ClientResourceUtils()
    {
    }

    /**
     * @brief 转换对象成MAP
     * @param[in] object
     * @return Map
     * */
    public static Map<String, String> turnObjToMap(Object object) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException
    {
        // A null object gives an empty mutable map rather than null, so callers can iterate the
        // result without a null check.
        Map<String, String> jsParams;
        if (object == null)
        {
            jsParams = new HashMap<String, String>();
        }
        else
        {
            ObjectMapper mapper = new ObjectMapper();
            // Jackson keeps each value's JSON type (numbers, booleans, nested maps) behind the
            // declared String value type. getFormTypedOutput reads the result as Map<String, ?>
            // and converts each value through toParamValue.
            jsParams = mapper.convertValue(object, Map.class);
        }
        return jsParams;
    }

    /**
     * 判断字符串是空串还是null，如果是返回true。
     *
     * @param[in] str
     * @return boolean
     */
    public static boolean isEmptyString(String str)
    {
        return str == null || str.length() == 0;
    }

    /**
     * Picks a MIME type from the text after the last dot. Empty names, names with no dot and
     * unknown suffixes all fall back to application/octet-stream. Example: "report.pdf" has its
     * last dot at index 6, so the suffix is "pdf" and the result is application/pdf. With
     * "a.tar.gz" only "gz" is looked up, which gives octet-stream.
     */
    public static String mimeTypeForFileName(String fileName)
    {

        if (isEmptyString(fileName))
        {
            return "application/octet-stream";
        }

        // Will return (-1) if there's no dot in the string
        int iLastDot = fileName.lastIndexOf('.');

        if (iLastDot == -1)
        {
            return "application/octet-stream";
        }

        // The table is created and filled only on the first call that reaches this point. Calls
        // that return early for an empty or dotless name leave it unbuilt.
        if (mMimeMaps == null)
        {
            mMimeMaps = new HashMap<String, String>();
        }

        if (mMimeMaps.size() == 0)
        {
            mMimeMaps.put("png", "image/png");
            mMimeMaps.put("jpg", "image/jpeg");
            mMimeMaps.put("jpeg", "image/jpeg");
            mMimeMaps.put("bmp", "image/bmp");
            mMimeMaps.put("gif", "image/gif");
            mMimeMaps.put("ico", "image/ico");
            mMimeMaps.put("tif", "image/tiff");
            mMimeMaps.put("tiff", "image/tiff");
            mMimeMaps.put("cur", "image/ico");

            mMimeMaps.put("txt", "text/plain");
            mMimeMaps.put("html", "text/html");
            mMimeMaps.put("htm", "text/html");

            mMimeMaps.put("doc", "application/msword");
            mMimeMaps.put("docx", "application/msword");
            mMimeMaps.put("pdf", "application/pdf");
        }

        // The lookup is case-sensitive, so "photo.PNG" gives suffix "PNG", which is not in the
        // table and yields octet-stream. A name ending in a dot gives an empty suffix and the same
        // fallback.
        String suffix = fileName.substring(iLastDot + 1);

        String mimeType = mMimeMaps.get(suffix);

        if (mimeType == null)
        {
            mimeType = "application/octet-stream";
        }

        return mimeType;
    }

    /**
     * @brief 将inputstream里的内容读取出来
     * */
    public static String readFromInputStream(HttpResponse resp)
    {
        // Lines are joined with no separator, so line breaks in the body are lost. Failing to
        // obtain the content stream returns null. An IOException while reading returns whatever
        // text was read before it.
        StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try
        {
            is = resp.getEntity().getContent();
        }
        catch (IOException e)
        {
            LogHandler.w(TAG, "String readFromInputStream(HttpResponse resp) IOException 读取内容" + e.getMessage());
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                LogHandler.d(TAG, "line is == " + line);
                builder.append(line);
            }
        }
        catch (IOException e)
        {
            LogHandler.w(TAG, "String readFromInputStream(HttpResponse resp) IOException" + e.getMessage());
        }
        return builder.toString();
    }

    /**
     * @brief 类型转换
     * 
     *        将连接器上抛的PerformException转换为由框架定义的ResourceException
     */
    public static ResourceException toResourceException(PerformException performException)
    {
        // 获取底层连接返回的response，如果response为空
        // 表示底层连接失败，如果response不为空表示底层连接成功
        HttpResponse response = performException.getResponse();

        // With no response, the exception's subclass decides the status: TimeoutException maps to
        // the timeout status, NoConnectionException to connection-failed, and anything else to
        // unknown. With a response, the HTTP status code itself is wrapped in a new Status.
        Status mafStatus;
        if (response == null)
        {
            if (performException instanceof TimeoutException)
            {
                mafStatus = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT;
            }
            else if (performException instanceof NoConnectionException)
            {
                mafStatus = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED;
            }
            else
            {
                // 如果PerformException及子类都不等就该连接未知错误
                mafStatus = Status.CONNECTOR_ERROR_UNKNOWN;
            }
            LogHandler.d(TAG, "状态码为：" + mafStatus.getCode());
        }
        else
        {
            // 使用服务端返回的HTTP状态码
            mafStatus = new Status(response.getStatusLine().getStatusCode());
            LogHandler.d(TAG, "Http状态码为：" + mafStatus.getCode());
        }

        // 如果是可预知错误或未知错误解析服务端返回的错误信息，否则为null
        ExtraErrorInfo info = null;
        // The body is parsed only for statuses that Status classifies as client or server errors
        // and only when there is an entity. Connection failures have no response, so their info
        // stays null. Example: a 404 reply with a JSON body gives Status(404), and its fields are
        // parsed into ExtraErrorInfo.
        if ((Status.isClientError(mafStatus.getCode()) || Status.isServerError(mafStatus.getCode()))
                && response != null && response.getEntity() != null)
        {

            String err = readFromInputStream(response);
            info = ExtraErrorInfo.toObject(err);
        }

        // 创建框架定义的异常类
        ResourceException mafException = new ResourceException(mafStatus);
        mafException.setExtraErrorInfo(info);
        // The original PerformException is kept as the cause, so its stack trace stays reachable
        // from the returned exception.
        mafException.initCause(performException);

        return mafException;
    }

    /**
     * Returns null for a null or empty list. Otherwise it joins "name=value" pairs with ";" and
     * drops the trailing separator, e.g. [a=1, b=2] gives "a=1;b=2".
     */
    public static String turnCookieListToString(List<NameValuePair> cookies)
    {
        String sRet = null;
        if (cookies == null || cookies.size() == 0)
        {
            return sRet;
        }
        StringBuilder sbCookie = new StringBuilder();
        for (NameValuePair nv : cookies)
        {
            sbCookie.append(nv.getName());
            sbCookie.append("=");
            sbCookie.append(nv.getValue());
            sbCookie.append(";");
        }
        // 去掉最后的";"
        if (sbCookie.charAt(sbCookie.length() - 1) == ';')
        {
            sbCookie.deleteCharAt(sbCookie.length() - 1);
        }
        sRet = sbCookie.toString();

        return sRet;
    }

    /**
     * Serialization is delegated to JsonConverter, and any ResourceException it throws propagates
     * to the caller.
     */
    public static String turnObjectToJsonParams(Object serializedParams) throws ResourceException
    {
        JsonConverter conv = new JsonConverter();
        return conv.toJson(serializedParams);
    }

    /**
     * @brief 将JSON字符串转换为Map，解析失败返回null
     * */
    public static Map<String, Object> turnJsonStringToMap(String strJson)
    {
        // A null input and invalid JSON both return null, so a null result does not tell the
        // caller which case happened.
        Map<String, Object> mapParam = null;
        if (strJson == null)
        {
            return mapParam;
        }

        mapParam = new HashMap<String, Object>();
        try
        {
            JSONObject jsonParam = new JSONObject(strJson);
            Iterator<?> iteratorJson = jsonParam.keys();
            while (iteratorJson.hasNext())
            {
                String strKey = iteratorJson.next().toString();
                // Values keep their org.json types: nested objects stay JSONObject, arrays stay
                // JSONArray and JSON nulls are JSONObject.NULL.
                Object objValue = jsonParam.get(strKey);
                mapParam.put(strKey, objValue);
            }
        }
        catch (JSONException e)
        {
            Logger.w(TAG, e.getMessage());
            mapParam = null;
        }
        return mapParam;
    }

    /**
     * @brief 转换map成JSON格式参数
     * @param[in] params
     * @return JSON字符串
     * */
    public static String turnMapToJsonParams(Map<String, String> params)
    {
        // Every map value is a String, so every value in the resulting JSON is a JSON string, e.g.
        // {"age":"5"} and not {"age":5}.
        JSONObject jsonObj = new JSONObject(params);
        return jsonObj.toString();
    }

    /**
     * @brief 将由JSON构成的String解析为Java对象的方法，该接口可以提供给转换类似数组结构的String
     * */
    public static <T> T stringToObj(String rep, Class<T> resultClass) throws ResourceException
    {
        // If either argument is null, null is returned without creating a converter; otherwise
        // parsing goes through JsonConverter.toObject2.
        T object = null;
        if (rep != null && resultClass != null)
        {
            JsonConverter conv = new JsonConverter();
            object = conv.toObject2(rep, resultClass);
        }
        return object;
    }

    /**
     * @brief 使用IJSONConverter解析返回类型特殊的String结构的返回类型。
     * */
    public static <T> T stringToObj(String rep, IJsonConverter conv) throws ResourceException
    {
        // The converter's result is cast unchecked to T. An empty input may map to null, but a
        // non-empty input that converts to null is rejected with a JSON-conversion
        // ResourceException whose description carries the raw text.
        T object = null;
        if (rep != null && conv != null)
        {
            object = (T) conv.toObject(rep);
            // JSON字符串不为空但是返回的对象不符合预期，抛出ResourceException。
            if (!rep.equals(EMPTY_STRING) && object == null)
            {
                throw ResourceException.createJsonConvertException(rep, null);
            }
        }
        return object;
    }

    /**
     * @brief 将参数转化为TypedOutPut
     * @return TypedOutput 是发送参数的载体，泛型参数
     * */
    public static TypedOutput getJsonTypedOutput(String mParamsString, Object mParamsObj,
            Map<String, String> mParamsMap) throws ResourceException
    {
        TypedOutput mTypedOutput;
        // The sources take precedence in order: string, then object, then map. If all three are
        // null, the body is an empty JSON string "".
        String strParam = EMPTY_STRING;
        if (mParamsString != null)
        {
            strParam = mParamsString;
        }
        else
        {
            if (mParamsObj != null)
            {
                strParam = turnObjectToJsonParams(mParamsObj);
            }
            else if (mParamsMap != null)
            {
                strParam = turnMapToJsonParams(mParamsMap);
            }
        }

        mTypedOutput = new TypedJson(strParam);

        return mTypedOutput;
    }

    /**
     * @brief 指定的是Form表单格式
     * @return TypedOutput
     * */
    public static TypedOutput getFormTypedOutput(String mParamsString, Object mParamsObj, Map<String, String> mParamsMap)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
    {
        TypedOutput mTypedOutput;

        // bGetObj is set before parsing and cleared only after every key has been added. A string
        // that Jackson cannot read as a JSON object leaves it set and causes the
        // IllegalArgumentException below. Example: '{"a":1}' adds a="1", while "a=1&b=2" throws.
        boolean bGetObj = false;
        TypedFormUrlEncoded typeForm = new TypedFormUrlEncoded();
        if (mParamsString != null)
        {
            bGetObj = true;
            // 检查一下是否是JSON格式的
            ObjectMapper objectMapper = new ObjectMapper();
            try
            {
                Map<String, ?> mParamsStringMap = objectMapper.readValue(mParamsString, Map.class);
                Set<String> keys = mParamsStringMap.keySet();
                for (String key : keys)
                {
                    // Nested objects or arrays are sent as their toString text, and null values
                    // stay null.
                    typeForm.addParam(key, toParamValue(mParamsStringMap.get(key)));
                }
                bGetObj = false;
            }
            catch (IOException e)
            {
                LogHandler.w(TAG, "TypedOutput genTypedOutput() IOException " + e.getMessage());
            }
            if (bGetObj)
            {
                throw new java.lang.IllegalArgumentException("mParamsString 格式不正确");
            }
        }
        else
        {
            if (mParamsObj != null)
            {
                // 将对象属性转换成Map
                Map<String, ?> jsParams = turnObjToMap(mParamsObj);
                Set<String> keys = jsParams.keySet();
                for (String key : keys)
                {
                    typeForm.addParam(key, toParamValue(jsParams.get(key)));
                }
            }
            else if (mParamsMap != null)
            {
                Set<String> keys = mParamsMap.keySet();
                for (String key : keys)
                {
                    // Map values are already strings and are added unchanged.
                    typeForm.addParam(key, mParamsMap.get(key));
                }
            }
        }

        mTypedOutput = typeForm;

        return mTypedOutput;
    }

    /**
     * null stays null, and anything else uses toString, e.g. Integer 5 becomes "5".
     */
    private static String toParamValue(Object value)
    {
        return value == null ? null : value.toString();
    }

    public static TypedOutput genTypedOutput(ParamsType type, String mParamsString, Object mParamsObj,
            Map<String, String> mParamsMap, Map<String, File> mUploadFileMap) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, ResourceException
    {
        // When a file map is given, the body is always multipart, whatever the requested type.
        // Files go in first, then mParamsMap entries as text parts, and mParamsString and
        // mParamsObj are ignored.
        if (mUploadFileMap != null)
        {
            TypedMultipart typeMpart = new TypedMultipart();
            Set<String> keys = mUploadFileMap.keySet();
            for (String key : keys)
            {
                File file = mUploadFileMap.get(key);
                // Each map value must be a non-null File because its name is read directly; its
                // MIME type comes from mimeTypeForFileName.
                String mimeType = mimeTypeForFileName(file.getName());
                TypedFile typeFile = new TypedFile(mimeType, file);
                typeMpart.addPart(key, typeFile);
            }
            if (mParamsMap != null)
            {
                Iterator<String> it = mParamsMap.keySet().iterator();
                while (it.hasNext())
                {
                    String key = it.next();
                    typeMpart.addPart(key, new TypedString(mParamsMap.get(key)));
                }
            }
            return typeMpart;
        }

        TypedOutput mTypedOutput = null;
        // type must be non-null here, since switching on a null enum throws NullPointerException.
        switch (type)
        {
            case FORM:
                mTypedOutput = getFormTypedOutput(mParamsString, mParamsObj, mParamsMap);
                break;
            case JSON:
                mTypedOutput = getJsonTypedOutput(mParamsString, mParamsObj, mParamsMap);
                break;
            default:
                break;
        }
        return mTypedOutput;
    }

    /**
     * Maps a system language code to the header value, e.g. "zh" to "zh-CN" and "in" to "id". It
     * is filled on first access by getLangMap.
     */
    private static Map<String, String> mLangMap = null;

    private static Map<String, String> getLangMap()
    {
        if (mLangMap == null)
        {
            mLangMap = new HashMap<String, String>();

            mLangMap.put("zh", "zh-CN");
            mLangMap.put("in", "id");

        }
        return mLangMap;
    }

    public static String getMafAcceptLanguage()
    {
        // 获取系统语言
        String lang = Locale.getDefault().getLanguage();

        // Locale.getLanguage returns only the language code, so the region is ignored; zh_TW also
        // yields "zh-CN".
        return getMafAcceptLanguage(lang);
    }

    public static String getMafAcceptLanguage(String lang)
    {
        String strLang = null;
        if (getLangMap().containsKey(lang))
        {
            strLang = getLangMap().get(lang);
        }
        else
        {
            // Any unlisted language falls back to English, e.g. "fr" gives "en".
            strLang = Locale.ENGLISH.toString();
        }

        return strLang;
    }

    public static String getMafUserAgent(Context context)
    {
        String strUserAgent = "";

        try
        {
            String strAppName = context.getString(context.getApplicationInfo().labelRes);
            strAppName = URLEncoder.encode(strAppName);

            int iVersionCode = Tools.getVersionCode(context);
            String strVersionPartName = Tools.getVersionName(context);

            // Format is label/versionName versionCode (model;sdk). Example: label "Demo", version
            // "1.2.0", code 12, model "Pixel", SDK 30 gives "Demo/1.2.0 12 (Pixel;30)". Spaces in
            // the label become "+" through URL encoding.
            strUserAgent = String.format(Locale.US, "%s/%s %d (%s;%d)", strAppName, strVersionPartName, iVersionCode, Build.MODEL,
                    Build.VERSION.SDK_INT);

        }
        catch (Exception e)
        {
            // Any failure, such as the label resource lookup throwing, is logged, and the empty
            // string is returned.
            Logger.e(TAG, "getMafUserAgent:" + e.getMessage());
        }

        return strUserAgent;
    }

}
