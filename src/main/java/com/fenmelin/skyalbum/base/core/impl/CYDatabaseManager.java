/*
 * Implements the database manager over DatabaseHelper, storing and looking up a display URL keyed
 * by a local picture path. startup() must run before any data call, because db() reads the helper
 * it sets. Every record kind other than multimedia throws UnsupportedOperationException. Each call
 * fetches the writable database again and keeps no cursor open past its own method.
 */
package com.fenmelin.skyalbum.base.core.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenmelin.skyalbum.base.core.ICYDatabaseManager;
import com.fenmelin.skyalbum.database.DatabaseHelper;

import java.util.List;
import java.util.Map;

/**
 * The database manager on the app's database (DatabaseHelper). The app uses only the multimedia
 * records (local picture path to its shown url); the other record kinds of the interface have no
 * table in this app and throw UnsupportedOperationException.
 */
public class CYDatabaseManager implements ICYDatabaseManager {

    private final Context context;
    /**
     * Null until startup(), so data calls before startup fail with a NullPointerException.
     */
    private DatabaseHelper helper;

    public CYDatabaseManager(Context context) {
        this.context = context;
    }

    @Override
    public void startup() {
        helper = DatabaseHelper.getInstance(context);
    }

    @Override
    public void shutdown() {
        if (helper != null) {
            helper.close();
        }
    }

    @Override
    public boolean checkDBStatus() {
        // False before startup; after startup it opens the database if needed and reports whether
        // it is open.
        return helper != null && helper.getWritableDatabase().isOpen();
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    @Override
    public void insertMultimediaData(String path, String showUrl) {
        ContentValues values = new ContentValues();
        values.put(Table.COLUMN_LOCAL_PATH, path);
        values.put(Table.COLUMN_URL, showUrl);
        // When the insert conflicts with a unique or primary-key constraint, the old row is
        // replaced instead of the insert failing.
        db().insertWithOnConflict(Table.NAME_MULTIMEDIA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void deleteMultimediaData(String path) {
        // The path is passed as a bound argument, so quotes in file names need no escaping.
        db().delete(Table.NAME_MULTIMEDIA, Table.COLUMN_LOCAL_PATH + "=?", new String[]{path});
    }

    @Override
    public String queryMultimediaData(String path) {
        Cursor c = db().query(Table.NAME_MULTIMEDIA, new String[]{Table.COLUMN_URL},
                Table.COLUMN_LOCAL_PATH + "=?", new String[]{path}, null, null, null);
        try {
            // Returns the URL of the first matching row, or null when the path has no row.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            // The cursor is closed even if reading it throws.
            c.close();
        }
    }

    @Override
    public void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Returns rather than throws, so each stub below reads as throw unused().
     */
    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("no such records in this app");
    }

    /**
     * Calling any of these operations throws at once and touches no database.
     */
    @Override public void insertFileData(String p, double s, int st) { throw unused(); }
    @Override public void updateFileData(String p, double e, int st) { throw unused(); }
    @Override public void deleteFileData(String p) { throw unused(); }
    @Override public void deleteFileAllData() { throw unused(); }
    @Override public int queryFileData(String p) { throw unused(); }
    @Override public void updateFileAllData(int o, int n) { throw unused(); }
    @Override public void deleteFileAllErrorData() { throw unused(); }
    @Override public void insertVideoData(String p, int st) { throw unused(); }
    @Override public void updateVideoData(String p, int st, long f) { throw unused(); }
    @Override public void deleteVideoData(String p) { throw unused(); }
    @Override public void deleteVideoAllData() { throw unused(); }
    @Override public void deleteVideoAllErrorData() { throw unused(); }
    @Override public void queryVideoAllData(Map<String, Integer> map, Map<String, Long> time) { throw unused(); }
    @Override public void updateVideoAllStatus(int o, int n) { throw unused(); }
    @Override public void insertJsonData(String bid, String json) { throw unused(); }
    @Override public void deleteJsonDataByBid(String bid) { throw unused(); }
    @Override public String queryJsonDataByBid(String bid) { throw unused(); }
    @Override public void insertJsonDataByid(String id, String type, String json) { throw unused(); }
    @Override public void deleteJsonDataByBid(String id, String type) { throw unused(); }
    @Override public void deleteJsonDataByPid(String pid, String type) { throw unused(); }
    @Override public String queryJsonDataByBid(String id, String type) { throw unused(); }
    @Override public String queryJsonDataByPid(String pid, String type) { throw unused(); }
    @Override public void insertJsonDataByPid(String pid, String type, String json) { throw unused(); }
    @Override public void crudData(String t, List<ContentValues> i, List<ContentValues> u, String w) { throw unused(); }
    @Override public int updateDataByid(String t, long id, ContentValues u) { throw unused(); }
    @Override public void deleteDataByid(String t, long id) { throw unused(); }
    @Override public void deleteDataByid(String t, String id) { throw unused(); }
    @Override public void deleteAllData(String t) { throw unused(); }
    @Override public void updateDataStatusByid(String t, long id, int m) { throw unused(); }
    @Override public void updateReadStatusByid(String t, long id, int m) { throw unused(); }
    @Override public void updateIMData(String id, int status, String url) { throw unused(); }
    @Override public void updateIMAllData(int o, int n) { throw unused(); }
    @Override public void updateIMAllThumb(String o, String n, String state) { throw unused(); }
}
