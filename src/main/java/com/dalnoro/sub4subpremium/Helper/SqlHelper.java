package com.dalnoro.sub4subpremium.Helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database: the one settings row (id 1), the channel ids found in the account's
 * YouTube subscriptions (langganan), and the subscribers table (pelanggan).
 */
public class SqlHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sub4sub.db";
    private static final int DATABASE_VERSION = 1;

    public SqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE setting (id INTEGER PRIMARY KEY, bahasa TEXT, setuju TEXT, my_channel TEXT, my_email TEXT)");
        db.execSQL("CREATE TABLE langganan (id_channel TEXT)");
        db.execSQL("CREATE TABLE pelanggan (id_channel TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS setting");
        db.execSQL("DROP TABLE IF EXISTS langganan");
        db.execSQL("DROP TABLE IF EXISTS pelanggan");
        onCreate(db);
    }
}
