/*
 * SQLiteOpenHelper for SplashTimes.db. The table is created the first time the database is opened,
 * and because splashId is the primary key, SQLite refuses a second row with the same id.
 */
package com.lanvitor.android.sdk.splash.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The show-count database: table "IdTable", one row per splash id with the times it was shown.
 */
public class SplashTimesDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SplashTimes.db";
    private static final int DATABASE_VERSION = 1;

    public SplashTimesDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IdTable (splashId TEXT PRIMARY KEY, showTimes INTEGER)");
    }

    /**
     * Nothing happens here, so raising DATABASE_VERSION leaves the old table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
