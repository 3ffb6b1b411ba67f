package com.renmelia.etpushsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;

/**
 * Registrations (their JSON) waiting to be sent to the push server, kept in SQLite until the
 * server has taken them. Set up by ETPush.readyAimFire().
 */
public class RegistrationStore extends SQLiteOpenHelper {

    private static final String DATABASE = "etpush_registrations.db";
    private static final String TABLE = "registration";

    private static RegistrationStore store;

    private RegistrationStore(Context context) {
        super(context, DATABASE, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized void init(Context context) {
        if (store != null) {
            store.close();
        }
        store = new RegistrationStore(context.getApplicationContext());
    }

    private static synchronized SQLiteDatabase database() {
        if (store == null) {
            throw new IllegalStateException("RegistrationStore is set up by ETPush.readyAimFire().");
        }
        return store.getWritableDatabase();
    }

    public static long insert(String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        return database().insert(TABLE, null, values);
    }

    public static int getRowCount() {
        return (int) DatabaseUtils.queryNumEntries(database(), TABLE);
    }

    /**
     * Stored registrations by row id, oldest first.
     */
    public static LinkedHashMap<Long, String> getAll() {
        LinkedHashMap<Long, String> rows = new LinkedHashMap<Long, String>();
        Cursor cursor = database().query(TABLE, new String[]{"id", "json"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                rows.put(cursor.getLong(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public static void delete(long id) {
        database().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
