/*
 * Queries objects ranked by heat, either across all categories or within one category. Both public
 * methods go through getHotList, which builds the path under the filters resource and adds a
 * category segment only when one is given. It then appends the min score, page, size and count
 * flag, lets VirtualOrgHelper add org parameters, sends the GET, and logs the URL with elapsed
 * time. The org ids are fixed at construction and default to -1 for both.
 */
package com.nd.android.cmtirt.dao.filter;

import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.common.CmtIrtConstDefine;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * @Description:按热度筛选对象的Dao层接口
 */
public class CmtIrtFilterDao extends RestDao<CmtIrtHotList> {

    private long orgId;
    private long virtualOrgId;

    public CmtIrtFilterDao() {
        this(-1l, -1l);
    }

    public CmtIrtFilterDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.FILTERS;
    }

    /**
     * @Description:热门对象: filters/hot/{biz}/{type}?min_score&page&size&$count
     */
    public CmtIrtHotList filterObjectByHeat(String bizType, String objectType, long minScore, int page, int size,
            boolean isCount) throws DaoException {
        // Passing a null category is what leaves the category segment out.
        return getHotList(bizType, objectType, null, minScore, page, size, isCount);
    }

    /**
     * @Description:某一分类下的热门对象: filters/hot/{biz}/{type}/{category}?min_score&page&size&$count
     */
    public CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategoryCode,
            long minScore, int page, int size, boolean isCount) throws DaoException {
        return getHotList(bizType, objectType, topCategoryCode, minScore, page, size, isCount);
    }

    private CmtIrtHotList getHotList(String bizType, String objectType, String category, long minScore, int page,
            int size, boolean isCount) throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        urlBuild.append("/hot/").append(bizType).append("/").append(objectType);
        // Only null skips the segment; an empty category still adds a trailing "/".
        if (category != null) {
            urlBuild.append("/").append(category);
        }
        // All four parameters are always sent. For example, minScore 10, page 0, size 20 and
        // isCount true put 10, 0, 20 and true after the MIN_SCORE, PAGE, SIZE and $COUNT keys.
        urlBuild.append("?").append(CmtIrtConstDefine.UrlKeyConst.MIN_SCORE).append("=").append(minScore)
                .append("&").append(CmtIrtConstDefine.UrlKeyConst.PAGE).append("=").append(page)
                .append("&").append(CmtIrtConstDefine.UrlKeyConst.SIZE).append("=").append(size)
                .append("&").append(CmtIrtConstDefine.UrlKeyConst.$COUNT).append("=").append(isCount);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        CmtIrtHotList result = get(url, null, CmtIrtHotList.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return result;
    }
}
