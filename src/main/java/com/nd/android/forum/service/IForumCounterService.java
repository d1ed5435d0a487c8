/*
 * Declares the one forum lookup that returns a ForumUnreadCounter and reports failure as a
 * DaoException.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.counter.ForumUnreadCounter;
import com.nd.smartcan.frame.exception.DaoException;

public interface IForumCounterService {
	ForumUnreadCounter getUnreadCounter() throws DaoException;
}
