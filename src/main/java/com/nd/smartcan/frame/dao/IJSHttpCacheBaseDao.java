package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * JS化缓存方法
 */
public interface IJSHttpCacheBaseDao {
    /**
     * 同步列表数据获取方法
     *
     * @param url            请求url
     * @param param          url和Header参数
     * @param keyName        主键
     * @param isFromServer   是否强制从服务器获取
     * @param orginalRequest 额外参数
     * @return 数据列表
     * @throws DaoException 数据访问异常
     */
    String list(String url, String param, String keyName, boolean isFromServer,
                String orginalRequest) throws DaoException;

    /**
     * 获取列表缓存数据数据
     *
     * @param whereCondition 条件
     * @param index          第几页数据
     * @param length         长度
     * @param fileds         要查询的字段
     * @return List
     */
    List<String> searhListCache(String whereCondition, int index, int length,
                                String fileds);

    /**
     * 回收
     */
    void recycle();

    /**
     * 异步列表数据获取方法
     *
     * @param url      调用的url
     * @param listener 数据获取回调
     * @param param    参数
     * @param keyName  主键名称
     * @param isFromServer   是否强制从服务器获取
     * @param orginalRequest 额外参数
     * @throws DaoException 错误异常
     */
    void list(String url, IJSDataRetrieveListener listener, String param, String keyName, boolean isFromServer, String orginalRequest) throws DaoException;

    /**
     * 清除所有列表缓存, 用于页面离开时
     */
    void clearListCache();

    /**
     * 清理详情缓存, 用于页面离开时调用
     */
    void clearDetailCache();

    /**
     * 从列表缓存中获取对象字段
     *
     * @return String 字段
     */
    String getFromListCache();

    /**
     * 同步获取实体
     *
     * @param url            record  URI
     * @param param          参数
     * @param isFromServer   是否强制从服务器获取
     * @param orginalRequest 额外参数
     * @return String 实体
     * @throws DaoException 错误
     */
    String get(String url, String param, boolean isFromServer, String orginalRequest)
            throws DaoException;

    /**
     * 异步获取实体
     *
     * @param url            record  URI
     * @param listener       数据获取回调
     * @param param          参数
     * @param isFromServer   是否强制从服务器获取
     * @param orginalRequest 额外参数
     * @throws DaoException 错误
     */
    void get(String url, IJSDataRetrieveListener listener, String param,
             boolean isFromServer, String orginalRequest) throws DaoException;

}
