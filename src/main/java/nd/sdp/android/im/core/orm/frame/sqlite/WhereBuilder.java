/*
 * Accumulates WHERE clause text and a parallel list of bound values. Each column test adds its
 * placeholders to sql and its values to args in the same order, so getArgs lines up with getSql.
 * Terms come from append, which adds one column test; appendGroup, which adds a nested builder in
 * parentheses; or expr, which adds raw SQL with no values. Only the first term goes in without a
 * conjunction.
 */
package nd.sdp.android.im.core.orm.frame.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A WHERE clause: column/operator/value terms joined by AND or OR. Values are bound as
 * parameters; "in"/"not in" take a collection or an array, "= null" becomes IS NULL.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();

    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        // The first term takes no conjunction, so and() or or() on an empty builder simply starts
        // the clause.
        return append(sql.length() == 0 ? null : "AND", columnName, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        return appendGroup("AND", where);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append(sql.length() == 0 ? null : "OR", columnName, op, value);
    }

    /** Appends ready-made SQL as it stands (AND-joined); it may end in ORDER BY or LIMIT. */
    public WhereBuilder expr(String expr) {
        // No values are recorded here, so any '?' in the text would have no matching arg; values
        // must be written into the text itself.
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append(expr);
        return this;
    }

    /** The clause with '?' placeholders, without the WHERE keyword. */
    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            // Every value becomes text via String.valueOf, after toArg has already turned a
            // Boolean into 1 or 0 and a Date into milliseconds.
            result[i] = String.valueOf(args.get(i));
        }
        return result;
    }

    private WhereBuilder appendGroup(String conj, WhereBuilder where) {
        // A null or empty group is skipped, so it never leaves a dangling conjunction or empty
        // parentheses.
        if (where == null || where.sql.length() == 0) {
            return this;
        }
        if (sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        // Parentheses keep the group's own OR terms from mixing with this builder's conjunctions.
        sql.append('(').append(where.sql).append(')');
        // The group's values come after this builder's earlier values, which matches where its
        // placeholders land in the text.
        args.addAll(where.args);
        return this;
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        // The column name is quoted and not bound, so it is inserted into the SQL text as given.
        sql.append('"').append(columnName).append('"');
        String o = op.trim();
        if (value == null) {
            // A null value binds nothing: != or <> becomes IS NOT NULL and every other operator
            // becomes IS NULL, so ("a", ">", null) gives "a" IS NULL.
            sql.append("!=".equals(o) || "<>".equals(o) ? " IS NOT NULL" : " IS NULL");
            return this;
        }
        // The operator is compared case-insensitively after trimming; the value may be a
        // Collection, an array, or one plain value treated as a one-item list.
        if ("in".equalsIgnoreCase(o) || "not in".equalsIgnoreCase(o)) {
            List<Object> items = new ArrayList<Object>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                // Reflective Array access also handles primitive arrays, so int[]{1, 2} yields two
                // Integer items.
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            } else {
                items.add(value);
            }
            // For example, ("id", "in", a list of 3 and 5) gives "id" IN (?,?) with args 3 and 5;
            // an empty collection yields IN () with no args.
            sql.append(' ').append(o.toUpperCase()).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(toArg(items.get(i)));
            }
            sql.append(')');
            return this;
        }
        // Any other operator is written as trimmed, followed by a single placeholder.
        sql.append(' ').append(o).append(" ?");
        args.add(toArg(value));
        return this;
    }

    private static Object toArg(Object value) {
        if (value instanceof Boolean) {
            // Booleans are stored as 1 or 0, so true is bound as the argument "1".
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof java.util.Date) {
            // Dates compare as epoch milliseconds, so a Date value is bound as its getTime()
            // number.
            return ((java.util.Date) value).getTime();
        }
        return value;
    }
}
