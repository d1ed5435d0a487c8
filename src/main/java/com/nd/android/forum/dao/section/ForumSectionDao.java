/*
 * Builds section endpoints and passes each to the inherited get, post or put with the expected
 * result class. Category and tag lists use their own base paths instead of the sections path. List
 * reads page by page number through pageQuery. The free-text query values (category id, tag and
 * name) pass through encode first.
 */
package com.nd.android.forum.dao.section;

import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.android.forum.dao.ForumRequireUrl;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 版块接口.
 */
public class ForumSectionDao extends RestDao<ForumSectionInfo> {
	@Override
	protected String getResourceUri() {
		return ForumRequireUrl.SECTIONS;
	}

	public ForumSectionInfo getSectionInfo(String sectionId) throws DaoException {
		return get(getResourceUri() + "/" + sectionId, null, ForumSectionInfo.class);
	}

	public ForumSectionInfo createSection(ForumSectionParam param) throws DaoException {
		return post(getResourceUri(), param, null, ForumSectionInfo.class);
	}

	public ForumSectionInfo editSection(String sectionId, ForumSectionParam param) throws DaoException {
		// Editing uses put on sections/{sectionId} with the same param type as creation.
		return put(getResourceUri() + "/" + sectionId, param, null, ForumSectionInfo.class);
	}

	public ForumCategoryList getCategoryList(int page, int size, boolean isNeedCount) throws DaoException {
		// Uses the categories base, not getResourceUri, though the call goes through this section
		// DAO.
		return get(ForumRequireUrl.CATEGORIES + "?" + ForumRequireUrl.pageQuery(page, size, isNeedCount), null,
				ForumCategoryList.class);
	}

	public ForumSectionList getSectionListByCategoryId(String categoryId, int page, int size, boolean isNeedCount)
			throws DaoException {
		return get(getResourceUri() + "?category=" + encode(categoryId) + "&"
				+ ForumRequireUrl.pageQuery(page, size, isNeedCount), null, ForumSectionList.class);
	}

	public ForumSectionList searchSectionList(String tag, String name, int page, int size, boolean isNeedCount)
			throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri()).append("/search?");
		// Each optional filter ends with &, so the paging query always follows correctly. Tag "a
		// b", no name, page 0, size 10 and no count give
		// sections/search?tag=a+b&$offset=0&$limit=10&$count=false.
		if (tag != null) {
			url.append("tag=").append(encode(tag)).append("&");
		}
		if (name != null) {
			url.append("name=").append(encode(name)).append("&");
		}
		url.append(ForumRequireUrl.pageQuery(page, size, isNeedCount));
		return get(url.toString(), null, ForumSectionList.class);
	}

	public ForumSectionList getHotSectionList(int page, int size, boolean isNeedCount) throws DaoException {
		return get(getResourceUri() + "/hot?" + ForumRequireUrl.pageQuery(page, size, isNeedCount), null,
				ForumSectionList.class);
	}

	public ForumSectionList getMyFollowSectionList(int page, int size, boolean isNeedCount) throws DaoException {
		return get(getResourceUri() + "/follow?" + ForumRequireUrl.pageQuery(page, size, isNeedCount), null,
				ForumSectionList.class);
	}

	public ForumSectionList getMyManageSectionList(int page, int size, boolean isNeedCount) throws DaoException {
		return get(getResourceUri() + "/manage?" + ForumRequireUrl.pageQuery(page, size, isNeedCount), null,
				ForumSectionList.class);
	}

	public ForumTagList getTagList(int page, int size, boolean isNeedCount) throws DaoException {
		return get(ForumRequireUrl.TAGS + "?" + ForumRequireUrl.pageQuery(page, size, isNeedCount), null,
				ForumTagList.class);
	}

	public ForumSectionUserList getSectionMemberList(String sectionId, int page, int size, boolean isNeedCount)
			throws DaoException {
		// Member list of one section; ForumSubscribeDao posts and deletes on this same members
		// path.
		return get(getResourceUri() + "/" + sectionId + "/members?" + ForumRequireUrl.pageQuery(page, size, isNeedCount),
				null, ForumSectionUserList.class);
	}

	private static String encode(String value) {
		try {
			// A null value is encoded as an empty string, giving category= with nothing after it.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this fallback that returns
			// the raw value is not reached in practice.
			return value;
		}
	}
}
