/*
 * Persists annotated entity objects to an Android SQLite database through reflection. create()
 * hands out the shared instance for a database name and runs the version hook. Every read or write
 * first resolves the table name, gets the class mapping from the cached EntityInfo and creates the
 * table on first use. Writes turn fields into ContentValues through ColumnInfo conversions; reads
 * run the Selector's SQL and copy each cursor column back onto a fresh instance. Public methods
 * are synchronized on the instance, and batch writes run in a transaction only after
 * configAllowTransaction(true).
 */
package nd.sdp.android.im.core.orm.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

/**
 * A small object-relational layer over one SQLite database file: entity classes are mapped by the
 * annotations in the annotation package (table name from @Table or the class name, primary key
 * from @Id or a field named "id"/"_id", every other non-static, non-@Transient field a column).
 * Most operations take an optional table name, for entities stored in several tables.
 * One instance per database name is kept and shared.
 */
public class DbUtils {

    /** Called when an existing database file has another version than the one asked for. */
    public interface DbUpgradeListener {
        /**
         * Runs inside create() before the new version number is written, and only when the file
         * already had a nonzero version.
         */
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Shared instances keyed by database name. create() is static synchronized, so this map is
     * read and replaced under the class lock.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    /**
     * The reflection mapping for each entity class, built once by info() and shared by all
     * instances.
     */
    private static final Map<Class<?>, EntityInfo> ENTITIES = new HashMap<Class<?>, EntityInfo>();

    private final SQLiteDatabase database;

    /**
     * Table names this instance has already created or confirmed, so createTableIfNotExist queries
     * SQLite only on the first call for each name.
     */
    private final Set<String> checkedTables = new HashSet<String>();

    /**
     * False by default, which makes begin, commit and end no-ops, so each row in a batch is
     * written on its own.
     */
    private boolean allowTransaction = false;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Uses version 1 with no listener, so an existing file at any other version is just re-stamped
     * as 1.
     */
    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils dao = INSTANCES.get(dbName);
        String path = context.getApplicationContext().getDatabasePath(dbName).getPath();
        // A cached instance is reused only while its database is still open and its file path
        // matches the one the context resolves now. Otherwise the database is reopened and the new
        // instance replaces the map entry.
        if (dao == null || !dao.database.isOpen() || !path.equals(dao.database.getPath())) {
            SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            dao = new DbUtils(db);
            INSTANCES.put(dbName, dao);
        }
        int oldVersion = dao.database.getVersion();
        if (oldVersion != dbVersion) {
            // A new SQLite file reports version 0, so for it the listener is skipped and only the
            // version is stamped. Example: a file at version 2 opened with 3 calls onUpgrade(dao,
            // 2, 3) and then sets 3.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dao, oldVersion, dbVersion);
            }
            // Set only after the listener returns, so an exception thrown from onUpgrade leaves
            // the old version in place.
            dao.database.setVersion(dbVersion);
        }
        return dao;
    }

    /**
     * Returns this so the call can be chained after create().
     */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- tables

    public synchronized boolean tableIsExist(Class<?> entityType, String tableName) throws DbException {
        // Counts sqlite_master entries of type table with the resolved name, which is bound as a
        // parameter rather than joined into the SQL.
        String table = tableOf(entityType, tableName);
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (Throwable e) {
            // Every failure is rethrown as DbException; the finally block closes the cursor either
            // way.
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized void createTableIfNotExist(Class<?> entityType, String tableName) throws DbException {
        String table = tableOf(entityType, tableName);
        // This instance has already handled the table, so no SQL runs.
        if (checkedTables.contains(table)) {
            return;
        }
        // Checked before CREATE so the after-creation statements run only for a table this call
        // actually creates.
        boolean existed = tableIsExist(entityType, table);
        EntityInfo info = info(entityType);
        // Names are double-quoted, and columns follow EntityInfo order, with parent-class fields
        // first.
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        boolean first = true;
        for (ColumnInfo col : info.columns.values()) {
            sb.append(first ? "" : ", ").append('"').append(col.name).append("\" ").append(col.sqlType());
            first = false;
            // Only the id column gets PRIMARY KEY, and AUTOINCREMENT only for int or long ids
            // without @NoAutoIncrement. @NotNull is ignored on the id.
            if (col == info.id) {
                sb.append(" PRIMARY KEY");
                if (info.autoIncrement) {
                    sb.append(" AUTOINCREMENT");
                }
            } else {
                if (col.notNull) {
                    sb.append(" NOT NULL");
                }
            }
        }
        sb.append(')');
        try {
            database.execSQL(sb.toString());
            // The statement text is split on ';' and blank pieces are skipped. Example: "CREATE
            // INDEX i ON %s(a);" for table t runs a single statement on t.
            if (!existed && info.execAfterTableCreated.length() > 0) {
                // "%s" in the statement stands for the table's name (entities stored in several tables)
                for (String stmt : info.execAfterTableCreated.replace("%s", table).split(";")) {
                    if (stmt.trim().length() > 0) {
                        database.execSQL(stmt);
                    }
                }
            }
        } catch (Throwable e) {
            throw new DbException(e);
        }
        // Recorded only after every statement has succeeded, so a failed attempt is tried again on
        // the next call.
        checkedTables.add(table);
    }

    // ---- writes

    public void save(Object entity) throws DbException {
        save(entity, null);
    }

    public synchronized void save(Object entity, String tableName) throws DbException {
        // CONFLICT_ABORT makes a duplicate primary key fail instead of overwriting the existing
        // row.
        insert(entity, tableName, SQLiteDatabase.CONFLICT_ABORT);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdate(entity, null);
    }

    /** Inserts an entity whose generated id is unset, else inserts or replaces the row of its id. */
    public synchronized void saveOrUpdate(Object entity, String tableName) throws DbException {
        EntityInfo info = info(entity.getClass());
        // An int or long id that is null or 0 counts as unset, so the row is inserted and SQLite
        // assigns the key. Example: id 0 becomes the new rowid, while id 7 replaces any row keyed
        // 7.
        if (info.autoIncrement && isEmptyId(info.id.get(entity))) {
            insert(entity, tableName, SQLiteDatabase.CONFLICT_ABORT);
        } else {
            insert(entity, tableName, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        // A null or empty list does nothing.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // With transactions allowed, a failure on any entity skips commit() and end() rolls back
        // the whole batch. Without them, rows written before the failure stay.
        begin();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity, null);
            }
            commit();
        } finally {
            end();
        }
    }

    public void replace(Object entity) throws DbException {
        replace(entity, null);
    }

    public synchronized void replace(Object entity, String tableName) throws DbException {
        // With CONFLICT_REPLACE, SQLite deletes any row with the same primary key before inserting
        // this one.
        insert(entity, tableName, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void replaceAll(List<?> entities, String tableName) throws DbException {
        // Follows the same transaction rules as saveOrUpdateAll. Each entity goes through insert,
        // so an unset auto-increment id is still removed and then assigned by the database.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                replace(entity, tableName);
            }
            commit();
        } finally {
            end();
        }
    }

    /** Empties the entity's table and stores the given entities in one transaction. */
    public synchronized void deleteAndInsert(Class<?> entityType, List<?> entities) throws DbException {
        // The delete and the inserts share one transaction, so with transactions allowed a failed
        // insert also restores the deleted rows. A null list just empties the table.
        begin();
        try {
            deleteAll(entityType);
            if (entities != null) {
                for (Object entity : entities) {
                    // Each entity goes into its own class's default table with replace semantics.
                    insert(entity, null, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            commit();
        } finally {
            end();
        }
    }

    public void update(Object entity) throws DbException {
        update(entity, (String) null);
    }

    /** Updates every column of the row with the entity's id. */
    public synchronized void update(Object entity, String tableName) throws DbException {
        EntityInfo info = info(entity.getClass());
        String table = tableOf(entity.getClass(), tableName);
        createTableIfNotExist(entity.getClass(), table);
        Object id = info.id.get(entity);
        // A primitive id is never null, so this rejects only unset boxed or String ids. An id of 0
        // passes and updates the row keyed 0, if there is one.
        if (id == null) {
            throw new DbException("update: " + entity.getClass().getName() + " has no id value");
        }
        try {
            // Every column, the id included, is rewritten. The key is converted with toColumnValue
            // and bound in its string form.
            database.update('"' + table + '"', values(info, entity, null), '"' + info.id.name + "\" = ?",
                    new String[]{String.valueOf(info.id.toColumnValue(id))});
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /** Updates the named columns (all when none are named) of the rows the where clause selects. */
    public synchronized void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        EntityInfo info = info(entity.getClass());
        String table = tableOf(entity.getClass(), null);
        createTableIfNotExist(entity.getClass(), table);
        // Names are matched against column names, not field names. When no names are given, every
        // column is written.
        Set<String> only = updateColumnNames == null || updateColumnNames.length == 0 ? null
                : new HashSet<String>(java.util.Arrays.asList(updateColumnNames));
        try {
            // Always targets the entity's default table. A null or empty where clause updates
            // every row.
            database.update('"' + table + '"', values(info, entity, only), whereSql(where), whereArgs(where));
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /** Updates the named columns (all when none are named) of each entity's row, by id. */
    public synchronized void updateAll(String tableName, List<?> entities, String... updateColumnNames) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                EntityInfo info = info(entity.getClass());
                // Each entity is matched by its own id, and the table is resolved per entity, so
                // the list can mix keys and classes.
                WhereBuilder where = WhereBuilder.b(info.id.name, "=", info.id.toColumnValue(info.id.get(entity)));
                String table = tableOf(entity.getClass(), tableName);
                createTableIfNotExist(entity.getClass(), table);
                Set<String> only = updateColumnNames == null || updateColumnNames.length == 0 ? null
                        : new HashSet<String>(java.util.Arrays.asList(updateColumnNames));
                try {
                    database.update('"' + table + '"', values(info, entity, only), whereSql(where), whereArgs(where));
                } catch (Throwable e) {
                    throw new DbException(e);
                }
            }
            commit();
        } finally {
            end();
        }
    }

    /** Deletes the row with the entity's id. */
    public synchronized void delete(Object entity, String tableName) throws DbException {
        EntityInfo info = info(entity.getClass());
        // Builds an id-equality clause from the entity's current id and hands it to the
        // where-based delete.
        delete(entity.getClass(), WhereBuilder.b(info.id.name, "=", info.id.toColumnValue(info.id.get(entity))), tableName);
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        delete(entityType, where, null);
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where, String tableName) throws DbException {
        String table = tableOf(entityType, tableName);
        createTableIfNotExist(entityType, table);
        try {
            // With a null or empty where clause, SQLiteDatabase.delete removes every row, which
            // deleteAll relies on.
            database.delete('"' + table + '"', whereSql(where), whereArgs(where));
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null, null);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        deleteById(entityType, idValue, null);
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue, String tableName) throws DbException {
        EntityInfo info = info(entityType);
        // The id is converted like a stored value first, so for example a Date key is matched by
        // its milliseconds.
        delete(entityType, WhereBuilder.b(info.id.name, "=", info.id.toColumnValue(idValue)), tableName);
    }

    // ---- reads

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findById(entityType, null, idValue);
    }

    public synchronized <T> T findById(Class<T> entityType, String tableName, Object idValue) throws DbException {
        EntityInfo info = info(entityType);
        // Matches on the id column in the given table, or the entity's default table when
        // tableName is null. Returns null when no row matches.
        return findFirst(Selector.from(entityType, tableName).where(info.id.name, "=", info.id.toColumnValue(idValue)), tableName);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        return findFirst(selector, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector, String tableName) throws DbException {
        // Runs the selector limited to one row; null means nothing matched.
        List<T> list = query(selector.limit(1), tableName);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        // Returns every row of the entity's default table.
        return query(Selector.from(entityType), null);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    public <T> List<T> findAll(Selector selector, String tableName) throws DbException {
        return query(selector, tableName);
    }

    public long count(Class<?> entityType, String tableName) throws DbException {
        return count(Selector.from(entityType, tableName), tableName);
    }

    public synchronized long count(Selector selector, String tableName) throws DbException {
        // The table is the explicit name if given, else the selector's own table name, else the
        // entity's default table.
        String table = tableOf(selector.getEntityType(), tableName != null ? tableName : selectorTable(selector));
        // The table is created first, so counting an entity that was never written gives 0 instead
        // of failing.
        createTableIfNotExist(selector.getEntityType(), table);
        Cursor c = null;
        try {
            // The selector builds its SQL with COUNT(*) as the column list; a missing result row
            // gives 0.
            c = database.rawQuery(selectorSql(selector, table, "COUNT(*)"), selectorArgs(selector));
            return c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Runs raw SQL without reading or updating entity mappings or the checkedTables record.
     */
    public synchronized void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /**
     * The caller owns the returned cursor and must close it. Unlike the other reads, no table is
     * created first.
     */
    public synchronized Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    // ---- internals

    @SuppressWarnings("unchecked")
    private synchronized <T> List<T> query(Selector selector, String tableName) throws DbException {
        Class<?> type = selector.getEntityType();
        String table = tableOf(type, tableName != null ? tableName : selectorTable(selector));
        // Chooses the table the same way as count. The table is created on demand, so querying an
        // unused entity returns an empty list.
        createTableIfNotExist(type, table);
        EntityInfo info = info(type);
        List<T> result = new ArrayList<T>();
        Cursor c = null;
        try {
            c = database.rawQuery(selectorSql(selector, table, "*"), selectorArgs(selector));
            while (c.moveToNext()) {
                // Each row becomes a new instance made through the no-argument constructor. Fields
                // whose columns are absent from the result keep their constructor values.
                Object entity = info.newInstance();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Result columns are matched to fields by column name; columns with no mapped
                    // field are ignored.
                    ColumnInfo col = info.columns.get(c.getColumnName(i));
                    if (col != null) {
                        col.setFromCursor(entity, c, i);
                    }
                }
                result.add((T) entity);
            }
        } catch (DbException e) {
            // A DbException from the conversion is rethrown as is, so it is not wrapped twice.
            throw e;
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    private void insert(Object entity, String tableName, int conflict) throws DbException {
        EntityInfo info = info(entity.getClass());
        String table = tableOf(entity.getClass(), tableName);
        createTableIfNotExist(entity.getClass(), table);
        ContentValues cv = values(info, entity, null);
        // For an auto-increment entity with an unset id, the id column is left out, so SQLite
        // picks the next key instead of storing 0.
        if (info.autoIncrement && isEmptyId(info.id.get(entity))) {
            cv.remove(info.id.name);
        }
        long rowId;
        try {
            rowId = database.insertWithOnConflict('"' + table + '"', null, cv, conflict);
        } catch (Throwable e) {
            throw new DbException(e);
        }
        // A return of -1 is also treated as failure, so both an exception and -1 end in
        // DbException.
        if (rowId == -1) {
            throw new DbException("insert into " + table + " failed");
        }
        // The rowid is written back to every auto-increment entity. An INTEGER PRIMARY KEY is the
        // rowid, so a new entity might get 12, while a replaced one with id 7 gets 7 again.
        if (info.autoIncrement) {
            info.id.setNumber(entity, rowId);
        }
    }

    /**
     * Builds the ContentValues for one entity; when only is not null, just the named columns are
     * included. toColumnValue runs first, so the branches below see only Long, Integer, Double,
     * byte[], String or null.
     */
    private static ContentValues values(EntityInfo info, Object entity, Set<String> only) throws DbException {
        ContentValues cv = new ContentValues();
        for (ColumnInfo col : info.columns.values()) {
            if (only != null && !only.contains(col.name)) {
                continue;
            }
            Object v = col.toColumnValue(col.get(entity));
            // A null becomes SQL NULL, which a @NotNull column then rejects, failing the write.
            if (v == null) {
                cv.putNull(col.name);
            } else if (v instanceof Long) {
                cv.put(col.name, (Long) v);
            } else if (v instanceof Integer) {
                cv.put(col.name, (Integer) v);
            } else if (v instanceof Double) {
                cv.put(col.name, (Double) v);
            } else if (v instanceof byte[]) {
                cv.put(col.name, (byte[]) v);
            } else {
                cv.put(col.name, v.toString());
            }
        }
        return cv;
    }

    /**
     * Null or any numeric zero counts as unset, so Long 0 and Integer 0 both do. A String id is
     * unset only when it is null.
     */
    private static boolean isEmptyId(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    /**
     * An empty clause is treated as no clause. Returning null makes Android apply the statement to
     * every row, and the args follow the same rule.
     */
    private static String whereSql(WhereBuilder where) {
        return where == null || where.getSql().length() == 0 ? null : where.getSql();
    }

    private static String[] whereArgs(WhereBuilder where) {
        return where == null || where.getSql().length() == 0 ? null : where.getArgs();
    }

    /**
     * begin, commit and end act only when transactions are allowed. They must run as begin, then
     * commit at the end of a try, then end in finally, so a skipped commit rolls back.
     */
    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void commit() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static String tableOf(Class<?> type, String tableName) throws DbException {
        // A null or empty tableName falls back to the entity's mapped table.
        return tableName != null && tableName.length() > 0 ? tableName : info(type).table;
    }

    private static String selectorTable(Selector selector) {
        return selector.getTableName();
    }

    private static String selectorSql(Selector selector, String table, String columns) {
        return selector.toSql(table, columns);
    }

    private static String[] selectorArgs(Selector selector) {
        return selector.getArgs();
    }

    /**
     * Builds each class's mapping at most once. The method is static synchronized, so concurrent
     * first calls for one class create a single EntityInfo.
     */
    static synchronized EntityInfo info(Class<?> type) throws DbException {
        EntityInfo info = ENTITIES.get(type);
        if (info == null) {
            info = new EntityInfo(type);
            ENTITIES.put(type, info);
        }
        return info;
    }

    /**
     * The reflected mapping of one entity class: table name, optional post-create SQL, ordered
     * columns and the id column.
     */
    static final class EntityInfo {
        final Class<?> type;
        final String table;
        final String execAfterTableCreated;
        final Map<String, ColumnInfo> columns = new LinkedHashMap<String, ColumnInfo>();
        final ColumnInfo id;
        final boolean autoIncrement;

        EntityInfo(Class<?> type) throws DbException {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            // Without a @Table name, the table is the class's full name with dots replaced by
            // underscores, so com.x.Foo becomes com_x_Foo.
            table = t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
            execAfterTableCreated = t == null ? "" : t.execAfterTableCreated();
            ColumnInfo idCol = null;
            List<Class<?>> chain = new ArrayList<Class<?>>();
            // Collects the class and its superclasses up to Object, then reverses them so parent
            // fields are mapped before the subclass's own.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                chain.add(c);
            }
            Collections.reverse(chain);
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Skips static, transient and synthetic fields, @Transient fields, and field
                    // types ColumnInfo cannot store, such as lists.
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Transient.class) || !ColumnInfo.supports(f.getType())) {
                        continue;
                    }
                    Id idAnn = f.getAnnotation(Id.class);
                    Column colAnn = f.getAnnotation(Column.class);
                    // The column name comes from @Id, then @Column, then the field name. A later
                    // field with the same column name replaces the earlier entry but keeps its
                    // position.
                    String name = idAnn != null && idAnn.column().length() > 0 ? idAnn.column()
                            : colAnn != null && colAnn.column().length() > 0 ? colAnn.column() : f.getName();
                    ColumnInfo col = new ColumnInfo(f, name, f.isAnnotationPresent(NotNull.class));
                    columns.put(name, col);
                    // When several fields carry @Id, the last one seen, which is the most derived,
                    // becomes the id.
                    if (idAnn != null) {
                        idCol = col;
                    }
                }
            }
            if (idCol == null) {
                // Falls back to the column named "id", then "_id"; a class with neither and no @Id
                // cannot be mapped.
                idCol = columns.get("id") != null ? columns.get("id") : columns.get("_id");
            }
            if (idCol == null) {
                throw new DbException("entity " + type.getName() + " has no id");
            }
            id = idCol;
            Class<?> it = id.field.getType();
            // Auto-increment needs an int or long id without @NoAutoIncrement. Any other id type,
            // such as the String URL in EtagCacheData, must be supplied by the caller.
            autoIncrement = !id.field.isAnnotationPresent(NoAutoIncrement.class)
                    && (it == int.class || it == Integer.class || it == long.class || it == Long.class);
        }

        Object newInstance() throws DbException {
            try {
                // getDeclaredConstructor with setAccessible allows even a private no-argument
                // constructor. A class without one fails every query with DbException.
                java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                return ctor.newInstance();
            } catch (Throwable e) {
                throw new DbException(e);
            }
        }
    }

    /**
     * One mapped field: its column name, its NOT NULL flag, and how its value converts to and from
     * SQLite.
     */
    static final class ColumnInfo {
        final Field field;
        final String name;
        final boolean notNull;
        /** The entity's setter of the column, when it has one: it keeps the values derived from the column. */
        final java.lang.reflect.Method setter;

        ColumnInfo(Field field, String name, boolean notNull) {
            this.field = field;
            this.name = name;
            this.notNull = notNull;
            // Made accessible once here, so private fields can be read and written without
            // per-call checks.
            field.setAccessible(true);
            java.lang.reflect.Method m = null;
            try {
                String f = field.getName();
                // getMethod finds only public setters, inherited ones included, named set plus the
                // capitalised field name and taking exactly the field's type. For example, field
                // mWidth looks for setMWidth(int). If none is found, setter stays null and the
                // field is written directly.
                m = field.getDeclaringClass().getMethod("set" + Character.toUpperCase(f.charAt(0)) + f.substring(1), field.getType());
            } catch (NoSuchMethodException ignored) {
            }
            this.setter = m;
        }

        /**
         * An exception thrown inside the setter is rethrown as an unchecked IllegalStateException
         * whose cause is the setter's own exception.
         */
        private void set(Object entity, Object v) throws IllegalAccessException {
            if (setter == null) {
                field.set(entity, v);
                return;
            }
            try {
                setter.invoke(entity, v);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }

        /**
         * Accepts primitives, their wrappers, String, byte[] and Date with its subclasses; any
         * other field type is left unmapped.
         */
        static boolean supports(Class<?> t) {
            return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                    || t == Byte.class || t == Boolean.class || t == Float.class || t == Double.class
                    || t == Character.class || t == byte[].class || Date.class.isAssignableFrom(t);
        }

        /**
         * Storage class used in CREATE TABLE. char is stored as its code, and booleans, dates and
         * whole numbers as INTEGER.
         */
        String sqlType() {
            Class<?> t = field.getType();
            if (t == String.class || t == char.class || t == Character.class) {
                return t == String.class ? "TEXT" : "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return "INTEGER";
        }

        Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /**
         * Normalises a field value for storage. Examples: true becomes 1, false 0, 'A' 65, a Date
         * its epoch milliseconds, a Float a Double, and a Short or Byte an Integer. Everything
         * else passes through unchanged.
         */
        Object toColumnValue(Object v) {
            if (v instanceof Boolean) {
                return ((Boolean) v) ? 1 : 0;
            }
            if (v instanceof Character) {
                return (int) (Character) v;
            }
            if (v instanceof Date) {
                return ((Date) v).getTime();
            }
            if (v instanceof Float) {
                return ((Float) v).doubleValue();
            }
            if (v instanceof Short || v instanceof Byte) {
                return ((Number) v).intValue();
            }
            return v;
        }

        /**
         * Writes a generated rowid into the id. An int field gets the value narrowed by an int
         * cast; a long field gets it unchanged.
         */
        void setNumber(Object entity, long value) throws DbException {
            Class<?> t = field.getType();
            try {
                if (t == int.class || t == Integer.class) {
                    set(entity, (int) value);
                } else {
                    set(entity, value);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void setFromCursor(Object entity, Cursor c, int i) throws DbException {
            Class<?> t = field.getType();
            Object v;
            // SQL NULL leaves a primitive field untouched, keeping its constructor value; an
            // object field is set to null.
            if (c.isNull(i)) {
                if (t.isPrimitive()) {
                    return;
                }
                v = null;
            } else if (t == String.class) {
                v = c.getString(i);
            } else if (t == int.class || t == Integer.class) {
                v = c.getInt(i);
            } else if (t == long.class || t == Long.class) {
                v = c.getLong(i);
            } else if (t == short.class || t == Short.class) {
                v = c.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) c.getInt(i);
            } else if (t == boolean.class || t == Boolean.class) {
                // Only a stored 1 reads as true; any other number, such as 2, reads as false.
                v = c.getInt(i) == 1;
            } else if (t == float.class || t == Float.class) {
                v = c.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                v = c.getDouble(i);
            } else if (t == char.class || t == Character.class) {
                v = (char) c.getInt(i);
            } else if (t == byte[].class) {
                v = c.getBlob(i);
            } else if (t == java.sql.Date.class) {
                v = new java.sql.Date(c.getLong(i));
            } else if (t == Date.class) {
                v = new Date(c.getLong(i));
            } else {
                // Other Date subclasses are built through a public (long) constructor, as
                // java.sql.Timestamp has. A type without one fails with DbException.
                try {
                    v = t.getConstructor(long.class).newInstance(c.getLong(i));
                } catch (Exception e) {
                    throw new DbException(e);
                }
            }
            // Goes through the setter when one was found, so any logic in it also runs when rows
            // are loaded.
            try {
                set(entity, v);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }
}
