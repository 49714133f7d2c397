/*
 * Process-wide SQLiteOpenHelper singleton. On first open it creates two tables: privateLetterTB
 * for conversation relations, and the multimedia table whose name and columns come from Table.
 */
package com.fenmelin.skyalbum.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenmelin.skyalbum.base.core.impl.Table;

/**
 * The app's SQLite database: the private-letter relations (PrivateLetterDao) and the multimedia
 * records of the database manager.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "fenmelin.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so two threads cannot build two helpers. It keeps the application context, so
     * the singleton holds no Activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The four text columns mirror DMRelation's fields; id is only an auto-numbered row key.
        db.execSQL("CREATE TABLE IF NOT EXISTS privateLetterTB (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " rid TEXT, from_uid TEXT, to_uid TEXT, current_uid TEXT)");
        // The local path column is UNIQUE, so a second row with the same path violates the
        // constraint on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Table.NAME_MULTIMEDIA + " (" + Table.COLUMN_PRIMARY_KEY
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.COLUMN_LOCAL_PATH + " TEXT UNIQUE, "
                + Table.COLUMN_URL + " TEXT)");
    }

    /**
     * Empty: with DB_VERSION 1 this is not reached, and raising the version without adding steps
     * here leaves existing tables as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
