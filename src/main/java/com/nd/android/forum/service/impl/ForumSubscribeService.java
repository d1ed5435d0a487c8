/*
 * Implements IForumSubscribeService by passing the section id to a new ForumSubscribeDao on every
 * call; the class holds no state and lets DaoException propagate.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.forum.dao.subscribe.ForumSubscribeDao;
import com.nd.android.forum.service.IForumSubscribeService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumSubscribeService implements IForumSubscribeService {

	@Override
	public ForumSectionUserInfo followSection(String sectionId) throws DaoException {
		return new ForumSubscribeDao().followSection(sectionId);
	}

	@Override
	public ForumSectionUserInfo unFollowSection(String sectionId) throws DaoException {
		// Unfollow mirrors follow, with the same id and return type.
		return new ForumSubscribeDao().unFollowSection(sectionId);
	}
}
