/*
 * Builds a SELECT for one entity class through chained calls: where, and and expr fill one shared
 * WhereBuilder, orderBy collects sort terms, and limit and offset set paging. toSql joins these
 * into SQL text for a table the caller passes in, and getArgs returns the bound values in
 * placeholder order. The two must be taken from the same Selector after all conditions are added,
 * or the placeholders and values will not line up.
 */
package nd.sdp.android.im.core.orm.frame.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity class: where, order, limit and offset.
 */
public class Selector {

    private final Class<?> entityType;

    private final String tableName;

    /**
     * Null until where, and or expr creates it; toSql and getArgs both treat null as no condition.
     */
    private WhereBuilder whereBuilder;

    private final List<String> orderBy = new ArrayList<String>();

    /**
     * Zero means no limit; toSql emits a LIMIT clause only when limit or offset is positive.
     */
    private int limit = 0;

    private int offset = 0;

    private Selector(Class<?> entityType, String tableName) {
        this.entityType = entityType;
        this.tableName = tableName;
    }

    public static Selector from(Class<?> entityType) {
        // Leaves the table name null; toSql uses only the table passed to it.
        return new Selector(entityType, null);
    }

    public static Selector from(Class<?> entityType, String tableName) {
        return new Selector(entityType, tableName);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    /**
     * Replaces any earlier condition instead of adding to it.
     */
    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            // With no condition yet, this starts one, so and() as the first call acts like
            // where().
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        if (whereBuilder == null) {
            // A fresh empty builder makes the group go in with no leading AND.
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.and(where);
        return this;
    }

    public Selector expr(String expr) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.expr(expr);
        return this;
    }

    public Selector orderBy(String columnName) {
        // The name goes in as given, so the caller may add its own direction or leave SQLite's
        // default ascending order.
        orderBy.add(columnName);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add(columnName + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getTableName() {
        return tableName;
    }

    /** SELECT sql on the given table; its parameters come from {@link #getArgs()}. */
    public String toSql(String table, String columns) {
        // The table name is wrapped in double quotes, while the column list is inserted as
        // written.
        StringBuilder sb = new StringBuilder("SELECT ").append(columns).append(" FROM \"").append(table).append('"');
        // An empty builder, for example after and() with an empty group, adds no WHERE keyword.
        if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
            sb.append(" WHERE ").append(whereBuilder.getSql());
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sb.append(i == 0 ? "" : ",").append(orderBy.get(i));
            }
        }
        if (limit > 0 || offset > 0) {
            // SQLite reads -1 as no row limit, so offset(20) alone gives LIMIT -1 OFFSET 20, and
            // limit(10) alone gives LIMIT 10 OFFSET 0.
            sb.append(" LIMIT ").append(limit > 0 ? limit : -1).append(" OFFSET ").append(offset);
        }
        return sb.toString();
    }

    public String[] getArgs() {
        // An empty array, not null, when no condition was ever set.
        return whereBuilder == null ? new String[0] : whereBuilder.getArgs();
    }
}
