/*
 * Declares the one call that fetches a ForumImageSession, failing with DaoException.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.smartcan.frame.exception.DaoException;

public interface IForumUserService {
	ForumImageSession getImageSession() throws DaoException;
}
