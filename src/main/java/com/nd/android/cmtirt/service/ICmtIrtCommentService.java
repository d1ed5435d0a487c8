/*
 * Declares the comment operations: create, delete, report, list an object's comments, list replies
 * to the current user, fetch comments for many objects at once, and fetch quick comments. Each
 * operation comes as a pair of overloads, and the second adds orgId and virtualOrgId. Every method
 * reports failure by throwing DaoException, not by returning null.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtQuickCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.smartcan.frame.exception.DaoException;
import java.util.List;
import java.util.Map;

/**
 * 评论服务接口
 */
public interface ICmtIrtCommentService {

    /**
     * Takes a prepared request body, whereas deleteComment needs only the comment id.
     */
    CmtIrtComment createComment(CmtIrtPostComment comment) throws DaoException;

    CmtIrtComment createComment(CmtIrtPostComment comment, long orgId, long virtualOrgId) throws DaoException;

    CmtIrtComment deleteComment(String commentId) throws DaoException;

    CmtIrtComment deleteComment(String commentId, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Pages by maxId and size, and isNeedCount lets the caller ask for a count along with the
     * list.
     */
    CmtIrtCommentList getCommentList(String bizType, String objectId, long maxId, int size, boolean isNeedCount) throws DaoException;

    CmtIrtCommentList getCommentList(String bizType, String objectId, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

    CmtIrtCommentList getReplyMeCommentList(String bizType, long maxId, int size, boolean isNeedCount) throws DaoException;

    CmtIrtCommentList getReplyMeCommentList(String bizType, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

    CmtIrtReportComment reportComment(CmtIrtPostReportComment reportCommentReq) throws DaoException;

    CmtIrtReportComment reportComment(CmtIrtPostReportComment reportCommentReq, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Takes a list of object ids and returns a map from String to a comment list, with size
     * applied to each list.
     */
    Map<String, CmtIrtCommentList> getObjectCommentList(String bizType, List<String> objectList, int size, boolean isNeedCount) throws DaoException;

    Map<String, CmtIrtCommentList> getObjectCommentList(String bizType, List<String> objectList, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException;

    /**
     * Pages by page number and size instead of by maxId.
     */
    CmtIrtQuickCommentList getQuickCommentList(String bizType, int page, int size) throws DaoException;

    CmtIrtQuickCommentList getQuickCommentList(String bizType, int page, int size, long orgId, long virtualOrgId) throws DaoException;

}
