/*
 * Implements IForumSectionService by delegating every call one-to-one to a fresh ForumSectionDao,
 * with arguments in the same order and results and DaoExceptions returned as they come. The class
 * has no fields, so any instance can be shared or discarded freely; categories, tags, searches and
 * member lists all come from the same DAO type.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.android.forum.dao.section.ForumSectionDao;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumSectionService implements IForumSectionService {

	@Override
	public ForumSectionInfo getSectionInfo(String sectionId) throws DaoException {
		return new ForumSectionDao().getSectionInfo(sectionId);
	}

	@Override
	public ForumSectionInfo createSection(ForumSectionParam param) throws DaoException {
		return new ForumSectionDao().createSection(param);
	}

	@Override
	public ForumSectionInfo editSection(String sectionId, ForumSectionParam param) throws DaoException {
		// The section id travels apart from the param, so one ForumSectionParam shape serves both
		// createSection and editSection.
		return new ForumSectionDao().editSection(sectionId, param);
	}

	@Override
	public ForumCategoryList getCategoryList(int page, int size, boolean isNeedCount) throws DaoException {
		// Page and size are forwarded as given; no bounds are checked here, so the DAO or server
		// decides what a zero or negative page means.
		return new ForumSectionDao().getCategoryList(page, size, isNeedCount);
	}

	@Override
	public ForumSectionList getSectionListByCategoryId(String categoryId, int page, int size, boolean isNeedCount)
			throws DaoException {
		return new ForumSectionDao().getSectionListByCategoryId(categoryId, page, size, isNeedCount);
	}

	@Override
	public ForumSectionList searchSectionList(String tag, String name, int page, int size, boolean isNeedCount)
			throws DaoException {
		// tag and name pass through untouched, nulls included; nothing here checks that only one
		// of them is set.
		return new ForumSectionDao().searchSectionList(tag, name, page, size, isNeedCount);
	}

	@Override
	public ForumSectionList getHotSectionList(int page, int size, boolean isNeedCount) throws DaoException {
		return new ForumSectionDao().getHotSectionList(page, size, isNeedCount);
	}

	@Override
	public ForumSectionList getMyFollowSectionList(int page, int size, boolean isNeedCount) throws DaoException {
		return new ForumSectionDao().getMyFollowSectionList(page, size, isNeedCount);
	}

	@Override
	public ForumSectionList getMyManageSectionList(int page, int size, boolean isNeedCount) throws DaoException {
		return new ForumSectionDao().getMyManageSectionList(page, size, isNeedCount);
	}

	@Override
	public ForumTagList getTagList(int page, int size, boolean isNeedCount) throws DaoException {
		return new ForumSectionDao().getTagList(page, size, isNeedCount);
	}

	@Override
	public ForumSectionUserList getSectionMemberList(String sectionId, int page, int size, boolean isNeedCount)
			throws DaoException {
		// Member lists page the same way as section lists, by page, size and isNeedCount.
		return new ForumSectionDao().getSectionMemberList(sectionId, page, size, isNeedCount);
	}
}
