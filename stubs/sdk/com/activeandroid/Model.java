// Stand-in for ActiveAndroid's Model (com.activeandroid.Model): one row of a table named after the subclass, with its @Column fields as columns.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

    private static final String ID = "Id";

    private Long mId;

    /**
     * Inserts the row the first time and updates the same row afterwards. Values are bound as
     * parameters by ContentValues.
     */
    public final void save() {
        String table = tableFor(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else {
                    throw new IllegalArgumentException("Unsupported column type " + field.getType() + " of " + name);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, ID + " = ?", new String[]{String.valueOf(mId)});
        }
    }

    /**
     * Creates the table of the model class if it does not exist yet and returns its name (the
     * class's simple name).
     */
    public static String tableFor(Class<? extends Model> type) {
        String table = type.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                .append("\" (\"").append(ID).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        ActiveAndroid.getDatabase().execSQL(sql.append(")").toString());
        return table;
    }

    /**
     * Builds an instance (through its no-argument constructor) from the cursor's current row.
     */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.newInstance();
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                if (!cursor.isNull(index)) {
                    field.set(model, read(cursor, index, field.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        return type == String.class ? "TEXT" : "INTEGER";
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == Long.class) {
            return cursor.getLong(index);
        }
        throw new IllegalArgumentException("Unsupported column type " + type);
    }
}
