/*
 * Keeps one writable SQLite handle, opened through CitySearchDB, and runs every read and write
 * against it. Airport rows go into city_search, keyed by code, and followed-flight rows go into
 * airPort_ch, keyed by attentionId, with the flight kept as JSON text. The constructor opens the
 * handle, all other methods share it, and closeDB should be the last call because the rest keep
 * using that same handle. Queries close their cursors before returning, except queryTheCursor,
 * which leaves that to the caller.
 */
package com.zenlano.shanghai.db.citysearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlano.shanghai.flight.model.SHAirportListMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CitySearDBManager {
	
	private CitySearchDB dbHelper;
    private SQLiteDatabase db;
    private String tag = "sql";
    
    public CitySearDBManager(Context context){
    	dbHelper = new CitySearchDB(context);
    	// getWritableDatabase opens or creates the database file and runs the helper's onCreate on
    	// first creation; it throws if the storage cannot be opened, so construction can fail.
    	db  = dbHelper.getWritableDatabase();
    }
    
    /**
     * Returns the shared handle itself, so closing it through this reference also affects every
     * method of this manager.
     */
    public SQLiteDatabase getDB(){
    	return db;
    }

    public void closeDB(){
        if(db != null)
            db.close();
    }

    public void add(List<JSONObject> JSONObjects){
        // One transaction wraps all the inserts, so the list is written as a whole: if any execSQL
        // throws, endTransaction runs without the success mark and every row of this call is
        // rolled back.
        db.beginTransaction();	//开始事务  
        try {  
        	for (JSONObject flightJsonObject : JSONObjects) {
        		// Values bind by position, so their order must match the table's column order:
        		// null for the first column, then flightID, then planStartTime (an empty string
        		// when either key is missing), then the whole object as JSON text.
        		db.execSQL("INSERT INTO airPort_ch VALUES(null, ?, ?,?)", new Object[] {
    					flightJsonObject.optString("flightID", "") ,
    					flightJsonObject.optString("planStartTime", ""),
    					flightJsonObject.toString()
    					});
        	}
            // Without this mark, endTransaction below would roll back even a batch in which every
            // insert succeeded.
            db.setTransactionSuccessful();  //设置事务成功完成  
        } finally {  
            db.endTransaction();    //结束事务  
        }  
    }
    
    public void insert(SHAirportListMode.AirportBean shAirportBean) {  
    	ContentValues cv = new ContentValues();
		cv.put("code", shAirportBean.code);
		cv.put("portName", shAirportBean.portName);
		cv.put("searchStr", shAirportBean.searchStr);
		cv.put("firstLetter", shAirportBean.firstLetter);
		cv.put("cityArea", shAirportBean.cityArea);
		cv.put("isHot", shAirportBean.isHot);
		// When the handle is null the row is dropped without notice; the row id or -1 returned by
		// insert is also ignored.
		if(db != null){
			Log.d("gml", "aaaaaaaaaaa");
			db.insert("city_search", null, cv);
		}
    }
    
    /**
     * Unlike add, the key comes from the caller rather than from the JSON's flightID, and columns
     * are named, so their order in the table does not matter.
     */
    public void insert(String attentionId,JSONObject flightJsonObject) {  
    	ContentValues cv = new ContentValues();
		cv.put("attentionId", attentionId);
		cv.put("planStartTime", flightJsonObject.optString("planStartTime", ""));
		cv.put("attentionJsonObject", flightJsonObject.toString());
		db.insert("airPort_ch", null, cv);
    }
    
    public void update(SHAirportListMode.AirportBean shAirportBean){
        ContentValues cv = new ContentValues();
        cv.put("isHot", shAirportBean.isHot);
        // Only isHot changes, on every city_search row whose code matches; with no match nothing
        // is written and no row is created.
        db.update("city_search", cv, "code = ?", new String[]{shAirportBean.code});
    }
    
    public void delete(String attentionId){
    	db.delete("airPort_ch", "attentionId = ?", new String[]{attentionId});
    }
    
    public void delete(JSONObject flightJsonObject){
    	// Matches attentionId against the object's flightID, the same value add stores there;
    	// without flightID, rows with an empty attentionId are removed.
    	db.delete("airPort_ch", "attentionId = ?", new String[]{flightJsonObject.optString("flightID", "")});
    }
    
    public int queryRecordCount(SHAirportListMode.AirportBean shAirportBean){
    	// A result of 0 means the code is not stored yet, and duplicates give counts above 1.
    	Cursor cursor = db.rawQuery("SELECT * FROM city_search where code="+"?", new String[]{shAirportBean.code});
    	int c = 0;
    	try {
			c = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
		}
    	return c;
    } 
    
    public JSONObject queryRecordForJSONObject(String attentionId){
    	JSONObject flightJsonObject = null;
    	Cursor cursor = db.rawQuery("SELECT * FROM airPort_ch where attentionId="+"?", new String[]{attentionId});
    	try {
			// No match returns null, and the finally block still closes the cursor before the
			// method returns.
			if (cursor.getCount() == 0) {
				return null;
			}
			
			// Only the first matching row is read, so any further rows with the same attentionId
			// are ignored.
			cursor.moveToNext();
			flightJsonObject = new JSONObject();
			// getColumnIndex gives -1 for an absent column, which makes getString throw; the catch
			// then returns the object built so far, which may lack one or both keys.
			flightJsonObject.put("attentionId", cursor.getString(cursor.getColumnIndex("attentionId")));
			flightJsonObject.put("attentionJsonObject", cursor.getString(cursor.getColumnIndex("attentionJsonObject")));
    		
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
		}
    	return flightJsonObject;
    } 
    
    public ArrayList<JSONObject> queryForJsonObjects(){
    	ArrayList<JSONObject> flightJsonObjectList = new ArrayList<JSONObject>();
    	// planStartTime is compared as text, so the descending order is correct only while all
    	// values share one fixed format.
    	Cursor cursor = db.rawQuery("SELECT * FROM airPort_ch order by planStartTime desc", null);
    	try {
			// An exception in the loop is caught and the rows read so far are returned, so a
			// partial list is possible.
			while (cursor.moveToNext()) {
				JSONObject flightJsonObject = new JSONObject();
				flightJsonObject.put("attentionId", cursor.getString(cursor.getColumnIndex("attentionId")));
				flightJsonObject.put("attentionJsonObject", cursor.getString(cursor.getColumnIndex("attentionJsonObject")));
				flightJsonObjectList.add(flightJsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
		}
    	return flightJsonObjectList;
    }
    
    public ArrayList<String> queryForAttentionId(){
    	ArrayList<String> attentionIdList = new ArrayList<String>();
    	Cursor cursor = db.rawQuery("SELECT * FROM airPort_ch", null);
    	try {
			while (cursor.moveToNext()) {
				attentionIdList.add(cursor.getString(cursor.getColumnIndex("attentionId")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			cursor.close();
		}
    	return attentionIdList;
    }
    
    public int getRecordCount(){
    	Cursor cursor = db.rawQuery("SELECT * FROM airPort_ch",null);
    	// The count is taken by loading a cursor over every row; unlike the methods above, no
    	// exception is caught here.
    	int c = cursor.getCount();
    	cursor.close();
    	return c;
    }
    
    public int getRecordCountByAttentionId(String attentionId){
    	String sql = "SELECT * FROM airPort_ch where code=?";
    	Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(attentionId)});
    	int c = cursor.getCount();
    	cursor.close();
    	return c;
    }
    
    /**
     * 调用方需要关闭返回的Cursor
     */
    public Cursor queryTheCursor(){
        // The cursor is usable only while db stays open.
        Cursor c = db.rawQuery("SELECT * FROM airPort_ch", null);
        return c;
    }
}
