/*
 * Builds reply endpoints on the threads path: create, delete, bulk detail by id list, and
 * cursor-paged lists using max_tid through maxQuery.
 */
package com.nd.android.forum.dao.thread;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.dao.ForumRequireUrl;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 回帖接口.
 */
public class ForumThreadDao extends RestDao<ForumThreadInfo> {
	@Override
	protected String getResourceUri() {
		return ForumRequireUrl.THREADS;
	}

	public ForumThreadInfo createThread(ForumThreadParam param) throws DaoException {
		return post(getResourceUri(), param, null, ForumThreadInfo.class);
	}

	public ForumThreadInfo deleteThread(String threadId) throws DaoException {
		return delete(getResourceUri() + "/" + threadId, null, ForumThreadInfo.class);
	}

	public ForumThreadList getThreadList(List<String> threadIds) throws DaoException {
		// A null or empty id list returns an empty list made here, without calling the server.
		if (threadIds == null || threadIds.isEmpty()) {
			ForumThreadList list = new ForumThreadList();
			list.setItems(new ArrayList<ForumThreadInfo>());
			return list;
		}
		// Non-empty ids go as the post's payload to threads/detail.
		return post(getResourceUri() + "/detail", threadIds, null, ForumThreadList.class);
	}

	public ForumThreadList getPostThreadList(String postId, long maxThread, int size, boolean isNeedCount)
			throws DaoException {
		// Replies under one post: post p1, max 0, size 20 and count give
		// threads/posts/p1?max_tid=0&$limit=20&$count=true after the base.
		return get(getResourceUri() + "/posts/" + postId + "?"
				+ ForumRequireUrl.maxQuery("max_tid", maxThread, size, isNeedCount), null, ForumThreadList.class);
	}

	public ForumThreadList getPostReplyMeThreadList(long maxThread, int size, boolean isNeedCount)
			throws DaoException {
		// Replies to the current user at threads/tome, paged by the same max_tid cursor.
		return get(getResourceUri() + "/tome?" + ForumRequireUrl.maxQuery("max_tid", maxThread, size, isNeedCount),
				null, ForumThreadList.class);
	}
}
