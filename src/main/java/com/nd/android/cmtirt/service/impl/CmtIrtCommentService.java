/*
 * Implements the comment service by handing each call to a comment DAO, or to a report-comment DAO
 * for reports. The DAO is created inside the method, so no state carries over between calls. Every
 * operation has two overloads. One builds the DAO with its no-argument constructor. The other
 * passes the caller's orgId and virtualOrgId to the DAO constructor, and both forward the same
 * remaining arguments. Nothing is caught here, so a DaoException from a DAO reaches the caller
 * unchanged. The reply-to-me queries also read the current user id from the CmtIrtConfigManager
 * singleton at call time.
 */
package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtQuickCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.dao.comment.CmtIrtCommentDao;
import com.nd.android.cmtirt.dao.comment.CmtIrtReportCommentDao;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.service.ICmtIrtCommentService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * 评论互动服务实现类
 */
public class CmtIrtCommentService implements
        ICmtIrtCommentService {

	/**
	 * The class holds no fields, so one instance can serve any number of calls.
	 */
	public CmtIrtCommentService() {
	}

	@Override
	public CmtIrtComment createComment(CmtIrtPostComment comment)
			throws DaoException {

		// The posted bean goes to the DAO as received; the returned comment is whatever the DAO's
		// createComment yields.
		CmtIrtCommentDao commentDao = new CmtIrtCommentDao();
		return commentDao.createComment(comment);
	}

	@Override
	public CmtIrtComment createComment(CmtIrtPostComment comment, long orgId, long virtualOrgId) throws DaoException {
		// Identical to the default overload except for DAO scoping. orgId and virtualOrgId are not
		// checked here, so zero or negative values reach the DAO constructor as given.
		CmtIrtCommentDao commentDao = new CmtIrtCommentDao(orgId, virtualOrgId);
		return commentDao.createComment(comment);
	}

	@Override
	public CmtIrtComment deleteComment(String commentId) throws DaoException {

		CmtIrtCommentDao commentDao = new CmtIrtCommentDao();
		return commentDao.deleteComment(commentId);
	}

	@Override
	public CmtIrtComment deleteComment(String commentId, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtCommentDao commentDao = new CmtIrtCommentDao(orgId, virtualOrgId);
		return commentDao.deleteComment(commentId);
	}

	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId,
			long maxId, int size, boolean isNeedCount) throws DaoException {

		CmtIrtCommentDao commentDao = new CmtIrtCommentDao();
		// maxId, size and isNeedCount pass through untouched, so how the results are paged is
		// decided entirely inside getObjectCommentList.
		return commentDao.getObjectCommentList(bizType, objectId, maxId, size,
				isNeedCount);
	}

	@Override
	public CmtIrtCommentList getCommentList(String bizType, String objectId, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtCommentDao commentDao = new CmtIrtCommentDao(orgId, virtualOrgId);
		return commentDao.getObjectCommentList(bizType, objectId, maxId, size,
				isNeedCount);
	}

	@Override
	public CmtIrtCommentList getReplyMeCommentList(String bizType, long maxId,
			int size, boolean isNeedCount) throws DaoException {

		CmtIrtCommentDao commentDao = new CmtIrtCommentDao();
		// This query takes no object id. It is keyed by the user id read from CmtIrtConfigManager
		// when the method runs, so a user change between two calls changes whose received comments
		// are listed.
		return commentDao.getUserReceivedCommentList(CmtIrtConfigManager.INSTANCE.getCurrentUid(),
				bizType, maxId, size, isNeedCount);
	}

	@Override
	public CmtIrtCommentList getReplyMeCommentList(String bizType, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtCommentDao commentDao = new CmtIrtCommentDao(orgId, virtualOrgId);
		return commentDao.getUserReceivedCommentList(CmtIrtConfigManager.INSTANCE.getCurrentUid(),
				bizType, maxId, size, isNeedCount);
	}

	@Override
	public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportCommentReq)
			throws DaoException {
		// Reports use a separate report DAO rather than the comment DAO, with its own default and
		// org-scoped constructors.
		CmtIrtReportCommentDao reportCommentDao = new CmtIrtReportCommentDao();
		return reportCommentDao.reportComment(reportCommentReq);
	}

	@Override
	public CmtIrtReportComment reportComment(CmtIrtPostReportComment reportCommentReq, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtReportCommentDao reportCommentDao = new CmtIrtReportCommentDao(orgId, virtualOrgId);
		return reportCommentDao.reportComment(reportCommentReq);
	}

	@Override
	public Map<String, CmtIrtCommentList> getObjectCommentList(String bizType,
															   List<String> objectList, int size,
															   boolean isNeedCount) throws DaoException {
		CmtIrtCommentDao commentDao = new CmtIrtCommentDao();
		// Batch form that returns one CmtIrtCommentList per map entry. Unlike the single-object
		// getCommentList, no maxId is passed.
		return commentDao.getObjectCommentList(bizType,
				objectList, size, isNeedCount);
	}

	@Override
	public Map<String, CmtIrtCommentList> getObjectCommentList(String bizType, List<String> objectList, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtCommentDao commentDao = new CmtIrtCommentDao(orgId, virtualOrgId);
		return commentDao.getObjectCommentList(bizType,
				objectList, size, isNeedCount);
	}

	@Override
	public CmtIrtQuickCommentList getQuickCommentList(String bizType, int page,
													  int size) throws DaoException {
		CmtIrtCommentDao commentDao = new CmtIrtCommentDao();
		// The fourth DAO argument is fixed to true, so callers cannot change it through this
		// service; page and size pass straight through.
		return commentDao.getQuickCommentList(bizType, page,
				size, true);

	}

	@Override
	public CmtIrtQuickCommentList getQuickCommentList(String bizType, int page, int size, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtCommentDao commentDao = new CmtIrtCommentDao(orgId, virtualOrgId);
		return commentDao.getQuickCommentList(bizType, page,
				size, true);
	}
}
