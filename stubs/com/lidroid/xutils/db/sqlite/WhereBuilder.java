// Replacement of the outside library com.lidroid.xutils (not served by any registry): written from the app's calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A WHERE clause made of "column op value" conditions joined by AND. Values never enter the SQL
 * text: each one becomes a "?" and is handed to SQLite as a selection argument.
 */
public final class WhereBuilder {
    private static final Set<String> OPERATORS = new HashSet<>(Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "like", "not like"));

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    /**
     * Starts a clause with one condition, e.g. b("url", "=", zipUrl).
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(columnName, op, value);
        return builder;
    }

    /**
     * Adds a condition joined with AND (used by Selector.and).
     */
    WhereBuilder and(String columnName, String op, Object value) {
        sql.append(" AND ");
        append(columnName, op, value);
        return this;
    }

    /**
     * The clause without the WHERE keyword, with "?" for every value. Read by DbUtils.
     */
    public String toSql() {
        return sql.toString();
    }

    /**
     * The values of the "?" in toSql(), in order. Read by DbUtils.
     */
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    private void append(String columnName, String op, Object value) {
        String operator = op == null ? "" : op.trim().toLowerCase(Locale.ROOT);
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        sql.append(quote(columnName));
        if (value == null) {
            // SQL compares with NULL only through IS / IS NOT.
            if (operator.equals("=") || operator.equals("==")) {
                sql.append(" IS NULL");
            } else if (operator.equals("!=") || operator.equals("<>")) {
                sql.append(" IS NOT NULL");
            } else {
                throw new IllegalArgumentException("null value for operator " + op);
            }
            return;
        }
        sql.append(' ').append(operator.toUpperCase(Locale.ROOT)).append(" ?");
        args.add(toArg(value));
    }

    /**
     * Turns a value into the text SQLite receives. Columns of numeric type compare it as a number.
     */
    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    /**
     * Quotes a table or column name, doubling any quote inside it.
     */
    static String quote(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("empty column name");
        }
        return '"' + name.replace("\"", "\"\"") + '"';
    }
}
