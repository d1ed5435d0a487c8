/*
 * Request wrapper over ClientResource for transfer URLs; getDownFileHttpResponse logs the request
 * URI and returns the HttpResponse from handleRequest.
 */
package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

/**
 * 下载或是上传资源的请求类
 */
public class DownUpClientResource extends ClientResource {

	private static final String TAG = "DownUpClientResource";
	
	/**
	 * @param url 请求的地址
	 */
	public DownUpClientResource(String url) {
		super(url);
	}

	/**
	 * 获取网址的请求返回对象
	 * @return 请求的返回对象
	 * @throws ResourceException
	 */
	public HttpResponse getDownFileHttpResponse() throws ResourceException{
		String uri = getURI();
		Logger.w(TAG, "getDownFileHttpResponse, uri=" + uri);
		// A ResourceException from handleRequest passes straight to the caller.
		return handleRequest(0, false);
	}
}
