/*
 * Supplies the account-client DAO factory with this package's DAOs: each call returns a new
 * UserCacheDao or OrgNodeCacheDao.
 */
package com.nd.android.smartcan.vorg.dao;

import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserDao;

/**
 * 构造业务初始化Dao抽象工厂类
 * 
 */
public class VORGNewDao implements UCDaoFactory.NewDao {

	@Override
	public UserDao newUserDao(boolean isLocal) {
		// TODO 支持非缓存dao
		return new UserCacheDao();
	}

	@Override
	public OrgNodeDao newOrgNodeDao(boolean isLocal) {
		// TODO 支持非缓存dao
		return new OrgNodeCacheDao();
	}
}
