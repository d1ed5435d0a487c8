package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.cache.CacheProxyResult;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 带本地缓存数据访问对象
 *
 * @param <T> 对象层实体
 */
public abstract class CacheDao<T> extends RestDao<T> {

    /**
     * Compared against the class name so a String entity type is detected without a Class literal.
     */
    private static final String STRING_TYPE = "java.lang.String";

    private static final String TAG = "CacheDao";

    /**
     * 默认数据列表数据层
     */
    protected ListDataLayer<T> mDefaultListDataLayer;

    /**
     * 默认数据详情数据层
     */
    protected DetailDataLayer<T> mDefaultDetailDataLayer;

    /**
     * CacheDao 构造函数
     */
    public CacheDao() {
        super();
    }

    /**
     * CacheDao 构造函数
     *
     * @param objId 对象资源标识
     */
    public CacheDao(final String objId) {
        super(objId);
    }

    /**
     * 获取默认的列表数据定义
     *
     * @return 列表数据定义
     */
    protected DataSourceDefine getDefaultListDefine() {
        return newListDefine();
    }

    /**
     * 获取默认的详情数据定义
     *
     * @return 列表数据定义
     */
    protected DataSourceDefine getDefaultDetailDefine() {
        return newDetailDefine();
    }

    /**
     * new listDefine
     *
     * @return list Asource define
     */
    protected DataSourceDefine newListDefine() {
        // List define: the mode is "list" and the API is the resource URI itself.
        return new DataSourceDefine().withApiId(getApi()).withMode("list").withApi(getResourceUri());
    }

    /**
     * new detailDefine
     *
     * @return detail  source define
     */
    protected DataSourceDefine newDetailDefine() {
        // Detail also uses mode "list", but appends the object id. For example, "/users" with
        // objId "42" gives "/users/42", and a null objId gives "/users/null".
        return new DataSourceDefine().withApiId(getApi()).withMode("list")
                .withApi(getResourceUri() + "/" + getObjId());
    }

    /**
     * bind host url param
     *
     * @param dl IDataLayer
     */
    protected void bindParam(final IDataLayer dl) {
    }

    /**
     * 获取默认列表数据层
     *
     * @return 列表数据层
     */
    protected ListDataLayer getDefaultListDataLayer() {
        // Created lazily on first use and then reused. Later changes to the default define are not
        // picked up. The check-then-set is not synchronized.
        if (mDefaultListDataLayer == null) {
            mDefaultListDataLayer = newListDataLayer(getDefaultListDefine());
        }
        return mDefaultListDataLayer;
    }

    /**
     * new listDataLayer
     *
     * @param dataSourceDefine data source def
     * @return list entity data layer
     */
    protected ListDataLayer newListDataLayer(final DataSourceDefine dataSourceDefine) {
        return new ListDataLayer<T>(getApi(), dataSourceDefine, getEntityClass());
    }

    /**
     * 获取默认详情数据层
     *
     * @return 详情数据层
     */
    protected DetailDataLayer<T> getDefaultDetailDataLayer() {
        // Same lazy, unsynchronized creation as the list layer. This instance is shared by every
        // detail call that uses the default layer.
        if (mDefaultDetailDataLayer == null) {
            mDefaultDetailDataLayer = newDetailDataLayer(getDefaultDetailDefine());
        }
        return mDefaultDetailDataLayer;
    }

    /**
     * new detailDataLayer
     *
     * @param dataSourceDefine data source def
     * @return detail entity data layer
     */
    protected DetailDataLayer newDetailDataLayer(final DataSourceDefine dataSourceDefine) {
        return new DetailDataLayer<T>(getApi(), dataSourceDefine, getEntityClass());
    }

    /**
     * async get list entity
     *
     * @param listDataLayer data layer
     * @param listener      data retrieve listener
     * @param param         http header param
     * @param useCache      data enable cache
     */
    protected void list(final ListDataLayer<T> listDataLayer,
                        final IListDataRetrieveListener<T> listener,
                        final Map<String, Object> param, final boolean useCache) {
        // Reset first so state from an earlier query does not leak into this one. bindParam then
        // runs before the caller's params are applied.
        listDataLayer.reset();
        bindParam(listDataLayer.getDataLayer());
        listDataLayer.applyParam(param);
        listDataLayer.retrieveDataAsync(listener, useCache);
    }

    /**
     * 异步列表数据获取方法
     *
     * @param listener     数据获取回调
     * @param param        参数(服务器约定 该参数payload需要使用)
     * @param isFromServer 是否强制从服务器获取数据 true:是  false:否
     */
    public void list(final IListDataRetrieveListener<T> listener, final Map<String, Object> param,
                     final boolean isFromServer) {
        // isFromServer is passed unchanged into the useCache position.
        list(getDefaultListDataLayer(), listener, param, isFromServer);
    }

    /**
     * get list entity
     *
     * @param listDataLayer data layer
     * @param param         http header param
     * @param useCache      data use cache
     * @return list list
     * @throws DaoException 业务层异常
     */
    protected List<T> list(final ListDataLayer<T> listDataLayer, final Map<String, Object> param,
                           final boolean useCache) throws DaoException {
        // Same order as the async variant: reset, bind host params, apply caller params, then
        // fetch.
        listDataLayer.reset();
        bindParam(listDataLayer.getDataLayer());
        listDataLayer.applyParam(param);
        return listDataLayer.retrieveData(useCache);
    }

    /**
     * 同步列表数据获取方法
     *
     * @param param        参数(服务器约定 该参数payload需要使用)
     * @param isFromServer 是否强制从服务器获取数据 true:是  false:否
     * @return 数据列表
     * @throws com.nd.smartcan.frame.exception.DaoException 业务层异常
     */
    public List<T> list(final Map<String, Object> param, final boolean isFromServer) throws DaoException {
        return list(getDefaultListDataLayer(), param, isFromServer);
    }

    /**
     * next page async
     *
     * @param listDataLayer data layer
     * @param listener      data retrieve listener
     */
    protected void nextPage(final ListDataLayer<T> listDataLayer,
                            final IListDataRetrieveListener<T> listener) {
        // No reset here, so paging continues from the state left by the last list call on this
        // layer.
        listDataLayer.nextPageAsync(listener);
    }

    /**
     * 获取下一页数据
     *
     * @param listener 下一页数据获取回调
     */
    public void nextPage(final IListDataRetrieveListener<T> listener) {
        nextPage(getDefaultListDataLayer(), listener);
    }

    /**
     * 获取列表分页大小
     *
     * @param listDataLayer 列表数据层
     * @return 列表分页大小
     */
    protected int getListPageSize(final ListDataLayer<T> listDataLayer) {
        // Reads the page size from the layer's define, not from any value passed to list.
        return listDataLayer.getDataSourceDefine().getPagesize();
    }

    /**
     * 获取列表分页大小
     *
     * @return 列表分页大小
     */
    protected int getListPageSize() {
        return getListPageSize(getDefaultListDataLayer());
    }

    /**
     * 搜索列表缓存
     *
     * @param where 条件
     * @param num   num
     * @param count count
     * @return List 列表
     */
    public List<T> searhListCache(final String where, final int num, final int count) {
        // num and count are passed straight through as the range of cached rows to read.
        CacheProxyResult result = CacheProxyResult.listResultWithCondition(where, getApi(), num, count, null);
        Class<T> clazz = getEntityClass();
        List<T> lst = new ArrayList<T>();
        while (result.next()) {
            Map<String, Object> item = result.resultDictionary();
            // For a String entity type, each cached row is re-serialised as JSON text instead of
            // being mapped to a POJO.
            if (clazz != null && clazz.getName().equals(STRING_TYPE)) {
                JSONObject jObject = new JSONObject(item);
                // The unchecked cast holds because T is String in this branch.
                lst.add((T) jObject.toString());
            } else {
                T t = PojoConverter.map2pojo(item, clazz);
                lst.add(t);
            }
        }
        return lst;
    }


    /**
     * 搜索列表缓存字段
     *
     * @param field field
     * @param where where
     * @return String 内容
     */
    public String searchListField(final String field, final String where) {
        CacheProxyDb cacheProxy = CacheProxyDb.instance();
        return cacheProxy.listResultFieldWithCondition(field, where, getApi(), true);
    }


    /**
     * 搜索缓存数量
     *
     * @param where where
     * @return int 数据内容
     */
    public int searchCountForListCache(final String where) {
        CacheProxyDb cacheProxy = CacheProxyDb.instance();
        String result = cacheProxy.listResultFieldWithCondition("count(*)", where, getApi(), true);
        // Throws NumberFormatException if the cache returns null or non-numeric text.
        return Integer.parseInt(result);
    }

    /**
     * 清除列表缓存
     */
    public void clearListCache() {
        CacheProxyDb.instance().deleteListCache(getApi());
    }

    /**
     * 清除详情缓存
     */
    public void clearDetailCache() {
        CacheProxyDb.instance().deleteDetailCache(getApi());
    }

    /**
     * 从详情缓存冲得到某条详情数据的字典
     *
     * @param where String
     * @return null 或 包含某条详情
     */
    public T getDetailCache(final String where) {
        CacheProxyDb cacheProxy = CacheProxyDb.instance();
        String detail = cacheProxy.detailCache(where, getApi());
        // Null when the cache has no entry for the condition, because getT returns null on empty
        // input.
        T entity = getT(detail);
        return entity;
    }

    /**
     * 从详情缓存冲得到某条详情数据的字典
     *
     * @param ids List
     * @return null 或 包含某条详情
     */
    public List<T> getDetailCacheList(final List<String> ids) {
        CacheProxyDb cacheProxy = CacheProxyDb.instance();
        List<String> detailList = cacheProxy.detailCacheList(getApi(), ids);
        List<T> retList = new ArrayList<T>();
        for (String detail : detailList) {
            // Entries can be null where a cached detail string is empty.
            retList.add(getT(detail));
        }
        return retList;
    }

    /**
     * 从详情缓存冲得到某条详情数据的字典
     *
     * @param param 参数
     * @return null 或 包含某条详情
     */
    public T getDetailCache(final Map<String, Object> param) {
        // The cache key is the MD5 of the fully bound detail URL, so the same params resolve to
        // the same cached request.
        ClientResource clientResource = new ClientResource(getDefaultDetailDefine().getApi());
        clientResource.bindArgument(param);
        String url = clientResource.getURI();
        String md5 = StringUtils.getMD5(url.getBytes());
        CacheProxyDb cacheProxy = CacheProxyDb.instance();
        String detail = cacheProxy.detailCacheForRequest(md5);
        T entity = getT(detail);
        return entity;
    }

    /**
     * 通过缓存记录对象从缓存中获取转换成实体对象
     *
     * @param data str
     * @return t
     */
    private T getT(final String data) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        T entity = null;
        try {
            Map<String, Object> mapData = Json2Std.getObectMapper().readValue(data, Map.class);
            // 将所有Long属性值转String
            if (mapData != null && !mapData.isEmpty()) {
                for (Object fieldName : mapData.keySet()) {
                    Object objValue = mapData.get(fieldName);
                    if (objValue instanceof Map) {
                        MapHelper.mapValueLongToString((Map) objValue);
                    } else if (objValue instanceof List) {
                        MapHelper.listMapValueLongToString((List) objValue);
                    }
                }
            }
            // A failed conversion is not caught here. Only IOException from parsing is logged, and
            // it leaves the result null.
            entity = Json2Std.getObectMapper().convertValue(mapData, getEntityClass());
        } catch (IOException e) {
            Logger.w(TAG, "getCache:" + e.getMessage());
        }
        return entity;
    }

    /**
     * 同步获取实体
     *
     * @param detailDataLayer 详细数据实体层
     * @param param           参数
     * @return 实体
     * @throws DaoException 错误
     */
    protected T get(final DetailDataLayer<T> detailDataLayer, final Map<String, Object> param)
            throws DaoException {
        // Unlike list, the detail layer is not reset before params are applied.
        bindParam(detailDataLayer.getDataLayer());
        detailDataLayer.applyParam(param);
        return detailDataLayer.get();
    }

    /**
     * 同步获取实体
     *
     * @param detailDataLayer 详细数据实体层
     * @param param           参数
     * @param isFromServer    是否强制从服务器获取
     * @return 实体
     * @throws DaoException 错误
     */
    public T get(final DetailDataLayer<T> detailDataLayer, final Map<String, Object> param,
                 final boolean isFromServer) throws DaoException {
        bindParam(detailDataLayer.getDataLayer());
        detailDataLayer.applyParam(param);
        return detailDataLayer.get(isFromServer);
    }

    /**
     * 同步获取实体
     *
     * @param param 参数
     * @return 实体
     * @throws DaoException 错误
     */
    @Override
    public T get(final Map<String, Object> param) throws DaoException {
        // Uses the detail layer's plain get, with no cache flag passed.
        return get(getDefaultDetailDataLayer(), param);
    }

    /**
     * 从列表缓存中获取对象
     *
     * @return 实体
     */
    public T getFromListCache() {
        Class<T> clazz = getEntityClass();
        // Looks up the single cached list row keyed by this DAO's object id.
        CacheProxyResult result = CacheProxyResult.listRow(getObjId(), getApi(), null);
        Map<String, Object> item = result.resultDictionary();
        T t = null;
        // Same String-versus-POJO split as searhListCache.
        if (clazz != null && clazz.getName().equals(STRING_TYPE)) {
            JSONObject jObject = new JSONObject(item);
            t = (T) jObject.toString();
        } else {
            t = PojoConverter.map2pojo(item, clazz);
        }
        return t;
    }


    /**
     * async get entity detail
     *
     * @param detailDataLayer data detail layer
     * @param listener        data retrieve listener
     * @param param           http header param
     * @param useCache        data enable cache
     */
    protected void get(final DetailDataLayer<T> detailDataLayer, final IDataRetrieveListener listener,
                       final Map<String, Object> param, final boolean useCache) {
        bindParam(detailDataLayer.getDataLayer());
        detailDataLayer.applyParam(param);
        detailDataLayer.retrieveDataAsync(listener, useCache);
    }

    /**
     * async get entity detail
     *
     * @param listener     data retrieve listener
     * @param param        url param
     * @param isFromServer data enable cache
     */
    public void get(final IDataRetrieveListener<T> listener, final Map<String, Object> param,
                    final boolean isFromServer) {
        get(getDefaultDetailDataLayer(), listener, param, isFromServer);
    }

    /**
     * inner method
     *
     * @return api String
     */
    public String getCacheTableName() {
        // The table name comes from the cache layer for this DAO's API id.
        String tableName = CacheProxyDb.instance().tableNameForApi(getApi());
        return tableName;
    }

}
