/*
 * Builds the pack-progress query for one entry and fetches it as a PackProcess through the
 * inherited RestDao get. A session is required, and either a dentry id or a path must be given.
 * When both are present the id is used; otherwise the path is URL-encoded into the query.
 */
package com.nd.smartcan.content.dao;

import android.text.TextUtils;

import com.nd.smartcan.content.model.PackProcess;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * 查看打包进度（云端压缩）
 */
public final class PackProcessDao extends RestDao<PackProcess> {

	private static final String LOG_NULL_SESSION = "session为空";
	private static final String LOG_NULL_DENTRY_ID = "dentry_id为空";

	/**
	 * 资源的路径
	 * 
	 * @return 资源的路径
	 */
	@Override
	protected String getResourceUri() {
		// The ${ContentBaseUrl} placeholder is returned unexpanded and passed as is into get.
		return "${ContentBaseUrl}dentries";
	}

	/**
	 * 查看打包进度（云端压缩）
	 * 
	 * @param dentryId 文件或文件夹ID
	 * @param session 当前用户令牌
	 * @param path   	当前文件路径
	 * @return 打包进度
	 * @throws DaoException
	 *             DAO异常, 如传入参数或HTTP请求响应异常等
	 */
	public final PackProcess getPackProcess(UUID dentryId, UUID session, String path) throws DaoException {
		if (session == null) {
			throw new DaoException(1000, LOG_NULL_SESSION);
		}

		if (dentryId == null && TextUtils.isEmpty(path)) {
			throw new DaoException(1000, "dentryId和path不能都为空");
		}
		// The query opens with "?&". With an id it becomes
		// "/actions/pack/process?&session=<session>&dentryId=<id>", and the path is then ignored
		// even if set.
		String query = "/actions/pack/process?&session=" + session;
		// 优先使用dentryId查询
		if (dentryId != null) {
			query += "&dentryId=" + dentryId;
		} else {
			try {
				query += "&path=" + URLEncoder.encode(path, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new DaoException(1000, "URLEncoder.encode, " + e.getMessage());
			}
		}
		return get(getResourceUri() + query, null, PackProcess.class);

	}
}
