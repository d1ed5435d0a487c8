/*
 * Builds, sends and reads one HTTP request through ClientResource, and keeps the request and
 * response state on the instance. Callers first set the URL, method, headers, query fields,
 * `${name}` bindings and one kind of body: JSON fields, a raw string, an HttpEntity or upload
 * files. They then call sendRequest or get/post/delete. exec asks getHttpRequest to resolve the
 * URL and attach a body, sends it, and records the status, error flag and last ResourceException.
 * The response accessors read the stored HttpResponse and cache the body text and parsed JSON,
 * which sendRequest clears before each run. uniqueIdentifier hashes the resolved URL and the post
 * parameters into an MD5 key.
 */
package com.nd.smartcan.datalayer.network;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.core.restful.ParamsType;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpWrapper implements IHttpClientInterface{
	/**
	 * @Description 请求类型标志
	 */
	public enum HTTP_Method {
		/**
		 * Has value -1 and no case of its own in getMethodString or setMethod(String).
		 */
		DEPRECATED_GET_OR_POST(-1),
		GET(0),
		POST(1),
		PUT(2),
		DELETE(3),
		HEAD(4),
		OPTIONS(5),
		TRACE(6),
		PATCH(7);

		private int intValue;
		/**
		 * Filled by each constant's constructor through getMappings. It has no initializer because
		 * enum constants are built before the other static fields are set, so an initializer would
		 * replace the filled array.
		 */
		private static SparseArray<HTTP_Method> mappings;

		private static synchronized SparseArray<HTTP_Method> getMappings() {
			if (HTTP_Method.mappings == null) {
				HTTP_Method.mappings = new SparseArray<HTTP_Method>();
			}
			return HTTP_Method.mappings;
		}

		HTTP_Method(int value) {
			this.intValue = value;
			HTTP_Method.getMappings().put(value, this);
		}

		public int getValue() {
			return this.intValue;
		}

		/**
		 * Returns null for any value not in the table, for example forValue(8).
		 */
		public static HTTP_Method forValue(int value) {
			return getMappings().get(value);
		}
	}

	private final static String HTTP_CONTENT_TYPE_JSON = "application/json; charset=utf-8";
	private final static String HTTP_CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=utf-8";

	// HashMap of header
	private HashMap<String, String> mHeaders = new HashMap<String, String>();
	/**
	 * Set by exec from getHttpRequest and read by prepareHeader, so prepareHeader must run only
	 * after a non-null request has been built.
	 */
	private ClientResource mClientResource;
	
	private HttpEntity mEntity = null;
	private HttpResponse mRawResponse;

	/**
	 * Stays -1 until a request is built; exec sets it to 0 before sending, so a thrown
	 * ResourceException leaves 0.
	 */
	private int mHttpStatus = -1;

	/**
	 * Kept in step with mUploadFileKey: entry i here is sent under the field name at index i
	 * there.
	 */
	private List<Object> mUploadFile = null;
	private List<String> mUploadFileKey = null;

	/**
	 * Caches the body text read by getResponseString; it is reset only by sendRequest.
	 */
	private String mContentString = null;

	/**
	 * Held in milliseconds; the default is 60000.
	 */
	private int mTimeDelay = 60 * 1000;
	/**
	 * Keys are stored already wrapped, as `${arg}`, so replaceStringWithArg can search for them
	 * directly.
	 */
	private HashMap<String, Object> mBindMaps = null;
	private ResourceException mLastResourceException;
	private HashMap<String, String> mMimeMaps;

	/*****************************************************************
	 * 基本请求参数定义部分
	 *****************************************************************/
	private JSONObject mPostJson = new JSONObject();//模拟form表单提交
	private String mPostBodyString = null;//模拟body为String提交
	private String mUrl = "";
	/**
	 * true sends the parameters as ParamsType.JSON, false as ParamsType.FORM.
	 */
	private boolean mJsonPost = true;
	private Map<String, String> mGetParam;
	/**
	 * Read by sendRequest; getHttpRequest overwrites it with the method actually executed.
	 */
	private HTTP_Method mHTTPMethod = HTTP_Method.GET;
	
	private WrapperCallback mCompleteBlock;//异步请求回调函数
	/**
	 * Null until getHttpRequest has run at least once.
	 */
	private String mFinalUrl;

	private Json2Std mJson2Std = null;//服务器返回的body解析为json对象

	/**
	 * Set only by exec; true after a non-2xx status or a ResourceException.
	 */
	private boolean mErrorFlag = false;

	public interface WrapperCallback {	
		
		public void callBack(HttpWrapper wrapper);
	}

	/**
	 * 初始化方法
	 */

	public HttpWrapper(String url, boolean bJsonPost) {
		this.mUrl = url;
		this.mJsonPost = bJsonPost;
	}

	public HttpWrapper(URI uri, boolean bJsonPost) {
		// Rebuilds the URL from scheme, host, port, raw path and query, so user info and fragment
		// are dropped.
		this.mUrl = uri.getScheme() + "://" + uri.getHost()
				+ (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + uri.getRawPath()
				+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
		Logger.d(HttpWrapper.class, mUrl);
		this.mJsonPost = bJsonPost;
	}

	/**
	 * obj must hold a String under "url" and a Map under "param"; other types fail with a
	 * ClassCastException.
	 */
	public HttpWrapper(Map<String, Object> obj, boolean bJsonPost) {
		this.mUrl = (String) obj.get("url");
		this.setPostJSONObject((Map<String, Object>) obj.get("param"));
		this.mJsonPost = bJsonPost;
	}

	public HttpWrapper(Map<String, Object> obj) {
		this(obj, true);
	}

	public HttpWrapper(URI uri) {
		this(uri, true);
	}

	public HttpWrapper(String url) {
		this(url, true);
	}

	/**
	 * 基本参数设置
	 */
	public void setJsonPost(boolean bJsonPost) {
		this.mJsonPost = bJsonPost;
	}

	public String getUrl() {
		return this.mUrl;
	}

	/**
	 * @Description 设置网络访问超时时间, 默认60s 在整个请求过程中有效
	 * @param timeout 网络超时时间，单位：秒
	 */
	public void setTimeOut(int timeout) {
		// Converts seconds to milliseconds, for example 30 becomes 30000; the value is passed to
		// setReadTimeout at build time.
		this.mTimeDelay = timeout * 1000;
	}

	/**
	 * Add HTTP request headers
	 * 
	 * @param name
	 *            header名称
	 * @param value
	 *            header值
	 */
	public void addHeader(String name, String value) {
		// Adding a header whose name is already present replaces its earlier value.
		this.mHeaders.put(name, value);
	}

	public void addHeader(Map<String, String> mHeader) {
		this.mHeaders.putAll(mHeader);
	}

	public Header[] getResponseHeader(String headerName) {
		// mRawResponse is set only by exec, so this needs a completed request.
		return mRawResponse.getHeaders(headerName);

	}

	/**
	 * 添加URL匹配字段
	 * 
	 * @param arg
	 *            arg注册url中待匹配的字段
	 * @param value
	 *            arg的替换内容
	 * 
	 */
	public void bindArgument(String arg, Object value) {
		if (mBindMaps == null) {
			mBindMaps = new HashMap<String, Object>();
		}
		// For example, bindArgument("id", 5) stores the key "${id}", which turns "/users/${id}"
		// into "/users/5".
		mBindMaps.put("${" + arg + "}", value);
	}

	public void delBindArgument(String arg) {
		if (mBindMaps != null) {
			mBindMaps.remove("${" + arg + "}");
		}
	}

	/**
	 * Turns postObj into text: a Map becomes JSON object text, a List becomes JSON array text, and
	 * anything else uses toString, so postObj must not be null. Every bound placeholder in that
	 * text is then replaced. String and Number values are inserted as plain text. For Map and List
	 * values the quoted form `"${arg}"` is replaced first, so a JSON string slot becomes raw JSON
	 * rather than a quoted string.
	 */
	private String replaceStringWithArg(Object postObj) {
		String subject = "";
		if (postObj instanceof Map<?, ?>) {
			JSONObject obj = new JSONObject((Map<String, String>) postObj);
			subject = obj.toString();
		} else if (postObj instanceof List<?>) {
			JSONArray obj = new JSONArray((List<?>) postObj);
			subject = obj.toString();
		} else {
			subject = postObj.toString();
		}

		if (mBindMaps == null || mBindMaps.size() == 0) {
			return subject;
		}

		// Text with no "${" cannot hold any placeholder, so the loop is skipped.
		if (subject.contains("${") == true) {
			Iterator<String> iter = mBindMaps.keySet().iterator();
			String arg;
			Object value;
			// HashMap iteration order is unspecified, so when one bound value contains another
			// placeholder, whether that one is also replaced depends on order.
			while (iter.hasNext() == true) {
				arg = iter.next();
				value = mBindMaps.get(arg);
				if (value instanceof String) {
					subject = subject.replace(arg, (String) value);
				} else if (value instanceof Number) {
					subject = subject.replace(arg, value.toString());
				} else if (value instanceof Map<?, ?>) {
					try {
						String jsonStr = JsonUtils
								.map2jsonStr((Map<String, String>) value);

						subject = subject.replace(("\"" + arg + "\""), jsonStr)
								.replace(arg, jsonStr);
					} catch (Exception e) {
						Logger.w(HttpWrapper.class,
								"convert bind map value to string failed for "
										+ arg);
					}
				} else if (value instanceof List<?>) {
					try {
						String jsonStr = JsonUtils
								.list2jsonStr((List<Map<String, String>>) value);
						subject = subject.replace("\"" + arg + "\"", jsonStr)
								.replace(arg, jsonStr);
					} catch (Exception e) {
						Logger.w(HttpWrapper.class,
								"convert bind list value to string failed for "
										+ arg);
					}
				} else {
					Logger.w(HttpWrapper.class,
							"unsupport bind value type for " + arg);
					// A value of any other type leaves its placeholder in the text.
					continue;
				}
			}

		}
		return subject;
	}
	
	/**
	 * 组织request对象
	 * @param mHTTPMethod
	 *            请求类型
	 * 
	 * @return ClientResource the ClientResource that matches url，return null,
	 *         if Exception thows
	 */
	protected ClientResource getHttpRequest(HTTP_Method mHTTPMethod) {
		// This local shadows the field; exec stores the returned value in the field.
		ClientResource mClientResource;
		if (null == mHTTPMethod) {
			Logger.w(HttpWrapper.class, "HTTPMethod can not be null ");
			return null;
		}

		// Records the method as a side effect, so getMethod and getMethodString report the last
		// method built.
		this.mHTTPMethod = mHTTPMethod;

		String fullURL;
		fullURL = replaceStringWithArg(this.mUrl);

		String getStr = makeGetString();
		if (StringUtils.isEmpty(getStr) == false) {
			if (fullURL.contains("?") == false) {
				fullURL += "?" + getStr;
			} else {
				fullURL += "&" + getStr;
			}
		}

		mFinalUrl = fullURL;

		mClientResource = new ClientResource(mFinalUrl);

		mClientResource
				.setParamsType(this.mJsonPost ? ParamsType.JSON : ParamsType.FORM);
		    // Passes the bindings on as they are, which is null when bindArgument was never
		    // called.
		    mClientResource.bindArgument(mBindMaps);
		// Set headers
		for (String key : mHeaders.keySet()) {
			String v = mHeaders.get(key);
			mClientResource.addHeader(key, v);
		}
		// mTimeDelay is already in milliseconds.
		mClientResource.setReadTimeout(mTimeDelay);
		try {
			// Only POST, PUT and PATCH get a body; every other method returns here with headers and
			// timeout set but no entity.
			if (mHTTPMethod == HTTP_Method.POST || mHTTPMethod == HTTP_Method.PUT
					|| mHTTPMethod == HTTP_Method.PATCH) {
				// A POST, PUT or PATCH with no JSON fields, body string, files or entity is sent
				// without a body.
				if (this.mPostJson.length() > 0
						|| StringUtils.isEmpty(this.mPostBodyString) == false
						|| (this.mUploadFile != null && this.mUploadFile.size() > 0)
						|| this.mEntity != null) {
					Logger.i(HttpWrapper.class, "url:post request ");

					makeHttpEntity(mClientResource);

				}
			} else  {
				return mClientResource;
			} 
		} catch (Exception e) {
			Logger.w(HttpWrapper.class, "getHttpRequest " + e.getMessage());
			return null;
		}
		return mClientResource;
	}
	
	/**
	 * 获取当前请求类型
	 */
	public HTTP_Method getMethod() {
		return this.mHTTPMethod;
	}
	
	@Override
	public String getMethodString(){
		// HEAD, OPTIONS, TRACE and DEPRECATED_GET_OR_POST are all reported as "POST".
		return this.mHTTPMethod == HTTP_Method.GET ? "GET" : (this.mHTTPMethod == HTTP_Method.POST ? "POST" :
        	(this.mHTTPMethod == HTTP_Method.PUT ? "PUT" : (this.mHTTPMethod == HTTP_Method.PATCH ? "PATCH" :
        	(this.mHTTPMethod == HTTP_Method.DELETE ? "DELETE" : "POST"))));
	}

	/**
	 * 获取最终的请求url
	 */
	@Override
	public String getFinalUrl(){
		return this.mFinalUrl;
	}

	/**
	 * Adds a fixed User-Agent, then passes every caller header to addHeader again. A caller-set
	 * User-Agent is therefore added after the fixed one, and the result depends on how
	 * ClientResource.addHeader treats repeated names.
	 */
	protected void prepareHeader() {
		mClientResource
				.addHeader("User-Agent",
						"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.104 Safari/537.36");

		Set<String> keys = mHeaders.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String v = mHeaders.get(key);
			this.mClientResource.addHeader(key, v);
		}
	}

	/**
	 * Stores the path as a String; makeUploadRequest later opens it as a File.
	 */
	public void uploadFile(String path, String fieldKey) {
		if (mUploadFile == null) {
			mUploadFile = new ArrayList<Object>();
		}
		mUploadFile.add(path);

		if (mUploadFileKey == null) {
			mUploadFileKey = new ArrayList<String>();
		}
		mUploadFileKey.add(fieldKey);
	}

	/**
	 * Stores the Bitmap itself; it is written to a temporary file only when the upload request is
	 * built.
	 */
	public void uploadFile(Bitmap file, String fieldKey) {
		if (mUploadFile == null) {
			mUploadFile = new ArrayList<Object>();
		}
		mUploadFile.add(file);

		if (mUploadFileKey == null) {
			mUploadFileKey = new ArrayList<String>();
		}
		mUploadFileKey.add(fieldKey);
	}

	public boolean get() {
		return exec(HTTP_Method.GET);
	}

	public boolean delete() {
		return exec(HTTP_Method.DELETE);
	}

	public boolean post() {
		return exec(HTTP_Method.POST);
	}

	public boolean success() {
		// True only for statuses from 200 to 298, so it is false before any request (-1) and after
		// a thrown exception (0).
		return (mHttpStatus >= 200) && (mHttpStatus < 299);
	}

	public int getStatusCode() {
		return mHttpStatus;
	}

	/**
	 * Returns null when there are no JSON fields, and also when the entity cannot be built.
	 * Placeholders are replaced in the serialized JSON before it is encoded as UTF-8.
	 */
	protected StringEntity getPostJsonEntity() {
		if (mPostJson.length() == 0) {
			return null;
		}
		StringEntity stringEntity = null;
		String value = replaceStringWithArg(mPostJson.toString());
		Logger.i(HttpWrapper.class, "post body=" + value);
		try {
			stringEntity = new StringEntity(value, HTTP.UTF_8);

		} catch (Exception e) {
			Logger.w(HttpWrapper.class,
					"UnsupportedEncodingException thows:" + e.getMessage());
		}
		return stringEntity;
	}

	/**
	 * Each top-level JSON key becomes one form pair. A nested JSONObject or JSONArray is not a Map
	 * or List, so replaceStringWithArg sends it as its JSON text.
	 */
	protected UrlEncodedFormEntity getPostFormEntity() throws JSONException {
		if (mPostJson.length() == 0) {
			return null;
		}
		UrlEncodedFormEntity entity = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Iterator<String> ite = mPostJson.keys();
		while (ite.hasNext()) {
			String key = ite.next();
			String value = replaceStringWithArg(mPostJson.get(key));
			params.add(new BasicNameValuePair(key, value));
		}
		try {
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			Logger.w(HttpWrapper.class,
					"UnsupportedEncodingException thows:" + e.getMessage());
		}
		return entity;
	}

	/**
	 * Only the first available source is used, in this order: files, body string, entity, JSON
	 * fields. For example, after both setPostString and addPostField only the string is sent. A
	 * non-null but empty file list still selects the upload path.
	 */
	private void makeHttpEntity(ClientResource request) throws IOException {
		if (mUploadFile != null) {
			makeUploadRequest(request);
		} else if (false == StringUtils.isEmpty(mPostBodyString)) {
			String value = replaceStringWithArg(this.mPostBodyString);
			Logger.i(HttpWrapper.class, "post body=" + value);
			request.addField(value);
		} else if (mEntity != null) {
			// EntityUtils.toString reads the entity's content, which a non-repeatable entity
			// provides only once.
			request.addField(EntityUtils.toString(mEntity, HTTP.UTF_8));
		} else if (mPostJson.length() != 0) {
			request.addField(replaceStringWithArg(mPostJson.toString()));
		}
	}

	/**
	 * Builds the request, adds headers, sends it and records the outcome. It returns true only for
	 * a 2xx status, and returns false without touching any state when the request could not be
	 * built.
	 */
	protected boolean exec(HTTP_Method method) {
		Logger.d(getClass(), "exec start");
		this.mClientResource = getHttpRequest(method);
		if (this.mClientResource != null) {
			prepareHeader();
			this.mHttpStatus = 0;
			try {
				this.mClientResource.addHeader("Accept", "application/json");
				// handelRequest receives the enum's integer code, not its name.
				this.mRawResponse = this.mClientResource.handelRequest(method.getValue());
				// Set status
				this.mHttpStatus = this.mRawResponse.getStatusLine().getStatusCode();
				// A non-2xx status gets a ResourceException built from the status and, for
				// 4xx/5xx, from the error body.
				if (this.mHttpStatus >= 200 && this.mHttpStatus < 300) {
					mErrorFlag = false;
				} else {
					this.mLastResourceException = toResourceException(mHttpStatus,
                            null);
					this.mErrorFlag = true;
				}
			} catch (ResourceException e) {
				this.mLastResourceException = e;
				this.mErrorFlag = true;
				Logger.w(getClass(), "exec end, e=" + e.getMessage());
			}
			Logger.d(getClass(), "exec end");
			return !this.mErrorFlag;
		}
		return false;
	}

	/**
	 * For statuses 400–498 and 500–598 whose response has an entity, the body is read through
	 * getResponseString to build ExtraErrorInfo. That read caches the text, so later calls return
	 * the same body. For other statuses info stays null.
	 */
	private ResourceException toResourceException(int status,
			Exception eOriginal) {
		Status mafStatus = new Status(status);
		ExtraErrorInfo info = null;
		if ((status >= 400 && status < 499)
				|| (status >= 500 && status < 599)) {
			if (this.mRawResponse != null
					&& this.mRawResponse.getEntity() != null) {
				info = ExtraErrorInfo.toObject(this.getResponseString());
			}
		}

		ResourceException mafException = new ResourceException(mafStatus);
		mafException.setExtraErrorInfo(info);
		mafException.initCause(eOriginal);
		return mafException;
	}

	public ResourceException getLastException() {
		return this.mLastResourceException;
	}

	/**
	 * 根据文件名获取mime type
	 * 
	 * @param tFile
	 *            文件名
	 * 
	 */
	protected String mimeTypeForFileName(String tFile) {
		// The table is built on first use. The extension after the last dot is looked up
		// case-sensitively, so "a.jpg" gives image/jpeg while "a.JPG" and "README" give
		// application/octet-stream.
		String mime;
		if (mMimeMaps == null) {
			mMimeMaps = new HashMap<String, String>();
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
		int idx = tFile.lastIndexOf(".");
		if (idx == -1) {
			mime = "application/octet-stream";
		} else {
			mime = mMimeMaps.get(tFile.substring(idx + 1));
			if (mime == null) {
				mime = "application/octet-stream";
			}
		}
		return mime;
	}

	protected void makeUploadRequest(ClientResource request) {

		// Adds a random UUID so each upload request gets its own boundary.
		String BOUNDARY = "--www.vendor.example--" + UUID.randomUUID().toString(); // 数据分隔线
		request.addHeader("Connection", "Keep-Alive");
		request.addHeader("Content-Type", "multipart/form-data;boundary="
				+ BOUNDARY);
		if (mPostJson.length() != 0) {
			// All JSON fields are passed as one field before the files.
			request.addField(mPostJson);
		}
		// Add files
		if (mUploadFile != null) {

			Object s;
			String fileName;
			File file;

			for (int i = 0; i < mUploadFile.size(); i++) {
				s = mUploadFile.get(i);
				if (s instanceof Bitmap) {
					// The bitmap is written to a temporary file in the platform temp directory;
					// a failed write leaves it unattached.
					fileName = String.valueOf(System.currentTimeMillis())
							+ ".png";
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					file = null;
					try {
						// The temp file name starts with the current time in milliseconds;
						// File.createTempFile adds characters to keep it unique.
						file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png");
						BufferedOutputStream bostream = new BufferedOutputStream(
								new FileOutputStream(file));
						((Bitmap) s).compress(Bitmap.CompressFormat.JPEG, 100,
								bostream);
						bostream.flush();
						bostream.close();
					} catch (FileNotFoundException e1) {
						Logger.w(getClass(), "" + e1.getMessage());
						file = null;
					} catch (IOException e) {
						Logger.w(getClass(), "" + e.getMessage());
						file = null;
					}

				} else {
					// Any non-Bitmap entry is treated as a path through toString; whether the file
					// exists is not checked here.
					file = new File(s.toString());
					fileName = file.getName();
				}
				// Entries whose bitmap could not be written are skipped, but index i still selects
				// the matching key, so later pairs stay aligned.
				if (file != null) {
					request.addField(mUploadFileKey.get(i), file);
				}

			}
		}
	}

	/**
	 * 获取请求是否失败, 此方法在请求执行后的生效
	 * @return true 请求失败 , false 请求成功
	 */
	@Override
	public boolean isError() {
		return this.mErrorFlag;
	}

	public int getHttpStatus() {
		return mHttpStatus;
	}

	public HttpResponse getHttpResponse() {
		return mRawResponse;
	}

	/**
	 * 获取返回内容, string格式
	 */
	public String getResponseString() {
		// Returns the cached text when present, null when no response exists, and "" when reading
		// fails; that "" is then cached as well.
		Logger.d(getClass(), "getResponseString start");
		if (mContentString != null) {
			return mContentString;
		}

		if (this.mRawResponse != null) {
			String tmp = "";
			try {

				String charset = EntityUtils
						.getContentCharSet(this.mRawResponse.getEntity());
				if (StringUtils.isEmpty(charset) == true) {
					charset = HTTP.UTF_8;
				}
				Logger.d(getClass(), "EntityUtils.getContentCharSet, charset ="
						+ charset);
				// The body is read in the response's charset, or in UTF-8 when it states none.
				tmp = EntityUtils.toString(this.mRawResponse.getEntity(), charset);
				Logger.d(HttpWrapper.class, "EntityUtils.toString, content="
						+ tmp);
			} catch (Exception e) {
				Logger.w(HttpWrapper.class, "getResponseString, e="
						+ e.getMessage());
			}
			mContentString = tmp;
			Logger.d(getClass(), "getResponseString end");
			return tmp;
		} else {
			return null;
		}
	}

	/**
	 * 获取返回内容, InputStream 格式
	 */
	public InputStream getResponseInputStream() {
		if (this.mRawResponse == null) {
			return null;
		}

		try {

			// Reads from the same entity that getResponseString and getResponseByte read.
			return this.mRawResponse.getEntity().getContent();
		} catch (IllegalStateException e) {
			Logger.w(getClass(), "" + e.getMessage());
		} catch (IOException e) {
			Logger.w(getClass(), "" + e.getMessage());
		}
		return null;
	}

	/**
	 * 获取返回内容, byte[] 格式
	 */
	public byte[] getResponseByte() {
		// Copies the entity content one byte at a time into memory and returns null on read
		// errors.
		if (this.mRawResponse == null) {
			return null;
		}

		try {
			InputStream is = this.mRawResponse.getEntity().getContent();
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			while ((ch = is.read()) != -1) {
				bytestream.write(ch);
			}
			byte data[] = bytestream.toByteArray();
			bytestream.close();
			return data;

		} catch (IllegalStateException e) {
			Logger.w(getClass(), "" + e.getMessage());
		} catch (IOException e) {
			Logger.w(getClass(), "" + e.getMessage());
		}
		return null;
	}

	/**
	 * 获取uniqueIdentifier
	 */
	public String uniqueIdentifier() {
		return uniqueIdentifier(null);
	}

	public String uniqueIdentifier(List<String> filterKeys) {
		String result = replaceStringWithArg(this.mUrl);
		String getStr = makeGetString();
		if (StringUtils.isEmpty(getStr) == false) {
			if (result.contains("?") == false) {
				result += "?" + getStr;
			} else {
				result += "&" + getStr;
			}
		}
		if (filterKeys != null) {// query filter
			for (String key : filterKeys) {
				// The key is used as a regular expression as is, so regex characters in a key
				// change what is matched.
				String regEx = key + "=[^&]*";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(result);
				while (m.find()) {
					String toReplace = m.group(0);
					result = result.replace(toReplace, "");
				}
			}
		}

		// 加入post参数，按key排序
		if (this.mPostJson.length() != 0) {
			String[] names = new String[mPostJson.length()];
			int i = 0;
			Iterator<String> ite = mPostJson.keys();
			while (ite.hasNext()) {
				String key = ite.next();
				names[i++] = key;
			}
			// A case-insensitive sort makes the identifier independent of the order in which the
			// JSONObject lists its keys.
			Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
			try {
				for (int index = 0; index < names.length; index++) {
					if (filterKeys != null
							&& filterKeys.contains(names[index])) {
						continue;
					}
					if (mPostJson.get(names[index]) != null) {
						result += "&"
								+ names[index]
								+ "="
								+ replaceStringWithArg(mPostJson
										.get(names[index]));
					}
				}
			} catch (JSONException e1) {
				Logger.w(HttpWrapper.class,
						"uniqueIdentifier encounter json error: "
								+ e1.getMessage());
			}

		}
		// 加入post body字符串
		if (StringUtils.isEmpty(this.mPostBodyString) == false) {
			// The body string is appended after the JSON fields, so both affect the hash even
			// though only one is sent.
			result += "&" + replaceStringWithArg(this.mPostBodyString);
		}

		Logger.d(HttpWrapper.class, "uniqueIdentifier:" + result);
		return StringUtils.getMD5(result.getBytes());
	}

	/**
	 * 获取请求的服务器结构的JsonMap对象
	 * 
	 */
	public Map<String, Object> getRetrievedJson() {
		// Parses the response body on first use and reuses the parsed result until sendRequest
		// clears it.
		return getJson2Std().getResultMap();
	}

	/**
	 * 获取请求的服务器结构的JsonArray对象
	 * 
	 */
	public List<Object> getlRetrievedJson() {
		return getJson2Std().getResultArray();
	}

	/**
	 * 获取请求的服务器结构的Json2Std实例
	 * 
	 */
	public Json2Std getJson2Std() {
		if (mJson2Std == null) {
			mJson2Std = new Json2Std(this.getResponseString());
		}
		return mJson2Std;
	}

	/**
	 * 同步请求方法
	 * @return true 网络请求成功，并且服务器端返回2xx false 网络请求失败或者服务器其他异常返回
	 */
	@Override
	public boolean sendRequest() {
		// Clears the cached body and parsed JSON so they describe only this request.
		mContentString = null;
		mJson2Std = null;
		String uri = this.mUrl;
		long now = System.currentTimeMillis();
		Logger.d(getClass(), "handleRequest start, uri=" + uri);
		// The boolean from exec is ignored; the result comes from success() on the stored status.
		exec(this.mHTTPMethod);
		// Reads and caches the body right after the request, so later accessors return this
		// response's text.
		getResponseString();
		long time = System.currentTimeMillis() - now;
		Logger.d(getClass(), "handleRequest end, time=" + time + "ms, uri="
				+ uri);

		return success();
	}
	
	@Override
	public void setMethod(String method){
		// Matching ignores case; any other name leaves the method unchanged, and a null name
		// throws.
		if(method.equalsIgnoreCase("get")){
			mHTTPMethod = HTTP_Method.GET;
		}else if(method.equalsIgnoreCase("post")){
			mHTTPMethod = HTTP_Method.POST;
		}else if(method.equalsIgnoreCase("put")){
			mHTTPMethod = HTTP_Method.PUT;
		}else if(method.equalsIgnoreCase("patch")){
			mHTTPMethod = HTTP_Method.PATCH;
		}else if(method.equalsIgnoreCase("delete")){
			mHTTPMethod = HTTP_Method.DELETE;
		}
	}
	
	/**
	 * 设置当前请求类型
	 */
	public void setMethod(HTTP_Method mHTTPMethod) {
		if (null == mHTTPMethod) {
			Logger.w(HttpWrapper.class,
					"setMethod HTTPMethod can not be null ");
			return;
		}
		this.mHTTPMethod = mHTTPMethod;
	}

	public WrapperCallback getCompleteBlock() {
		return this.mCompleteBlock;
	}

	public void setCompleteBlock(WrapperCallback CompleteBlock) {
		this.mCompleteBlock = CompleteBlock;
	}

	/**
	 * Post 相关数据设置
	 */
	public void setPostEntity(HttpEntity postEntity) {
		this.mEntity = postEntity;
	}

	public void setPostJSONObject(JSONObject postJSONObject) {
		// Replaces the whole field set, so fields added earlier with addPostField are dropped.
		this.mPostJson = postJSONObject;
	}

	public void setPostJsonArray(JSONArray jsonArray) {

	}

	public void addPostField(String key, JSONObject value) throws JSONException {
		// Putting an existing key again overwrites its earlier value.
		mPostJson.put(key, value);
	}

	public void addPostField(String key, JSONArray value) throws JSONException {
		mPostJson.put(key, value);
	}

	public void addPostField(String key, String value) throws JSONException {
		mPostJson.put(key, value);
	}
	
	public void setPostString(String body) {
		this.mPostBodyString = body;
	}

	public void addGetField(String key, String value) throws JSONException {
		if (mGetParam == null) {
			mGetParam = new HashMap<String, String>();
		}
		mGetParam.put(key, value);
	}

	/**
	 * Encodes each key and value in UTF-8 after placeholder substitution and joins the pairs with
	 * "&" in HashMap order. For example, {"q": "a b"} gives "q=a+b". A pair that fails to encode
	 * is left out.
	 */
	private String makeGetString() {
		String ret = "";
		String param;
		if (mGetParam == null || mGetParam.size() == 0) {
			return ret;
		}
		Set<String> keys = mGetParam.keySet();
		for (String key : keys) {
			param = "";
			try {
				param = URLEncoder.encode(key, HTTP.UTF_8)
						+ "="
						+ URLEncoder.encode(
								replaceStringWithArg(mGetParam.get(key)),
								HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {

				Logger.w(getClass(), "" + e.getMessage());
			}
			if (!StringUtils.isEmpty(param)) {
				if (StringUtils.isEmpty(ret)) {
					ret = param;
				} else {
					ret += "&" + param;
				}
			}
		}
		return ret;
	}

	/******************************************************************
	 * 参数添加方法，多种参数类型重载
	 ******************************************************************/
	public void addPostField(String key, long value) throws JSONException {
		mPostJson.put(key, value);
	}

	public void addPostField(String key, int value) throws JSONException {
		mPostJson.put(key, value);
	}

	public void addPostField(String key, List<?> value) throws JSONException {
		// Wraps the list in a JSONArray so it is sent as a JSON array.
		JSONArray jsonArray = new JSONArray(value);
		mPostJson.put(key, jsonArray);
	}

	public void setPostJSONObject(Map<String, Object> postJSONObject) {
		// Replaces the current fields with a new object built from the map.
		this.mPostJson = new JSONObject(postJSONObject);
	}

	/**
	 * Merges into the current fields; a key already present is overwritten by the dictionary's
	 * value.
	 */
	public void addPostDictionary(Map<String, Object> dict)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(dict);
		Iterator<?> ite = jsonObject.keys();
		while (ite.hasNext()) {
			String key = ite.next().toString();
			this.mPostJson.put(key, jsonObject.get(key));
		}
	}
	
	/**
	 * @Description 操作 post_json 成员，直接在原有值的基础上增加json串，内部处理同key后，后面的覆盖前面的
	 * @param field json格式的字符串
	 */
	public void addPostJsonMap(String field) throws JSONException {
		// An empty or null string is ignored; otherwise the parsed map is merged as in
		// addPostDictionary.
		if (!StringUtils.isEmpty(field)) {
			Json2Std param = new Json2Std(field);
			addPostDictionary(param.getResultMap());
		}
	}
	
	/**
	 * 获取Post domain 字段的json类型串
	 */
	@Override
	public String getPostFields(){
		// Returns the JSON fields with placeholders replaced, even when a body string, entity or
		// files are the part actually sent.
		return replaceStringWithArg(this.mPostJson.toString());
	}

}
