/*
 * Declares following and unfollowing a section by id; both return a ForumSectionUserInfo and
 * report failure as DaoException.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.smartcan.frame.exception.DaoException;

public interface IForumSubscribeService {
	/** 关注(加入)版块. */
	ForumSectionUserInfo followSection(String sectionId) throws DaoException;

	/** 取消关注(退出)版块. */
	ForumSectionUserInfo unFollowSection(String sectionId) throws DaoException;
}
