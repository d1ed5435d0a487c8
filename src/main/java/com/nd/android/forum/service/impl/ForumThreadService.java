/*
 * Implements IForumThreadService by forwarding each call to a fresh ForumThreadDao and keeping no
 * state between calls. Arguments, results and DaoExceptions pass through unchanged.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.dao.thread.ForumThreadDao;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.IForumThreadService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class ForumThreadService implements IForumThreadService {

	@Override
	public ForumThreadInfo createThread(ForumThreadParam param) throws DaoException {
		return new ForumThreadDao().createThread(param);
	}

	@Override
	public ForumThreadInfo deleteThread(String threadId) throws DaoException {
		return new ForumThreadDao().deleteThread(threadId);
	}

	@Override
	public ForumThreadList getThreadList(List<String> threadIds) throws DaoException {
		return new ForumThreadDao().getThreadList(threadIds);
	}

	@Override
	public ForumThreadList getPostThreadList(String postId, long maxThread, int size, boolean isNeedCount)
			throws DaoException {
		// maxThread and size are forwarded untouched; which threads fall on either side of
		// maxThread is decided by the DAO.
		return new ForumThreadDao().getPostThreadList(postId, maxThread, size, isNeedCount);
	}

	@Override
	public ForumThreadList getPostReplyMeThreadList(long maxThread, int size, boolean isNeedCount)
			throws DaoException {
		// Unlike getPostThreadList, no post id is sent here; the same maxThread and size paging
		// applies.
		return new ForumThreadDao().getPostReplyMeThreadList(maxThread, size, isNeedCount);
	}
}
