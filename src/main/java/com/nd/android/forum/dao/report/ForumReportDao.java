/*
 * Sends a report by posting a ForumReportParam to the reports path and reading the reply as
 * ForumReportInfo.
 */
package com.nd.android.forum.dao.report;

import com.nd.android.forum.bean.report.ForumReportInfo;
import com.nd.android.forum.dao.ForumRequireUrl;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 举报接口.
 */
public class ForumReportDao extends RestDao<ForumReportInfo> {
	@Override
	protected String getResourceUri() {
		return ForumRequireUrl.REPORTS;
	}

	public ForumReportInfo reportPost(ForumReportParam param) throws DaoException {
		// No id goes in the path; the reported post is carried only inside the param.
		return post(getResourceUri(), param, null, ForumReportInfo.class);
	}
}
