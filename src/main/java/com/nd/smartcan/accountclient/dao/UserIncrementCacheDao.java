/*
 * Reads users from a locally cached, incrementally updated copy of an organization's user list,
 * and starts the paged remote sync that fills it. Each query method builds a where clause (by org
 * and node, by keyword over name columns, by id list or through UserExtendDao) and sends it
 * through the overridden searhListCache, which adds extra info to every returned User.
 * getDefaultListDefine describes the remote source, and triggerSynchronize runs the parent's sync
 * under one static lock.
 */
package com.nd.smartcan.accountclient.dao;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.ATTFilter;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.IncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * AccountService 获取用户信息接口调用（增量更新）
 *
 */
public class UserIncrementCacheDao extends IncrementCacheDao<User> implements  UserDao {
	public static final int PAGE_SIZE = 1000;
	private static final String TAG = "UserIncrementCacheDao";
    /**
     * Static, so one lock is shared by every instance of this DAO, and triggerSynchronize only
     * tries it and never waits.
     */
    static final Lock mSyncLock = new ReentrantLock();    // 同步锁，避免重复更新

    @SuppressWarnings("unchecked")
    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // Extends the parent's list definition: org_id comes from the bind map passed to
        // triggerSynchronize, while __start, __count and __timestamp are not set in this class;
        // rows are keyed and sorted by user_id and fetched 150 per page.
        return ((DataSourceDefine) super.getDefaultListDefine())
                .withApi("${UCBaseUrl}organizations/${org_id}/users?$offset=${__start}&$limit=${__count}&update_time=${__timestamp}")
                .withKeyField("user_id")
                .withSortField("user_id")
                .withExpire(86400)
                .withLastPageCondition(0)
                .withPagesize(150);
    }

    @Override
    protected String getResourceUri() {
        return  null;
    }

    @Override
    public List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException {
        // With nodeId 0, a user whose node is 0 or null both match, e.g. orgId 5 gives org__org_id
        // = 5 AND (org__node_id = 0 OR org__node_id is null).
        String where = "org__org_id = " + orgId;
        if(nodeId == 0){
            where +=" AND (org__node_id = 0 OR org__node_id is null )";
        }else{
            where +=" AND org__node_id =" + nodeId;
        }

        // A size of -1 means no limit and becomes Integer.MAX_VALUE; pageNum goes into the cache
        // query's lastId argument.
        return searhListCache(where, pageNum, size == -1 ? Integer.MAX_VALUE : size);
    }

    /**
     * 搜索关键字是用户名，工号，昵称，真实姓名。如果没传要搜索的节点Id，则就是在全组织下搜索
     * @param key      要搜索的关键字
     * @param orgId    要搜索的orgId
     * @param nodeId   要搜索的nodeId
     * @param size     每页大小
     * @param pageNum  要搜索的页数
     */
    @Override
    public List<User> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException {
	    // An empty or null key returns null, not an empty list, so callers must check for null.
	    if(TextUtils.isEmpty(key)){
		    return null;
	    }

	    String where = "org__org_id = " + orgId;
		// A node id below 1 drops the node condition, so the search covers the whole organization.
		if(nodeId >= 1){
			where +=" AND org__node_id =" + nodeId;
		}

        // Every literal key in this template is replaced by the escaped search key, making prefix
        // matches, e.g. key zh gives user_name like 'zh%' OR ... over eight name columns.
        String whereKey =
                        "    AND (user_name like 'key%' \n" +  //用户名
                        "      OR org__org_user_code like 'key%'    \n" + //工号
                        "      OR nick_name like 'key%'    \n" + //昵称
	                    "      OR nick_name_full like 'key%' \n"+
	                    "      OR nick_name_short like 'key%' \n"+
                        "      OR org__real_name like 'key%' \n" +  //真实姓名
	                    "      OR org__real_name_full like 'key%' \n" +
	                    "      OR org__real_name_short like 'key%' \n" +
                        "      )";

        where +=whereKey.replace("key", StringUtils.sqliteEscape(key));
        return searhListCache(where, pageNum, size == -1 ? Integer.MAX_VALUE : size);
    }

    /**
     * 搜索，如果没传要搜索的节点Id，则就是在全组织下搜索
     * @param orgId 要搜索的orgId
     * @param nodeId 要搜索的nodeId
     * @param filter 要搜索的字段，为空时搜索所有字段
     * @param size 每页大小
     * @param pageNum 要搜索的页数
     */
    @Override
    public List<User> search(String key,String filter,long orgId, long nodeId, int size, int pageNum) throws DaoException {
	    if(TextUtils.isEmpty(key)){
		    return null;
	    }
        String where = "org__org_id = " + orgId;
        if(nodeId >= 1){
            where +=" AND org__node_id =" + nodeId;
        }

        String whereKey = "";

	    // filter is a pipe-separated list of ATTFilter values; unknown tokens are skipped, and if
	    // none match, whereKey stays empty and only the org and node conditions apply.
	    if(!TextUtils.isEmpty(filter)) {
		    String[] fs = filter.split("\\|");
		    for (String f : fs) {
			    if (ATTFilter.UserName.getValue().equals(f)) {
				    if (!TextUtils.isEmpty(whereKey)) {//用户名
					    whereKey += " OR ";
				    }
				    whereKey += " user_name like 'key%' \n";
			    } else if (ATTFilter.OrgUserCode.getValue().equals(f)) {
				    if (!TextUtils.isEmpty(whereKey)) {//工号
					    whereKey += " OR ";
				    }
				    whereKey += " org__org_user_code like 'key%' \n";
			    } else if (ATTFilter.NickName.getValue().equals(f)) {
				    if (!TextUtils.isEmpty(whereKey)) {//昵称
					    whereKey += " OR ";
				    }
				    whereKey += " nick_name like 'key%'    \n" +
						    "      OR nick_name_full like 'key%' \n" +
						    "      OR nick_name_short like 'key%' \n";
			    } else if (ATTFilter.RealName.getValue().equals(f)) {
				    if (!TextUtils.isEmpty(whereKey)) {//真实姓名
					    whereKey += " OR ";
				    }
				    whereKey += " org__real_name like 'key%' \n" +
						    "      OR org__real_name_full like 'key%' \n" +
						    "      OR org__real_name_short like 'key%' \n";
			    }
		    }

		    // Wraps the chosen OR conditions in one AND ( ... ) group so they cannot loosen the
		    // org condition.
		    if(!TextUtils.isEmpty(whereKey)){
			    whereKey = "    AND ("+whereKey+")";
		    }
	    }else{
		    whereKey =
				    "    AND (user_name like 'key%' \n" +  //用户名
						    "      OR org__org_user_code like 'key%'    \n" + //工号
						    "      OR nick_name like 'key%'    \n" + //昵称
						    "      OR nick_name_full like 'key%' \n" +
						    "      OR nick_name_short like 'key%' \n" +
						    "      OR org__real_name like 'key%' \n" +  //真实姓名
						    "      OR org__real_name_full like 'key%' \n" +
						    "      OR org__real_name_short like 'key%' \n" +
						    "      )";

	    }

        where +=whereKey.replace("key", StringUtils.sqliteEscape(key));
        return searhListCache(where, pageNum, size == -1 ? Integer.MAX_VALUE : size);
    }

	/**
	 * 按关键字搜索用户
	 *
	 * @param key       搜索用的关键字
	 * @param size      每页用户个数
	 * @param pageNum   页码
	 */
	@Override
	public List<User> search(String key, int size, int pageNum) throws DaoException {
		if(TextUtils.isEmpty(key)){
			return null;
		}

		// Uppercases the key and selects users through the id subquery from
		// UserExtendDao.getWhere, with no org or node limit.
		String where = "user_id in (" + UserExtendDao.getWhere(key.toUpperCase()) + ")";
		return searhListCache(where, pageNum, size == -1 ? Integer.MAX_VALUE : size);
	}

	/**
	 * 获取用户详情信息
	 * @param uid   用户id
	 */
	@Override
	public User get(long uid, String realm) throws DaoException {
		String where = "user_id = " + uid;
		// Asks for at most one row and returns null when the cache has no such user; realm plays
		// no part in the where clause.
		List<User> users = searhListCache(where, 0, 1);
		return (users != null && !users.isEmpty()) ? users.get(0) : null;
	}

	@Override
	public User get(long uid, String realm, boolean force) throws DaoException {
		return get(uid, realm);
	}

    /**
     * 通过uids获取用户信息
     *
     * @param uids 要搜索的ids
     * @return 返回要搜索的用户的信息的列表
     */
    @Override
    public List<User> getUserInfo(long[] uids, String realm) {
        List<User> userInfos;
        if (uids != null && uids.length >= 1) {
            // Arrays.toString gives e.g. [1, 2, 3]; stripping the brackets leaves 1, 2, 3 for the
            // in list.
            String where = Arrays.toString(uids);
            where = "user_id in (" + where.substring(1, where.length() - 1) + ")";
            userInfos = searhListCache(where, 0, -1);

        } else {
            userInfos = new ArrayList<User>();
        }

        return userInfos;
    }

    @Override
    public void triggerSynchronize(Map<String, Object> bindParam) throws DaoException {
	    // tryLock returns at once: if another sync holds the lock, this call only logs and
	    // returns, so overlapping requests are dropped, not queued.
	    if(mSyncLock.tryLock()) {
		    Logger.d(TAG,"triggerSynchronize start");
		    long t = System.currentTimeMillis();
		    try {
			    super.triggerSynchronize(bindParam);
		    } catch (Exception e) {
			    Logger.w(TAG, e.getMessage());
		    } finally {
			    Logger.d(TAG,"triggerSynchronize end, time="+(System.currentTimeMillis() - t)+"ms");
			    // Sits in finally so the lock is released even after an exception.
			    mSyncLock.unlock();
		    }
	    }else{
		    Logger.d(TAG,"有更新在运行中");
	    }
    }

	@Override
	public void triggerSynchronize(long orgId) throws DaoException {
		//运行参数表中的api字段内容
        Map<String, Object> map = new HashMap<String, Object>();
		map.put("org_id", orgId);
		triggerSynchronize(map);
	}

	@Override
	public List<User> searhListCache(String whereCondition, int lastId, int size) {
		// Every query method above goes through here, so each User they return gets
		// additionalPropertyToUserExInfo applied; a null result is returned as is.
		List<User> resultList = super.searhListCache(whereCondition, lastId, size);
		if(resultList != null){
			for(User user : resultList){
				user.additionalPropertyToUserExInfo();
			}
		}

		return resultList;
	}
}
