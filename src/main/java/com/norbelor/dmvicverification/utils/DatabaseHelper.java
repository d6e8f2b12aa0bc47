/*
 * Stores the login token in a one-table SQLite database that Services reads before every request
 * and that sign-out empties.
 */
package com.norbelor.dmvicverification.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the login token in SQLite. Column 0 is the row id and column 1 the token.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "dmvic_verification.db";
    private static final String TABLE_NAME = "token_table";

    public DatabaseHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table and with it any
        // stored token, so users would have to sign in again.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TOKEN TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean insertToken(String token) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("TOKEN", token);
        // Adds a new row rather than replacing the old one, so repeated sign-ins leave several
        // rows. Services keeps the last row its cursor returns. Returns false when SQLite reports
        // -1.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }

    public Cursor getToken() {
        // Returns every row; the caller must close the cursor.
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    public Cursor getTokenDetails() {
        return getToken();
    }

    public void deleteToken() {
        // Deletes all rows at once, so no earlier token survives.
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
