package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.HttpClientInterfaceImpl;
import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.pending.PendingRequest;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * RestFul Dao对象
 * 
 * 
 * @param <T>
 */
public abstract class RestDao<T> extends HttpBaseDao<T> {

	private static final String TAG = "RestDao";
	/**
	 * Holds the %d code and %s message placeholders.
	 */
	private static final String ERR_MSG = "Encounter an error, code=%d, message=%s";
	/**
	 * Reference type used by every overload that takes no referenceType, so posts, listings,
	 * counts and deletes share one bucket.
	 */
	private static final String DEFAULT_REFERENCE_TYPE = "DefaultReferenceType";
	private static final String BACK_SLAH = "/";

	/** 发送pending请求相关的逻辑 */
	private Api mApi;
	private Api mEffectCacheApi;
	private boolean mPendingAllowDuplicate;
	private boolean mNeedLoginToPost;
	private boolean mEnablePendingRequest;

	protected RestDao() {
		super();
		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param objId
	 */
	public RestDao(String objId) {
		super(objId);
		init();
	}

	/**
	 * Every instance starts with pending enabled, using an Api built from the entity package, with
	 * dots turned into underscores, and the class simple name. For a.b.User this gives namespace
	 * "a_b" and name "User". Duplicates are not allowed and no login is needed.
	 */
	protected void init() {
		Class<T> tClass = getEntityClass();
		String className = tClass.getSimpleName();
		String packageName;
		if (tClass.getPackage() != null) {
			// getPackage() can be null, in which case the class name is used as the namespace too.
			packageName = tClass.getPackage().getName().replace(".", "_");
		} else {
			packageName = className;
		}
		Api pendingApi = new Api(packageName, className);
		enablePendingQueueForPost(pendingApi, false, false);
	}

	/**
	 * 初始时开启pending功能
	 * 
	 * @param theApi api对象
	 * @param allowDuplicate 是否允许重复保存
	 * @param needLoginToPost 是否需要登录
	 * @param affectedCacheApi {@link #setEffectCacheApi(Api)}
	 */
	public void enablePendingQueueForPost(Api theApi, boolean allowDuplicate, boolean needLoginToPost,
			Api affectedCacheApi) {

		// Enabling replaces all four pending settings at once, including clearing the affected
		// cache Api when null is passed.
		mEnablePendingRequest = true;

		mApi = theApi;
		mPendingAllowDuplicate = allowDuplicate;
		mNeedLoginToPost = needLoginToPost;
		mEffectCacheApi = affectedCacheApi;
	}

	/**
	 * 初始时开启pending功能
	 * 
	 * @param theApi api对象
	 * @param allowDuplicate 是否允许重复保存
	 * @param needLoginToPost 是否需要登录
	 */
	public void enablePendingQueueForPost(Api theApi, boolean allowDuplicate,
			boolean needLoginToPost) {
		enablePendingQueueForPost(theApi, allowDuplicate, needLoginToPost, null);
	}

	/**
	 * 关闭pending功能
	 */
	public void disablePendingQueueForPost() {
		// Only the flag is cleared; the Api and options are kept, so listing, counting and
		// deleting pending entries still use them.
		mEnablePendingRequest = false;
	}

	/**
	 * put方式调用服务接口
	 * 
	 * @param uri 请求的url
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @param returnClass 请求成功后的返回数据类型{@link #put(Object, Map, Class)}
	 * @return 返回请求成功后的数据
	 * @throws DaoException 异常信息
	 */
	protected <R> R put(String uri, Object data, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.bindArgument(param);
		cr.addField(data);

		try {
			R result = cr.put(returnClass);
			return result;
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * put方式调用服务接口
	 * 
	 * @param uri 请求的url
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @param typeReference 请求成功后的返回数据类型
	 * @return 返回请求成功后的数据
	 * @throws DaoException 异常信息
	 */
	protected <R> R put(String uri, Object data, Map<String, Object> param,
			TypeReference<R> typeReference) throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.bindArgument(param);
		cr.addField(data);

		R result;
		try {
			String json = cr.put();
			result = jsonToObject(typeReference, json);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}

		return result;
	}

	@Override
	public<R>  R put(T data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
		// The object id is always appended after a slash, even when it is empty, unlike get.
		String uri = getResourceUri() + BACK_SLAH + getObjId();
		return put(uri, data, param, returnClass);
	}

	@Override
	public String put(T data, Map<String, Object> param) throws DaoException {
		return put(data, param, String.class);
	}

	/**
	 * get方式调用服务接口
	 * 
	 * @param param 请求参数
	 * @return 返回请求成功后的数据封装的对象
	 * @throws DaoException
	 */
	@Override
	public T get(Map<String, Object> param) throws DaoException {
		String uri = getResourceUri();
		// The id segment is added only when an object id is present, so a DAO without one reads
		// the collection URI.
		if (!TextUtils.isEmpty(getObjId())) {
			uri = uri + "/" + getObjId();
		}
		// This requires the concrete class to extend RestDao directly with a concrete type
		// argument; an intermediate generic subclass would make the cast fail.
		Class<T> entityClass = ((Class<T>) ((ParameterizedType) this.getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0]);
		return get(uri, param, entityClass);
	}

	/**
	 * get方式调用服务接口
	 *
	 * @param uri 请求url
	 * @param param 请求参数
	 * @param returnClass 请求成功后的返回数据的类型
	 * @return 返回请求成功后的数据封装的对象
	 * @throws DaoException 异常信息
	 */
	@Override
	protected <R> R get(String uri, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.bindArgument(param);

		try {
			R result = cr.get(returnClass);
			return result;
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * get方式调用服务接口
	 * 
	 * @param uri 请求url
	 * @param param 请求参数
	 * @param typeReference 请求成功后的返回数据的类型
	 * @return 返回请求成功后的数据封装的对象
	 * @throws DaoException 异常信息
	 */
	protected <R> R get(String uri, Map<String, Object> param,
			TypeReference<R> typeReference) throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.bindArgument(param);

		R result;
		try {
			String json = cr.get();
			result = jsonToObject(typeReference, json);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}

		return result;
	}

	/**
	 * 将json字符串转换为对象
	 * 
	 * @param typeReference 泛型类型
	 * @param json json字符串
	 * @return 对象
	 */
	private <R> R jsonToObject(TypeReference<R> typeReference, String json)
			throws DaoException {

		Logger.d(getClass(), "toObject start");

		R result;
		try {
			// Parse failures are reported as a DaoException with code 0 and the parser message.
			result = Json2Std.getObectMapper().readValue(json, typeReference);
		} catch (IOException e) {
			Logger.w(TAG, e.getMessage());
			throw new DaoException(0, e.getMessage());
		}

		Logger.d(getClass(), "toObject end");

		return result;
	}

	protected <R> R post(String uri, Object data, Map<String, Object> param,
			TypeReference<R> typeReference) throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.bindArgument(param);
		cr.addField(data);

		R result;
		try {
			String json = cr.post();
			result = jsonToObject(typeReference, json);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}

		return result;
	}

	protected <R> R post(String uri, Object data, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.bindArgument(param);
		cr.addField(data);

		try {
			R result = cr.post(returnClass);
			return result;
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * 直接发起httpclient请求，把请求放入pending请求队列，等待pending请求模块发送给服务器。
	 * 
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @param key pending 请求队列的参照Key,任务时必须的参数,在非重复数据(不允许重复)时key必须唯一
	 * @return 添加是否添加到队列的结果 如果 {@link #disablePendingQueueForPost()}的方法,则直接返回false
	 */
	public boolean postWithPendingQueue(T data, Map<String, Object> param,
			String key) {
		return postWithPendingQueue(data, param, key,
				DEFAULT_REFERENCE_TYPE);
	}

	/**
	 * 直接发起httpclient请求，把请求放入pending请求队列，等待pending请求模块发送给服务器。
	 * 
	 * @param uri 请求的uri
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @param key pending 请求队列的参照Key,任务时必须的参数,在非重复数据(不允许重复)时key必须唯一
	 * @return 添加是否添加到队列的结果
	 * 			如果 {@link #disablePendingQueueForPost()}的方法,则直接返回false
	 */
	protected boolean postWithPendingQueue(String uri, T data,
			Map<String, Object> param, String key, String referenceType) {
		IHttpClientInterface client = getPostClient(uri, data, param);
		// The method is set here because getPostClient only sets the URI, arguments and body.
		client.setMethod("POST");
		return sendPendingRequest(client, key, referenceType);
	}

	/**
	 * 直接发起httpclient请求，把请求放入pending请求队列，等待pending请求模块发送给服务器。
	 * @see PendingRequest
	 * 
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @param key pending 请求队列的参照Key , 必须存在
	 * @param referenceType 索引保存类型
	 * @return 添加是否添加到队列的结果 如果 {@link #disablePendingQueueForPost()}的方法,则直接返回false
	 */
	public boolean postWithPendingQueue(T data, Map<String, Object> param, String key, String referenceType) {

		String uri = getResourceUri();
		return postWithPendingQueue(uri, data, param, key, referenceType);
	}

	/**
	 * 发送请求数据
	 * 
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @return 返回请求成功后的数据
	 */
	@Override
	public <R> R post(T data, Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		String uri = getResourceUri();
		return post(uri, data, param, returnClass);
	}

	/**
	 * 发送请求数据
	 * 
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @return 返回请求成功后的数据
	 */
	@Override
	public String post(T data, Map<String, Object> param) throws DaoException {
		return post(data, param, String.class);
	}

	/**
	 * 获取对应PendingRequest请求
	 * 
	 * @param uri api请求的uri
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @return 对应PendingRequest请求
	 */
	private IHttpClientInterface getPostClient(String uri, T data,
			Map<String, Object> param) {
		HttpClientInterfaceImpl cr = new HttpClientInterfaceImpl(uri);
		cr.bindArgument(param);
		cr.setPostFields(data);
		return cr;
	}

	/**
	 * 发送请求
	 * 
	 * @param client 请求
	 * @param key key pending 请求队列的参照Key , 必须存在
	 * @param referenceType 索引保存类型
	 * @return 是否添加到Pending列表 <>true</>添加成功，<>false</>失败
	 */
	private boolean sendPendingRequest(IHttpClientInterface client, String key,
			String referenceType) {
		// Returns false without queueing while pending is disabled; the request is not sent in any
		// other way.
		if (!mEnablePendingRequest) {
			Logger.i(getClass(),
					"PendingRequest not enable , please call enablePendingQueueForPost() first ");
			return false;
		}

		// A fresh PendingRequest is built on each call from the current settings, so setter
		// changes apply to the next call.
		PendingRequest request = PendingRequest.initWithApi(mApi,
				referenceType, mPendingAllowDuplicate);
		request.setNeedLogin(mNeedLoginToPost);
		request.setRelateCacheApi(mEffectCacheApi);

		return request.sendRequest(client, key);
	}

	/**
	 * 获取PendingRequest请求列表
	 * 
	 * @param referenceType 索引保存类型
	 * @param page 分页 页数
	 * @param pageSize 一页数据
	 * @return PendingRequest请求列表
	 */
	public List<T> listPendingRequest(String referenceType, int page,
			int pageSize) {
		PendingRequest request = PendingRequest.initWithApi(mApi,
				referenceType, mPendingAllowDuplicate);
		// Each queued job map is converted back into the entity type before it is returned.
		List<Map<String, Object>> list = request.listPendingJobPage(page,
				pageSize);

		Class<T> entityClass = getEntityClass();
		List<T> result = new ArrayList<T>();
		T item;
		for (Map<String, Object> obj : list) {
			item = PojoConverter.map2pojo(obj,entityClass);
			result.add(item);
		}

		return result;
	}

	/**
	 * 获取PendingRequest请求列表
	 * 
	 * @param page 分页 页数
	 * @param pageSize 一页数据
	 * @return PendingRequest请求列表
	 */
	public List<T> listPendingRequest(int page, int pageSize) {
		return listPendingRequest(DEFAULT_REFERENCE_TYPE, page, pageSize);
	}

	/**
	 * 获取PendingRequest请求总数
	 * 
	 * @param referenceType 索引保存类型
	 * @return PendingRequest请求总数
	 */
	public int getPendingRequestCount(String referenceType) {
		PendingRequest request = PendingRequest.initWithApi(mApi,
				referenceType, mPendingAllowDuplicate);
		return request.total();
	}

	/**
	 * 获取PendingRequest请求总数
	 * 
	 * @return PendingRequest请求总数
	 */
	public int getPendingRequestCount() {
		return getPendingRequestCount(DEFAULT_REFERENCE_TYPE);
	}

	/**
	 * 删除PendingRequest请求
	 * 
	 * @param referenceType 索引保存类型
	 */
	public void deletePendingRequestByReferenceType(String referenceType) {
		PendingRequest request = PendingRequest.initWithApi(mApi,
				referenceType, mPendingAllowDuplicate);
		request.deletePendingByReference(referenceType);
	}

	/**
	 * 删除PendingRequest请求
	 * 
	 */
	public void deletePendingRequestByReferenceType() {
		deletePendingRequestByReferenceType(DEFAULT_REFERENCE_TYPE);
	}

	/**
	 * 删除PendingRequest请求
	 * 
	 * @param key pending 请求队列的参照Key , 必须存在
	 */
	public void deletePendingRequestByKey(String key) {
		// This overload takes no reference type, so deleting by key is not limited to a single
		// reference bucket.
		PendingRequest request = PendingRequest.initWithApi(mApi,
				mPendingAllowDuplicate);
		request.deletePendingByKey(key);
	}

	/**
	 * patch方式调用服务接口
	 * 
	 * @param uri 请求的url
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @param returnClass 请求成功后的返回数据类型
	 * @return 返回请求成功后的数据
	 * @throws DaoException 异常信息
	 */
	protected <R> R patch(String uri, Map<String, Object> data,
			Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.bindArgument(param);
		// The cast selects the Object overload of addField, so the map is sent as the body.
		cr.addField((Object) data);

		try {
			R result = cr.patch(returnClass);
			return result;
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * patch方式调用服务接口
	 * 
	 * @param uri 请求的url
	 * @param data 请求的数据
	 * @param param 请求参数
	 * @param typeReference 请求成功后的返回数据类型
	 * @return 返回请求成功后的数据
	 * @throws DaoException 异常信息
	 */
	protected <R> R patch(String uri, Map<String, Object> data,
			Map<String, Object> param, TypeReference<R> typeReference)
			throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.bindArgument(param);
		cr.addField((Object) data);

		R result;
		try {
			String json = cr.patch();
			result = jsonToObject(typeReference, json);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}

		return result;
	}

	@Override
	public <R> R patch(Map<String, Object> data, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		// As with put, the object id is always appended after a slash.
		String uri = getResourceUri() + BACK_SLAH + getObjId();
		return patch(uri, data, param, returnClass);
	}

	@Override
	public String patch(Map<String, Object> data, Map<String, Object> param)
			throws DaoException {
		return patch(data, param, String.class);
	}

	@Override
	public <R> R delete(Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		String uri = getResourceUri() + BACK_SLAH + getObjId();
		return delete(uri, param, returnClass);
	}

	/**
	 * delete方式调用服务接口
	 * 
	 * @param uri 请求的url
	 * @param param 请求参数
	 * @param returnClass 请求成功后的返回数据类型
	 * @return 返回请求成功后的数据
	 * @throws DaoException 异常信息
	 */
	protected <R> R delete(String uri, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		ClientResource cr = new ClientResource(uri);
		cr.bindArgument(param);

		R result;
		try {
			result = cr.delete(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}

		return result;
	}

	@Override
	public String delete(Map<String, Object> param) throws DaoException {
		return delete(param, String.class);
	}

	/**
	 * 获取Pengding的服务接口
	 * 
	 * @return
	 * 
	 * @see {@link #enablePendingQueueForPost(Api, boolean, boolean, Api)}
	 */
	public Api getApi() {
		return mApi;
	}

	/**
	 * 设置Pengding的服务接口
	 * 
	 * @param api
	 * 
	 * @see {@link #enablePendingQueueForPost(Api, boolean, boolean, Api)}
	 */
	public void setApi(Api api) {
		this.mApi = api;
	}

	/**
	 * 获取获取pending数据发送成功后影响的缓存key
	 * 
	 * @return
	 * @see {@link #enablePendingQueueForPost(Api, boolean, boolean, Api)}
	 */
	public Api getEffectCacheApi() {
		return mEffectCacheApi;
	}

	/**
	 * 设置Pendign数据发送成功后影响的缓存对应的key以及命名空间
	 * 
	 * @param effectCacheApi
	 */
	public void setEffectCacheApi(Api effectCacheApi) {
		this.mEffectCacheApi = effectCacheApi;
	}

	/**
	 * 判断是否允许Pengding重复提交
	 * 
	 * @return
	 * @see {@link #enablePendingQueueForPost(Api, boolean, boolean, Api)}
	 */
	public boolean isPendingAllowDuplicate() {
		return mPendingAllowDuplicate;
	}

	/**
	 * 设置是否允许pending重复提交
	 * 
	 * @param pendingAllowDuplicate
	 * @see {@link #enablePendingQueueForPost(Api, boolean, boolean, Api)}
	 */
	public void setPendingAllowDuplicate(boolean pendingAllowDuplicate) {
		this.mPendingAllowDuplicate = pendingAllowDuplicate;
	}

	/**
	 * 判断是否需要登录提交
	 * 
	 * @return
	 * @see {@link #enablePendingQueueForPost(Api, boolean, boolean, Api)}
	 */
	public boolean isNeedLoginToPost() {
		return mNeedLoginToPost;
	}

	/**
	 * 设置是否需要登录提交
	 * 
	 * @param needLoginToPost
	 * @see {@link #enablePendingQueueForPost(Api, boolean, boolean, Api)}
	 */
	public void setNeedLoginToPost(boolean needLoginToPost) {
		this.mNeedLoginToPost = needLoginToPost;
	}

	/**
	 * Base URI for the collection; the object id is appended by put, patch, delete and get.
	 */
	protected abstract String getResourceUri();
}
