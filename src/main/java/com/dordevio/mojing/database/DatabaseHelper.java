package com.dordevio.mojing.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local chat store: the chatinfos table, one row per message, keyed by the server chatid (_id);
 * messages not yet on the server share _id 0. All values are bound as parameters.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mojing.db";
    private static final int DB_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Numeric columns have INTEGER/REAL affinity, so values bound as strings read back with
        // both getInt and getString, and "order by time" sorts numerically.
        db.execSQL("create table chatinfos (_id integer, uid text, kid text, kicon text,"
                + " issys integer, sysmsgtype integer, type integer, fromOrTo integer, sendtype text,"
                + " content text, web_imgurl text, voice_time real, load_type integer, time integer,"
                + " pid text, pname text, pprice text, purl text, picon text, pspec text)");
        db.execSQL("create unique index chatinfos_id on chatinfos (_id) where _id > 0");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists chatinfos");
        onCreate(db);
    }

    /** Number of rows of the user uid. */
    public int countByUid(String table, String uid) {
        Cursor cursor = getReadableDatabase().rawQuery("select count(*) from " + table + " where uid=?",
                new String[] { uid });
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Raw query; the caller closes the cursor. */
    public Cursor query(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Inserts one row; columns[i] takes values[i]. Returns the row id, or -1 when the row is
     * rejected (e.g. a server _id already stored).
     */
    public long insert(String table, String[] columns, String[] values) {
        return getWritableDatabase().insert(table, null, toValues(columns, values));
    }

    /** Sets columns[i] to values[i] in the rows matching whereClause; returns the row count. */
    public int update(String table, String[] columns, String[] values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, toValues(columns, values), whereClause, whereArgs);
    }

    /** Deletes the rows matching whereClause; returns the row count. */
    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    private static ContentValues toValues(String[] columns, String[] values) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            cv.put(columns[i], values[i]);
        }
        return cv;
    }
}
