/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates the city_search table when
 * the database file is first created.
 */
package com.zenlano.shanghai.db.citysearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CitySearchDB extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "data_v6";

    public CitySearchDB(Context context) {
        // The file opened is named "city_search", at version 1.
        super(context, "city_search", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id auto-increments, while code, portName and searchStr must be non-null. cityArea and
        // isHot default to 0 when an insert leaves them out. "if not exists" keeps this from
        // failing if the table is already there.
        db.execSQL("create table if not exists city_search"
                + "(_id integer PRIMARY KEY AUTOINCREMENT," +
                "code VARCHAR(10) NOT NULL," +
                "portName VARCHAR(20) NOT NULL," +
                "searchStr VARCHAR(20) NOT NULL," +
                "firstLetter VARCHAR(10)," +
                "cityArea VARCHAR(10) DEFAULT (0)," +
                "isHot VARCHAR(10) DEFAULT (0)" +
                ")");
    }

    /**
     * Called when the version passed to the constructor exceeds the stored one; as written it
     * leaves the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected void upgradeTables(SQLiteDatabase db, String table, String sql) {
    }
}
