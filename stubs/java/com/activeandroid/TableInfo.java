// Replacement for ActiveAndroid's table mapping (com.activeandroid): the library is not served; reads @Table/@Column and creates the table.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A model's table: the @Table name, an "Id" INTEGER PRIMARY KEY AUTOINCREMENT column for the row
 * id, and one column per @Column field (int/Integer as INTEGER, String as TEXT).
 */
public final class TableInfo {
    public static final String ID_NAME = "Id";

    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<>();

    private final String tableName;
    private final List<Field> fields;
    private SQLiteDatabase createdIn;

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null)
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        tableName = table.name();
        List<Field> columns = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    sqlType(field);
                    field.setAccessible(true);
                    columns.add(field);
                }
            }
        }
        fields = Collections.unmodifiableList(columns);
    }

    public static synchronized TableInfo get(Class<? extends Model> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    public List<Field> getFields() {
        return fields;
    }

    public static String getColumnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /**
     * The open database, with this table created in it if it was not there yet.
     */
    public synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (db != createdIn) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(quote(tableName)).append(" (")
                    .append(quote(ID_NAME)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields)
                sql.append(", ").append(quote(getColumnName(field))).append(' ').append(sqlType(field));
            sql.append(')');
            db.execSQL(sql.toString());
            createdIn = db;
        }
        return db;
    }

    /**
     * Table and column names come from the annotations, never from values.
     */
    public static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    private static String sqlType(Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class)
            return "INTEGER";
        if (type == String.class)
            return "TEXT";
        throw new IllegalArgumentException("Column type not supported: " + field);
    }
}
