// Replacement for ActiveAndroid's From (com.activeandroid.query): the library is not served; runs the SELECT with its values as parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();

    From(Class<? extends Model> type) {
        this.type = type;
    }

    /**
     * Each further where is joined to the earlier ones with AND. The clause's ? marks take args in
     * order; the values are bound, never written into the SQL.
     */
    public From where(String clause, Object... args) {
        if (where.length() > 0)
            where.append(" AND ");
        where.append('(').append(clause).append(')');
        for (Object arg : args)
            arguments.add(String.valueOf(arg));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.get(type);
        String sql = "SELECT * FROM " + TableInfo.quote(info.getTableName())
                + (where.length() > 0 ? " WHERE " + where : "");
        List<T> rows = new ArrayList<>();
        Cursor cursor = info.getDatabase().rawQuery(sql, arguments.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
