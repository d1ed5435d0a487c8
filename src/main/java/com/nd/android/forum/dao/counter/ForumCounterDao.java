/*
 * Fetches the unread counter with a get on the counters path plus /unread.
 */
package com.nd.android.forum.dao.counter;

import com.nd.android.forum.bean.counter.ForumUnreadCounter;
import com.nd.android.forum.dao.ForumRequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 未读计数.
 */
public class ForumCounterDao extends RestDao<ForumUnreadCounter> {
	@Override
	protected String getResourceUri() {
		return ForumRequireUrl.COUNTERS;
	}

	public ForumUnreadCounter getUnreadCounter() throws DaoException {
		// The result is requested as ForumUnreadCounter, the same type the DAO is declared for.
		return get(getResourceUri() + "/unread", null, ForumUnreadCounter.class);
	}
}
