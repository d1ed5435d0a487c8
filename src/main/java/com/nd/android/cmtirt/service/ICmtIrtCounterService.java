/*
 * Declares the counter operations: an unread counter for an app business type, and counters for
 * one object or for a list of objects. Each shape has an overload with orgId and virtualOrgId. The
 * single-object and list forms also come with a select list, which names the counters to fetch.
 * All methods throw DaoException on failure.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.smartcan.frame.exception.DaoException;
import java.util.List;

/**
 * 计数服务接口
 */
public interface ICmtIrtCounterService {

    /**
     * Takes only the app business type, with no object type or id.
     */
    CmtIrtUnreadCounter getObjectUnreadCounter(String appBizType) throws DaoException;

    CmtIrtUnreadCounter getObjectUnreadCounter(String appBizType, long orgId, long virtualOrgId) throws DaoException;

    CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId) throws DaoException;

    CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Same inputs as getObjectCounter, except that a list of object ids replaces the single id and
     * a list result comes back.
     */
    CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectList) throws DaoException;

    CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectList, long orgId, long virtualOrgId) throws DaoException;

    /**
     * The select list narrows which counters come back, while the form without select passes no
     * such list.
     */
    CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId, List<String> select) throws DaoException;

    CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId, List<String> select, long orgId, long virtualOrgId) throws DaoException;

    CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectList, List<String> select) throws DaoException;

    CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectList, List<String> select, long orgId, long virtualOrgId) throws DaoException;

}
