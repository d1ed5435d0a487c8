package com.nd.smartcan.content.model;

import com.nd.smartcan.content.dao.RecycleDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

/**
 * 文件回收相关 model
 */
public class Recycle {

	/**
	 * 获取指定文件夹里被删除的文件列表和文件夹列表
     * @param dentry
     *          文件、文件夹Model
     * @param filter
     *          过滤条件
     * @param limit
     *          需要返回的文件列表的大小
     * @param orderBy
     *          文件排序方式：<br>
     *          orderBy= [“<排序字段>-”][asc|desc]
     * @param session
     *          会话Id
     * @return
	 * <ul>
	 * <li>返回 {@link DentryList}</li>
	 * </ul>
	 *
	 * @throws DaoException
	 *             如果发生网络传输异常或数据处理异常
	 */
    public static DentryList list(Dentry dentry, String filter, int limit, String orderBy, UUID session) throws DaoException {
        // Every call builds a new RecycleDao, so no state is shared between calls.
        return new RecycleDao().list(dentry, filter, limit, orderBy, session);
    }

	/**
	 * 文件或文件夹从回收站还原
     * @param dentryIds
     *          被删除的文件、文件夹的Id集合
     * @param session
     *          会话Id
	 * <ul>
	 * <li>返回 void</li>
	 * </ul>
	 *
	 * @throws DaoException
	 *             如果发生网络传输异常或数据处理异常
	 */
    public static void restore(List<UUID> dentryIds, UUID session) throws DaoException {
        // Restores the whole id list in one DAO call; a DaoException leaves the caller to decide
        // what was applied.
        new RecycleDao().restore(dentryIds, session);
    }

	/**
	 * 文件或文件夹从回收站彻底删除
     * @param dentryIds
     *          被删除的文件或文件夹的Id的集合
     * @param session
     *          会话Id
	 * <ul>
	 * <li>返回 void</li>
	 * </ul>
	 *
	 * @throws DaoException
	 *             如果发生网络传输异常或数据处理异常
	 */
    public static void delete(List<UUID> dentryIds, UUID session) throws DaoException {
        // Permanent removal; unlike restore, the entries cannot be brought back afterwards.
        new RecycleDao().delete(dentryIds, session);
    }

	/**
	 * 回收站清空
     * @param session
     *          会话Id
	 * <ul>
	 * <li>返回 void</li>
	 * </ul>
	 *
	 * @throws DaoException
	 *             如果发生网络传输异常或数据处理异常
	 */
    public static void flush(UUID session) throws DaoException {
        // Takes only the session, so it empties the recycle bin without any filter.
        new RecycleDao().flush(session);
    }
}
