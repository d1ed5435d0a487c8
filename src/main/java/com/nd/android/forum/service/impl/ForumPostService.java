/*
 * Implements IForumPostService by handing each call straight to a DAO: ForumReportDao for reports
 * and ForumPostDao for everything else. A new DAO is built per call and the class has no fields,
 * so instances hold no state, and results and DaoExceptions pass back unchanged. The four top and
 * recommend methods all go through ForumPostDao.setFlag and differ only in the flag name and the
 * boolean.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.report.ForumReportInfo;
import com.nd.android.forum.dao.post.ForumPostDao;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.report.ForumReportDao;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.android.forum.service.IForumPostService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class ForumPostService implements IForumPostService {

	@Override
	public ForumPostInfo createPost(ForumPostParam param) throws DaoException {
		return new ForumPostDao().createPost(param);
	}

	@Override
	public ForumPostInfo getPostDetail(String postId) throws DaoException {
		return new ForumPostDao().getPostDetail(postId);
	}

	@Override
	public ForumPostList getPostDetailList(List<String> postIds) throws DaoException {
		// No check is made here on the id list, so whatever the DAO does with an empty or null
		// list is what callers get.
		return new ForumPostDao().getPostDetailList(postIds);
	}

	@Override
	public ForumPostList getSectionPostList(String forumId, long maxActive, int size, boolean isNeedCount)
			throws DaoException {
		return new ForumPostDao().getSectionPostList(forumId, maxActive, size, isNeedCount);
	}

	@Override
	public ForumPostList getCityPostList(String cityCode, String forumId, long maxActive, int size,
			boolean isNeedCount) throws DaoException {
		return new ForumPostDao().getCityPostList(cityCode, forumId, maxActive, size, isNeedCount);
	}

	@Override
	public ForumPostList getMyPostList(int page, int size, boolean isNeedCount) throws DaoException {
		return new ForumPostDao().getMyPostList(page, size, isNeedCount);
	}

	@Override
	public ForumPostList getMyRssPostList(long maxActive, int size, boolean isNeedCount) throws DaoException {
		return new ForumPostDao().getMyRssPostList(maxActive, size, isNeedCount);
	}

	@Override
	public ForumPostList getMyThreadJoinPostList(int page, int size, boolean isNeedCount) throws DaoException {
		return new ForumPostDao().getMyThreadJoinPostList(page, size, isNeedCount);
	}

	@Override
	public ForumReportInfo reportPost(ForumReportParam param) throws DaoException {
		// Reports are the one call here that goes to ForumReportDao rather than ForumPostDao.
		return new ForumReportDao().reportPost(param);
	}

	@Override
	public ForumPostInfo deletePost(String postId) throws DaoException {
		return new ForumPostDao().deletePost(postId);
	}

	@Override
	public ForumPostInfo topPost(String postId) throws DaoException {
		// Setting and clearing share setFlag: "top" with true sets the mark, and cancelTopPost
		// sends the same name with false.
		return new ForumPostDao().setFlag(postId, "top", true);
	}

	@Override
	public ForumPostInfo cancelTopPost(String postId) throws DaoException {
		return new ForumPostDao().setFlag(postId, "top", false);
	}

	@Override
	public ForumPostInfo recommandPost(String postId) throws DaoException {
		// Uses the flag name "recommend"; cancelRecommandPost sends the same name with false, so
		// the two strings must change together.
		return new ForumPostDao().setFlag(postId, "recommend", true);
	}

	@Override
	public ForumPostInfo cancelRecommandPost(String postId) throws DaoException {
		return new ForumPostDao().setFlag(postId, "recommend", false);
	}
}
