/*
 * Fetches unread counters and per-object counters by building a new counter DAO inside each method
 * and forwarding to it. Each query has a default overload and one that constructs the DAO with
 * orgId and virtualOrgId. Single-object queries pass the id directly. List queries first wrap the
 * id list in a CmtIrtObjectIds bean. Overloads that take a select list flatten it into one
 * comma-joined string before the DAO call, while the overloads without select pass null in that
 * position.
 */
package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.cmtirt.dao.counter.CmtIrtObjectCounterDao;
import com.nd.android.cmtirt.dao.counter.CmtIrtUnreadCounterDao;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.service.ICmtIrtCounterService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class CmtIrtCounterService implements ICmtIrtCounterService {

	/**
	 * Holds no fields; every method builds its own DAO, so instances can be shared freely.
	 */
	public CmtIrtCounterService() {
	}

	@Override
	public CmtIrtUnreadCounter getObjectUnreadCounter(String appBizType) throws DaoException {
		CmtIrtUnreadCounterDao unreadCounterDao = new CmtIrtUnreadCounterDao();
		// The unread counter is looked up for the current uid from CmtIrtConfigManager, read on
		// every call, with null as the third DAO argument.
		return unreadCounterDao.getUnreadCounter(appBizType, CmtIrtConfigManager.INSTANCE.getCurrentUid(), null);
	}

	@Override
	public CmtIrtUnreadCounter getObjectUnreadCounter(String appBizType, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtUnreadCounterDao unreadCounterDao = new CmtIrtUnreadCounterDao(orgId, virtualOrgId);
		return unreadCounterDao.getUnreadCounter(appBizType, CmtIrtConfigManager.INSTANCE.getCurrentUid(), null);
	}


	@Override
	public CmtIrtObjectCounter getObjectCounter(String bizType,
			String objectType, String objectId) throws DaoException {
		CmtIrtObjectCounterDao objectCounterDao = new CmtIrtObjectCounterDao();
		// Passes null in the select position. The select overloads below pass an empty string
		// instead when given no fields, so the DAO sees two different values for "nothing
		// selected".
		return objectCounterDao.getObjectCounter(bizType, objectType, objectId, null);
	}

	@Override
	public CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtObjectCounterDao objectCounterDao = new CmtIrtObjectCounterDao(orgId, virtualOrgId);
		return objectCounterDao.getObjectCounter(bizType, objectType, objectId, null);
	}

	@Override
	public CmtIrtObjectCounterList getObjectCounterList(String bizType,
			String objectType, List<String> objectList) throws DaoException {
		CmtIrtObjectCounterDao objectCounterDao = new CmtIrtObjectCounterDao();
		// The DAO takes the ids inside a CmtIrtObjectIds bean. No null or empty check is made on
		// objectList before it is set.
		CmtIrtObjectIds objectIds = new CmtIrtObjectIds();
		objectIds.setObjectIds(objectList);
		return objectCounterDao.getObjectCounter(bizType, objectType,
				objectIds, null);
	}

	@Override
	public CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectList, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtObjectCounterDao objectCounterDao = new CmtIrtObjectCounterDao(orgId, virtualOrgId);
		CmtIrtObjectIds objectIds = new CmtIrtObjectIds();
		objectIds.setObjectIds(objectList);
		return objectCounterDao.getObjectCounter(bizType, objectType,
				objectIds, null);
	}

	@Override
	public CmtIrtObjectCounter getObjectCounter(String bizType,
			String objectType, String objectId, List<String> select)
			throws DaoException {
		CmtIrtObjectCounterDao objectCounterDao = new CmtIrtObjectCounterDao();
		// Joins select with commas. For example, ["a","b","c"] gives "a,b,c" and ["a"] gives "a".
		// A null or empty list leaves the builder empty, so an empty string, not null, reaches the
		// DAO. A null element is appended as the text null, and elements are neither trimmed nor
		// deduplicated.
		StringBuilder selectList = new StringBuilder();
		if (select != null && select.size() > 0) {
			selectList.append(select.get(0));
			int selectCount = select.size();
			// Starts at index 1 because element 0 was appended without a separator. This puts
			// exactly one comma between neighbours and none at either end.
			for (int i = 1; i < selectCount; i++) {
				selectList.append(",").append(select.get(i));
			}
		}
		return objectCounterDao.getObjectCounter(bizType,
				objectType, objectId, selectList.toString());
	}

	@Override
	public CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId, List<String> select, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtObjectCounterDao objectCounterDao = new CmtIrtObjectCounterDao(orgId, virtualOrgId);
		// Same joining as the default overload. The identical loop appears in four methods, so any
		// change to the format has to be made in all of them.
		StringBuilder selectList = new StringBuilder();
		if (select != null && select.size() > 0) {
			selectList.append(select.get(0));
			int selectCount = select.size();
			for (int i = 1; i < selectCount; i++) {
				selectList.append(",").append(select.get(i));
			}
		}
		// As in the default overload, an empty string stands for no select fields here.
		return objectCounterDao.getObjectCounter(bizType, objectType, objectId, selectList.toString());
	}

	@Override
	public CmtIrtObjectCounterList getObjectCounterList(String bizType,
			String objectType, List<String> objectList, List<String> select)
			throws DaoException {
		CmtIrtObjectCounterDao objectCounterDao = new CmtIrtObjectCounterDao();
		// The id list is wrapped exactly as in getObjectCounterList without select, before the
		// select list is joined.
		CmtIrtObjectIds objectIds = new CmtIrtObjectIds();
		objectIds.setObjectIds(objectList);
		// Same comma join as getObjectCounter with select: a null or empty list yields an empty
		// string.
		StringBuilder selectList = new StringBuilder();
		if (select != null && select.size() > 0) {
			selectList.append(select.get(0));
			int selectCount = select.size();
			for (int i = 1; i < selectCount; i++) {
				selectList.append(",").append(select.get(i));
			}
		}
		return objectCounterDao.getObjectCounter(bizType, objectType,
				objectIds, selectList.toString());
	}

	@Override
	public CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectList, List<String> select, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtObjectCounterDao objectCounterDao = new CmtIrtObjectCounterDao(orgId, virtualOrgId);
		CmtIrtObjectIds objectIds = new CmtIrtObjectIds();
		// The ids are wrapped in a new bean and scoped to orgId and virtualOrgId. Apart from that,
		// this matches the default list-with-select overload.
		objectIds.setObjectIds(objectList);
		StringBuilder selectList = new StringBuilder();
		if (select != null && select.size() > 0) {
			selectList.append(select.get(0));
			int selectCount = select.size();
			for (int i = 1; i < selectCount; i++) {
				selectList.append(",").append(select.get(i));
			}
		}
		return objectCounterDao.getObjectCounter(bizType, objectType,
				objectIds, selectList.toString());
	}
}
