/*
 * Declares the forum post operations: creating, reading, listing, reporting and deleting posts,
 * and setting or clearing their top and recommend marks. Every call returns a bean (ForumPostInfo,
 * ForumPostList or ForumReportInfo) and reports failure as a DaoException, and every list call
 * carries an isNeedCount flag.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.report.ForumReportInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IForumPostService {
	ForumPostInfo createPost(ForumPostParam param) throws DaoException;

	ForumPostInfo getPostDetail(String postId) throws DaoException;

	ForumPostList getPostDetailList(List<String> postIds) throws DaoException;

	/**
	 * getSectionPostList, getCityPostList and getMyRssPostList page by a long maxActive value plus
	 * size, while getMyPostList and getMyThreadJoinPostList take an int page number instead.
	 */
	ForumPostList getSectionPostList(String forumId, long maxActive, int size, boolean isNeedCount) throws DaoException;

	ForumPostList getCityPostList(String cityCode, String forumId, long maxActive, int size, boolean isNeedCount) throws DaoException;

	ForumPostList getMyPostList(int page, int size, boolean isNeedCount) throws DaoException;

	ForumPostList getMyRssPostList(long maxActive, int size, boolean isNeedCount) throws DaoException;

	ForumPostList getMyThreadJoinPostList(int page, int size, boolean isNeedCount) throws DaoException;

	ForumReportInfo reportPost(ForumReportParam param) throws DaoException;

	ForumPostInfo deletePost(String postId) throws DaoException;

	/** 置顶 (flag 第1位). */
	ForumPostInfo topPost(String postId) throws DaoException;

	/**
	 * Each cancel call undoes its matching set call on the same post id.
	 */
	ForumPostInfo cancelTopPost(String postId) throws DaoException;

	/** 推荐 (flag 第2位). */
	ForumPostInfo recommandPost(String postId) throws DaoException;

	ForumPostInfo cancelRecommandPost(String postId) throws DaoException;
}
