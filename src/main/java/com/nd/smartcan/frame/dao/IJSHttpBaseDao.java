package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * HTTP各个方法的封装，作为其他方法的基类，不允许只使用使用该类
 */
public interface IJSHttpBaseDao {
    /**
     * 获取实体
     *
     * @param url   URL地址
     * @param param 参数（头部参数+URL参数）
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    String get(String url, String param, String orginalKey) throws DaoException;

    /**
     * 修改实体的字段内容
     *
     * @param url   URL地址
     * @param data  内容
     * @param param 参数（头部参数+URL参数）
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    String put(String url, String data, String param, String orginalKey) throws DaoException;

    /**
     * 创建实体
     *
     * @param url   URL地址
     * @param data  内容
     * @param param 参数（头部参数+URL参数）
     * @return String
     * @throws DaoException 数据访问异常
     */
    String post(String url, String data, String param) throws DaoException;

    /**
     * PATCH 方法
     *
     * @param url         URL地址
     * @param data        更新数据(JSON格式)
     * @param param       参数
     * @param orginalFile WFR
     * @return 原实体
     * @throws com.nd.smartcan.frame.exception.DaoException 数据访问异常
     */
    String patch(String url, String data, String param, String orginalFile)
            throws DaoException;

    /**
     * 删除实体
     *
     * @param url         URL地址
     * @param param       参数
     * @param orginalFile WFR
     * @return 删除结果
     * @throws DaoException 数据访问异常
     */
    String delete(String url, String param, String orginalFile) throws DaoException;
}
