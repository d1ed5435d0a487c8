/*
 * Contract for looking up users by id, by organization node and by search key. UCDaoFactory
 * chooses which implementation a caller receives.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface UserDao {
    /**
     * size is the page length and pageNum the page index; in UserCacheDao they become __count and
     * __page.
     */
    List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException;

    List<User> search(String key, int size, int pageNum) throws DaoException;

    List<User> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException;

    List<User> search(String key, String filter, long orgId, long nodeId, int size, int pageNum) throws DaoException;

    User get(long uid, String realm) throws DaoException;

    User get(long uid, String realm, boolean force) throws DaoException;

    void triggerSynchronize(long orgId) throws DaoException;

    List<User> getUserInfo(long[] ids, String realm)throws DaoException;
}
