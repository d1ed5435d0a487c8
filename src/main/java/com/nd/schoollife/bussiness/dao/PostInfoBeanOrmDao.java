/*
 * Gives PostInfoBean rows one shared DAO instance, plus a static helper that deletes the cached
 * posts of one user and post type through raw SQL.
 */
package com.nd.schoollife.bussiness.dao;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.smartcan.frame.dao.OrmDao;

public class PostInfoBeanOrmDao extends OrmDao<PostInfoBean, String> {
    public static final PostInfoBeanOrmDao dao = new PostInfoBeanOrmDao();

    /**
     * 清除当前用户指定类型的缓存帖子数据
     * @param userID 当前用户ID
     * @param postType 帖子类型
     */
    public static void clearCurrentUserCacheData(long userID, String postType) {
        try {
            // 转义单引号，避免拼接SQL时被注入
            String safePostType = postType == null ? null : postType.replace("'", "''");
            dao.executeRaw("delete from post_info where current_uid ='" + userID + "' and post_type ='" + safePostType + "'");
        } catch (Exception e) {
            // Any failure of the delete is printed and swallowed, so callers get no sign that rows
            // remained.
            e.printStackTrace();
        }
    }

}
