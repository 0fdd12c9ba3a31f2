/*
 * Keeps one writable database from CityDB, opened in the constructor and shared by every method
 * until closeDB, and reads and writes rows of DBUitl.City.TABLENAME. One group of methods handles
 * airport beans through the code, portName, searchStr, firstLetter, cityArea and isHot columns.
 * Another handles flight JSON through attentionId, planStartTime and attentionJsonObject, the
 * columns that CityDB.upgradeTables gives that table. Batch writes run inside one transaction, and
 * queries copy cursor rows into JSON or lists and then close the cursor.
 */
package com.zenlano.shanghai.db.city;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlano.shanghai.flight.model.SHAirportListMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CityDBManager {
    private String      tag = "sql";
    private CityDB      dbHelper;
    private SQLiteDatabase db;

    public CityDBManager(Context context) {
        dbHelper = new CityDB(context);
        // Opening may first run CityDB.onCreate or onUpgrade.
        db = dbHelper.getWritableDatabase();
    }

    public SQLiteDatabase getDB() {
        return db;
    }

    public void closeDB() {
        if (db != null) {
            db.close();
        }
    }

    public void add(List<JSONObject> JSONObjects) {
        db.beginTransaction();// 手动设置开始事务
        try {
            for (JSONObject flightJsonObject : JSONObjects) {
                // Positional values need exactly four columns in table order. null lets _id
                // auto-increment, and optString turns a missing flightID or planStartTime into an
                // empty string. If any row throws, finally ends the transaction unmarked and none
                // of the batch is kept.
                db.execSQL("INSERT INTO " + DBUitl.City.TABLENAME + " VALUES(null, ?, ?,?)",
                        new Object[] { flightJsonObject.optString("flightID", ""),
                                flightJsonObject.optString("planStartTime", ""),
                                flightJsonObject.toString() });
            }
            db.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚不提交.
        } finally {
            db.endTransaction();// 处理完成
        }
    }
    public void insert(SHAirportListMode.AirportBean airportBean){
    	//插入数据
		   ContentValues cv = new ContentValues();//实例化一个ContentValues用来装载待插入的数据
		   cv.put(DBUitl.City.CITYAREA,airportBean.cityArea);//添加要更改的字段及内容
		   cv.put(DBUitl.City.FIRSTLETTER,airportBean.firstLetter);
		   cv.put(DBUitl.City.SEARCHSTR,airportBean.searchStr);
		   cv.put(DBUitl.City.PORTNAME,airportBean.portName);
		   cv.put(DBUitl.City.ISHOT,airportBean.isHot);
		   cv.put(DBUitl.City.CODE,airportBean.code);
		   // Not in a transaction; SQLiteDatabase.insert reports a failure by returning -1 rather
		   // than throwing.
		   db.insert(DBUitl.City.TABLENAME,null,cv);//执行插入操作
		
    }
    
	public void insert(ArrayList<SHAirportListMode.AirportBean> upList) {

		db.beginTransaction();// 必须使用beginTransaction和endTransaction来提高循环插入数据库效率

		for (SHAirportListMode.AirportBean airportBean : upList) {

			// 插入数据
			ContentValues cv = new ContentValues();// 实例化一个ContentValues用来装载待插入的数据
			cv.put(DBUitl.City.CITYAREA, airportBean.cityArea);// 添加要更改的字段及内容
			cv.put(DBUitl.City.FIRSTLETTER, airportBean.firstLetter);
			cv.put(DBUitl.City.SEARCHSTR, airportBean.searchStr);
			cv.put(DBUitl.City.PORTNAME, airportBean.portName);
			cv.put(DBUitl.City.ISHOT, airportBean.isHot);
			cv.put(DBUitl.City.CODE, airportBean.code);
			// Each bean adds a new row; since code is not unique, a bean with an existing code
			// leaves two rows with that code.
			db.insert(DBUitl.City.TABLENAME, null, cv);// 执行插入操作

		}

		// All rows of the list commit together here.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
    /**
     * attentionId comes from the argument, not from the JSON, and the whole object is stored as
     * its text.
     */
    public void insert(String attentionId, JSONObject flightJsonObject) {
        ContentValues cv = new ContentValues();// 实例化一个ContentValues用来装载待插入的数据
        cv.put("attentionId", attentionId);// 添加要更改的字段及内容
        cv.put("planStartTime", flightJsonObject.optString("planStartTime", ""));
        cv.put("attentionJsonObject", flightJsonObject.toString());
        db.insert(DBUitl.City.TABLENAME, null, cv);// 执行插入操作
    }

    /**
     * 更新一条数据
     */
    public void update(SHAirportListMode.AirportBean airportBean){
    	 ContentValues cv = new ContentValues();//实例化ContentValues
		   cv.put(DBUitl.City.ISHOT,airportBean.isHot);
		   String whereClause="code = ?";//修改条件
		   String[] whereArgs={airportBean.code};//修改条件的参数为String类型
		   // Sets only isHot, on every row whose code matches; zero matches change nothing.
		   db.update(DBUitl.City.TABLENAME, cv, whereClause,whereArgs);//修改数据
		   
    }

	public void update(ArrayList<SHAirportListMode.AirportBean> upList) {
		db.beginTransaction();// 必须使用beginTransaction和endTransaction来提高循环插入数据库效率
		int i = 0;
		for (SHAirportListMode.AirportBean airportBean : upList) {
			i++;
			System.out.println("I:" + i);
			// 插入数据
			ContentValues cv = new ContentValues();// 实例化一个ContentValues用来装载待插入的数据
			cv.put(DBUitl.City.CITYAREA, airportBean.cityArea);// 添加要更改的字段及内容
			cv.put(DBUitl.City.FIRSTLETTER, airportBean.firstLetter);
			cv.put(DBUitl.City.SEARCHSTR, airportBean.searchStr);
			cv.put(DBUitl.City.PORTNAME, airportBean.portName);
			cv.put(DBUitl.City.ISHOT, airportBean.isHot);
			cv.put(DBUitl.City.CODE, airportBean.code);
			// CONFLICT_REPLACE deletes a row that breaks a unique or primary key constraint and
			// inserts this one. No _id is supplied, so what counts as a conflict depends on the
			// table's other constraints.
			db.insertWithOnConflict(DBUitl.City.TABLENAME, null, cv,
					SQLiteDatabase.CONFLICT_REPLACE);// 执行插入操作
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
    

    /**
     * 删除一条数据 code = ？
     */
    public void delete(SHAirportListMode.AirportBean airportBean) {
		// Removes every row with the bean's code.
		db.delete(DBUitl.City.TABLENAME, "code = ?",
				new String[] { airportBean.code });// 删除条件参数,必须是字符串类型
	}
    
    public void delete(JSONObject flightJsonObject) {
        // Matches attentionId against the JSON's flightID. A JSON without flightID becomes "",
        // which deletes the rows whose attentionId is empty.
        db.delete(DBUitl.City.TABLENAME, "attentionId = ?",
                new String[] { flightJsonObject.optString("flightID", "") });// 删除条件参数,必须是字符串类型
    }

    /**
     * 查找=>记录数
     */
    public int queryRecordCount(String mobile) {
        int recordCount = 0;
        // rawQuery sits outside the try, so its errors reach the caller; the finally only guards
        // the counting.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DBUitl.City.TABLENAME + " where mobile=?",
                new String[] { mobile });
        try {
            recordCount = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return recordCount;
    }

    /**
     * 查找=>JSONObject，只取第一条记录
     */
    public JSONObject queryRecordForJSONObject(String attentionId) {
        JSONObject flightJsonObject = null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + DBUitl.City.TABLENAME + " where attentionId=?",
                new String[] { attentionId });
        try {
            // No rows gives null. Otherwise only the first row is copied, with attentionJsonObject
            // kept as a string and not parsed. If reading a column throws, the object built so far
            // is returned.
            if (cursor.getCount() == 0) {
            } else {
                cursor.moveToNext();
                flightJsonObject = new JSONObject();
                flightJsonObject.put("attentionId", cursor.getString(cursor
                        .getColumnIndex("attentionId")));
                flightJsonObject.put("attentionJsonObject", cursor.getString(cursor
                        .getColumnIndex("attentionJsonObject")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return flightJsonObject;
    }

    /**
     * 查找=>JSONObject
     */
    public ArrayList<JSONObject> queryForJsonObjects() {
        ArrayList<JSONObject> flightJsonObjectList = new ArrayList<JSONObject>();
        // planStartTime is a VARCHAR, so ordering compares text: "9:00" comes before "10:00" in
        // descending order because "9" is greater than "1".
        Cursor cursor = db.rawQuery("SELECT * FROM " + DBUitl.City.TABLENAME + " order by planStartTime desc", null);
        try {
            while (cursor.moveToNext()) {
                JSONObject flightJsonObject = new JSONObject();
                flightJsonObject.put("attentionId", cursor.getString(cursor.getColumnIndex("attentionId")));
                flightJsonObject.put("attentionJsonObject",
                        cursor.getString(cursor.getColumnIndex("attentionJsonObject")));
                flightJsonObjectList.add(flightJsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return flightJsonObjectList;
    }

    /**
     * 查找=>attentionId
     */
    public ArrayList<String> queryForAttentionId() {
        ArrayList<String> attentionIdList = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DBUitl.City.TABLENAME, null);
        try {
            while (cursor.moveToNext()) {
                attentionIdList.add(cursor.getString(cursor.getColumnIndex("attentionId")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return attentionIdList;
    }

    /**
     * 返回记录数
     */
    public int getRecordCount(){
    	Cursor cursor = db.rawQuery("SELECT * FROM " + DBUitl.City.TABLENAME, null);
    	int length = cursor.getCount();
    	cursor.close();
    	return length;
    }
    
    /**
     * 返回指定code的记录数
     */
    public int getRecordCountByAttentionId(String code){
    	// Matches the code column. String.valueOf turns a null argument into "null", which only
    	// matches that text.
    	String sql = "SELECT * FROM " + DBUitl.City.TABLENAME + " where code=?";
    	Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });
    	int length = cursor.getCount();
    	cursor.close();
    	return length;
    	
    }
    /** Cursor,SimpleCursorAdapter需要 */
	public Cursor queryTheCursor() {
		// The caller owns the open cursor and must close it; it includes the _id column that
		// CursorAdapter needs.
		Cursor cursor = db.rawQuery("SELECT * FROM " + DBUitl.City.TABLENAME, null);
		return cursor;
	}
}
