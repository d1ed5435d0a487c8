/*
 * Wraps the recycle-bin endpoints: listing entries, restoring or permanently deleting a batch of
 * ids, and flushing everything. Each public method checks its arguments first, throwing
 * DaoException with code 1000 before any request is made. It then appends the action and session
 * to the ${ContentBaseUrl}recycle root and passes the request to the inherited RestDao get, patch
 * or post. list returns a DentryList; the other calls discard their String response.
 */
package com.nd.smartcan.content.dao;

import android.text.TextUtils;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 回收站API
 */
public class RecycleDao extends RestDao<Dentry> {

	private static final String LOG_NULL_SESSION = "session为空";

	/**
	 * 资源的路径
	 * 
	 * @return 资源的路径
	 */
	@Override
	protected final String getResourceUri() {
		return "${ContentBaseUrl}recycle";
	}

	/**
	 * 获取回收站文件列表,dentryId或path 二选一
	 * 
	 * @param dentry 当前定义信息
	 * @param filter 过滤器
	 * @param orderBy 排序字段
	 * @param limit 	限制条件
	 * @param session 当前用户令牌，不能为空
	 * @return DentryList 对象
	 * @throws DaoException
	 *             DAO异常, 如传入参数或HTTP请求响应异常等
	 */
	public final DentryList list(Dentry dentry, String filter, int limit, String orderBy, UUID session) throws DaoException {
		if (dentry == null) {
			throw new DaoException(1000, "dentry为空");
		}

		if (session == null) {
			throw new DaoException(1000, LOG_NULL_SESSION);
		}

		StringBuffer urlBuffer = new StringBuffer("?");

		// keyName and path start out set for the id case; when an id exists, the path variable is
		// reused to carry its string form.
		String keyName = "dentryId";
		UUID dentryId = dentry.getDentryId();
		String path = dentry.getPath();
		if (dentryId != null) {//以uuid为准
			path = dentryId.toString();
		} else {
			if (TextUtils.isEmpty(path)) {
				throw new DaoException(1000, "dentryId和path二选一,不可全为空");
			}

			// Only the path branch URL-encodes, since a UUID string holds just hex digits and
			// dashes.
			keyName = "path";
			try {
				path = URLEncoder.encode(dentry.getPath(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new DaoException(1000, "URLEncoder.encode, " + e.getMessage());
			}
		}

		// Example: with an id set, limit 20 and no filter or orderBy, the query is
		// "?dentryId=<id>&$limit=20&session=<session>".
		urlBuffer.append(keyName).append('=').append(path);
		if (!TextUtils.isEmpty(filter)) {
			try {
				urlBuffer.append("&$filter=").append(URLEncoder.encode(filter, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new DaoException(1000, "URLEncoder.encode, " + e.getMessage());
			}
		}

		// A limit of zero or below leaves $limit out of the query.
		if (limit > 0) {
			urlBuffer.append("&$limit=").append(limit);
		}
		if (!TextUtils.isEmpty(orderBy)) {
			try {
				urlBuffer.append("&$orderby=").append(URLEncoder.encode(orderBy, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new DaoException(1000, "URLEncoder.encode, " + e.getMessage());
			}
		}
		urlBuffer.append("&session=").append(session);
		return get(getResourceUri() + urlBuffer.toString(), null, DentryList.class);
	}

	/**
	 * 批量恢复
	 * 
	 * @param dentryIds 被删除文件的id
	 * @param session 当前用户令牌，不能为空
	 * @throws DaoException DAO异常, 如传入参数或HTTP请求响应异常等
	 */
	public final void restore(List<UUID> dentryIds, UUID session) throws DaoException {
		// Checks run on the list, then each element, then the session, so a null id is reported
		// before a missing session; an empty list passes and is still sent.
		if (dentryIds == null) {
			throw new DaoException(1000, "dentry_ids为空");
		}

		for (int i = 0; i < dentryIds.size(); i++) {
			if (dentryIds.get(i) == null) {
				throw new DaoException(1000, "dentry_id为空");
			}
		}
		if (session == null) {
			throw new DaoException(1000, LOG_NULL_SESSION);
		}

		// The ids go in the request body under dentry_ids, while the session goes in the query
		// string.
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("dentry_ids", dentryIds);

		String query = "/actions/restore?session=" + session;
		patch(getResourceUri() + query, datas, null, String.class);
	}

	/**
	 * 删除
	 * 
	 * @param dentryIds	被删除文件的id
	 * @param session 当前用户令牌，不能为空
	 * @throws DaoException DAO异常, 如传入参数或HTTP请求响应异常等
	 */
	public final void delete(List<UUID> dentryIds, UUID session) throws DaoException {
		// Uses the same validation and body as restore; only the action segment in the URL
		// differs.
		if (dentryIds == null) {
			throw new DaoException(1000, "dentry_ids为空");
		}

		for (int i = 0; i < dentryIds.size(); i++) {
			if (dentryIds.get(i) == null) {
				throw new DaoException(1000, "dentry_id为空");
			}
		}
		if (session == null) {
			throw new DaoException(1000, LOG_NULL_SESSION);
		}

		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("dentry_ids", dentryIds);

		String query = "/actions/delete?session=" + session;
		patch(getResourceUri() + query, datas, null, String.class);
	}

	/**
	 * 清空
	 *
	 * @param session 当前用户令牌，不能为空
	 * @throws DaoException DAO异常, 如传入参数或HTTP请求响应异常等
	 */
	public final void flush(UUID session) throws DaoException {
		if (session == null) {
			throw new DaoException(1000, LOG_NULL_SESSION);
		}

		String query = "/actions/flush?session=" + session;
		// Flush sends a POST with no body, so the session in the query string is its only input.
		post(getResourceUri() + query, null, null, String.class);
	}
}
