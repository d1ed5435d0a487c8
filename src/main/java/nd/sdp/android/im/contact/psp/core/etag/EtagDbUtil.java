/*
 * Builds the database handle used for the ETag cache; every call goes through DbUtils.create with
 * fixed name and version.
 */
package nd.sdp.android.im.contact.psp.core.etag;

import android.content.Context;

import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * ETAG数据处理句柄
 */
public class EtagDbUtil {
    /**
     * 本地缓存库名字
     */
    public static final String DB_NAME = "_etag";

    /**
     * 本地表版本号
     */
    public static final int TABLE_VERSION = 1;

    /**
     * 本地缓存表对名字
     */
    public static final String TABLE_NAME_ETAG_DATA = "etag_cache_data";
    /**
     * 创建db处理句柄
     *
     * @param context 上下文
     * @return db处理句柄
     */
    public static DbUtils createDbUtil(Context context) {
        DbUtils utils;
        // The database file name is DB_NAME plus ".db", giving "_etag.db", at schema version
        // TABLE_VERSION.
        utils = DbUtils.create(context,
                DB_NAME + ".db",
                TABLE_VERSION, null);
        // Transactions are enabled on every handle returned to callers.
        utils.configAllowTransaction(true);
        return utils;
    }


}
