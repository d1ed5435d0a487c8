/*
 * Opens the per-user contact database at version 2 and migrates it from version 1 by adding unique
 * indexes. createDbUtil registers an upgrade listener. When the old version is 1, the listener
 * runs the three update methods in turn. Each method checks its table with the matching is...Exist
 * method, then issues CREATE UNIQUE INDEX IF NOT EXISTS. Errors in these steps are printed and
 * swallowed, so a failed step does not stop the later ones.
 */
package nd.sdp.android.im.contact.tool;

import android.content.Context;

import nd.sdp.android.im.contact.friend.model.BlackList;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;

/**
 * Contact数据库工具类
 *
 */
public class ContactDbUtil {

	public static final String TABLE_NAME = "_contact.db";
	public final static int TABLE_VERSION = 2;

	/**
	 * Returns false both when the table is absent and when the check throws, so a caller cannot
	 * tell the two cases apart.
	 */
	public static boolean isFriendTableExist(DbUtils pDbUtils) {
		boolean result = false;
		try {
			result = pDbUtils.tableIsExist(Friend.class, "friend");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isBlackListTableExist(DbUtils pDbUtils) {
		boolean result = false;
		try {
			result = pDbUtils.tableIsExist(BlackList.class,
					"black_list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 群表是否已存在
	 * @param dbUtils
	 * @return
	 */
	public static boolean isGroupTableExist(DbUtils dbUtils) {
		boolean result = false;
		try {
			result = dbUtils.tableIsExist(Group.class,
					"contack_sdk_group_list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @category 更新好友表，从版本1升级到版本2
	 * @param pDbUtils
	 */
	private static void updateFriendTableFromVersion1(DbUtils pDbUtils) {
		if (isFriendTableExist(pDbUtils)) {
			// 添加好友列表数据表Uri字段的唯一索引
			try {
				// SQLite refuses to build a unique index while duplicate _uri values exist. That
				// error is caught here, and the table is left without the index.
				pDbUtils.getDatabase().execSQL(
						"CREATE UNIQUE INDEX IF NOT EXISTS friend_idx ON "
								+ "friend" + "(_uri ASC)");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * @category 更新好友黑名单表，从版本1升级到版本2
	 * @param pDbUtils
	 */
	private static void updateBlackListTableFromVersion1(DbUtils pDbUtils) {
		if (isBlackListTableExist(pDbUtils)) {
			// 添加黑名单数据表Fid字段的唯一索引
			try {
				pDbUtils.getDatabase().execSQL(
						"CREATE UNIQUE INDEX IF NOT EXISTS black_list_idx ON "
								+ "black_list" + "(_fid ASC)");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	 	/**
	 	 * @category 更新群列表表，从版本1升级到版本2
	 	 * @param pDbUtils
	 	 */
	 	private static void updateGroupTableFromVersion1(DbUtils pDbUtils) {
	 		if (isGroupTableExist(pDbUtils)) {
	 			// 添加群列表数据表Gid字段的唯一索引
	 			try {
	 				pDbUtils.getDatabase().execSQL(
	 						"CREATE UNIQUE INDEX IF NOT EXISTS contack_sdk_group_list_idx ON "
	 								+ "contack_sdk_group_list" + "(_gid ASC)");
	 			} catch (Exception e1) {
	 				e1.printStackTrace();
	 			}
	 		}
	 	}
	 	
	public static DbUtils createDbUtil(Context con) {
		// The uid is appended after the suffix, so uid 123 gives "_contact.db123".
		String dbName = TABLE_NAME + IMSDKGlobalVariable.getCurrentUid();
		DbUtils db = DbUtils.create(con, dbName, TABLE_VERSION, new DbUtils.DbUpgradeListener() {

			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				// Only an old version of 1 has a case; any other old version passes through with
				// no change. Because of IF NOT EXISTS, the steps can run again without harm.
				switch (oldVersion) {
				case 1:
					updateFriendTableFromVersion1(db);
					updateBlackListTableFromVersion1(db);
					updateGroupTableFromVersion1(db);
					break;
				}				
			}
		});
		db.configAllowTransaction(true);
		return db;
	}
}
