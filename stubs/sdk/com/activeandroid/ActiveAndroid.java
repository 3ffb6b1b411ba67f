// Stand-in for ActiveAndroid's entry point (com.activeandroid.ActiveAndroid): opens the SQLite database that Model subclasses are stored in.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "activeandroid.db";

    private static SQLiteDatabase sDatabase;

    /**
     * Opens (or creates) the database in the application's database directory. Tables are created
     * on demand, the first time a model class is saved or queried.
     */
    public static synchronized void initialize(Context context) {
        sDatabase = context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return sDatabase;
    }
}
