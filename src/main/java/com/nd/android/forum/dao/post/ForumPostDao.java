/*
 * Builds post endpoints on the posts path and passes each to the inherited get, post or delete
 * with the expected result class. List reads page either by page number through pageQuery or by a
 * max_active cursor through maxQuery.
 */
package com.nd.android.forum.dao.post;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.dao.ForumRequireUrl;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子接口.
 */
public class ForumPostDao extends RestDao<ForumPostInfo> {
	@Override
	protected String getResourceUri() {
		return ForumRequireUrl.POSTS;
	}

	public ForumPostInfo createPost(ForumPostParam param) throws DaoException {
		return post(getResourceUri(), param, null, ForumPostInfo.class);
	}

	public ForumPostInfo getPostDetail(String postId) throws DaoException {
		return get(getResourceUri() + "/" + postId, null, ForumPostInfo.class);
	}

	public ForumPostList getPostDetailList(List<String> postIds) throws DaoException {
		// A null or empty id list returns an empty list made here, without calling the server.
		if (postIds == null || postIds.isEmpty()) {
			ForumPostList list = new ForumPostList();
			list.setItems(new ArrayList<ForumPostInfo>());
			return list;
		}
		// Non-empty ids go as the post's payload to posts/detail.
		return post(getResourceUri() + "/detail", postIds, null, ForumPostList.class);
	}

	public ForumPostList getSectionPostList(String forumId, long maxActive, int size, boolean isNeedCount)
			throws DaoException {
		// Forum s1, max 500, size 20 and no count give
		// posts/sections/s1?max_active=500&$limit=20&$count=false after the base.
		return get(getResourceUri() + "/sections/" + forumId + "?"
				+ ForumRequireUrl.maxQuery("max_active", maxActive, size, isNeedCount), null, ForumPostList.class);
	}

	public ForumPostList getCityPostList(String cityCode, String forumId, long maxActive, int size,
			boolean isNeedCount) throws DaoException {
		// forum_id comes first, then the cursor query:
		// posts/city/{cityCode}?forum_id={forumId}&max_active=...
		return get(getResourceUri() + "/city/" + cityCode + "?forum_id=" + forumId + "&"
				+ ForumRequireUrl.maxQuery("max_active", maxActive, size, isNeedCount), null, ForumPostList.class);
	}

	public ForumPostList getMyPostList(int page, int size, boolean isNeedCount) throws DaoException {
		return get(getResourceUri() + "/mine?" + ForumRequireUrl.pageQuery(page, size, isNeedCount), null,
				ForumPostList.class);
	}

	/**
	 * Cursor-paged like the section list, not page-numbered like mine and joined.
	 */
	public ForumPostList getMyRssPostList(long maxActive, int size, boolean isNeedCount) throws DaoException {
		return get(getResourceUri() + "/rss?" + ForumRequireUrl.maxQuery("max_active", maxActive, size, isNeedCount),
				null, ForumPostList.class);
	}

	public ForumPostList getMyThreadJoinPostList(int page, int size, boolean isNeedCount) throws DaoException {
		return get(getResourceUri() + "/joined?" + ForumRequireUrl.pageQuery(page, size, isNeedCount), null,
				ForumPostList.class);
	}

	public ForumPostInfo deletePost(String postId) throws DaoException {
		return delete(getResourceUri() + "/" + postId, null, ForumPostInfo.class);
	}

	/** 置顶/推荐: POST 设置, DELETE 取消. */
	public ForumPostInfo setFlag(String postId, String flag, boolean on) throws DaoException {
		String url = getResourceUri() + "/" + postId + "/" + flag;
		// Both directions use the same posts/{postId}/{flag} path: on sends a post with no
		// payload, and off sends a delete.
		return on ? post(url, null, null, ForumPostInfo.class) : delete(url, null, ForumPostInfo.class);
	}
}
