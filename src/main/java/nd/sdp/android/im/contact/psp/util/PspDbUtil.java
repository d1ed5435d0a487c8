/*
 * Opens the per-user psp database, named from DB_NAME and the current uid at version
 * TABLE_VERSION, and enables transactions before returning the handle.
 */
package nd.sdp.android.im.contact.psp.util;

import android.content.Context;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * Psp数据库工具类
 *
 */
public class PspDbUtil {

    public static final String DB_NAME = "_psp_v2";
    public static final String TABLE_NAME_PSP_LIST = "official_account_detail";
    public final static int TABLE_VERSION = 1;

    public static DbUtils createDbUtil(Context context) {
        //数据库名为DB_NAME + "_" + uid + ".db"
        String dbName = DB_NAME + "_" + IMSDKGlobalVariable.getCurrentUid() + ".db"; //$NON-NLS-1$
        // No upgrade listener is passed. For uid 123 the file is "_psp_v2_123.db".
        DbUtils db = DbUtils.create(context, dbName, TABLE_VERSION, null);
        db.configAllowTransaction(true);
        return db;
    }
}
