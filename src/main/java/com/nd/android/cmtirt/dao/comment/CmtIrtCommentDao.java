/*
 * REST client for the comment endpoints, built on RestDao. Each method starts from the comments
 * root and appends a path and query string. It passes the result, with the stored orgId and
 * virtualOrgId, through VirtualOrgHelper.addVirtualOrg, then issues a get, post or delete whose
 * reply is mapped to a bean. Most methods also take a start time and hand it, with the final URL,
 * to CmtIrtSdkLog.writeLog after the call returns.
 */
package com.nd.android.cmtirt.dao.comment;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtQuickCommentList;
import com.nd.android.cmtirt.common.CmtIrtConstDefine;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:评论的Dao层接口
 */
public class CmtIrtCommentDao extends RestDao<CmtIrtPostComment> {
    
    /**
     * Organisation ids fixed at construction and passed with every URL to
     * VirtualOrgHelper.addVirtualOrg; the no-argument constructor sets both to -1.
     */
    private long orgId;
    private long virtualOrgId;
    
    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.COMMENT;
    }
    
    public CmtIrtCommentDao() {
        this(-1l, -1l);
    }
    
    public CmtIrtCommentDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    /**
     * @Description: 创建评论
     */
    public CmtIrtComment createComment(CmtIrtPostComment comment) throws DaoException {
        // Posts to the comments root itself with no extra path. The comment bean is the request
        // body and the reply is read as a CmtIrtComment; no timing is logged here.
        String url = VirtualOrgHelper.addVirtualOrg(getResourceUri(), orgId,
                virtualOrgId);
        return post(url, comment, null, CmtIrtComment.class);
    }
    
    /**
     * @Description: 删除评论
     */
    public CmtIrtComment deleteComment(String cmt_id) throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        // The id becomes the last path segment, so "abc" gives "${CmtIrtUrl}comments/abc" before
        // the org ids are added.
        urlBuild.append("/").append(cmt_id);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        CmtIrtComment cmtIrtComment = delete(url, null, CmtIrtComment.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return cmtIrtComment;
    }
    
    /**
     * @Description:获取某一对象的评论列表
     */
    public CmtIrtCommentList getObjectCommentList(String objectType, String objectId, long maxCmtId, 
    		int limit, boolean isCounter) throws DaoException {
    	long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        
        // With objectType "BLOG", objectId "42", maxCmtId 0, limit 20 and isCounter true, this
        // yields "${CmtIrtUrl}comments/list/toobj/BLOG/42?max_cmt_id=0&$limit=20&$count=true"; the
        // boolean is appended as the text true or false.
        urlBuild.append("/").append(CmtIrtConstDefine.CommentNameConst.COMMENT_LIST)
        	.append("/").append(CmtIrtConstDefine.UrlKeyConst.TOOBJ).append("/").append(objectType)
        	.append("/").append(objectId)
        	.append("?")
        	.append(CmtIrtConstDefine.UrlKeyConst.MAX_CMT_ID).append("=").append(maxCmtId)
        	.append("&")
        	.append(CmtIrtConstDefine.UrlKeyConst.$LIMIT).append("=").append(limit)
        	.append("&")
        	.append(CmtIrtConstDefine.UrlKeyConst.$COUNT).append("=").append(isCounter);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        CmtIrtCommentList cmtIrtComment = get(url, null, CmtIrtCommentList.class);
        // Reached only after get returns, so a call that throws writes no log entry.
        CmtIrtSdkLog.writeLog(url, beginTime);
        return cmtIrtComment;
    }
    
    /**
     * @Description:获取用户收到的评论
     */
    public CmtIrtCommentList getUserReceivedCommentList(long uid, String objectType, long maxCmtId,
            int limit, boolean isCounter) throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        
        // Same shape as the per-object list, but with the tome segment and the user id in place of
        // the object id, so uid 7 gives .../list/tome/BLOG/7?max_cmt_id=...
        urlBuild.append("/").append(CmtIrtConstDefine.CommentNameConst.COMMENT_LIST)
            .append("/").append(CmtIrtConstDefine.UrlKeyConst.TOME).append("/").append(objectType)
            .append("/").append(uid)
            .append("?")
            .append(CmtIrtConstDefine.UrlKeyConst.MAX_CMT_ID).append("=").append(maxCmtId)
            .append("&")
            .append(CmtIrtConstDefine.UrlKeyConst.$LIMIT).append("=").append(limit)
            .append("&")
            .append(CmtIrtConstDefine.UrlKeyConst.$COUNT).append("=").append(isCounter);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        CmtIrtCommentList cmtIrtComment = get(url, null, CmtIrtCommentList.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return cmtIrtComment;
    }
    
    /**
     * @Description:获取用户发表的评论列表
     */
    public CmtIrtCommentList getUserSendCommentList(long uid, String objectType, long maxCmtId, int limit,
            boolean isCounter) throws DaoException {
    	long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        
        // Differs from the received list only in the byme segment; the query keys and their order
        // are the same.
        urlBuild.append("/").append(CmtIrtConstDefine.CommentNameConst.COMMENT_LIST)
            .append("/").append(CmtIrtConstDefine.UrlKeyConst.BYME).append("/").append(objectType)
            .append("/").append(uid)
            .append("?")
            .append(CmtIrtConstDefine.UrlKeyConst.MAX_CMT_ID).append("=").append(maxCmtId)
            .append("&")
            .append(CmtIrtConstDefine.UrlKeyConst.$LIMIT).append("=").append(limit)
            .append("&")
            .append(CmtIrtConstDefine.UrlKeyConst.$COUNT).append("=").append(isCounter);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        CmtIrtCommentList cmtIrtComment = get(url, null, CmtIrtCommentList.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return cmtIrtComment;
    }
    
    /**
     * @Description:接口使用场景: 显示列表,批量获取某一对象的评论 
     * 				注意：如果传入的ids为null或什么都没传，则方法直接返回。
     */
    public Map<String, CmtIrtCommentList> getObjectCommentList(String objectType, 
                List<String> objectIds, int limit, boolean isCount) 
                throws DaoException {
    	long beginTime = System.currentTimeMillis();
		// Created first, so that null or empty objectIds, or a reply that fails to parse, still
		// return an empty map rather than null.
		Map<String, CmtIrtCommentList> returnMap = new HashMap<String, CmtIrtCommentList>();
		if (objectIds != null && !objectIds.isEmpty()) {
			StringBuilder urlBuild = new StringBuilder(getResourceUri());
	        
	        // No object id goes in the path: the ids travel in the POST body, and the query
	        // carries only $limit and $count, as in .../list/toobj/BLOG?$limit=5&$count=false.
	        urlBuild.append("/").append(CmtIrtConstDefine.CommentNameConst.COMMENT_LIST)
	        	.append("/").append(CmtIrtConstDefine.UrlKeyConst.TOOBJ).append("/").append(objectType)
	            .append("?")
	            .append(CmtIrtConstDefine.UrlKeyConst.$LIMIT).append("=").append(limit)
	            .append("&")
	            .append(CmtIrtConstDefine.UrlKeyConst.$COUNT).append("=").append(isCount);
	        
	        CmtIrtObjectIds cmtIrtObjectIds = new CmtIrtObjectIds();
	        cmtIrtObjectIds.setObjectIds(objectIds);
	        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
	        // The reply is requested as a raw String so that it can be parsed below into a map
	        // with a generic value type, which a Class argument can't express.
	        String returnValue = post(url, cmtIrtObjectIds, null, String.class);
	        ObjectMapper objectMapper  = new ObjectMapper(); 
	        try {
	        	// The anonymous TypeReference subclass keeps Map<String, CmtIrtCommentList> at run
	        	// time, so each value becomes a CmtIrtCommentList rather than a plain map; the
	        	// keys are whatever the reply contains.
	        	TypeReference<Map<String, CmtIrtCommentList>> 
	                                        typeReference = new TypeReference<Map<String, CmtIrtCommentList>>() {};
				returnMap = objectMapper.readValue(returnValue, typeReference);
			} catch (IOException e) {
				// On an IOException the stack trace is printed and the empty map from above is
				// returned, so that exception does not reach the caller.
				e.printStackTrace();
			} 
	        // Logged inside the branch, so calls with no ids leave no log entry.
	        CmtIrtSdkLog.writeLog(url, beginTime);
		}		
        return returnMap;
    }
    
    /**
     * @Description:获取快速评论列表
     */
    public CmtIrtQuickCommentList getQuickCommentList(String bizType, int page, int size, 
            boolean isCounter) throws DaoException {
        long beginTime = System.currentTimeMillis();
        StringBuilder urlBuild = new StringBuilder(getResourceUri());
        
        // Quick comments are paged by page and size instead of max_cmt_id and $limit. For example,
        // bizType "X", page 1, size 10 and isCounter false give
        // .../quick_comment/X?$count=false&page=1&size=10.
        urlBuild.append("/").append(CmtIrtConstDefine.CommentNameConst.COMMENT_QUICK)
        	.append("/").append(bizType)
            .append("?")
            .append(CmtIrtConstDefine.UrlKeyConst.$COUNT).append("=").append(isCounter)
            .append("&")
            .append(CmtIrtConstDefine.UrlKeyConst.PAGE).append("=").append(page)
            .append("&")
            .append(CmtIrtConstDefine.UrlKeyConst.SIZE).append("=").append(size);
        String url = VirtualOrgHelper.addVirtualOrg(urlBuild, orgId, virtualOrgId);
        CmtIrtQuickCommentList quickCommentList = get(url, null, CmtIrtQuickCommentList.class);
        CmtIrtSdkLog.writeLog(url, beginTime);
        return quickCommentList;
    }
    
}
