/*
 * Keeps a running total of splash display counts per id in the local SQLite table IdTable, through
 * one shared instance that wraps SplashTimesDbHelper. addShowTimes reads the current total with
 * queryShowTimes, adds the increment and writes the sum back, so callers pass only the amount to
 * add. Both methods catch any exception, log it, and fall back to 0 or false.
 */
package com.lanvitor.android.sdk.splash.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanvitor.android.sdk.splash.util.Logger;

public class DbHelper {

    private final SplashTimesDbHelper splashTimesDbHelper;

    private static DbHelper instance;

    private DbHelper(Context context) {
        splashTimesDbHelper = new SplashTimesDbHelper(context);
    }

    /**
     * The first call's context builds the instance; later calls ignore their argument and return
     * that same object.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    /**
     * Returns the stored total for id. It returns 0 when id is null or empty, when no row matches,
     * or when the query throws.
     */
    public long queryShowTimes(String id) {
        long result = 0;
        if (TextUtils.isEmpty(id)) return result;
        try {
            SQLiteDatabase db = splashTimesDbHelper.getWritableDatabase();
            String selection = "splashId = ?";
            String[] selectionArgs = {id};
            String[] columns = {
                    "splashId",
                    "showTimes"
            };
            String sortOrder = "splashId DESC";
            Cursor cursor = db.query(
                    "IdTable",   // The table to query
                    columns,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    sortOrder               // The sort order
            );
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                result = cursor.getLong(cursor.getColumnIndex("showTimes"));
            }
            cursor.close();
        } catch (Exception e) {
            Logger.d("sqlite is error :" + e.getMessage());
        }
        return result;
    }

    /**
     * 添加已经展示的次数
     */
    public boolean addShowTimes(String id, long time) {
        boolean result = false;
        if (!TextUtils.isEmpty(id)) {
            try {
                // This is a read followed by a write. With 3 stored and time 1, the row is written
                // with 4. If the read fails it yields 0, so the row is written with just time.
                long resultTime = queryShowTimes(id);
                SQLiteDatabase db = splashTimesDbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("splashId", id);
                values.put("showTimes", resultTime + time);
                // CONFLICT_REPLACE makes SQLite remove any row that clashes with this one on a
                // unique constraint and insert the new values in its place.
                db.insertWithOnConflict("IdTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                values.clear();
                result = true;
            } catch (Exception e) {
                Logger.d("sqlite is error :" + e.getMessage());
            }
        }
        return result;
    }
}
