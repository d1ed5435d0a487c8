/*
 * REST client that files a report against a comment. It posts the report bean to the reports root,
 * with the stored org ids added by VirtualOrgHelper.addVirtualOrg, and reads the reply as a
 * CmtIrtReportComment.
 */
package com.nd.android.cmtirt.dao.comment;

import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class CmtIrtReportCommentDao extends RestDao<CmtIrtReportComment> {
    
    private long orgId;
    private long virtualOrgId;

    public CmtIrtReportCommentDao() {
        // The no-argument form stores -1 for both ids, and every request then passes those values
        // to the helper.
        this(-1l, -1l);
    }
    
    public CmtIrtReportCommentDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }
    
    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.REPORTS;
    }
    
    public CmtIrtReportComment reportComment(CmtIrtPostReportComment cmtIrtPostReportComment) throws DaoException {
        long beginTime = System.currentTimeMillis();
        String url = VirtualOrgHelper.addVirtualOrg(getResourceUri(), orgId, virtualOrgId);
        CmtIrtReportComment reportComment = post(url, cmtIrtPostReportComment, null, CmtIrtReportComment.class);
        // Writes the URL and start time to the SDK log only after post returns.
        CmtIrtSdkLog.writeLog(url, beginTime);
        return reportComment;
    }
    
}
