/*
 * Reference-counts one writable database: the first openDatabase opens it through the helper,
 * later calls return the same handle, and each open needs exactly one matching closeDatabase.
 */
package com.lb.library.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open database among nested users: the last closeDatabase closes it.
 */
public class DatabaseAccessor {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    public DatabaseAccessor(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount++ == 0) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // A close without a matching open finds the count at zero and does nothing, so the count
        // never goes negative.
        if (openCount > 0 && --openCount == 0) {
            database.close();
            database = null;
        }
    }
}
