/*
 * Creates or extends OrmLite tables by reading SQLite's sqlite_master catalog through
 * SQLiteMaster. upgradeTable looks up the catalog rows for the class's table name. When it finds
 * none, it creates the whole table from the annotations. Otherwise it adds each mapped column
 * missing from the stored CREATE TABLE text with ALTER TABLE ADD COLUMN, then creates each field
 * index whose name is not yet in the catalog. Existing columns and indexes are never dropped or
 * changed.
 */
package com.nd.smartcan.frame.orm.ormutil;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 创建、升级Orm表
 * <p>
 * 升级已有表时只新增加字段和索引
 *
 */
public final class DatabaseTableUtils {
    private static final String TAG = "DatabaseTableUtils";

    private DatabaseTableUtils() {

    }

    /**
     * Runs a countOf query on sqlite_master so that a database operation takes place; a
     * SQLException is only logged.
     */
    public static void triggerDatabaseOperation(ConnectionSource connectionSource) {
        try {
            DatabaseTableUtils.getSQLiteMasterDao(connectionSource).countOf();
        } catch (SQLException exception) {
            Logger.e(TAG, exception.getMessage());
        }
    }

    /**
     * DaoManager caches DAOs per connection source and class, so repeated calls reuse one DAO; on
     * failure this logs at info level and returns null.
     */
    private static Dao<SQLiteMaster, String> getSQLiteMasterDao(ConnectionSource connectionSource) {
        Dao<SQLiteMaster, String> dao = null;
        try {
            dao = DaoManager.createDao(connectionSource, SQLiteMaster.class);
        } catch (SQLException exception) {
            Logger.i(TAG, exception.getMessage());
        }
        return dao;
    }

    /**
     * Yields every catalog row whose tbl_name equals tableName, meaning the table row plus its
     * index rows; a query error gives null, which upgradeTablePlanA treats like no rows.
     */
    private static List<SQLiteMaster> getSQLiteMasterListByTableName(ConnectionSource connectionSource, String tableName) {
        QueryBuilder<SQLiteMaster, String> qb = DatabaseTableUtils.getSQLiteMasterDao(connectionSource).queryBuilder();
        List<SQLiteMaster> list = null;
        qb.reset();
        // build our query
        try {
            qb.where().eq(SQLiteMaster.COLUMN_TBL_NAME, tableName);
            list = new ArrayList<>();
            list = qb.query();
        } catch (SQLException e) {
            Log.i(TAG, e.getMessage());
            list = null;
        }
        return list;
    }

    /**
     * 建表
     *
     * @param sqliteDatabase 提供SQLiteDatabase
     * @param connectionSource 提供数据库链接
     * @param dataClass 待建表的表对应的类
     * @return TableUtils.createTable 的返回值
     * @throws SQLException 建表失败
     */
    public static <T> int createTable(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
            Class<T> dataClass) throws SQLException {
        // Only reached when sqlite_master has no row for the table, since a plain CREATE TABLE
        // fails on an existing table; the result is the count OrmLite reports.
        return TableUtils.createTable(connectionSource, dataClass);
    }

    /**
     * 升级表，提示：当前实现不存在删除列表
     *
     * @param sqliteDatabase 提供SQLiteDatabase
     * @param connectionSource 提供数据库链接
     * @param dataClass 待升级的表对应的类
     * @throws SQLException 升级失败
     */
    public static <T, ID> boolean upgradeTable(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
            Class<T> dataClass) throws SQLException {
        // Returns false when nothing was done (sqlite_master itself, or rows with no table entry)
        // and true after a create or an upgrade.
        return upgradeTablePlanA(sqliteDatabase, connectionSource, dataClass);
    }

    private static <T, ID> boolean upgradeTablePlanA(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
            Class<T> dataClass) throws SQLException {

        // Statements are gathered during the field scan and run afterwards, with column additions
        // before index creation, so an index on a new column finds it.
        List<String> exeColumnStatements = new ArrayList<>();
        List<String> exeIndexStatements = new ArrayList<>();

        DatabaseType databaseType = connectionSource.getDatabaseType();
        Dao<T, ID> dao = DaoManager.createDao(connectionSource, dataClass);
        TableInfo<?, ?> tableInfo = ((BaseDaoImpl<?, ?>) dao).getTableInfo();
        String tableName = tableInfo.getTableName();
        // SQLiteMaster maps to the system catalog, which must never be created or altered by the
        // app.
        if (OrmConstant.SQL_MASTER_TABLE_NAME.equals(tableName)) {
            Log.i(TAG, "--加载系统表【" + tableName + "】是系统自带，" + "不用APP维护 " + OrmConstant.SQL_MASTER_TABLE_NAME + " ！");
            return false;
        }

        Log.d(TAG, "--Start Plan A：升级表【" + tableName + "】");
        long startTime = System.currentTimeMillis();

        List<SQLiteMaster> oldSqliteMasters = getSQLiteMasterListByTableName(connectionSource, tableName);
        if (null == oldSqliteMasters || oldSqliteMasters.size() <= 0) {
            createTable(sqliteDatabase, connectionSource, dataClass);
        } else {
            SQLiteMaster oldTableSQLiteMaster = null;
            Map<String, List<String>> oldIndexMap = new HashMap<>();
            Map<String, List<String>> newIndexMap = new HashMap<>();
            for (SQLiteMaster sm : oldSqliteMasters) {
                // Indexes that SQLite makes for UNIQUE or PRIMARY KEY constraints have null sql
                // and are skipped, so only explicit CREATE INDEX rows land in oldIndexMap.
                if ("table".equals(sm.getType())) {
                    oldTableSQLiteMaster = sm;
                } else if ("index".equals(sm.getType()) && !TextUtils.isEmpty(sm.getSql())) {
                    String oldIndexName = sm.getName();
                    String oldIndexSql = sm.getSql();
                    if (!TextUtils.isEmpty(oldIndexSql)) {
                        // Example: "CREATE INDEX `ab_idx` ON `t` ( `a`, `b` )" becomes
                        // "CREATEINDEXab_idxONt(a,b)", giving column list [a, b] under key ab_idx.
                        oldIndexSql = oldIndexSql.replace(" ", "").replace("`", "");
                        String oldIndexColumns = oldIndexSql.substring(oldIndexSql.indexOf('(') + 1, oldIndexSql.indexOf(')'));
                        String[] oldIndexColumnArr = oldIndexColumns.split(",");
                        List<String> oldIndexColumnList = new ArrayList<String>();
                        for (String oldIndexColumn : oldIndexColumnArr) {
                            oldIndexColumnList.add(oldIndexColumn);
                        }
                        oldIndexMap.put(oldIndexName, oldIndexColumnList);
                    }
                }
            }
            // a) table not found ,if so then return right now!
            if (null == oldTableSQLiteMaster) {
                return false;
            }

            // 存在旧表
            // b) table found ,if so then compare table-info -> Alter table add
            // column/create index
            for (FieldType fieldType : tableInfo.getFieldTypes()) {
                // The check is a text search in the stored CREATE TABLE statement (see
                // SQLiteMaster.isColumnExisted); foreign collections have no column of their own
                // and never get an ALTER.
                boolean isExisted = oldTableSQLiteMaster.isColumnExisted(fieldType.getColumnName());
                boolean isForeignCollection = fieldType.isForeignCollection();

                if (!isExisted && !isForeignCollection) {
                    StringBuilder alterColumnStatement = new StringBuilder();
                    alterColumnStatement.append("ALTER TABLE ").append(tableName).append(" ADD COLUMN ");
                    List<String> queriesAfter = new ArrayList<>();
                    List<String> additionalArgs = new ArrayList<>();
                    List<String> statementsBefore = new ArrayList<>();
                    List<String> statementsAfter = new ArrayList<>();

                    String columnDefinition = fieldType.getColumnDefinition();
                    if (columnDefinition == null) {
                        // The database type appends the escaped name, SQL type and column options;
                        // the extra statement lists it may fill are not run here.
                        databaseType.appendColumnArg(tableInfo.getTableName(), alterColumnStatement, fieldType,
                                additionalArgs, statementsBefore, statementsAfter, queriesAfter);
                    } else {
                        // Example: column age with definition "INTEGER DEFAULT 0" on table person
                        // gives "ALTER TABLE person ADD COLUMN `age` INTEGER DEFAULT 0 ".
                        databaseType.appendEscapedEntityName(alterColumnStatement, fieldType.getColumnName());
                        alterColumnStatement.append(' ').append(columnDefinition).append(' ');
                    }
                    exeColumnStatements.add(alterColumnStatement.toString());
                    alterColumnStatement.setLength(0);
                }

                // DatabaseField.index() 列索引的处理代码 begin
                // 列索引的处理，当列标记index=true的时候，有配置表索引
                String newIndexName = fieldType.getIndexName();
                if (!TextUtils.isEmpty(newIndexName)) {
                    // Matching is by index name only: if an index of that name exists, a field
                    // later added to it is not included in it.
                    List<String> oldIndexColumnList = oldIndexMap.get(newIndexName);
                    // 如果有旧的索引存在，则不处理，使用旧的
                    if (oldIndexColumnList == null || oldIndexColumnList.size() == 0) {
                        // 统计索引对应的表字段
                        List<String> columnList = newIndexMap.get(newIndexName);
                        // Example: fields a and b both tagged with index name ab_idx give
                        // newIndexMap {ab_idx: [a, b]}, hence one index on (a, b).
                        if (columnList == null) {
                            columnList = new ArrayList<>();
                            newIndexMap.put(newIndexName, columnList);
                        }
                        columnList.add(fieldType.getColumnName());
                    }
                }
                // DatabaseField.index() 列索引的处理代码 end
            }

            // 执行ADD COLUMN
            if (null != exeColumnStatements && exeColumnStatements.size() > 0) {
                for (String alterSql : exeColumnStatements) {
                    // A failing ALTER throws out of the method, leaving columns added before it in
                    // place and later ones not added.
                    dao.executeRaw(alterSql);
                }
            }
            // 创建新索引
            addCreateIndexStatements(databaseType, tableName, newIndexMap,exeIndexStatements);
            if (null != exeIndexStatements && exeIndexStatements.size() > 0) {
                for (String indexSql : exeIndexStatements) {
                    dao.executeRaw(indexSql);
                }
            }
        }
        long endTime = System.currentTimeMillis();
        Log.d(TAG, "--End Plan A：升级表【" + tableName + "】耗时【" + (endTime - startTime) + "】毫秒！");
        return true;
    }

    /**
     * Builds one CREATE INDEX per map entry, in HashMap order; for {ab_idx: [a, b]} on table t
     * under SQLite it gives "CREATE INDEX IF NOT EXISTS `ab_idx` ON `t` ( `a`, `b` )".
     */
    private static <T, ID> void addCreateIndexStatements(DatabaseType databaseType, String tableName,Map<String, List<String>> indexMap,List<String> statements)throws SQLException {
        // 把创建索引的语句加入传进来的List集合
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> indexEntry : indexMap.entrySet()) {
            sb.append("CREATE ");
            sb.append("INDEX ");
            if (databaseType.isCreateIndexIfNotExistsSupported()) {
                sb.append("IF NOT EXISTS ");
            }
            databaseType.appendEscapedEntityName(sb, indexEntry.getKey());
            sb.append(" ON ");
            databaseType.appendEscapedEntityName(sb, tableName);
            sb.append(" ( ");

            // The first flag puts ", " only between column names, never before the first one.
            boolean first = true;
            for (String columnName : indexEntry.getValue()) {
                if (first) {
                    first = false;
                } else {
                    sb.append(", ");
                }
                databaseType.appendEscapedEntityName(sb, columnName);
            }
            sb.append(" )");
            statements.add(sb.toString());
            sb.setLength(0);
        }
    }

    /**
     * 删除表
     *
     * @param connectionSource 提供数据库链接
     * @param dataClass 待删除的表对应的类
     * @param ignoreErrors 是否忽略异常
     * @throws SQLException 删除失败
     */
    public static <T, ID> int dropTable(ConnectionSource connectionSource, Class<T> dataClass, boolean ignoreErrors)
            throws SQLException {
        // With ignoreErrors true, OrmLite skips failures while dropping instead of throwing.
        return TableUtils.dropTable(connectionSource, dataClass, ignoreErrors);
    }

}
