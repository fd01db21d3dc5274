// Replacement of the outside library com.lidroid.xutils (not served by any registry): written from the app's calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small ORM over one SQLite database file.
 * <p>
 * A bean class is a table (@Table name, else the simple class name). Its columns are the fields
 * marked @Column (by the given column name) and any other non-static, non-transient field of a
 * plain type (by the field name). Plain types: primitives and their boxes, String, Date (stored
 * as milliseconds) and byte[].
 * <p>
 * The id is the field marked @NoAutoIncrement (stored as the app gives it), else the column named
 * "id" or "_id"; a numeric id without @NoAutoIncrement is numbered by the database when the bean
 * holds 0 or null, and the new number is written back into the bean.
 * <p>
 * A table is created on its first use, and columns the bean has gained since are added. All
 * values go to SQLite as ContentValues or selection arguments.
 */
public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private final File dbFile;
    private SQLiteDatabase database;
    private final Set<String> checkedTables = new HashSet<>();

    private DbUtils(File dbFile) {
        this.dbFile = dbFile;
    }

    /**
     * The database dbName in the folder dbDir (the app's database folder when dbDir is empty).
     * The same file gives the same DbUtils. The file is opened on first use.
     */
    public static DbUtils create(Context context, String dbDir, String dbName) {
        File file = TextUtils.isEmpty(dbDir) ? context.getDatabasePath(dbName) : new File(dbDir, dbName);
        String key = file.getAbsolutePath();
        synchronized (INSTANCES) {
            DbUtils dbUtils = INSTANCES.get(key);
            // A file deleted after it was opened (e.g. an old database whose data moved) is
            // opened afresh.
            if (dbUtils == null || (dbUtils.database != null && !file.exists())) {
                if (dbUtils != null) {
                    dbUtils.close();
                }
                dbUtils = new DbUtils(file);
                INSTANCES.put(key, dbUtils);
            }
            return dbUtils;
        }
    }

    // ---------------------------------------------------------------- queries

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        // When the bean's table does not exist yet, this stub creates it and returns an empty
        // list, while xUtils returns null for a missing table and leaves the database unchanged.
        return query(entityType, null, null, null);
    }

    /**
     * As with the other findAll, a missing table is created here and gives an empty list, whereas
     * xUtils returns null without creating the table.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.getWhereBuilder(), selector.getOrderBy(), null);
    }

    /**
     * The first row the selector finds, or null.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query((Class<T>) selector.getEntityType(), selector.getWhereBuilder(), selector.getOrderBy(), "1");
        return list.isEmpty() ? null : list.get(0);
    }

    // ---------------------------------------------------------------- writes

    /**
     * Inserts the bean as a new row.
     */
    public synchronized void save(Object entity) throws DbException {
        TableInfo table = prepare(entity.getClass());
        insert(table, entity);
    }

    /**
     * Updates the row with the bean's id, or inserts the bean when there is none (or the id is
     * still to be numbered by the database).
     */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = prepare(entity.getClass());
        if (table.id == null || table.isIdUnset(entity)) {
            insert(table, entity);
            return;
        }
        try {
            ContentValues values = table.toValues(entity, false);
            String where = table.id.quotedName + " = ?";
            String[] args = {toArg(table.id.get(entity))};
            boolean found = values.size() > 0
                    ? database.update(table.quotedName, values, where, args) > 0
                    : count(table, where, args) > 0;
            if (!found) {
                insert(table, entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes the rows of the bean's table that match the clause (all rows when it is null).
     */
    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = prepare(entityType);
        try {
            if (whereBuilder == null) {
                database.delete(table.quotedName, null, null);
            } else {
                database.delete(table.quotedName, whereBuilder.toSql(), whereBuilder.getArgs());
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // ---------------------------------------------------------------- inner work

    private <T> List<T> query(Class<T> entityType, WhereBuilder where, String orderBy, String limit) throws DbException {
        TableInfo table = prepare(entityType);
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(table.quotedName, null,
                    where == null ? null : where.toSql(), where == null ? null : where.getArgs(),
                    null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(entityType, cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void insert(TableInfo table, Object entity) throws DbException {
        boolean numbered = table.id != null && table.autoIncrement && table.isIdUnset(entity);
        try {
            long rowId = database.insertOrThrow(table.quotedName, null, table.toValues(entity, !numbered));
            if (numbered) {
                table.id.setNumber(entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private long count(TableInfo table, String where, String[] args) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + table.quotedName + " WHERE " + where, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The database, opened on first use (its folder made when missing).
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            File dir = dbFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            checkedTables.clear();
        }
        return database;
    }

    /**
     * Opens the database and makes sure the bean's table has all its columns.
     */
    private TableInfo prepare(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        try {
            getDatabase();
            if (checkedTables.add(table.name)) {
                database.execSQL(table.createSql());
                Set<String> existing = new HashSet<>();
                try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table.quotedName + ")", null)) {
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    while (cursor.moveToNext()) {
                        existing.add(cursor.getString(nameIndex));
                    }
                }
                for (ColumnInfo column : table.columns) {
                    if (!existing.contains(column.name)) {
                        database.execSQL("ALTER TABLE " + table.quotedName + " ADD COLUMN " + column.quotedName + " " + column.sqlType);
                    }
                }
            }
        } catch (SQLException e) {
            checkedTables.remove(table.name);
            throw new DbException(e);
        }
        return table;
    }

    private void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** Text form of an id value as a selection argument. */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    /**
     * How one bean class maps to its table.
     */
    private static final class TableInfo {
        final String name;
        final String quotedName;
        final List<ColumnInfo> columns = new ArrayList<>();
        ColumnInfo id;
        boolean autoIncrement;

        private TableInfo(String name) {
            this.name = name;
            this.quotedName = quote(name);
        }

        static TableInfo of(Class<?> type) throws DbException {
            synchronized (TABLES) {
                TableInfo info = TABLES.get(type);
                if (info == null) {
                    info = read(type);
                    TABLES.put(type, info);
                }
                return info;
            }
        }

        private static TableInfo read(Class<?> type) throws DbException {
            Table table = type.getAnnotation(Table.class);
            TableInfo info = new TableInfo(table != null && !TextUtils.isEmpty(table.name()) ? table.name() : type.getSimpleName());
            ColumnInfo namedId = null;
            // Fields of the class and its superclasses, the class's own first.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    Column column = field.getAnnotation(Column.class);
                    String sqlType = sqlType(field.getType());
                    if (sqlType == null) {
                        if (column != null) {
                            throw new DbException("column " + column.column() + " of " + type.getName()
                                    + " has a type that cannot be stored: " + field.getType().getName());
                        }
                        continue;
                    }
                    String name = column != null && !TextUtils.isEmpty(column.column()) ? column.column() : field.getName();
                    if (info.find(name) != null) {
                        continue;
                    }
                    field.setAccessible(true);
                    ColumnInfo columnInfo = new ColumnInfo(field, name, sqlType);
                    info.columns.add(columnInfo);
                    if (field.isAnnotationPresent(NoAutoIncrement.class)) {
                        info.id = columnInfo;
                    } else if (namedId == null && ("id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name))) {
                        namedId = columnInfo;
                    }
                }
            }
            if (info.id == null && namedId != null) {
                info.id = namedId;
                info.autoIncrement = namedId.isWholeNumber();
            }
            if (info.columns.isEmpty()) {
                throw new DbException(type.getName() + " has no column to store");
            }
            return info;
        }

        ColumnInfo find(String name) {
            for (ColumnInfo column : columns) {
                if (column.name.equalsIgnoreCase(name)) {
                    return column;
                }
            }
            return null;
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                ColumnInfo column = columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(column.quotedName).append(' ').append(column.sqlType);
                if (column == id) {
                    sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        /**
         * True when the database is to number the bean: an auto-increment id holding 0 or null.
         */
        boolean isIdUnset(Object entity) throws DbException {
            if (id == null || !autoIncrement) {
                return false;
            }
            Object value = id.get(entity);
            return value == null || ((Number) value).longValue() == 0;
        }

        ContentValues toValues(Object entity, boolean withId) throws DbException {
            ContentValues values = new ContentValues();
            for (ColumnInfo column : columns) {
                if (column == id && !withId) {
                    continue;
                }
                column.put(values, column.get(entity));
            }
            return values;
        }

        <T> T fromCursor(Class<T> type, Cursor cursor) throws DbException {
            T entity;
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
            for (ColumnInfo column : columns) {
                int index = cursor.getColumnIndex(column.name);
                if (index >= 0) {
                    column.read(entity, cursor, index);
                }
            }
            return entity;
        }
    }

    /**
     * One field and its column.
     */
    private static final class ColumnInfo {
        final Field field;
        final String name;
        final String quotedName;
        final String sqlType;

        ColumnInfo(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.quotedName = quote(name);
            this.sqlType = sqlType;
        }

        boolean isWholeNumber() {
            Class<?> t = field.getType();
            return t == int.class || t == long.class || t == Integer.class || t == Long.class;
        }

        Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void setNumber(Object entity, long number) throws DbException {
            Class<?> t = field.getType();
            try {
                if (t == int.class || t == Integer.class) {
                    field.set(entity, (int) number);
                } else {
                    field.set(entity, number);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void put(ContentValues values, Object value) {
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Short) {
                values.put(name, (Short) value);
            } else if (value instanceof Byte) {
                values.put(name, (Byte) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Character) {
                values.put(name, value.toString());
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            }
        }

        void read(Object entity, Cursor cursor, int index) throws DbException {
            Class<?> t = field.getType();
            try {
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (t == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(index);
                    if (!s.isEmpty()) {
                        field.set(entity, s.charAt(0));
                    }
                } else if (t == Date.class) {
                    field.set(entity, new Date(cursor.getLong(index)));
                } else if (t == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    /**
     * The SQLite column type of a field type, or null when it cannot be stored.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }
}
