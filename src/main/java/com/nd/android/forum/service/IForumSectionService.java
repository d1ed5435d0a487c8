/*
 * Declares the forum section operations: reading, creating and editing a section, listing
 * categories, sections, tags and members in pages, and searching sections. All list calls share
 * the page, size and isNeedCount parameters, and failures surface as DaoException.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.smartcan.frame.exception.DaoException;

public interface IForumSectionService {
	ForumSectionInfo getSectionInfo(String sectionId) throws DaoException;

	ForumSectionInfo createSection(ForumSectionParam param) throws DaoException;

	/**
	 * editSection takes the target id apart from the ForumSectionParam, while createSection takes
	 * only the param.
	 */
	ForumSectionInfo editSection(String sectionId, ForumSectionParam param) throws DaoException;

	ForumCategoryList getCategoryList(int page, int size, boolean isNeedCount) throws DaoException;

	/**
	 * Sections are reached either through a category id or through the search, hot, followed and
	 * managed lists below.
	 */
	ForumSectionList getSectionListByCategoryId(String categoryId, int page, int size, boolean isNeedCount) throws DaoException;

	/** 按标签(tag)或名称(name)搜索版块, 两者之一为null. */
	ForumSectionList searchSectionList(String tag, String name, int page, int size, boolean isNeedCount) throws DaoException;

	ForumSectionList getHotSectionList(int page, int size, boolean isNeedCount) throws DaoException;

	ForumSectionList getMyFollowSectionList(int page, int size, boolean isNeedCount) throws DaoException;

	ForumSectionList getMyManageSectionList(int page, int size, boolean isNeedCount) throws DaoException;

	ForumTagList getTagList(int page, int size, boolean isNeedCount) throws DaoException;

	/** 版块成员列表. */
	ForumSectionUserList getSectionMemberList(String sectionId, int page, int size, boolean isNeedCount) throws DaoException;
}
