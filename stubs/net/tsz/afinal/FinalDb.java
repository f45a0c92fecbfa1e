// Stand-in for net.tsz.afinal.FinalDb of the afinal library (not served by Maven): the app's SQLite
// store of annotated beans, over android.database.sqlite.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.utils.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores beans in one table per class (see ClassUtils): the table is made on first use. Values go
 * in as SQL parameters; where and order-by strings are the caller's. Fields that are null are left
 * out of an insert or update, as afinal does. A column is read through the bean's getter and
 * written through its setter where the bean has them (get/is and set followed by the field's
 * name), as afinal does, else through the field.
 */
public class FinalDb {

    private static final String TAG = "FinalDb";

    private static final Map<String, FinalDb> daoMap = new HashMap<String, FinalDb>();

    /** Each field's getter and setter, either null where the bean has none. */
    private static final Map<Field, Method[]> accessors = new ConcurrentHashMap<Field, Method[]>();

    private final SQLiteDatabase db;

    private final boolean debug;

    /** Tables known to exist, by class. */
    private final Map<Class<?>, Boolean> checkedTables = new HashMap<Class<?>, Boolean>();

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private FinalDb(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener listener) {
        this.db = new SqliteDbHelper(context.getApplicationContext(), dbName, dbVersion, listener)
                .getWritableDatabase();
        this.debug = isDebug;
    }

    /**
     * One FinalDb per database name, opened (and upgraded through the listener when dbVersion is
     * newer than the stored one) on the first call.
     */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                              DbUpdateListener dbUpdateListener) {
        FinalDb dao = daoMap.get(dbName);
        if (dao == null) {
            dao = new FinalDb(context, dbName, isDebug, dbVersion, dbUpdateListener);
            daoMap.put(dbName, dao);
        }
        return dao;
    }

    /**
     * The open database itself.
     */
    public SQLiteDatabase getSQLiteOpenHelper() {
        return db;
    }

    /**
     * Creates the class's table when it is missing.
     */
    public void checkTableExist(Class<?> clazz) {
        synchronized (checkedTables) {
            checkedTables.remove(clazz);
        }
        ensureTable(clazz);
    }

    /**
     * Runs the caller's SQL after making sure the tables of the given classes exist.
     */
    public void execSQL(String sql, Class<?>[] classes) {
        if (classes != null) {
            for (Class<?> clazz : classes) {
                ensureTable(clazz);
            }
        }
        debugSql(sql);
        db.execSQL(sql);
    }

    /**
     * Runs the caller's query after making sure the tables of the given classes exist.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs, Class<?>[] classes) {
        if (classes != null) {
            for (Class<?> clazz : classes) {
                ensureTable(clazz);
            }
        }
        debugSql(sql);
        return db.rawQuery(sql, selectionArgs);
    }

    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        ensureTable(clazz);
        Field key = ClassUtils.getPrimaryKeyField(clazz);
        ContentValues values = new ContentValues();
        for (Field field : ClassUtils.getPropertyFields(clazz, true)) {
            if (field.equals(key) && isAutoIncrement(field) && isUnsetNumber(get(field, entity))) {
                continue;
            }
            put(values, field.getName(), get(field, entity));
        }
        debugSql("INSERT INTO " + ClassUtils.getTableName(clazz) + " " + values);
        long rowId = db.insertOrThrow(ClassUtils.getTableName(clazz), key == null ? null : key.getName(), values);
        if (key != null && isAutoIncrement(key) && isUnsetNumber(get(key, entity))) {
            set(key, entity, key.getType() == int.class || key.getType() == Integer.class
                    ? (Object) (int) rowId : (Object) rowId);
        }
    }

    /**
     * Updates the row with the bean's key.
     */
    public void update(Object entity) {
        Class<?> clazz = entity.getClass();
        Field key = requireKey(clazz);
        Object id = get(key, entity);
        if (id == null) {
            throw new IllegalArgumentException("update: the key of " + clazz.getName() + " is null");
        }
        updateRows(entity, key.getName() + "=?", new String[]{String.valueOf(keyValue(id))});
    }

    /**
     * Updates every row matching the where clause.
     */
    public void update(Object entity, String strWhere) {
        updateRows(entity, isEmpty(strWhere) ? null : strWhere, null);
    }

    private void updateRows(Object entity, String where, String[] args) {
        Class<?> clazz = entity.getClass();
        ensureTable(clazz);
        ContentValues values = new ContentValues();
        for (Field field : ClassUtils.getPropertyFields(clazz, false)) {
            put(values, field.getName(), get(field, entity));
        }
        if (values.size() == 0) {
            return;
        }
        debugSql("UPDATE " + ClassUtils.getTableName(clazz) + " " + values + " WHERE " + where);
        db.update(ClassUtils.getTableName(clazz), values, where, args);
    }

    /**
     * Deletes the row with the bean's key.
     */
    public void delete(Object entity) {
        Class<?> clazz = entity.getClass();
        Field key = requireKey(clazz);
        deleteById(clazz, get(key, entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        Field key = requireKey(clazz);
        if (id == null) {
            throw new IllegalArgumentException("deleteById: id is null");
        }
        ensureTable(clazz);
        debugSql("DELETE FROM " + ClassUtils.getTableName(clazz) + " WHERE " + key.getName() + "=" + id);
        db.delete(ClassUtils.getTableName(clazz), key.getName() + "=?", new String[]{String.valueOf(keyValue(id))});
    }

    /**
     * Deletes the rows matching the where clause, all rows when it is empty.
     */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        ensureTable(clazz);
        String where = isEmpty(strWhere) ? null : strWhere;
        debugSql("DELETE FROM " + ClassUtils.getTableName(clazz) + (where == null ? "" : " WHERE " + where));
        db.delete(ClassUtils.getTableName(clazz), where, null);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    /**
     * The bean with this key, or null.
     */
    public <T> T findById(Object id, Class<T> clazz) {
        Field key = requireKey(clazz);
        if (id == null) {
            return null;
        }
        ensureTable(clazz);
        String sql = "SELECT * FROM " + ClassUtils.getTableName(clazz) + " WHERE " + key.getName() + "=?";
        List<T> list = query(clazz, sql, new String[]{String.valueOf(keyValue(id))});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllByWhere(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        ensureTable(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(ClassUtils.getTableName(clazz));
        if (!isEmpty(strWhere)) {
            sql.append(" WHERE ").append(strWhere);
        }
        if (!isEmpty(orderBy)) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return query(clazz, sql.toString(), null);
    }

    private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
        debugSql(sql);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            List<Field> fields = ClassUtils.getPropertyFields(clazz, true);
            while (cursor.moveToNext()) {
                T entity = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        set(field, entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Creates the table when this class was not seen yet and sqlite_master does not list it.
     */
    private void ensureTable(Class<?> clazz) {
        synchronized (checkedTables) {
            if (checkedTables.containsKey(clazz)) {
                return;
            }
        }
        // The database's connection before the list of checked tables: a caller inside a
        // transaction (DBUtil.batchBlock) holds the connection when it gets here, so both locks
        // are always taken in this order and two threads can't wait on each other.
        db.beginTransaction();
        try {
            ensureTableLocked(clazz);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void ensureTableLocked(Class<?> clazz) {
        synchronized (checkedTables) {
            if (checkedTables.containsKey(clazz)) {
                return;
            }
            String table = ClassUtils.getTableName(clazz);
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table});
            boolean exists;
            try {
                exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
            if (!exists) {
                String sql = createTableSql(clazz);
                debugSql(sql);
                db.execSQL(sql);
            } else {
                addMissingColumns(clazz, table);
            }
            checkedTables.put(clazz, Boolean.TRUE);
        }
    }

    /**
     * A table made by an older bean (or rebuilt by the app's DBUpgrader from the class's own
     * fields) gets the columns it lacks.
     */
    private void addMissingColumns(Class<?> clazz, String table) {
        List<String> columns = new ArrayList<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex).toLowerCase(java.util.Locale.US));
            }
        } finally {
            cursor.close();
        }
        Field key = ClassUtils.getPrimaryKeyField(clazz);
        for (Field field : ClassUtils.getPropertyFields(clazz, true)) {
            if (field.equals(key) || columns.contains(field.getName().toLowerCase(java.util.Locale.US))) {
                continue;
            }
            String sql = "ALTER TABLE " + table + " ADD COLUMN " + field.getName() + columnType(field.getType());
            debugSql(sql);
            db.execSQL(sql);
        }
    }

    /**
     * Column types as the app's DBUpgrader declares them.
     */
    private static String createTableSql(Class<?> clazz) {
        Field key = ClassUtils.getPrimaryKeyField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(ClassUtils.getTableName(clazz)).append(" (");
        boolean first = true;
        for (Field field : ClassUtils.getPropertyFields(clazz, true)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(field.getName());
            Class<?> type = field.getType();
            if (field.equals(key)) {
                sql.append(isAutoIncrement(field) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            } else {
                sql.append(columnType(type));
            }
        }
        return sql.append(")").toString();
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || Date.class.isAssignableFrom(type)) {
            return " INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return " REAL";
        } else if (type == boolean.class || type == Boolean.class) {
            return " NUMERIC";
        }
        return "";
    }

    private static Field requireKey(Class<?> clazz) {
        Field key = ClassUtils.getPrimaryKeyField(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no @Id, id or _id field");
        }
        return key;
    }

    private static boolean isAutoIncrement(Field key) {
        Class<?> type = key.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static boolean isUnsetNumber(Object value) {
        return value == null || ((Number) value).longValue() == 0;
    }

    /**
     * A key given as another type than the field's (an int key looked up by string) still matches
     * the stored value.
     */
    private static Object keyValue(Object id) {
        return id instanceof Date ? ((Date) id).getTime() : id;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                return null;
            }
            if (type == boolean.class) {
                return Boolean.FALSE;
            }
            if (type == char.class) {
                return (char) 0;
            }
            return null;
        }
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            String text = cursor.getString(index);
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? (char) 0 : text.charAt(0);
        } else if (Date.class.isAssignableFrom(type)) {
            long time = cursor.getLong(index);
            return type == java.sql.Date.class ? new java.sql.Date(time) : new Date(time);
        }
        return null;
    }

    private static Object get(Field field, Object entity) {
        Method getter = accessors(field)[0];
        try {
            return getter != null ? getter.invoke(entity) : field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private static void set(Field field, Object entity, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        Method setter = accessors(field)[1];
        try {
            if (setter != null) {
                setter.invoke(entity, value);
            } else {
                field.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    /** The field's public getter (returning its type) and setter (taking it), or nulls. */
    private static Method[] accessors(Field field) {
        Method[] pair = accessors.get(field);
        if (pair == null) {
            String name = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
            Class<?> type = field.getType();
            Method getter = method(field.getDeclaringClass(), "get" + name);
            if (getter == null && (type == boolean.class || type == Boolean.class)) {
                getter = method(field.getDeclaringClass(), "is" + name);
            }
            pair = new Method[]{getter != null && getter.getReturnType() == type ? getter : null,
                    method(field.getDeclaringClass(), "set" + name, type)};
            accessors.put(field, pair);
        }
        return pair;
    }

    private static Method method(Class<?> owner, String name, Class<?>... parameters) {
        try {
            return owner.getMethod(name, parameters);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot make a " + clazz.getName(), e);
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    /**
     * Opens the database; an upgrade goes to the listener, or drops every table without one.
     */
    private static class SqliteDbHelper extends SQLiteOpenHelper {

        private final DbUpdateListener listener;

        SqliteDbHelper(Context context, String name, int version, DbUpdateListener listener) {
            super(context, name, null, version);
            this.listener = listener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, newVersion);
                return;
            }
            List<String> tables = new ArrayList<String>();
            Cursor cursor = db.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table' AND name != 'sqlite_sequence'", null);
            try {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String table : tables) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
        }
    }
}
