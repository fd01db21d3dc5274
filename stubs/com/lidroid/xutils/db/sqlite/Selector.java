// Replacement of the outside library com.lidroid.xutils (not served by any registry): written from the app's calls.
package com.lidroid.xutils.db.sqlite;

/**
 * A query on the table of one bean class: Selector.from(Bean.class).where(...).and(...).orderBy(...).
 * DbUtils.findAll / findFirst run it.
 */
public final class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * Sets the first condition, e.g. where("bookId", "=", bookId). Operators: = != <> < <= > >= like.
     */
    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    /**
     * Adds a condition that must hold as well.
     */
    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    /**
     * Sorts by the column, largest first when desc is true.
     */
    public Selector orderBy(String columnName, boolean desc) {
        orderBy = WhereBuilder.quote(columnName) + (desc ? " DESC" : " ASC");
        return this;
    }

    /** The bean class queried. Read by DbUtils. */
    public Class<?> getEntityType() {
        return entityType;
    }

    /** The conditions, or null for all rows. Read by DbUtils. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** The ORDER BY clause without the keywords, or null. Read by DbUtils. */
    public String getOrderBy() {
        return orderBy;
    }
}
