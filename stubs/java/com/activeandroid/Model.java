// Replacement for ActiveAndroid's Model (com.activeandroid): the library is not served; saves a row of the model's table.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId = null;

    public Model() {
    }

    /**
     * Inserts the row the first time, updates it by its id afterwards. Returns the row id, or
     * -1 when the insert failed.
     */
    public final Long save() {
        TableInfo info = TableInfo.get(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.getFields()) {
                String column = TableInfo.getColumnName(field);
                Object value = field.get(this);
                if (value == null)
                    values.putNull(column);
                else if (value instanceof Integer)
                    values.put(column, (Integer) value);
                else
                    values.put(column, (String) value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }

        if (mId == null) {
            mId = info.getDatabase().insert(TableInfo.quote(info.getTableName()), null, values);
        } else {
            info.getDatabase().update(TableInfo.quote(info.getTableName()), values,
                    TableInfo.quote(TableInfo.ID_NAME) + " = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    /**
     * Fills the id and the @Column fields from the cursor's current row.
     */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = TableInfo.get(getClass());
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(TableInfo.ID_NAME));
        try {
            for (Field field : info.getFields()) {
                int index = cursor.getColumnIndex(TableInfo.getColumnName(field));
                if (index < 0)
                    continue;
                if (cursor.isNull(index)) {
                    if (!field.getType().isPrimitive())
                        field.set(this, null);
                } else if (field.getType() == String.class) {
                    field.set(this, cursor.getString(index));
                } else {
                    field.set(this, cursor.getInt(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
