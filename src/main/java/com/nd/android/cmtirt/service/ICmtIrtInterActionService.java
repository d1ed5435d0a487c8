/*
 * Declares the interaction operations. They list who praised an object, list the current user's
 * favors, at-mentions and received praise, set and cancel praise and favor, list recently
 * at-mentioned users, and list hot objects, either overall or within a top category. Every
 * operation has an overload that adds orgId and virtualOrgId. Methods throw DaoException on
 * failure.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUidList;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtInterActionObjectTypes;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.smartcan.frame.exception.DaoException;
import java.util.List;

/**
 * 互动服务接口
 */
public interface ICmtIrtInterActionService {

    /**
     * Identifies the object by business type, object type and id, and pages by maxId and size.
     */
    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int size, boolean isNeedCount) throws DaoException;

    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Here select is one String, whereas the counter service takes select as a list.
     */
    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int size, boolean isNeedCount, String select) throws DaoException;

    CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int size, boolean isNeedCount, String select, long orgId, long virtualOrgId) throws DaoException;

    /**
     * These per-user lists take a list of object types rather than one object, so one call can
     * cover several types.
     */
    CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> objectTypes, long maxId, int size, boolean isNeedCount) throws DaoException;

    CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> objectTypes, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Praise and favor both take a CmtIrtPostInterAction body, whose target and irt_type the
     * caller fills in before the call.
     */
    CmtIrtInterAction praiseObject(CmtIrtPostInterAction interAction) throws DaoException;

    CmtIrtInterAction praiseObject(CmtIrtPostInterAction interAction, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Cancelling needs only the three target identifiers, not a request body.
     */
    CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId) throws DaoException;

    CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId, long orgId, long virtualOrgId) throws DaoException;

    CmtIrtInterAction favorObject(CmtIrtPostInterAction interAction) throws DaoException;

    CmtIrtInterAction favorObject(CmtIrtPostInterAction interAction, long orgId, long virtualOrgId) throws DaoException;

    CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String objectId) throws DaoException;

    CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String objectId, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Same parameters and return type as getUserFavorObjectList.
     */
    CmtIrtInterActionList getAtMeObjectList(String bizType, List<String> objectTypes, long maxId, int size, boolean isNeedCount) throws DaoException;

    CmtIrtInterActionList getAtMeObjectList(String bizType, List<String> objectTypes, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

    CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> objectTypes, long maxId, int size, boolean isNeedCount) throws DaoException;

    CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> objectTypes, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Returns user ids in a CmtIrtUidList rather than interactions, and has no maxId, so only size
     * limits the result.
     */
    CmtIrtUidList getRecentAtUserList(String bizType, int size, boolean isNeedCount) throws DaoException;

    CmtIrtUidList getRecentAtUserList(String bizType, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Hot lists page by page number and size, and minScore acts as a lower threshold on score.
     */
    CmtIrtHotList getHotObjectList(String bizType, String objectType, long minScore, int page, int size, boolean isNeedCount) throws DaoException;

    CmtIrtHotList getHotObjectList(String bizType, String objectType, long minScore, int page, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Same as getHotObjectList, with topCategoryCode added to narrow the result.
     */
    CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategoryCode, long minScore, int page, int size, boolean isNeedCount) throws DaoException;

    CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategoryCode, long minScore, int page, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

}
