/*
 * Declares thread operations: create, delete, fetch by a list of ids, and two lists paged by a
 * long maxThread value plus size.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IForumThreadService {
	ForumThreadInfo createThread(ForumThreadParam param) throws DaoException;

	ForumThreadInfo deleteThread(String threadId) throws DaoException;

	ForumThreadList getThreadList(List<String> threadIds) throws DaoException;

	/**
	 * getPostThreadList lists the threads under one post; getPostReplyMeThreadList takes no post
	 * id.
	 */
	ForumThreadList getPostThreadList(String postId, long maxThread, int size, boolean isNeedCount) throws DaoException;

	ForumThreadList getPostReplyMeThreadList(long maxThread, int size, boolean isNeedCount) throws DaoException;
}
