/*
 * Holds a process-wide singleton that dispatches request security events. Before-send handlers
 * receive each request, keyed send interceptors can veto it, error handlers can claim a failure,
 * and one callback computes MAC content. The handler lists are synchronized lists that are locked
 * while they are iterated. Both interceptor maps are plain HashMaps guarded by the instance lock.
 * An interceptor runs only when its key is present in both maps with status true, so callers
 * register each half separately.
 */
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全相关的事件分发
 * 
 */
public final class SecurityDelegate {
	public static final String DEFAULT_BEFORE_SEND_HANDLER_KEY = "DEFAULT_BEFORE_SEND_HANDLER_KEY";
	/**
	 * TAG
	 */
	private static final String TAG = "SecurityDelegate";

	/**
	 * 前处理回调
	 */
	private List<BeforeSendHandler> mBeforeSendHandlers;

	/**
	 * 各拦截器的启用状态
	 **/
	private Map<String, Boolean> mSendInterceptorStatusMap;

	/**
	 * Interceptors stored by key. They pair by key with mSendInterceptorStatusMap and are read and
	 * written only under synchronized(this).
	 */
	private Map<String, SendInterceptor> mSendInterceptorMap;

	/**
	 * 错误处理回调
	 */
	private List<ErrorHandler> mErrorHandlers;

	/**
	 * 计算MAC的回调
	 */
	private volatile ICalculateMACContent mCalculateMACContent;

	/**
	 * 单例
	 */
	private static volatile SecurityDelegate sInstance = null;

	/**
	 * 私有化构造函数
	 */
	private SecurityDelegate() {
		// Synchronized lists let handlers be added and removed from any thread, while the dispatch
		// loops lock them explicitly for iteration.
		mBeforeSendHandlers = Collections
				.synchronizedList(new ArrayList<BeforeSendHandler>());
		mSendInterceptorStatusMap = new HashMap<String, Boolean>();
		mSendInterceptorMap = new HashMap<String, SendInterceptor>();
		mErrorHandlers = Collections
				.synchronizedList(new ArrayList<ErrorHandler>());
	}

	/**
	 * 获取SecurityDelegate实例
	 * 
	 * @return SecurityDelegate实例
	 */
	public static SecurityDelegate getInstance() {
		// Double-checked locking. The volatile sInstance makes a thread that skips the lock still
		// see a fully built instance.
		if (null == sInstance) {
			synchronized (SecurityDelegate.class) {
				if (null == sInstance) {
					sInstance = new SecurityDelegate();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 执行前处理时间分发
	 * 
	 * @param request
	 *            Request对象
	 * @throws ResourceException
	 *             AE资源异常
	 */
	public void handleBeforeSend(IRequestDelegate request)
			throws ResourceException {
		// Handlers run in registration order. The first one that throws stops the rest, and its
		// exception reaches the caller.
		synchronized (mBeforeSendHandlers) {
			for (BeforeSendHandler handler : mBeforeSendHandlers) {
				handler.handle(request);
			}
		}
	}

	public void doIntercept() throws ResourceException {
		synchronized (this) {
			if (!mSendInterceptorStatusMap.isEmpty()
					&& !mSendInterceptorMap.isEmpty()) {
				// Iteration follows HashMap order, so when several interceptors are enabled, which
				// one vetoes first is not fixed.
				for (String key : mSendInterceptorStatusMap.keySet()) {
					boolean status = mSendInterceptorStatusMap.get(key);
					if (status && mSendInterceptorMap.containsKey(key)) {
						SendInterceptor sendInterceptor = mSendInterceptorMap
								.get(key);
						if (sendInterceptor != null) {
							boolean isIntercepted = false;
							// An interceptor that throws is logged and treated as not
							// intercepting, so the request goes on.
							try {
								isIntercepted = sendInterceptor.intercept();
							} catch (Exception e) {
								LogHandler.w(TAG, "handleBeforeSend:"
										+ e.getMessage());
							}

							if (isIntercepted) {
								LogHandler.w(TAG, "sendInterceptor:"
										+ sendInterceptor.getClass().getName()
										+ " intercept the request!");
								// The veto reaches the caller as a ResourceException with the
								// CUSTOMIZE_CANCLE_BY_INTERCEPTOR status, and its extra info names
								// the interceptor class.
								ResourceException exception = new ResourceException(
										Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR);
								exception
										.setExtraErrorInfo(new ExtraErrorInfo(
												"CUSTOMIZE_CANCLE_BY_INTERCEPTOR",
												Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR
														.getDescription()
														+ ":"
														+ sendInterceptor
																.getClass()
																.getName(),
												"", "", "", null));

								throw exception;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 执行错误处理事件分发
	 * 
	 * @param request
	 *            Request对象
	 * @param throwable
	 *            异常对象
	 * @return 错误是否已被处理
	 */
	public int handleError(IRequestDelegate request, ResourceException throwable) {
		synchronized (mErrorHandlers) {
			int flag = 0;
			// Handlers are tried newest first. The first one that returns 1 claims the error and
			// the rest are skipped; if none does, the result is 0.
			for (int i = mErrorHandlers.size() - 1; i >= 0; i--) {
				ErrorHandler handler = mErrorHandlers.get(i);
				flag = handler.handle(request, throwable);
				if (flag == 1) {
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * 添加前处理回调
	 * 
	 * @param handler
	 *            前处理回调
	 */
	public void addBeforeSendHandler(BeforeSendHandler handler) {
		// A handler equal to one already in the list is not added a second time.
		if (!mBeforeSendHandlers.contains(handler)) {
			mBeforeSendHandlers.add(handler);
		}
	}

	public void registerSendInterceptor(String key,
			SendInterceptor sendInterceptor) {
		synchronized (this) {
			mSendInterceptorMap.put(key, sendInterceptor);
		}
	}

	public void unregisterSendInterceptor(String key) {
		synchronized (this) {
			mSendInterceptorMap.remove(key);
		}
	}

	public void registerSendInterceptorStatus(String key,
			boolean interceptStatus) {
		synchronized (this) {
			mSendInterceptorStatusMap.put(key, interceptStatus);
		}
	}

	public void unregisterSendInterceptorStatus(String key) {
		synchronized (this) {
			mSendInterceptorStatusMap.remove(key);
		}
	}

	/**
	 * 删除前处理回调
	 * 
	 * @param handler
	 *            前处理回调
	 */
	public void deleteBeforeSendHandler(BeforeSendHandler handler) {
		mBeforeSendHandlers.remove(handler);
	}

	/**
	 * 添加错误处理回调
	 * 
	 * @param handler
	 *            错误处理回调
	 */
	public void addErrorHandler(ErrorHandler handler) {
		if (!mErrorHandlers.contains(handler)) {
			mErrorHandlers.add(handler);
		}
	}

	/**
	 * 删除错误处理回调
	 * 
	 * @param handler
	 *            错误处理回调
	 */
	public void deleteErrorHandler(ErrorHandler handler) {
		mErrorHandlers.remove(handler);
	}

	/**
	 * 设置计算mac的回调
	 * 
	 * @param cb
	 *            计算mac回调相关处理
	 */
	public void setCalculateMACContent(ICalculateMACContent cb) {
		mCalculateMACContent = cb;
	}

	/**
	 * 计算MAC内容
	 * 
	 * @param method
	 *            方法
	 * @param host
	 *            host
	 * @param resourceID
	 *            资源ID
	 * @param tokenExpired
	 *            token是否过期
	 * @return MAC内容
	 */
	public String calculateMACContent(int method, String host,
			String resourceID, boolean tokenExpired) {
		// A missing host or resource ID, or no registered callback, yields an empty string without
		// calling out.
		if (host == null || resourceID == null) {
			return "";
		}

		if (mCalculateMACContent == null) {
			return "";
		}

		// The arguments are wrapped as an IRequestDelegate, so the callback sees the same
		// interface that real requests use.
		MacRequest req = new MacRequest(method, host, resourceID);

		return mCalculateMACContent.getMACContent(req, tokenExpired);
	}

	/**
	 * 计算MAC内容的request类
	 * 
	 */
	private static class MacRequest implements IRequestDelegate {

		private int method;
		private String host;
		private String resourceId;

		public MacRequest(int method, String host, String resourceID) {
			this.method = method;
			this.host = host;
			resourceId = resourceID;
		}

		@Override
		public int getMethod() {
			return method;
		}

		@Override
		public void setRequestHead(String header, String content) {
		}

		@Override
		public String getHost() {
			return host;
		}

		@Override
		public String getURI() {
			// The resource ID is returned as the URI.
			return resourceId;
		}

	}

}
