/*
 * Opens gift.db at schema version 1 and creates the gift table the first time the database is
 * opened.
 */
package com.prisario.appwall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the gift table: one row per promoted package.
 */
public class GiftDatabaseHelper extends SQLiteOpenHelper {

    public GiftDatabaseHelper(Context context) {
        super(context, "gift.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because package is unique, SQLite rejects a second row for the same package. The five
        // flag and counter columns start at 0 for rows inserted without them.
        db.execSQL("create table gift (_index integer, package text unique, title text, details text,"
                + " icon text, poster text, url text, version text, clicked integer default 0,"
                + " submitted integer default 0, r_count integer default 0, d_count integer default 0,"
                + " l_count integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
