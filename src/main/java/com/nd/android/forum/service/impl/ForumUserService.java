/*
 * Fetches the forum image session through a new ForumImageSessionDao on every call, passing its
 * result and any DaoException straight to the caller.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.android.forum.dao.user.ForumImageSessionDao;
import com.nd.android.forum.service.IForumUserService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumUserService implements IForumUserService {

	@Override
	public ForumImageSession getImageSession() throws DaoException {
		return new ForumImageSessionDao().getImageSession();
	}

}
