/*
 * Opens the SQLite database favorite.db at version 1. On the first open it creates the favorite
 * table with _id, list_url and main_url columns. onUpgrade only logs, so raising DB_VER leaves the
 * existing table as it is.
 */
package com.lorreza.manicure_only;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
    public static String DATA;
    static final String DB_NAME = "favorite.db";
    static final int DB_VER = 1;

    final String TABLE_NAME1 = "favorite";
    /**
     * The column names match the list_url and main_url values that FavoritePageFragment writes
     * through the favorites content provider.
     */
    final String CREATE_TABLE1 = "CREATE TABLE "+TABLE_NAME1+"( _id INTEGER PRIMARY KEY , list_url TEXT, main_url TEXT)";
    Context mContext;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
        Log.d("DbHelper", "constructor called");
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DbHelper", "onCreate() called");
        db.execSQL(CREATE_TABLE1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DbHelper", "onUpgrade() called");
    }
}
