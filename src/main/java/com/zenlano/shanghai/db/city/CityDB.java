/*
 * Opens the database named DBUitl.City.DBNAME at version 1 through SQLiteOpenHelper. onCreate
 * builds two airport tables with the same columns, the main one and the ticket one, plus an
 * option/value settings table. onUpgrade rebuilds the main table with upgradeTables when the
 * stored version was 1.
 */
package com.zenlano.shanghai.db.city;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDB extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = DBUitl.City.DBNAME;

	public CityDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only _id is a key; code is not unique, so the same code can appear in several rows.
		// cityArea and isHot default to 0.
		String sql = "create table if not exists " + DBUitl.City.TABLENAME + "(" + DBUitl.City._ID
				+ " integer PRIMARY KEY AUTOINCREMENT," + DBUitl.City.CODE + " VARCHAR(10) NOT NULL,"
				+ DBUitl.City.PORTNAME + " VARCHAR(20) NOT NULL," + DBUitl.City.SEARCHSTR
				+ " VARCHAR(20) NOT NULL," + DBUitl.City.FIRSTLETTER + " VARCHAR(10),"
				+ DBUitl.City.CITYAREA + " VARCHAR(10) DEFAULT (0)," + DBUitl.City.ISHOT
				+ " VARCHAR(10) DEFAULT (0))";
		db.execSQL(sql);

		sql = "create table if not exists " + DBUitl.UserSettings.TABLENAME + "(" + DBUitl.UserSettings.OPTION
				+ " TEXT," + DBUitl.UserSettings.OPTIONVALUE + " TEXT)";
		db.execSQL(sql);
		
		//创建机票机场表
		sql = "create table if not exists " + DBUitl.City.TABLENAME_TICKET + "(" + DBUitl.City._ID
				+ " integer PRIMARY KEY AUTOINCREMENT," + DBUitl.City.CODE + " VARCHAR(10) NOT NULL,"
				+ DBUitl.City.PORTNAME + " VARCHAR(20) NOT NULL," + DBUitl.City.SEARCHSTR
				+ " VARCHAR(20) NOT NULL," + DBUitl.City.FIRSTLETTER + " VARCHAR(10),"
				+ DBUitl.City.CITYAREA + " VARCHAR(10) DEFAULT (0)," + DBUitl.City.ISHOT
				+ " VARCHAR(10) DEFAULT (0))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any other old version leaves the schema untouched.
		switch (oldVersion) {
		case 1:
			upgradeTables(db, DBUitl.City.TABLENAME, "attentionId,attentionJsonObject");
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds a table in one transaction: rename it to tableName_temp, create
	 * DBUitl.City.TABLENAME with _id, attentionId, planStartTime and attentionJsonObject, copy the
	 * comma-separated keys from the temp table, then drop it. With keys
	 * "attentionId,attentionJsonObject" the copy reads INSERT INTO airPort_ch
	 * (attentionId,attentionJsonObject) SELECT attentionId,attentionJsonObject FROM
	 * airPort_ch_temp. Any exception is printed, and because setTransactionSuccessful is then
	 * skipped, endTransaction rolls back every step.
	 */
	protected void upgradeTables(SQLiteDatabase db, String tableName, String keys) {

		try {
			db.beginTransaction();
			String alertSql = "";
			String createSql = "";
			String insertSql = "";
			String dropSql = "";
			String tempTableName = tableName + "_temp";

			alertSql = "ALTER TABLE " + tableName + " RENAME TO " + tempTableName;
			db.execSQL(alertSql);

			createSql = "CREATE TABLE IF NOT EXISTS " + DBUitl.City.TABLENAME
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,attentionId VARCHAR,"
					+ "planStartTime VARCHAR,attentionJsonObject VARCHAR)";
			db.execSQL(createSql);

			insertSql = "INSERT INTO " + tableName + " (" + keys + ")  SELECT " + keys + " FROM " + tempTableName;
			db.execSQL(insertSql);

			dropSql = "DROP TABLE IF EXISTS " + tempTableName;
			db.execSQL(dropSql);

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
