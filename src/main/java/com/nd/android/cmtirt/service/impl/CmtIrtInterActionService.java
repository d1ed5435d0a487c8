/*
 * Provides praise, favorite and at-mention operations, plus hot-object listings, by creating a
 * fresh DAO per call. A fixed type string, "PRAISE", "FAVOR" or "AT", is passed to the shared
 * interaction DAO methods. Create calls write that type onto the caller's CmtIrtPostInterAction
 * before posting it, while delete and list calls pass it as an argument. Queries about the current
 * user read the uid from CmtIrtConfigManager on each call. Hot listings use the filter DAO instead
 * of the interaction DAO. Every operation has a default overload and one whose DAO is built with
 * orgId and virtualOrgId.
 */
package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUidList;
import com.nd.android.cmtirt.dao.filter.CmtIrtFilterDao;
import com.nd.android.cmtirt.dao.interaction.CmtIrtInterActionDao;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtInterActionObjectTypes;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.ICmtIrtInterActionService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 互动实现类
 */
public class CmtIrtInterActionService implements
        ICmtIrtInterActionService {

	/**
	 * The class holds no fields; state lives only in the per-call DAO and in CmtIrtConfigManager.
	 */
	public CmtIrtInterActionService() {
	}


	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType,
			String objectType, String objectId, long maxId, int size,
			boolean isNeedCount) throws DaoException {

		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// Without a select argument, an empty string goes in the DAO's last parameter. The select
		// overloads pass the caller's string through instead, including null.
		return dao.getObjectInterActionList("PRAISE",
				bizType, objectType, objectId, maxId, size, isNeedCount, "");
	}

	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		// The org-scoped form of the no-select praise list, still passing an empty string for
		// select.
		return dao.getObjectInterActionList("PRAISE",
				bizType, objectType, objectId, maxId, size, isNeedCount, "");
	}

	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType,
			String objectType, String objectId, long maxId, int size,
			boolean isNeedCount, String select) throws DaoException {

		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// select is one string forwarded as given. Unlike CmtIrtCounterService, no list is joined
		// here, so the caller supplies the final text.
		return dao.getObjectInterActionList("PRAISE",
				bizType, objectType, objectId, maxId, size, isNeedCount, select);
	}

	@Override
	public CmtIrtInterActionList getObjectPraiseList(String bizType, String objectType, String objectId, long maxId, int size, boolean isNeedCount, String select, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		return dao.getObjectInterActionList("PRAISE",
				bizType, objectType, objectId, maxId, size, isNeedCount, select);
	}

	@Override
	public CmtIrtInterActionList getUserFavorObjectList(String bizType,
			List<String> objectTypes, long maxId, int size,
			boolean isNeedCount) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// The object type list is wrapped in a CmtIrtInterActionObjectTypes bean, which is the
		// form the DAO's list queries take. The list is not checked for null or emptiness first.
		CmtIrtInterActionObjectTypes tmpObjectTypes = new CmtIrtInterActionObjectTypes();
		tmpObjectTypes.setObjectTypes(objectTypes);
		// Uses the by-me DAO query with FAVOR and the current uid. The AT and PRAISE lists further
		// down use the to-me query instead, so the two sides must not be swapped.
		return dao.getObjectByMeInterActionList("FAVOR",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, tmpObjectTypes, maxId,
				size, isNeedCount);
	}

	@Override
	public CmtIrtInterActionList getUserFavorObjectList(String bizType, List<String> objectTypes, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		CmtIrtInterActionObjectTypes tmpObjectTypes = new CmtIrtInterActionObjectTypes();
		tmpObjectTypes.setObjectTypes(objectTypes);
		// Same by-me FAVOR query, with the DAO scoped to orgId and virtualOrgId.
		return dao.getObjectByMeInterActionList("FAVOR",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, tmpObjectTypes, maxId,
				size, isNeedCount);
	}

	@Override
	public CmtIrtInterAction praiseObject(CmtIrtPostInterAction interAction)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// Writes PRAISE over any irtType already on the caller's bean, which means the caller's
		// object is changed. The type has to be set before createInterAction, because that call is
		// what sends it. A bean reused later with favorObject will be overwritten to FAVOR.
		interAction.setIrtType("PRAISE");
		return dao.createInterAction(interAction);
	}

	@Override
	public CmtIrtInterAction praiseObject(CmtIrtPostInterAction interAction, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		// Same overwrite of irtType as the default overload, before the org-scoped DAO posts it.
		interAction.setIrtType("PRAISE");
		return dao.createInterAction(interAction);
	}

	@Override
	public CmtIrtInterAction cancelPraiseObject(String bizType,
			String objectType, String objectId) throws DaoException {

		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// Cancellation is addressed by type, biz type, object type and object id rather than by an
		// interaction id. The caller does not need the result of praiseObject to undo it.
		return dao.deleteInterAction("PRAISE", bizType,
				objectType, objectId);
	}

	@Override
	public CmtIrtInterAction cancelPraiseObject(String bizType, String objectType, String objectId, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		// Org-scoped cancellation with the same four-part key as the default overload.
		return dao.deleteInterAction("PRAISE", bizType, objectType, objectId);
	}

	@Override
	public CmtIrtInterAction favorObject(CmtIrtPostInterAction interAction)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// Same stamping as praiseObject, but with FAVOR. The bean is modified in place before
		// being posted.
		interAction.setIrtType("FAVOR");
		return dao.createInterAction(interAction);
	}

	@Override
	public CmtIrtInterAction favorObject(CmtIrtPostInterAction interAction, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		interAction.setIrtType("FAVOR");
		return dao.createInterAction(interAction);
	}

	@Override
	public CmtIrtInterAction cancelFavorObject(String bizType,
			String objectType, String objectId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// Mirrors cancelPraiseObject. Only the type string differs, so both cancellations share
		// one DAO method.
		return dao.deleteInterAction("FAVOR", bizType,
				objectType, objectId);
	}

	@Override
	public CmtIrtInterAction cancelFavorObject(String bizType, String objectType, String objectId, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		return dao.deleteInterAction("FAVOR", bizType, objectType, objectId);
	}

	@Override
	public CmtIrtInterActionList getAtMeObjectList(String bizType,
			List<String> objectTypes, long maxId, int size, boolean isNeedCount)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		CmtIrtInterActionObjectTypes tmpObjectTypes = new CmtIrtInterActionObjectTypes();
		tmpObjectTypes.setObjectTypes(objectTypes);
		// Uses the to-me query with AT and the current uid. getPraiseMeObjectList calls the same
		// DAO method with PRAISE, so the type string is the only difference between them.
		return dao.getObjectToMeInterActionList("AT",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, tmpObjectTypes,
				maxId, size, isNeedCount);
	}

	@Override
	public CmtIrtInterActionList getAtMeObjectList(String bizType, List<String> objectTypes, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		CmtIrtInterActionObjectTypes tmpObjectTypes = new CmtIrtInterActionObjectTypes();
		tmpObjectTypes.setObjectTypes(objectTypes);
		return dao.getObjectToMeInterActionList("AT",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, tmpObjectTypes,
				maxId, size, isNeedCount);
	}

	@Override
	public CmtIrtInterActionList getPraiseMeObjectList(String bizType,
			List<String> objectTypes, long maxId, int size, boolean isNeedCount)
			throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		CmtIrtInterActionObjectTypes tmpObjectTypes = new CmtIrtInterActionObjectTypes();
		tmpObjectTypes.setObjectTypes(objectTypes);
		// Same to-me query as getAtMeObjectList, selected by PRAISE instead of AT.
		return dao.getObjectToMeInterActionList("PRAISE",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, tmpObjectTypes,
				maxId, size, isNeedCount);
	}

	@Override
	public CmtIrtInterActionList getPraiseMeObjectList(String bizType, List<String> objectTypes, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		CmtIrtInterActionObjectTypes tmpObjectTypes = new CmtIrtInterActionObjectTypes();
		tmpObjectTypes.setObjectTypes(objectTypes);
		return dao.getObjectToMeInterActionList("PRAISE",
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), bizType, tmpObjectTypes,
				maxId, size, isNeedCount);
	}

	@Override
	public CmtIrtUidList getRecentAtUserList(String bizType, int size,
			boolean isNeedCount) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao();
		// The arguments go in a different order from the list queries: type first, then biz type,
		// then the current uid.
		return dao.getRecentAtUserList("AT", bizType,
				CmtIrtConfigManager.INSTANCE.getCurrentUid(), size, isNeedCount);
	}

	@Override
	public CmtIrtUidList getRecentAtUserList(String bizType, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtInterActionDao dao = new CmtIrtInterActionDao(orgId, virtualOrgId);
		// Org-scoped form with the same argument order as the default overload.
		return dao.getRecentAtUserList("AT", bizType, CmtIrtConfigManager.INSTANCE.getCurrentUid(), size, isNeedCount);
	}

	@Override
	public CmtIrtHotList getHotObjectList(String bizType,
			String objectType, long minScore, int page, int size,
			boolean isNeedCount) throws DaoException {
		// Hot listings page by page number with a minScore argument, not by maxId as the
		// interaction lists do. They are served by CmtIrtFilterDao rather than the interaction
		// DAO.
		CmtIrtFilterDao filterHotDao = new CmtIrtFilterDao();
		return filterHotDao.filterObjectByHeat(bizType, objectType,
				minScore, page, size,
				isNeedCount);
	}

	@Override
	public CmtIrtHotList getHotObjectList(String bizType, String objectType, long minScore, int page, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtFilterDao filterHotDao = new CmtIrtFilterDao(orgId, virtualOrgId);
		return filterHotDao.filterObjectByHeat(bizType, objectType, minScore, page, size, isNeedCount);
	}

	@Override
	public CmtIrtHotList getHotObjectListByCategory(String bizType,
			String objectType, String topCategoryCode, long minScore, int page,
			int size, boolean isNeedCount) throws DaoException {
		CmtIrtFilterDao filterHotDao = new CmtIrtFilterDao();
		// Adds topCategoryCode between objectType and minScore. All other arguments pass through
		// in the same order as getHotObjectList.
		return filterHotDao.getHotObjectListByCategory(bizType, objectType,
				topCategoryCode, minScore, page, size, isNeedCount);
	}

	@Override
	public CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategoryCode, long minScore, int page, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		CmtIrtFilterDao filterHotDao = new CmtIrtFilterDao(orgId, virtualOrgId);
		// Org-scoped version of the category query with an identical argument order.
		return filterHotDao.getHotObjectListByCategory(bizType, objectType, topCategoryCode, minScore,
				page, size, isNeedCount);
	}
}
