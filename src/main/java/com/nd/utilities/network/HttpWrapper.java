/*
 * Builds one HTTP request around a ClientResource and keeps its response. Callers set the URL,
 * headers, query fields, body fields or files, and "${name}" bindings, then call get, post, delete
 * or sendRequest, all of which run exec. exec calls getHttpRequest, which applies the bindings to
 * the URL, appends the encoded query fields, strips placeholders that are still unbound, and
 * attaches a body for POST, PUT and PATCH through makeHttpEntity. The status, raw response and
 * last ResourceException stay in fields. getResponseString caches the decoded body, getJson2Std
 * parses it once, and uniqueIdentifier hashes the resolved URL and the sorted body fields into an
 * MD5 key.
 */
package com.nd.utilities.network;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.core.restful.ParamsType;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.utilities.language.JSONUtils;
import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.StringUtils;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IHttpClientInterface, so code that only knows that interface can set the method, send
 * the request and read the error flag, final URL and post fields.
 */
public class HttpWrapper implements IHttpClientInterface {
    private static final String HTTP_CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    private static final String HTTP_CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=utf-8";

	/**
	 * Each constant carries an integer code. exec passes getValue() to
	 * ClientResource.handelRequest, and forValue maps a code back through a SparseArray that each
	 * constant fills while it is constructed.
	 */
	public enum HTTP_Method {
		DEPRECATED_GET_OR_POST(-1), GET(0), POST(1), PUT(2), DELETE(3), HEAD(4), OPTIONS(
				5), TRACE(6), PATCH(7);

		private int intValue;
		private static SparseArray<HTTP_Method> mappings;

		/**
		 * The map is created lazily because enum constants are constructed before the enum's other
		 * static fields are initialized. A field initializer on mappings would not yet have run
		 * when the constructors call put.
		 */
		private static synchronized SparseArray<HTTP_Method> getMappings() {
			if (mappings == null) {
				mappings = new SparseArray<HTTP_Method>();
			}
			return mappings;
		}

		private HTTP_Method(int value) {
			intValue = value;
			getMappings().put(value, this);
		}

		public int getValue() {
			return intValue;
		}

		/**
		 * Returns null for a code that no constant uses, e.g. forValue(8).
		 */
		public static HTTP_Method forValue(int value) {
			return getMappings().get(value);
		}
	}

	private ClientResource mClientResource;
	public interface WrapperCallback {
		void callBack(HttpWrapper resp);
	}
	private WrapperCallback mCompleteBlock;

	/**
	 * These headers are copied onto the ClientResource in getHttpRequest, and again in
	 * prepareHeader.
	 */
	private HashMap<String, String> mHeaders = new HashMap<String, String>();
	private HttpEntity mEntity = null;
	/**
	 * Holds -1 until a request is made. exec sets it to 0 before sending, so if handelRequest
	 * throws a ResourceException it stays 0.
	 */
	private int mHttpStatus = -1;
	/**
	 * mUploadFile holds path strings or Bitmaps, and mUploadFileKey holds the name passed with the
	 * entry at the same index.
	 */
	private List<Object> mUploadFile = null;
    private List<String> mUploadFileKey = null;
    /**
     * Cached decoded response body. Null means it has not been read yet, and sendRequest resets
     * it.
     */
    private String mContentString = null;
    /**
     * Read timeout in milliseconds. The default is 60 seconds.
     */
    private int mTimeDelay = 60000;
    /**
     * Keys are stored already wrapped as "${name}", so replaceStringWithArg can do plain literal
     * replacements.
     */
    private HashMap<String, Object> mBindMaps = null;
    /**
     * Body fields. They are sent as a JSON or form body depending on mJsonPost, and they also feed
     * uniqueIdentifier and getPostFields.
     */
    private JSONObject mPostJson = new JSONObject();

    
    /**
     * Raw body text. makeHttpEntity prefers it over mPostJson, but an upload list takes precedence
     * over both.
     */
    private String mPostBodyString = null;
    private HTTP_Method mHTTPMethod = HTTP_Method.GET;
	private ResourceException mLastResourceException;
	private Map<String, String> mGetParam;
	/**
	 * Null until exec gets a response. Readers such as getResponseHeader dereference it, so they
	 * must run after a request.
	 */
	private HttpResponse mRawResponse;
	private HashMap<String,String> mMimeMaps;
	
	private Json2Std mJson2Std = null;
	
	private String mUrl = "";
	private String mFinalUrl;
	private boolean mErrorFlag = false;

    /**
     * True makes the ClientResource send JSON parameters; false makes it send form parameters.
     */
    private boolean mJsonPost = true;
    
    public void setJsonPost(boolean jsonPost){
        mJsonPost = jsonPost;
    }
    public String getUrl() {
        return mUrl;
    }
    /**
     * Takes seconds, e.g. setTimeOut(30) stores 30000 ms.
     */
    public void setTimeOut(int timespan){
        mTimeDelay = timespan * 1000;
    }
    public void addHeader(String name, String value){
        mHeaders.put(name, value);
    }
    public void addHeader(Map<String,String> header){
        mHeaders.putAll(header);
    }
    public Header[] getResponseHeader(String name){
    	return mRawResponse.getHeaders(name);
    }
    /**
     * For example, bindArgument("id", 5) makes every "${id}" in the URL, query values and body
     * become 5 when the request is built. Binding the same name again replaces the value.
     */
    public void bindArgument(String name,Object value){
        if(mBindMaps==null){
            mBindMaps = new HashMap<String, Object>();
        }
        mBindMaps.put("${"+name+"}", value);
    }
    public void delBindArgument(String name){
        if(mBindMaps!=null){
            mBindMaps.remove("${"+name+"}");
        }
    }
    /**
     * A Map or List is first serialized as JSON, and anything else through toString. A null
     * postObj therefore throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private String replaceStringWithArg(Object postObj){
        //先把对象转成字符串,再对字符串中的"${...}"进行参数的替换
        
        String body = "";
        if(postObj instanceof Map){
            JSONObject postJson = new JSONObject((Map)postObj);
            body  = postJson.toString();
        }else if(postObj instanceof List){
            JSONArray postJson = new JSONArray((List)postObj);
            body  = postJson.toString();

        }else{
            body = postObj.toString();
        }
        
        // Returns early when there is nothing to bind or no placeholder in the text.
        if(mBindMaps==null || mBindMaps.size()==0 || !body.contains("${")){
            return body;
        }
        Iterator<String> iter = mBindMaps.keySet().iterator();
        while(iter.hasNext()){
            String key = iter.next();
            Object va = mBindMaps.get(key);
            if(va instanceof String){
                body = body.replace(key, (String)va);
            }else if(va instanceof Number){
                body = body.replace(key, va.toString());
            }else if(va instanceof Map){
                try{
                    String jsonStr = JSONUtils.map2jsonStr((Map)va);
                    body = body.replace("\""+key+"\"", jsonStr);
                    body = body.replace(key, jsonStr);
                }catch (Exception e) {
                    Logger.e(HttpWrapper.class,"convert bind map value to string failed for "+key);
                    e.printStackTrace();
                }
            }else if(va instanceof List){
                try{
                    String jsonStr = JSONUtils.list2jsonStr((List)va);
                    body = body.replace("\""+key+"\"", jsonStr);
                    body = body.replace(key, jsonStr);
                }catch (Exception e) {
                    Logger.e(HttpWrapper.class,"convert bind list value to string failed for "+key);
                    e.printStackTrace();
                }
            }else{
                Logger.e(HttpWrapper.class,"unsupport bind value type for "+key);
            }
        }
        return body;
    }
    public HttpWrapper(URI uri){
        this(uri,true);
    }
    /**
     * Rebuilds the URL from the raw path and raw query so that percent-escapes are kept as they
     * were given. Userinfo and fragment are not carried over.
     */
    public HttpWrapper(URI uri, boolean isJsonObj){
    	//需要保留url的raw数据,如查询关键字"%E8%8B%AF%E6%9E%9C", uri会自动转ASCII码
    	mUrl = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "") + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    	Logger.d(HttpWrapper.class, mUrl);
    	this.mJsonPost = isJsonObj;
    
	}
    public HttpWrapper(String uri){
    	this(uri,true);
    }
    
    public HttpWrapper(Map<String,Object> obj){
        this(obj,true);
    }
    /**
     * Reads the target from the "url" entry and the body fields from the "param" entry, which must
     * be a Map.
     */
    public HttpWrapper(Map<String,Object> obj,boolean isJsonObj){

        mUrl = (String)obj.get("url");
        setPostJSONObject((Map<String,Object>)obj.get("param"));
        this.mJsonPost = isJsonObj;
    }
    public HttpWrapper(String uri,boolean isJsonObj){
        mUrl = uri;
        this.mJsonPost = isJsonObj;
    }

	/**
	 * Builds the request in this order: bind the URL, append the query, erase leftover
	 * placeholders, then set headers, timeout and body. Returns null if building the body throws,
	 * and exec treats that as a failed request.
	 */
	protected ClientResource getHttpRequest(HTTP_Method HTTPMethod) {
		mHTTPMethod = HTTPMethod;
		String url = replaceStringWithArg(mUrl);
		String getStr = makeGetString();
		if (!StringUtils.isEmpty(getStr)){
			// Uses "&" when the URL already carries a query, so "/a?x=1" plus "y=2" gives
			// "/a?x=1&y=2".
			if ( !url.contains("?")) {
				url += "?" + getStr;
			} else {
				url += "&" + getStr;
			}
		}
		// A placeholder with no binding is removed, e.g. "/users/${uid}/info" with no uid becomes
		// "/users//info".
		mFinalUrl = eraseUnSetParam(url);
	    ClientResource clientResource = new ClientResource(mFinalUrl);
	    clientResource.setParamsType(mJsonPost?ParamsType.JSON:ParamsType.FORM);
	    // The binding map is also handed to the ClientResource, so it can resolve placeholders in
	    // the fields it is given.
	    clientResource.bindArgument(mBindMaps);
	    for(String key:mHeaders.keySet()){
	        String va = mHeaders.get(key);
	        clientResource.addHeader(key,va);
	    }
	    clientResource.setReadTimeout(mTimeDelay);
	    try {
	        // A body is built only for POST, PUT and PATCH, and only when there are JSON fields, a
	        // raw body string or files to upload.
	        if ((HTTPMethod == HTTP_Method.POST || HTTPMethod == HTTP_Method.PUT || HTTPMethod == HTTP_Method.PATCH)
	                && (mPostJson.length() > 0 || !StringUtils.isEmpty(mPostBodyString) || (mUploadFile!=null && mUploadFile.size()>0))) {
	            Logger.i(HttpWrapper.class,"url:" + "post request ");
	            makeHttpEntity(clientResource);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        clientResource = null;
	    }
	    return clientResource;
	}

	public HTTP_Method getMethod() {
		return mHTTPMethod;
	}

	/**
	 * HEAD, OPTIONS, TRACE and DEPRECATED_GET_OR_POST all fall through to "POST".
	 */
	@Override    
	public String getMethodString(){
		return mHTTPMethod == HTTP_Method.GET?"GET":(
				mHTTPMethod == HTTP_Method.POST?"POST":(
						mHTTPMethod == HTTP_Method.PUT?"PUT":(
								mHTTPMethod == HTTP_Method.PATCH?"PATCH":(
										mHTTPMethod == HTTP_Method.DELETE?"DELETE":(
												"POST"
										)
								)
						)
				)
		);
	}
	@Override
	public String getFinalUrl() {
		return mFinalUrl;
	}
    /**
     * Only names made of letters, digits and underscore match, so "${a-b}" is left in the URL.
     */
    private String eraseUnSetParam(String url) {
        String regEx = "\\$\\{[a-zA-Z0-9_]+\\}";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(url);
        while (m.find()) {
            String toReplace = m.group(0);
            url = url.replace(toReplace, "");
        }
        return url;
    }

    /**
     * Adds a fixed desktop-browser User-Agent and then every header in mHeaders. exec calls this
     * right after getHttpRequest, so mClientResource must already be set.
     */
    protected void prepareHeader() {
		this.mClientResource
				.addHeader(
						"User-Agent",
						"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.104 Safari/537.36");

		Set<String> keys = mHeaders.keySet();

		for (String name : keys) {
			String value = mHeaders.get(name);
			this.mClientResource.addHeader(name, value);
		}
	}

	/**
	 * Adds to both lists on every call, which keeps the index of each file aligned with its name.
	 */
	public void uploadFile(String filePath, String fileName) {
		if (mUploadFile == null) {
			mUploadFile = new ArrayList<Object>();
		}
		mUploadFile.add(filePath);
        if (mUploadFileKey == null) {
            mUploadFileKey = new ArrayList<String>();
        }
        mUploadFileKey.add(fileName);
	}

	public void uploadFile(Bitmap bitmap, String fileName) {
		if (mUploadFile == null) {
			mUploadFile = new ArrayList<Object>();
		}
		mUploadFile.add(bitmap);
        if (mUploadFileKey == null) {
            mUploadFileKey = new ArrayList<String>();
        }
        mUploadFileKey.add(fileName);
	}

	/**
	 * get, delete and post all run exec and return true only when the status was in the 2xx range
	 * and nothing was thrown.
	 */
	public boolean get() {
		return exec(HTTP_Method.GET);
	}

	public boolean delete() {
		return exec(HTTP_Method.DELETE);
	}

	public boolean post() {
		return exec(HTTP_Method.POST);
	}

	/**
	 * Before any request the status is -1, so this returns false.
	 */
	public boolean success() {
		return this.mHttpStatus >= 200 && this.mHttpStatus < 299;
	}

	public int getStatusCode() {
		return this.mHttpStatus;
	}

	/**
	 * Returns null when there are no body fields or the entity cannot be created. Bindings are
	 * applied to the whole JSON text.
	 */
	protected StringEntity getPostJsonEntity() {
		StringEntity stringEntity = null;
		if (mPostJson.length() != 0) {

                String value = replaceStringWithArg(mPostJson.toString());
				Logger.i(HttpWrapper.class,"post body="+value);
		        try {
		            stringEntity = new StringEntity(value, "UTF-8");
		        } catch (Exception e) {
		            Logger.e(HttpWrapper.class,"UnsupportedEncodingException thows:");
		            e.printStackTrace();
		        }
		}
		return stringEntity;
	}

	/**
	 * Each top-level field becomes one pair, and nested values are turned into JSON text through
	 * replaceStringWithArg. For example, {"a":{"b":1},"c":2} gives a={"b":1} and c=2, which are
	 * then URL-encoded.
	 */
	protected UrlEncodedFormEntity getPostFormEntity() throws JSONException {
		// Create a list of pairs to be used as the body
		UrlEncodedFormEntity entity = null;
		if (mPostJson.length() != 0) {
		    List<NameValuePair> postParams = new ArrayList<NameValuePair>();

		    @SuppressWarnings("unchecked")
		    Iterator<String> it = mPostJson.keys();
		    while (it.hasNext()) {
		        String name = (String)it.next();
		        String value = replaceStringWithArg(mPostJson.get(name));	
		        postParams.add(new BasicNameValuePair(name, value));
		    }
		    try {
				entity = new UrlEncodedFormEntity(postParams, "utf-8");
			} catch (UnsupportedEncodingException e) {
				Logger.e(HttpWrapper.class,"UnsupportedEncodingException thows:");
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 * Any upload list, once created, leads to a multipart body. Otherwise the raw body string is
	 * used, and otherwise the JSON fields, each with bindings applied.
	 */
	private void makeHttpEntity(ClientResource clientResource) {

		if (mUploadFile != null) {
			makeUploadRequest(clientResource);

		} else if (!StringUtils.isEmpty(mPostBodyString)) {
            String value = replaceStringWithArg(mPostBodyString);
			Logger.i(HttpWrapper.class,"post body=" + value);

            clientResource.addField(value);

		} else if (mPostJson.length() != 0) {
			clientResource.addField(replaceStringWithArg(mPostJson.toString()));
		}
	}
    /**
     * A status from 200 to 299 clears the error flag. Any other status records a ResourceException
     * built from that status, including the error body for 4xx and 5xx. A ResourceException thrown
     * by handelRequest is recorded as the last exception. Other exceptions propagate to the
     * caller.
     */
    protected boolean exec(HTTP_Method HTTPMethod) {
        mClientResource = getHttpRequest(HTTPMethod );
        if ( mClientResource == null ) {
        	return false;
        }
        prepareHeader();
        mHttpStatus = 0;
        try {
        	mClientResource.addHeader("Accept", "application/json");
        	mRawResponse = mClientResource.handelRequest(HTTPMethod.getValue());
        	mHttpStatus = mRawResponse.getStatusLine().getStatusCode();
        	if (mHttpStatus >= 200 && mHttpStatus < 300) {
        		mErrorFlag = false;
        	} else {
        		mLastResourceException = toResourceException(mHttpStatus, null);
        		mErrorFlag = true;
        	}
        } catch (ResourceException e) {
        	mLastResourceException = e;
        	mErrorFlag = true;
        	e.printStackTrace();
        }
        return !mErrorFlag;
    }
    /**
     * Reading the error body here fills the mContentString cache, so a later getResponseString
     * returns the same text without reading the entity again.
     */
    private ResourceException toResourceException(int httpStatus, Exception e) {
    	Status mafStatus=new Status(httpStatus);
        ExtraErrorInfo errorInfo=null;
        if ((httpStatus>=400 && httpStatus < 499) || (httpStatus >=500 && httpStatus < 599)) {
        		if ( mRawResponse != null && mRawResponse.getEntity() != null) {
        			errorInfo = ExtraErrorInfo.toObject(this.getResponseString());
        		}
        }
        ResourceException mafException = new ResourceException(mafStatus);
        mafException.setExtraErrorInfo(errorInfo);
        mafException.initCause(e);
        return mafException;
    }
    public ResourceException getLastException() {
		return this.mLastResourceException;
	}
    /**
     * Looks the name up by the text after the last dot, case-sensitively. "a.PNG", "README" and
     * "x.gz" all give application/octet-stream.
     */
    protected String mimeTypeForFileName(String fileName) {
        String mime;
        if(mMimeMaps==null){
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
        int idx = fileName.lastIndexOf(".");
        if (idx == -1) {
            mime = "application/octet-stream";
        } else {
            String ext = fileName.substring(idx+1);
            mime = mMimeMaps.get(ext);
            if(mime==null){
                mime = "application/octet-stream";
            }
        }
        return mime;
    }
    /**
     * The boundary is a fixed prefix plus a random UUID, which makes a clash with file content
     * unlikely. The JSON fields are added first, then one field per upload entry in list order.
     */
    protected void makeUploadRequest(ClientResource clientResource) {
        String BOUNDARY = "--www.nd.com--" + UUID.randomUUID().toString(); // 边界标识
                                                                           // 随机生成
        clientResource.addHeader("Connection", "Keep-Alive");
        clientResource.addHeader("Content-Type", "multipart/form-data;boundary="
                + BOUNDARY);
        if (mPostJson.length() != 0) {
            clientResource.addField(mPostJson);
        }
        if (mUploadFile != null) {
            for (int i = 0; i < mUploadFile.size(); i++) {
                Object uploadfile = mUploadFile.get(i);
                File file = null;
                String fileName = null;
                if (uploadfile instanceof Bitmap) {
                    file = null;
                    // A Bitmap is first written to a file named with the current time in
                    // milliseconds, in the temporary directory. It is encoded as JPEG at
                    // quality 100.
                    fileName = String.valueOf(System.currentTimeMillis()) + ".png";
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    file = new File(System.getProperty("java.io.tmpdir"), fileName);
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(file));
                        ((Bitmap) uploadfile).compress(
                                Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any entry that is not a Bitmap is treated as a path through toString, and
                    // its last path segment is sent as the file name.
                    file = new File(uploadfile.toString());
                    fileName = file.getName();
                }
                if (file != null) {
                    clientResource.addField(fileName,file);
                }
            }
        }
    }

	@Override
	public boolean isError() {
		return this.mErrorFlag;
	}

	public int getHttpStatus() {
		return mHttpStatus;
	}

	public HttpResponse getHttpResponse() {
		return this.mRawResponse;
	}

	/**
	 * The entity content is read only once and then cached, so repeated calls return the same
	 * string. A read failure caches "", so later calls do not try again. Returns null if no
	 * response exists.
	 */
	public String  getResponseString() {
        if(mContentString != null){
            return mContentString;
        }
        if (mRawResponse==null){
            return null;
        }
        try {
        	String charset = EntityUtils.getContentCharSet(mRawResponse.getEntity());
        	if ( StringUtils.isEmpty(charset) ) {
        	    // When the response states no charset, UTF-8 is used, which is the default for
        	    // JSON.
        	    charset = "UTF-8";
            }
        	this.mContentString = EntityUtils.toString(mRawResponse.getEntity(), charset);
        	Logger.i(HttpWrapper.class,"charset=" + charset + " content=" + mContentString);
        } catch (Exception e) {
        	e.printStackTrace();
        	this.mContentString = "";
        }
        return mContentString;        
	}

	/**
	 * Returns the entity's stream directly. It is null when there is no response or the content
	 * cannot be obtained.
	 */
	public InputStream getResponseInputStream() {
		if (mRawResponse==null){
		    return null;
		}
		InputStream is = null;
		try {
			is =mRawResponse.getEntity().getContent();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
    /**
     * Copies the entity one byte at a time into memory. The result is null if there is no response
     * or reading fails.
     */
    public byte[] getResponseByte() {
        if (mRawResponse==null){
            return null;
        }
        byte[] result = null;
        try {
            InputStream is =mRawResponse.getEntity().getContent();
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            result = bytestream.toByteArray();
            bytestream.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public String uniqueIdentifier(){
        return uniqueIdentifier(null);
    }
    /**
     * Rebuilds the URL the same way getHttpRequest does, but without erasing placeholders. Each
     * name in excepts is used as a regex "name=[^&]*" and its match is deleted while the
     * separators stay. For example, "?a=1&t=9" with excepts ["t"] becomes "?a=1&", and "xt=5"
     * would also lose its "t=5" part.
     */
    public String uniqueIdentifier(List<String> excepts) {
        String url = replaceStringWithArg(mUrl);
        String getStr = makeGetString();
		if (!StringUtils.isEmpty(getStr)) {
			if (!url.contains("?")) {
				url += "?" + getStr;
			} else {
				url += "&" + getStr;
			}
		}
		if (excepts != null) {
			for (String except : excepts) {
				String regEx = except + "=[^&]*";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(url);
				while (m.find()) {
					String toReplace = m.group(0);
					url = url.replace(toReplace, "");

				}
			}
		}
        if (mPostJson.length() != 0) {
        	// 排序
        	String[] names = new  String[mPostJson.length()];
        	Iterator<String> it = mPostJson.keys();
        	int i = 0;
        	while(it.hasNext()) {
						names[i++] = (String)it.next();
        	}
        	Arrays.sort(names,String.CASE_INSENSITIVE_ORDER);
        	try {
				for (i=0; i<names.length; i++) {
					if ( excepts != null && excepts.contains(names[i]) ) {
						continue ;
					}
					if (mPostJson.get(names[i]) == null) {
						continue ;
					}
					url += "&" + names[i] + "=" + replaceStringWithArg(mPostJson.get(names[i]));
				}
			} catch (JSONException e) {
				Logger.e(HttpWrapper.class, "uniqueIdentifier encounter json error: " + e.getMessage());
			}
        }
		if (!StringUtils.isEmpty(mPostBodyString)) {
			url += "&" + replaceStringWithArg(mPostBodyString);
		}
		Logger.d(HttpWrapper.class, "uniqueIdentifier:" + url);
		// The URL is turned into bytes with the platform default charset before hashing.
		return StringUtils.getMD5(url.getBytes());
    }

	/**
	 * Both getters parse the response body through the cached Json2Std. getRetrievedJson returns
	 * it as a map, and getlRetrievedJson as a list.
	 */
	public Map<String,Object> getRetrievedJson() {
		return this.getJson2Std().getResultMap();
	}    
	public List<Object> getlRetrievedJson() {
		return this.getJson2Std().getResultArray();
	}
	public Json2Std getJson2Std() {
		if (mJson2Std == null) {
			mJson2Std = new Json2Std(this.getResponseString());
		}
		return mJson2Std;
	}    
    /**
     * Clears the cached body and parsed JSON so that results from an earlier send are not
     * returned. It then resends with the current method, which defaults to GET, and reads the body
     * at once.
     */
    @Override
    public boolean sendRequest() {
        //reset
        this.mContentString = null;
        this.mJson2Std = null;
        exec(mHTTPMethod);
        getResponseString();
        return success();
    }
    /**
     * Matching ignores case, and an unrecognized name leaves the current method unchanged.
     */
    @Override
    public void setMethod(String method){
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

    public void setMethod(HTTP_Method method) {
        this.mHTTPMethod = method;
    }

    public WrapperCallback getCompleteBlock() {
        return mCompleteBlock;
    }

    public void setCompleteBlock(WrapperCallback completeBlock) {
        this.mCompleteBlock = completeBlock;
    }

    public void setPostEntity(HttpEntity entity) {
        this.mEntity = entity;
    }

    /**
     * Stores the caller's object itself, so later changes the caller makes to it also change the
     * body.
     */
    public void setPostJSONObject(JSONObject json) {
        mPostJson  = json;
    }
    public void setPostJsonArray(JSONArray json) {
    }
    public void addPostField(String name, JSONObject json) throws JSONException {
        mPostJson.put(name, json);
    }

    public void addPostField(String name, JSONArray json) throws JSONException {
        mPostJson.put(name, json);
    }
    public void addPostField(String name, String value) throws JSONException {
        mPostJson.put(name, value);
    }

    public void setPostString(String mPostBodyString2) {
        this.mPostBodyString = mPostBodyString2;
    }

	/*
	 * add GET field
	 */
    public void addGetField(String name, String value) throws JSONException {
        if (mGetParam == null) {
            mGetParam = new HashMap<String, String>();
        }
        mGetParam.put(name, value);
    }
	/**
	 * Applies bindings to each value, then URL-encodes the key and value in UTF-8, e.g. q="a b"
	 * becomes "q=a+b". The order of pairs follows HashMap iteration. A placeholder left unbound in
	 * a value is encoded to %24%7B...%7D, so eraseUnSetParam no longer removes it.
	 */
	private String makeGetString() {
    	String getString = "";
		if (mGetParam != null && mGetParam.size() != 0) {
			Set<String> keys = mGetParam.keySet();
			for (String key : keys) {
				String param = "";
				try {
					param = URLEncoder.encode(key, "UTF-8")
							+ "="
							+ URLEncoder.encode(
									replaceStringWithArg(mGetParam.get(key)),
									"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (!StringUtils.isEmpty(param)) {
					if (StringUtils.isEmpty(getString)) {
						getString = param;
					} else {
						getString += "&" + param;
					}
				}
			}
		}
		return getString;
	}
	/*
	 * add POST field
	 */
    public void addPostField(String name, long value) throws JSONException {
        mPostJson.put(name, value);
    }
    public void addPostField(String name, int value) throws JSONException {
        mPostJson.put(name, value);
    }
    public void addPostField(String name, List<?> values) throws JSONException {
        JSONArray json = new JSONArray(values);
        mPostJson.put(name, json);
    }

    public void setPostJSONObject(Map<String, Object> json) {
        this.mPostJson  = new JSONObject(json) ;
    }

    /**
     * Merges the map into the existing body fields, overwriting any keys already present.
     */
    public void addPostDictionary(Map<String, Object> params) throws JSONException {
        JSONObject json = new JSONObject(params);
        @SuppressWarnings("unchecked")
        Iterator<String> ite = json.keys();
        while (ite.hasNext()) {
            String key = (String)ite.next();
            mPostJson.put(key, json.get(key));
        }
    }
	/**
	 * An empty string is ignored. Otherwise the JSON text is parsed and its top-level fields are
	 * merged in.
	 */
	public void addPostJsonMap(String jsonFields) throws JSONException {
		if (!StringUtils.isEmpty(jsonFields)) {
			Json2Std param = new Json2Std(jsonFields);
			addPostDictionary(param.getResultMap());
		}
	}
	@Override
	public String getPostFields() {
		return replaceStringWithArg(mPostJson.toString());
	}


}
