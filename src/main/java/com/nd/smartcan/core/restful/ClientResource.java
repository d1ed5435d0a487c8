/*
 * Builds and sends HTTP requests against a URI template whose ${name} placeholders are filled from
 * per-instance and process-wide bindings. The constructor creates a network client and a single
 * mutable request object. It then sets the default timeouts, a library retry count of zero, and
 * the language and agent headers. Callers add headers, cookies, bindings and body fields through
 * the setters, then call get, post, put, patch or delete. The body-carrying verbs turn the stored
 * fields into a TypedOutput and attach it to the shared request. Every verb then passes through
 * handleRequestString and handleRequest, which resolve the URI, add cookies, run the security
 * delegate hooks and loop on retries that the error handler grants. Body fields and bindings stay
 * on the instance between calls, while global bindings live in a static map shared by all
 * instances.
 */
package com.nd.smartcan.core.restful;

import android.text.TextUtils;

import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

public class ClientResource {
    /**
     * Message of the IllegalArgumentException that the put, post and patch overloads throw when
     * ClientResourceUtils.genTypedOutput fails with one of the three reflection exceptions they
     * catch.
     */
    private static final String CHANGE_TYPE_ERROR = "object 对象转型失败！";

    /**
     * Default connection timeout applied by the constructor: TimeUnit converts 10 seconds to 10000
     * ms, cast to int for setConnectionTimeout.
     */
    private static final int CONNECTION_TIMEOUT = (int) TimeUnit.SECONDS
            .toMillis(10);

    private static final String EMPTY_STRING = "";

    /**
     * Passed to the request's RetryPolicy at construction, so the network library's own retry
     * count starts at 0. It is separate from the retry loop in handleRequest, which is driven by
     * SecurityDelegate.handleError.
     */
    public static final int DEFAULT_MAX_NUM_RETRIES = 0;
    
    /**
     * Upper bound on retries granted by SecurityDelegate.handleError inside handleRequest; with 5,
     * at most six performRequest attempts run in one call before the exception escapes.
     */
    public static final int MAX_RETRY_TIME = 5;

    /**
     * Default read timeout applied by the constructor: 60 seconds, i.e. 60000 ms.
     */
    private static final int READ_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(60);

    /**
     * Compared with Class.getName() in the typed get, put, post, patch and delete overloads, so
     * that asking for String returns the raw response text without conversion.
     */
    private static final String STRING_TYPE = "java.lang.String";

    private static final String TAG = "ClientResource";

    /**
     * Static and read only in the constructor: instances created before setDefaultUserAgent get no
     * User-Agent header, and changing it later leaves existing instances as they were.
     */
    private static String mDefaultUserAgent;

    /**
     * Process-wide placeholder bindings shared by every instance and applied after the instance
     * bindings in getURIBindMap. ConcurrentHashMap rejects null keys and values, so binding a null
     * value here throws NullPointerException.
     */
    private static ConcurrentHashMap<String, Object> sBindMaps = new ConcurrentHashMap<String, Object>(
            1);

    /**
     * Created lazily by setCookie and only ever grown; handleRequest turns the whole list into a
     * Cookie header on each request.
     */
    private List<NameValuePair> mCookies;

    /**
     * Key/value body fields, created lazily by addField; nothing in this class clears them, so
     * they carry over into later requests on the same instance.
     */
    private Map<String, String> mParamsMap;
    /**
     * Object body set by addField(Object); each call replaces the previous object, and it is
     * handed with the other body fields to genTypedOutput.
     */
    private Object mParamsObj;
    /**
     * String body set by addField(String); replaced on each call and passed to genTypedOutput
     * alongside the other fields.
     */
    private String mParamsString;
    /**
     * File parts set by addField(String, File), also passed to genTypedOutput; like the other body
     * fields it is never cleared here.
     */
    private Map<String, File> mUploadFileMap;

    /**
     * Per-instance placeholder bindings. They are applied before the global ones, so an instance
     * value wins over a global value of the same name: that placeholder is already replaced when
     * the global pass runs.
     */
    private Map<String, Object> mBindMaps = new HashMap<String, Object>(1);

    /**
     * Body encoding passed to genTypedOutput; JSON unless setParamsType changes it.
     */
    private ParamsType mParamsType = ParamsType.JSON;

    /**
     * Kept as the unresolved template; getURI derives the real URL from it at every request, so
     * bindings changed between requests take effect on the next one.
     */
    private String mResourceURI;
    
    private NetworkClientOkImpl mNetworkClient;
    /**
     * One request object reused by every call on this instance. Headers, timeouts, retry policy,
     * method, body and URL are all set on it, and whatever an earlier call set is still there for
     * the next.
     */
    protected NetworkRequest mNetworkRequest;
    
    /**
     * Constructor 构造函数
     * 
     * @param uri
     *            （支持格式：http://IP/sub1/ ${eg}/sub2/ ${var}）如：
     *            http://IP/${var}/list
     *            ,http://IP/pkg/${var1}/list/${var2}/sub等，其中${var}由bindArgument函数指定实际值
     */
    public ClientResource(String uri) {
        this.mResourceURI = uri;
        
        // The client and the request must exist before the setters below run, because each of them
        // dereferences mNetworkRequest.
        mNetworkClient = new NetworkClientOkImpl();
        // Starts with the raw template; handleRequest replaces it with the resolved URI through
        // resetUrl before each send.
        mNetworkRequest = NetworkRequest.url(this.mResourceURI);
        
        setConnectionTimeout(CONNECTION_TIMEOUT);
        setReadTimeout(READ_TIMEOUT);
        setRetryAttempts(DEFAULT_MAX_NUM_RETRIES);
        
        // addHeader drops the pair if ClientResourceUtils returns an empty language string.
        addHeader("Accept-Language", ClientResourceUtils.getMafAcceptLanguage());

        // The agent header is only added when a default agent has been set and is not empty.
        if (!TextUtils.isEmpty(mDefaultUserAgent)) {
            addHeader("User-Agent", mDefaultUserAgent);
        }
    }
    
    /**
     * Only requests sent after this call see the new type, because the type is read when
     * genTypedOutput runs inside put, post or patch.
     */
    public final ClientResource setParamsType(ParamsType paramsType) {
        this.mParamsType = paramsType;
        return this;
    }

    /**
     * The map is created even when key or value is null; a pair with either one null is then
     * skipped rather than stored.
     */
    public final ClientResource addField(String key, String value) {
        if (mParamsMap == null) {
            mParamsMap = new HashMap<String, String>();
        }
        if (key != null && value != null) {
            mParamsMap.put(key, value);
        }
        return this;
    }
    
    /**
     * Unlike the String overload there is no null check: a null key or a null file is stored as
     * given.
     */
    public final ClientResource addField(String key, File value) {
        if (mUploadFileMap == null) {
            mUploadFileMap = new HashMap<String, File>();
        }
        mUploadFileMap.put(key, value);
        return this;
    }
    
    /**
     * A null map makes putAll throw NullPointerException; keys already present are overwritten by
     * the new values.
     */
    public final ClientResource addField(Map<String, String> params) {
        if (mParamsMap == null) {
            mParamsMap = new HashMap<String, String>();
        }
        mParamsMap.putAll(params);
        return this;
    }
    
    /**
     * Replaces any previous object; passing null clears it for the next request.
     */
    public final ClientResource addField(Object params) {
        this.mParamsObj = params;
        return this;
    }
    
    /**
     * Replaces any previous string body; passing null clears it.
     */
    public final ClientResource addField(String params) {
        this.mParamsString = params;
        return this;
    }
    
    /**
     * Constructor 构造函数
     * 
     * @param uri
     *            （支持格式：http://IP/sub1/ ${eg}/sub2/ ${var}）如：
     *            http://IP/${var}/list
     *            ,http://IP/pkg/${var1}/list/${var2}/sub等，其中${var}由bindArgument函数指定实际值
     * @param requestVersion
     *            忽略
     */
    @Deprecated
    public ClientResource(String uri, String requestVersion) {
        // requestVersion is ignored, so this behaves exactly like the one-argument constructor.
        this(uri);
    }

    /**
     * 设置重试次数
     * 
     * @param retries
     */
    public final void setRetryAttempts(int retries) {
        // Changes the policy held by mNetworkRequest in place, so the count applies to every later
        // request on this instance.
        final RetryPolicy policy = mNetworkRequest.getRetryPolicy();
        policy.setMaxNumRetries(retries);
    }

    /**
     * 设置重试间隔时间
     * 
     * @param retryDelay
     */
    public final void setRetryDelay(int retryDelay) {
        // The value goes unchanged into the request's policy and applies to all later requests on
        // this instance.
        final RetryPolicy policy = mNetworkRequest.getRetryPolicy();
        policy.setRetryWaitTime(retryDelay);
    }

    /**
     * 设置 连接超时时间 默认10S
     * 
     * @param connectionTimeout
     */
    public final void setConnectionTimeout(int connectionTimeout) {
        // Zero or negative values are ignored and the previous timeout stays, 10000 ms unless
        // changed earlier.
        if (connectionTimeout > 0) {
            mNetworkRequest.timeoutMs(connectionTimeout);
        }
    }

    /**
     * 设置 响应接受数据的超时时间 默认60S
     * 
     * @param readTimeout
     */
    public final void setReadTimeout(int readTimeout) {
        // Zero or negative values are ignored and the previous read timeout stays, 60000 ms unless
        // changed earlier.
        if (readTimeout > 0) {
            mNetworkRequest.readTimeoutMs(readTimeout);
        }
    }

    /**
     * @deprecated use addHeader(String, String) instead
     * 
     * @param key
     * @param value
     */
    @Deprecated
    public final void setCustomRequestHead(String key, String value) {
        addHeader(key, value);
    }

    /**
     * @deprecated use addHeader(List<Header>) instead
     * 
     * @param heads
     */
    @Deprecated
    public final void setCustomRequestHead(List<NameValuePair> heads) {
        // Each NameValuePair becomes a BasicHeader with the same name and value, and the list is
        // added in one call; a null list throws NullPointerException in the loop.
        List<Header> headerList = new ArrayList<Header>();
        for (NameValuePair pair : heads) {
            Header header = new BasicHeader(pair.getName(), pair.getValue());
            headerList.add(header);
        }
        addHeader(headerList);
    }

    /**
     * 
     * @param heads
     * @deprecated use addHeader(List<Header>) instead
     */
    @Deprecated
    public final void setCustomRequestHeads(List<Header> heads) {
        addHeader(heads);
    }
    
    /**
     * 为http请求添加头项目
     * 
     * @param key
     * @param value
     */
    public final void addHeader(String key, String value) {
        // A pair with an empty key or value is dropped without error;
        // ClientResourceUtils.isEmptyString decides what counts as empty.
        if (!ClientResourceUtils.isEmptyString(key)
                && !ClientResourceUtils.isEmptyString(value)) {
        	mNetworkRequest.addHeader(key, value);
        }
    }
    
    public final void addHeader(List<Header> headerList) {
    	// Unlike the two-argument overload there is no emptiness check; the list goes straight to
    	// the request.
    	mNetworkRequest.addHeaders(headerList);
    }
    
	public final List<Header> getHeader() {
		// Returns what the request currently holds, including the constructor's headers and any
		// Cookie header added by earlier requests.
		return mNetworkRequest.getHeaders();
	}
	
    /**
     * 为http请求添加cookie
     * 
     * @param key
     * @param value
     */
    public final void setCookie(String key, String value) {
        // Wraps one pair in a one-element list, so both overloads share the accumulation logic; an
        // empty key or value adds nothing.
        if (!ClientResourceUtils.isEmptyString(key)
                && !ClientResourceUtils.isEmptyString(value)) {
            List<NameValuePair> cookies = new ArrayList<NameValuePair>(1);
            cookies.add(new NameValuePair(key, value));
            setCookie(cookies);
        }
    }

    /**
     * 为http请求添加cookie
     * 
     * @param cookies
     */
    public final void setCookie(List<NameValuePair> cookies) {
        // Cookies accumulate: a name added twice is kept twice, and this class has no method to
        // remove one.
        if (cookies != null && !cookies.isEmpty()) {
            if (this.mCookies == null) {
                this.mCookies = new ArrayList<NameValuePair>();
            }
            this.mCookies.addAll(cookies);
        }
    }

    /**
     * 为Resource绑定一个URI参数
     * 
     * @param key
     *            URI中的参数名 如http://IP/${var}/list的key为var
     * @param value
     *            参数实际值
     */
    public final void bindArgument(String key, Object value) {
        // An empty key is ignored. Null values are allowed because mBindMaps is a HashMap, and
        // getMapValues later turns them into an empty string.
        if (!ClientResourceUtils.isEmptyString(key)) {
            mBindMaps.put(key, value);
        }
    }

    /**
     * 为Resource绑定一组URI参数
     * 
     * @param bindArgumentMap
     *            参数名到实际值的映射，已绑定的同名参数将会被覆盖
     */
    public final void bindArgument(Map<String, Object> bindArgumentMap) {
        // Existing names are overwritten: binding a=1 and then a map holding a=2 leaves a=2.
        if (bindArgumentMap != null && !bindArgumentMap.isEmpty()) {
            this.mBindMaps.putAll(bindArgumentMap);
        }
    }

    /**
     * 为Resource绑定一个全局URI参数,此参数为全局参数
     * 
     * @param key
     *            URI中的参数名 如http://IP/${var}/list的key为var
     * @param value
     *            参数实际值
     */
    public static void bindGlobalArgument(String key, Object value) {
        // An empty key is ignored; a null value is rejected by the ConcurrentHashMap with
        // NullPointerException.
        if (!ClientResourceUtils.isEmptyString(key)) {
            sBindMaps.put(key, value);
        }
    }

    /**
     * 为Resource绑定一组全局URI参数,此参数为全局参数
     * 
     * @param bindArgumentMap
     *            参数名到实际值的映射，已绑定的同名全局参数将会被覆盖
     */
    public static void bindGlobalArgument(Map<String, Object> bindArgumentMap) {
        // putAll into the ConcurrentHashMap, so a null key or value inside the map throws
        // NullPointerException.
        if (bindArgumentMap != null && !bindArgumentMap.isEmpty()) {
            sBindMaps.putAll(bindArgumentMap);
        }
    }

    /**
     * 去掉绑定数据
     * 
     * @param key
     *            URI中的参数名 如http://IP/${var}/list的key为var
     */
    public final void delBindArgument(String key) {
        // Removing a name that was never bound does nothing; the placeholder then stays unresolved
        // unless a global binding fills it.
        if (!ClientResourceUtils.isEmptyString(key)) {
            mBindMaps.remove(key);
        }
    }

    /**
     * 去掉绑定数据
     * 
     * @param bindArgumentMap
     *            其中的key为要去掉的URI参数名
     */
    public final void delBindArgument(Map<String, Object> bindArgumentMap) {
        if (bindArgumentMap != null && !bindArgumentMap.isEmpty()) {
            // Only the keys of the argument matter; its values are ignored.
            for (String key : bindArgumentMap.keySet()) {
                mBindMaps.remove(key);
            }
        }
    }

    /**
     * 去掉全局绑定参数
     * 
     * @param key
     *            URI中的参数名 如http://IP/${var}/list的key为var
     */
    public static void delbindGlobalArgument(String key) {
        // Removal affects every instance, since the map is static.
        if (!ClientResourceUtils.isEmptyString(key)) {
            sBindMaps.remove(key);
        }
    }

    /**
     * 去掉全局绑定参数
     * 
     * @param bindArgumentMap
     *            其中的key为要去掉的URI参数名
     */
    public static void delbindGlobalArgument(Map<String, Object> bindArgumentMap) {
        if (bindArgumentMap != null && !bindArgumentMap.isEmpty()) {
            // Only the keys matter; removal affects every instance.
            for (String key : bindArgumentMap.keySet()) {
                sBindMaps.remove(key);
            }
        }
    }

    /**
     * 得到绑定数据并去除未绑定参数后的URI
     * 
     * @return
     */
    public final String getURI() {
        return getURIBindMap().replaceAll("\\$\\{[^}]*\\}", EMPTY_STRING);// 去除不需要或者未被设置的参数;
    }

    /**
     * 得到绑定数据后的URI
     * 
     * @return
     */
    public final String getURIBindMap() {
        // String.replace is literal, not regex, and replaces every occurrence of ${key}; a name
        // used twice in the template is filled in both places.
        String tempUri = this.mResourceURI;

        // Instance bindings run first, so they take precedence over global bindings with the same
        // name.
        if (this.mBindMaps.size() > 0) {
            for (String key : this.mBindMaps.keySet()) {
                tempUri = tempUri.replace("${" + key + "}",
                        getMapValues(this.mBindMaps, key));
            }
        }
        // Global bindings only fill placeholders still left after the instance pass.
        if (sBindMaps.size() > 0) {
            // keySet() is called through AbstractMap so that it resolves to the Set-returning signature
            for (String key : ((AbstractMap<String, Object>) sBindMaps).keySet()) {
                tempUri = tempUri.replace("${" + key + "}",
                        getMapValues(sBindMaps, key));
            }
        }
        return tempUri;
    }

    private String getMapValues(Map<String, Object> bindMaps, String key) {
        Object value = bindMaps.get(key);
        // A null value becomes an empty string, so its placeholder simply disappears; otherwise
        // toString is used, e.g. Integer 7 gives "7".
        return value == null ? EMPTY_STRING : bindMaps.get(key).toString();
    }

    // Request API，如get post put

    /**
     * get请求
     * 
     * @return
     * @throws ResourceException
     */
    public final String get() throws ResourceException {
        // No body is built here; method code 0 is passed through to NetworkRequest.method in
        // handleRequest.
        return handleRequestString(0);
    }

    /**
     * get请求，范型返回
     * <p>
     * 使用时需实现IJsonConverter接口
     * 
     * @return 包含业务数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T get(IJsonConverter typeReference)
            throws ResourceException {
        // A null or empty response returns null instead of calling the converter.
        String objString = handleRequestString(0);
        return ClientResourceUtils.isEmptyString(objString) ? null
                : (T) ClientResourceUtils.stringToObj(objString, typeReference);
    }

    /**
     * get请求，范型返回
     * <p>
     * 使用时需要直接声明一个T get = get(TypeA.class)
     * 
     * @return 包含业务数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T get(final Class<T> clazz) throws ResourceException {
        // Same request as get(), followed by a conversion chosen by the target class.
        String objString = handleRequestString(0);
        // A null or empty response returns null for every target class, including String.
        if (!ClientResourceUtils.isEmptyString(objString)) {
            // 如果T是字符串类型的，直接返回这个字符串
            if (clazz.getName().equals(ClientResource.STRING_TYPE)) {
                return (T) objString;
            }
            return (T) ClientResourceUtils.stringToObj(objString, clazz);
        } else
            return null;
    }

    /**
     * put请求
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 返回数据
     * @throws ResourceException
     */
    @Deprecated
    public final String put(Object objData) throws ResourceException {
        // Stores the argument with addField before delegating; because the field persists, a later
        // bare put() sends it again.
        addField(objData);
        return put();
    }

    /**
     * put请求，范型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T put(Object objData, IJsonConverter typeReference)
            throws ResourceException {
        addField(objData);
        return put(typeReference);
    }

    /**
     * put请求，范型类型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T put(Object objData, Class<T> clazz)
            throws ResourceException {
        addField(objData);
        return put(clazz);
    }

    /**
     * put请求
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 返回数据
     * @throws ResourceException
     */
    @Deprecated
    public final String put(String json) throws ResourceException {
        // Sets mParamsString rather than mParamsObj; the body actually sent depends on how
        // genTypedOutput chooses among all stored fields.
        addField(json);
        return put();
    }

    /**
     * put请求，范型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T put(String json, IJsonConverter typeReference)
            throws ResourceException {
        addField(json);
        return put(typeReference);
    }

    /**
     * put请求，范型类型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T put(String json, Class<T> clazz)
            throws ResourceException {
        addField(json);
        return put(clazz);
    }

    /**
     * put请求
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 返回数据
     * @throws ResourceException
     */
    public final String put() throws ResourceException {
        // The body is built from all five stored fields each time, so values left from earlier
        // calls are included.
        TypedOutput typedOutput = null;
        // Stays true unless genTypedOutput returns normally. Each of the three reflection
        // exceptions is logged and then turned into IllegalArgumentException, while any other
        // exception propagates unchanged.
        boolean IllegalArgument = true;
        try {
            typedOutput = ClientResourceUtils.genTypedOutput(mParamsType,
                    mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
            IllegalArgument = false;
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "String put() NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG,
                    "String put() IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "String put() InvocationTargetException"
                    + e.getMessage());
        }
        if (IllegalArgument) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }
        // The body must be set on the shared request before sending, since handleRequest sends
        // whatever output the request holds.
        mNetworkRequest.output(typedOutput);
        // Method code 2 is passed through to NetworkRequest.method.
        return handleRequestString(2);
    }

    /**
     * put请求，范型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * <p>
     * 使用时需实现IJsonConverter接口
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T put(IJsonConverter typeReference)
            throws ResourceException {
        // Same body building and failure handling as put(); only the result conversion differs.
        TypedOutput typedOutput = null;
        boolean IllegalArgument = true;
        try {
            typedOutput = ClientResourceUtils.genTypedOutput(mParamsType,
                    mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
            IllegalArgument = false;
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "put NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "put IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "put InvocationTargetException" + e.getMessage());
        }
        if (IllegalArgument) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }
        mNetworkRequest.output(typedOutput);
        // An empty response makes the method return null without calling the converter.
        String result = handleRequestString(2);
        return ClientResourceUtils.isEmptyString(result) ? null
                : (T) ClientResourceUtils.stringToObj(result, typeReference);
    }

    /**
     * put请求，范型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * <p>
     * 使用时需要直接声明一个T get = get(TypeA.class)
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T put(Class<T> clazz) throws ResourceException {
        // Same body building as put(), followed by conversion chosen by the target class.
        TypedOutput typedOutput = null;
        boolean IllegalArgument = true;
        try {
            typedOutput = ClientResourceUtils.genTypedOutput(mParamsType,
                    mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
            IllegalArgument = false;
        } catch (NoSuchMethodException e) {
            Logger.w(TAG,
                    "<T> T put(Class<T> resultClass) NoSuchMethodException"
                            + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG,
                    "<T> T put(Class<T> resultClass) IllegalAccessException"
                            + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG,
                    "<T> T put(Class<T> resultClass) InvocationTargetException"
                            + e.getMessage());
        }
        if (IllegalArgument) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }
        mNetworkRequest.output(typedOutput);
        // A String target returns the raw text; other classes go through stringToObj; an empty
        // response gives null.
        String objString = handleRequestString(2);
        if (!ClientResourceUtils.isEmptyString(objString)) {
            // 如果T是字符串类型的，直接返回这个字符串
            if (clazz.getName().equals(ClientResource.STRING_TYPE)) {
                return (T) objString;
            }
            return (T) ClientResourceUtils.stringToObj(objString, clazz);
        } else
            return null;
    }

    /**
     * post请求
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param objData
     *            请求参数
     * @return 返回数据
     * @throws ResourceException
     */
    @Deprecated
    public final String post(Object objData) throws ResourceException {
        // Stores the object with addField before delegating; it stays stored for later requests.
        addField(objData);
        return post();
    }

    /**
     * post请求，范型返回
     * <p>
     * 使用时需实现IJsonConverter接口
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param objData
     *            请求参数
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T post(Object objData, IJsonConverter typeReference)
            throws ResourceException {
        addField(objData);
        return post(typeReference);
    }

    /**
     * post请求，范型类型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param objData
     *            请求参数
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T post(Object objData, Class<T> clazz)
            throws ResourceException {
        addField(objData);
        return post(clazz);
    }

    /**
     * post请求
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param json
     *            请求参数
     * @return 返回数据
     * @throws ResourceException
     */
    @Deprecated
    public final String post(String json) throws ResourceException {
        // Stores the string with addField before delegating; it stays stored for later requests.
        addField(json);
        return post();
    }

    /**
     * post请求，范型返回
     * <p>
     * 使用时需实现IJsonConverter接口
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param json
     *            请求参数
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T post(String json, IJsonConverter typeReference)
            throws ResourceException {
        addField(json);
        return post(typeReference);
    }

    /**
     * post请求，范型类型返回
     * <p>
     * 使用时需要直接声明一个T get = get(TypeA.class)
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param json
     *            请求参数
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T post(String json, Class<T> clazz)
            throws ResourceException {
        addField(json);
        return post(clazz);
    }
    
    /**
     * post请求
     * 
     * @return 返回数据
     * @throws ResourceException
     */
    public final String post() throws ResourceException {
        // Same flag-based failure handling as put(): a reflection failure becomes
        // IllegalArgumentException before anything is sent.
        TypedOutput typedOutput = null;
        boolean IllegalArgument = true;
        try {
            typedOutput = ClientResourceUtils.genTypedOutput(mParamsType,
                    mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
            IllegalArgument = false;
        } catch (NoSuchMethodException e) {
            Logger.w(TAG,
                    " String post() NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG,
                    " String post() IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG, " String post() InvocationTargetException"
                    + e.getMessage());
        }
        if (IllegalArgument) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }
        mNetworkRequest.output(typedOutput);
        // Method code 1 is passed through to NetworkRequest.method.
        return handleRequestString(1);
    }
    
    /**
     * post请求，范型返回
     * <p>
     * 使用时需实现IJsonConverter接口
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T post(IJsonConverter typeReference)
            throws ResourceException {
        // Same body building as post(); the response is then converted with the given converter.
        TypedOutput typedOutput = null;
        boolean IllegalArgument = true;
        try {
            typedOutput = ClientResourceUtils.genTypedOutput(mParamsType,
                    mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
            IllegalArgument = false;
        } catch (NoSuchMethodException e) {
            Logger.w(TAG,
                    "  <T> T post(IJsonConverter jsonConverter) NoSuchMethodException"
                            + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(TAG,
                    "  <T> T post(IJsonConverter jsonConverter) IllegalAccessException"
                            + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG,
                    "  <T> T post(IJsonConverter jsonConverter) InvocationTargetException"
                            + e.getMessage());
        }
        if (IllegalArgument) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }
        mNetworkRequest.output(typedOutput);
        // An empty response makes the method return null without calling the converter.
        String result = handleRequestString(1);
        return ClientResourceUtils.isEmptyString(result) ? null
                : (T) ClientResourceUtils.stringToObj(result, typeReference);
    }

    /**
     * post请求，范型类型返回
     * <p>
     * 使用时需要直接声明一个T get = get(TypeA.class)
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T post(Class<T> clazz) throws ResourceException {
        // Same body building as post(), followed by conversion chosen by the target class.
        TypedOutput typedOutput = null;
        boolean IllegalArgument = true;
        try {
            typedOutput = ClientResourceUtils.genTypedOutput(mParamsType,
                    mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
            IllegalArgument = false;
        } catch (NoSuchMethodException e) {
            Logger.w(TAG,
                    "  <T> T post(Class<T> resultClass) NoSuchMethodException"
                            + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG,
                    "  <T> T post(Class<T> resultClass) IllegalAccessException"
                            + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG,
                    "  <T> T post(Class<T> resultClass) InvocationTargetException"
                            + e.getMessage());
        }
        if (IllegalArgument) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }
        mNetworkRequest.output(typedOutput);
        // A String target returns the raw text; other classes go through stringToObj; an empty
        // response gives null.
        String objString = handleRequestString(1);
        if (!ClientResourceUtils.isEmptyString(objString)) {
            // 如果T是字符串类型的，直接返回这个字符串
            if (clazz.getName().equals(ClientResource.STRING_TYPE)) {
                return (T) objString;
            }
            return (T) ClientResourceUtils.stringToObj(objString, clazz);
        } else
            return null;
    }

    /**
     * patch请求
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param objData
     *            请求参数
     * @return 返回数据
     * @throws ResourceException
     */
    @Deprecated
    public final String patch(Object objData) throws ResourceException {
        // Stores the object with addField before delegating; it stays stored for later requests.
        addField(objData);
        return patch();
    }

    /**
     * patch请求，范型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param objData
     *            请求参数
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T patch(Object objData, IJsonConverter typeReference)
            throws ResourceException {
        addField(objData);
        return patch(typeReference);
    }

    /**
     * patch请求，范型类型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param objData
     *            请求参数
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T patch(Object objData, Class<T> clazz)
            throws ResourceException {
        addField(objData);
        return patch(clazz);
    }

    /**
     * patch请求
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param json
     *            请求参数
     * @return 返回数据
     * @throws ResourceException
     */
    @Deprecated
    public final String patch(String json) throws ResourceException {
        // Stores the string with addField before delegating; it stays stored for later requests.
        addField(json);
        return patch();
    }

    /**
     * patch请求，范型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param json
     *            请求参数
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T patch(String json, IJsonConverter typeReference)
            throws ResourceException {
        addField(json);
        return patch(typeReference);
    }

    /**
     * patch请求，范型类型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @param json
     *            请求参数
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @Deprecated
    public final <T> T patch(String json, Class<T> clazz)
            throws ResourceException {
        addField(json);
        return patch(clazz);
    }
    
    /**
     * patch请求
     * 
     * @return 返回数据
     * @throws ResourceException
     */
    public final String patch() throws ResourceException {
        // Same flag-based failure handling as put() and post().
        TypedOutput typedOutput = null;
        boolean IllegalArgument = true;
        try {
            typedOutput = ClientResourceUtils.genTypedOutput(mParamsType,
                    mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
            IllegalArgument = false;
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "String patch() NoSuchMethodException"
                    + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "String patch() IllegalAccessException"
                    + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG,
                    "String patch() InvocationTargetException" + e.getMessage());
        }
        if (IllegalArgument) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }
        mNetworkRequest.output(typedOutput);
        // Method code 7 is passed through to NetworkRequest.method.
        return handleRequestString(7);
    }

    /**
     * patch请求，范型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T patch(IJsonConverter typeReference)
            throws ResourceException {
        TypedOutput typedOutput = null;
        boolean IllegalArgument = true;
        try {
            typedOutput = ClientResourceUtils.genTypedOutput(mParamsType,
                    mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
            IllegalArgument = false;
        } catch (NoSuchMethodException e) {
            Logger.w(TAG,
                    "<T> T patch(IJsonConverter jsonConverter) NoSuchMethodException"
                            + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG,
                    "<T> T patch(IJsonConverter jsonConverter) IllegalAccessException"
                            + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG,
                    "<T> T patch(IJsonConverter jsonConverter) InvocationTargetException"
                            + e.getMessage());
        }
        if (IllegalArgument) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }
        mNetworkRequest.output(typedOutput);
        // An empty response makes the method return null without calling the converter.
        String result = handleRequestString(7);
        return ClientResourceUtils.isEmptyString(result) ? null
                : (T) ClientResourceUtils.stringToObj(result, typeReference);
    }

    /**
     * patch请求，范型类型返回
     * <p>
     * 每次请求前，需重新addField或重新设置paramsString,paramsType,paramsObj
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T patch(Class<T> clazz) throws ResourceException {
        TypedOutput typedOutput = null;
        boolean IllegalArgument = true;
        try {
            typedOutput = ClientResourceUtils.genTypedOutput(mParamsType,
                    mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
            IllegalArgument = false;
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "<T> T patch(Class<T> resultClass) NoSuchMethodException"
                    + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "<T> T patch(Class<T> resultClass) IllegalAccessException"
                    + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG,
                    "<T> T patch(Class<T> resultClass) InvocationTargetException"
                            + e.getMessage());
        }
        if (IllegalArgument) {
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }
        mNetworkRequest.output(typedOutput);
        // A String target returns the raw text; other classes go through stringToObj; an empty
        // response gives null.
        String objString = handleRequestString(7);
        if (!ClientResourceUtils.isEmptyString(objString)) {
            // 如果T是字符串类型的，直接返回这个字符串
            if (clazz.getName().equals(ClientResource.STRING_TYPE)) {
                return (T) objString;
            }
            return (T) ClientResourceUtils.stringToObj(objString, clazz);
        } else
            return null;
    }

    /**
     * delete请求
     * 
     * @return 返回数据
     * @throws ResourceException
     */
    public final String delete() throws ResourceException {
        // No body is built here; method code 3 is passed through to NetworkRequest.method.
        return handleRequestString(3);
    }

    /**
     * delete请求，范型返回
     * <p>
     * 使用时需实现IJsonConverter接口
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T delete(IJsonConverter typeReference)
            throws ResourceException {
        // A null or empty response returns null instead of calling the converter.
        String objString = handleRequestString(3);
        return ClientResourceUtils.isEmptyString(objString) ? null
                : (T) ClientResourceUtils.stringToObj(objString, typeReference);
    }

    /**
     * delete请求，范型类型返回
     * <p>
     * 使用时需要直接声明一个T get = get(TypeA.class)
     * 
     * @return 包含返回数据的实例对象
     * @throws ResourceException
     */
    @SuppressWarnings("unchecked")
    public final <T> T delete(final Class<T> clazz) throws ResourceException {
        // A String target returns the raw text; other classes go through stringToObj; an empty
        // response gives null.
        String objString = handleRequestString(3);
        if (!ClientResourceUtils.isEmptyString(objString)) {
            // 如果T是字符串类型的，直接返回这个字符串
            if (clazz.getName().equals(ClientResource.STRING_TYPE)) {
                return (T) objString;
            }
            return (T) ClientResourceUtils.stringToObj(objString, clazz);
        } else
            return null;
    }

    // 公共私有方法

    /*
     * 获取一个http请求的Response
     */
    protected final HttpResponse handleRequest(int method)
            throws ResourceException {
        // Delegates with useBeforeSend true, so SecurityDelegate.handleBeforeSend runs before
        // every attempt.
        return handleRequest(method, true);
    }
    /*
     * 获取一个http请求的Response
     */
    protected final HttpResponse handleRequest(int method, boolean useBeforeSend)
        throws ResourceException {
        // 调用拦截器前先处理拦截.
        SecurityDelegate.getInstance().doIntercept();

        // The URL is resolved at send time from the current bindings and written into the shared
        // request. The interceptor call above runs before this, before anything about the request
        // is resolved.
        String tempURI = this.getURI();
        mNetworkRequest.resetUrl(tempURI);
        
        // One delegate per call wraps this resource and the method code; the same delegate goes to
        // handleBeforeSend and handleError on every attempt of this call.
        IRequestDelegate requestDelegate = new RequestDelegateImpl(this, method);
        
        // The Cookie header is built from every cookie collected so far and skipped when the
        // resulting string is empty.
        String cookie = ClientResourceUtils.turnCookieListToString(this.mCookies);
        if (!ClientResourceUtils.isEmptyString(cookie)) {
            mNetworkRequest.addHeader("Cookie", cookie);
        }
        mNetworkRequest.method(method);
        
        // Counts retries granted by handleError within this call only; it starts again at 0 on
        // each call.
        int retryTime = 0;
        while (true) {
            try {
                // Inside the loop, so handleBeforeSend is repeated before every retry and can act
                // on the request again between attempts.
                if (useBeforeSend) {
                    SecurityDelegate.getInstance().handleBeforeSend(requestDelegate);
                }

                // Only PerformException is caught below; anything else thrown by performRequest or
                // handleBeforeSend leaves the loop at once.
                HttpResponse response = mNetworkClient.performRequest(mNetworkRequest);
                return response;
            } catch (PerformException e) {
                // Converted first so that both the error handler and the caller see a
                // ResourceException.
                ResourceException exception = ClientResourceUtils.toResourceException(e);
                switch (SecurityDelegate.getInstance().handleError(requestDelegate,
                        exception)) {
                    // 1: the error handler asks for a retry
                    case 1: {
                        // Retries 1 to 5 pass the check and loop again. A sixth granted retry
                        // makes retryTime 6, which exceeds 5, so the latest exception is thrown
                        // after six attempts in all.
                        retryTime++;
                        if (retryTime > MAX_RETRY_TIME) {
                            throw exception;
                        }
                        break;
                    }
                    // Any other answer from the handler throws the converted exception right away,
                    // without retrying.
                    default: {
                        throw exception;
                    }
                }
            }
        }
    }
    
    /*
     * 获取一个http请求的String类型的Response
     */
    protected final String handleRequestString(int method)
            throws ResourceException {
        // The URI is resolved here only for logging and resolved again inside handleRequest from
        // the same bindings.
        String uri = getURI();
        // Wall-clock milliseconds, logged at debug level on success and at warn level on failure.
        long begin = System.currentTimeMillis();
        Logger.d(TAG, "handleRequest start, uri=" + uri);

        try {
            HttpResponse httpResponse = handleRequest(method);
            // The whole response is read into one string; the typed overloads convert it
            // afterwards.
            String result = ClientResourceUtils
                    .readFromInputStream(httpResponse);
            long time = System.currentTimeMillis() - begin;
            Logger.d(TAG, "handleRequest end, time=" + time + "ms" + ", uri="
                    + uri);
            return result;
        } catch (ResourceException ex) {
            long time = System.currentTimeMillis() - begin;
            Logger.w(TAG, "handleRequest end, time=" + time + "ms" + ", uri="
                    + uri);
            throw ex;
        }
    }

    // Getter，Setter
    protected final Map<String, File> getUploadFileMap() {
        // Each of these getters returns the live field, not a copy, so changes made through it
        // affect the next request; fields never set return null.
        return mUploadFileMap;
    }

    protected final Map<String, Object> getBindMaps() {
        return mBindMaps;
    }

    protected static final ConcurrentHashMap<String, Object> getsBindMaps() {
        // Returns the shared static map itself, so changes through it affect URI resolution in
        // every instance.
        return ClientResource.sBindMaps;
    }

    protected final String getResourceURI() {
        return mResourceURI;
    }

    protected final ParamsType getParamsType() {
        return mParamsType;
    }

    protected final Map<String, String> getParamsMap() {
        return mParamsMap;
    }

    protected final String getParamsString() {
        return mParamsString;
    }

    protected final Object getParamsObj() {
        return mParamsObj;
    }

    protected final List<NameValuePair> getCookies() {
        return mCookies;
    }

    /**
     * Only instances constructed afterwards pick this up; a null or empty value stops new
     * instances from sending the header.
     */
    public static void setDefaultUserAgent(String defaultUserAgent) {
        ClientResource.mDefaultUserAgent = defaultUserAgent;
    }
}
