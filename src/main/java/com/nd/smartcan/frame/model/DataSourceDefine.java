/*
 * Mutable description of one data source. Its fields are set either by chained withX methods, each
 * of which changes this instance and returns it, or by plain setters, and are read through
 * getters. The copy constructor builds a separate definition with the same field values.
 */
package com.nd.smartcan.frame.model;

import com.nd.smartcan.datalayer.cache.Api;

/**
 * 数据源定义：由 DataLayer 转成 Map 后创建数据源（键名即属性名）
 */
public class DataSourceDefine {

    /** 数据源类型，如 cacheProxy */
    private String type;
    /** list 或 detail */
    private String mode;
    /** 接口标识 */
    private Api apiId;
    /** 请求地址模板 */
    private String api;
    /** 缓存有效期（秒） */
    private int expire;
    /** 主键字段 */
    private String keyField;
    /** 排序字段 */
    private String sortField;
    /** 每页条数 */
    private int pagesize = 20;
    /** 最后一页的判定方式：0 为空页，其它为不满一页 */
    private int lastPageCondition = 1;
    /** 是否只取本地数据 */
    private boolean local;
    /** 是否已同步 */
    private boolean synchronize;
    /** 是否增量更新（1 是） */
    private int increment;

    public DataSourceDefine() {
    }

    /**
     * Copies all twelve fields. apiId is copied by reference, so the copy and the original share
     * one Api object. A field added to the class later must also be copied here, or copies will
     * lose it.
     */
    public DataSourceDefine(DataSourceDefine other) {
        this.type = other.type;
        this.mode = other.mode;
        this.apiId = other.apiId;
        this.api = other.api;
        this.expire = other.expire;
        this.keyField = other.keyField;
        this.sortField = other.sortField;
        this.pagesize = other.pagesize;
        this.lastPageCondition = other.lastPageCondition;
        this.local = other.local;
        this.synchronize = other.synchronize;
        this.increment = other.increment;
    }

    /**
     * Builder-style setter. For example, new DataSourceDefine().withMode("list").withPagesize(10)
     * gives pagesize 10 and keeps lastPageCondition at its default of 1.
     */
    public DataSourceDefine withApiId(Api apiId) {
        this.apiId = apiId;
        return this;
    }

    public DataSourceDefine withMode(String mode) {
        this.mode = mode;
        return this;
    }

    public DataSourceDefine withApi(String api) {
        this.api = api;
        return this;
    }

    public DataSourceDefine withExpire(int expire) {
        this.expire = expire;
        return this;
    }

    public DataSourceDefine withKeyField(String keyField) {
        this.keyField = keyField;
        return this;
    }

    public DataSourceDefine withSortField(String sortField) {
        this.sortField = sortField;
        return this;
    }

    public DataSourceDefine withPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public DataSourceDefine withLastPageCondition(int lastPageCondition) {
        this.lastPageCondition = lastPageCondition;
        return this;
    }

    public DataSourceDefine withLocal(boolean local) {
        this.local = local;
        return this;
    }

    /**
     * Sets the synchronize field; the matching getter is isSynchronize.
     */
    public DataSourceDefine withSynchronized(boolean synchronize) {
        this.synchronize = synchronize;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Api getApiId() {
        return apiId;
    }

    public void setApiId(Api apiId) {
        this.apiId = apiId;
    }

    /**
     * api, expire, keyField, sortField, pagesize, lastPageCondition, local and synchronize can be
     * written only through the withX methods. increment has a plain setter and no chained form.
     */
    public String getApi() {
        return api;
    }

    /**
     * Seconds, per the field comment; 0 when never set.
     */
    public int getExpire() {
        return expire;
    }

    public String getKeyField() {
        return keyField;
    }

    public String getSortField() {
        return sortField;
    }

    public int getPagesize() {
        return pagesize;
    }

    /**
     * Defaults to 1, which per the field comment means a page that is not full marks the last
     * page.
     */
    public int getLastPageCondition() {
        return lastPageCondition;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isSynchronize() {
        return synchronize;
    }

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }
}
