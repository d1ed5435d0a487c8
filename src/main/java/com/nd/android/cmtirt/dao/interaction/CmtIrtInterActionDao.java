/*
 * REST access to interactions such as likes, favourites and mentions. It creates and cancels an
 * interaction, lists those on an object, lists those a user made or received, and lists the users
 * recently interacted with. Every method builds a path under the interaction resource, adds its
 * query, and lets VirtualOrgHelper add org parameters. The URL and elapsed time are logged only
 * after a successful call. The two user lists share userList and POST their object types in the
 * body, while the object list and the recent users use GET. The org ids are fixed at construction
 * and default to -1 for both.
 */
package com.nd.android.cmtirt.dao.interaction;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUidList;
import com.nd.android.cmtirt.common.CmtIrtConstDefine;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtInterActionObjectTypes;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * @Description:互动(赞、收藏、@)的Dao层接口
 */
public class CmtIrtInterActionDao extends RestDao<CmtIrtPostInterAction> {

    private long orgId;
    private long virtualOrgId;

    public CmtIrtInterActionDao() {
        this(-1l, -1l);
    }

    public CmtIrtInterActionDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.INTERACTION;
    }

    /**
     * @Description:创建互动
     */
    public CmtIrtInterAction createInterAction(CmtIrtPostInterAction interAction) throws DaoException {
        long beginTime = System.currentTimeMillis();
        // No path or query is added, so the resource URI goes straight to the org step and the
        // body alone says what to create.
        String url = VirtualOrgHelper.addVirtualOrg(getResourceUri(), orgId, virtualOrgId);
        CmtIrtInterAction result = post(url, interAction, null, CmtIrtInterAction.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return result;
    }

    /**
     * @Description:取消互动: DELETE interactions/{irtType}/{biz}/{type}/{id}
     */
    public CmtIrtInterAction deleteInterAction(String irtType, String bizType, String objectType, String objectId)
            throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        // For example, irtType "like", biz "b", type "t" and id "7" give a DELETE on the
        // interaction resource plus /like/b/t/7.
        urlBuild.append("/").append(irtType).append("/").append(bizType).append("/").append(objectType)
                .append("/").append(objectId);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        // The response is read as a CmtIrtInterAction. A DaoException from delete skips the log
        // line.
        CmtIrtInterAction result = delete(url, null, CmtIrtInterAction.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return result;
    }

    /**
     * @Description:某一对象上的互动列表: object_irt_list/{irtType}/{biz}/{type}/{id}?max_irt_id&$limit&$count[&$select]
     */
    public CmtIrtInterActionList getObjectInterActionList(String irtType, String bizType, String objectType,
            String objectId, long maxId, int size, boolean isCount, String select) throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        urlBuild.append("/").append(CmtIrtConstDefine.InterActionNameConst.INTERACTION_OBJECT_IRT_LIST)
                .append("/").append(irtType).append("/").append(bizType).append("/").append(objectType)
                .append("/").append(objectId);
        // appendPage opens the query with "?", so select must come after it and use "&". Reversing
        // the two steps would produce a malformed URL.
        appendPage(urlBuild, maxId, size, isCount);
        // A null or empty select is left off entirely.
        if (!TextUtils.isEmpty(select)) {
            urlBuild.append("&").append(CmtIrtConstDefine.UrlKeyConst.$SELECT).append("=").append(select);
        }
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        CmtIrtInterActionList result = get(url, null, CmtIrtInterActionList.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return result;
    }

    /**
     * @Description:用户发起的互动列表: POST user_irt_list/{irtType}/{biz}/{uid}?max_irt_id&$limit&$count
     */
    public CmtIrtInterActionList getObjectByMeInterActionList(String irtType, long uid, String bizType,
            CmtIrtInterActionObjectTypes objectTypes, long maxId, int size, boolean isCount) throws DaoException {
        // Same path shape and paging as the received list; only the list name segment differs.
        return userList(CmtIrtConstDefine.InterActionNameConst.INTERACTION_USER_IRT_LIST, irtType, uid, bizType,
                objectTypes, maxId, size, isCount);
    }

    /**
     * @Description:用户收到的互动列表: POST to_user_list/{irtType}/{biz}/{uid}?max_irt_id&$limit&$count
     */
    public CmtIrtInterActionList getObjectToMeInterActionList(String irtType, long uid, String bizType,
            CmtIrtInterActionObjectTypes objectTypes, long maxId, int size, boolean isCount) throws DaoException {
        return userList(CmtIrtConstDefine.InterActionNameConst.INTERACTION_TO_USER_LIST, irtType, uid, bizType,
                objectTypes, maxId, size, isCount);
    }

    /**
     * @Description:最近互动过的用户: recent_users/{irtType}/{biz}/{uid}?$limit&$count
     */
    public CmtIrtUidList getRecentAtUserList(String irtType, String bizType, long uid, int size, boolean isCount)
            throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        // Unlike the other lists, no max id is sent here, only the size and the count flag. For
        // example, irtType "at", biz "b", uid 5 and size 10 give /recent_users/at/b/5, then 10
        // under $LIMIT and the flag under $COUNT.
        urlBuild.append("/recent_users/").append(irtType).append("/").append(bizType).append("/").append(uid)
                .append("?").append(CmtIrtConstDefine.UrlKeyConst.$LIMIT).append("=").append(size)
                .append("&").append(CmtIrtConstDefine.UrlKeyConst.$COUNT).append("=").append(isCount);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        CmtIrtUidList result = get(url, null, CmtIrtUidList.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return result;
    }

    private CmtIrtInterActionList userList(String listName, String irtType, long uid, String bizType,
            CmtIrtInterActionObjectTypes objectTypes, long maxId, int size, boolean isCount) throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        // For example, the user list name, irtType "like", biz "b" and uid 5 give the interaction
        // resource plus /, the list name, and /like/b/5, followed by the paging query.
        urlBuild.append("/").append(listName).append("/").append(irtType).append("/").append(bizType)
                .append("/").append(uid);
        appendPage(urlBuild, maxId, size, isCount);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        // The object types travel as the POST body, while the paging stays in the URL.
        CmtIrtInterActionList result = post(url, objectTypes, null, CmtIrtInterActionList.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return result;
    }

    /**
     * Always starts the query with "?", so it must be the first query step on the builder. maxId,
     * size and isCount are sent as given. For example, maxId 0, size 20 and isCount false put 0,
     * 20 and false after the MAX_IRT_ID, $LIMIT and $COUNT keys.
     */
    private static void appendPage(StringBuilder urlBuild, long maxId, int size, boolean isCount) {
        urlBuild.append("?").append(CmtIrtConstDefine.UrlKeyConst.MAX_IRT_ID).append("=").append(maxId)
                .append("&").append(CmtIrtConstDefine.UrlKeyConst.$LIMIT).append("=").append(size)
                .append("&").append(CmtIrtConstDefine.UrlKeyConst.$COUNT).append("=").append(isCount);
    }
}
