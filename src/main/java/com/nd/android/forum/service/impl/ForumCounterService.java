/*
 * Fetches the forum unread counter by creating a new ForumCounterDao on each call and returning
 * its result, passing any DaoException to the caller.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.counter.ForumUnreadCounter;
import com.nd.android.forum.dao.counter.ForumCounterDao;
import com.nd.android.forum.service.IForumCounterService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumCounterService implements IForumCounterService {
	
	@Override
	public ForumUnreadCounter getUnreadCounter() throws DaoException {
		return new ForumCounterDao().getUnreadCounter();
	}
	
}
