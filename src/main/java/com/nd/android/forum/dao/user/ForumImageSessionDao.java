/*
 * Fetches an image upload session with a get on the images path plus /sessions.
 */
package com.nd.android.forum.dao.user;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.android.forum.dao.ForumRequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 图片上传会话.
 */
public class ForumImageSessionDao extends RestDao<ForumImageSession> {
	@Override
	protected String getResourceUri() {
		return ForumRequireUrl.IMAGES;
	}

	public ForumImageSession getImageSession() throws DaoException {
		// No arguments are sent; the reply is read as ForumImageSession.
		return get(getResourceUri() + "/sessions", null, ForumImageSession.class);
	}
}
