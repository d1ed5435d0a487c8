/*
 * Follows or unfollows a section with a post or delete on sections/{sectionId}/members, reading
 * the reply as ForumSectionUserInfo.
 */
package com.nd.android.forum.dao.subscribe;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.forum.dao.ForumRequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 关注/取消关注版块.
 */
public class ForumSubscribeDao extends RestDao<ForumSectionUserInfo> {
	@Override
	protected String getResourceUri() {
		// Shares the sections base with ForumSectionDao.
		return ForumRequireUrl.SECTIONS;
	}

	public ForumSectionUserInfo followSection(String sectionId) throws DaoException {
		return post(getResourceUri() + "/" + sectionId + "/members", null, null, ForumSectionUserInfo.class);
	}

	public ForumSectionUserInfo unFollowSection(String sectionId) throws DaoException {
		// Same path as following; only the method differs, and neither call sends a payload.
		return delete(getResourceUri() + "/" + sectionId + "/members", null, ForumSectionUserInfo.class);
	}
}
