/*
 * Holds the table and column names for the airport tables, the recent-search table and the
 * option/value settings table. importDB copies the raw data resource into the app's databases
 * folder as DBNAME. It does nothing when that file already exists, so it has to run before CityDB
 * first opens DBNAME, or the bundled rows are never copied.
 */
package com.zenlano.shanghai.db.city;

import android.content.Context;
import android.provider.BaseColumns;

import com.zenlano.shanghai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DBUitl {

    /**
     * BaseColumns supplies _ID, the "_id" key used by CityDB's tables.
     */
    public static final class City implements BaseColumns {
    	public static final String OLD_DBNAME = "data_v5";
        public static final String DBNAME = "data_v6";
        public static final String TABLENAME = "airPort_ch";
        public static final String TABLENAME_TICKET = "airPort_ticket";
        public static final String CODE = "code";//地区编码
        public static final String CITYAREA= "cityArea";//国内和国外字段
        public static final String PORTNAME = "portName";//名称
        public static final String SEARCHSTR = "searchStr";//搜索关键字
        public static final String FIRSTLETTER = "firstLetter";//名字第一个字母
        public static final String ISHOT = "isHot";//是不是热门城市
    } 
    
     /**
      * Same database names and column names as City; only the table name differs.
      */
     public static final class CityRecentSearch implements BaseColumns {
    	public static final String OLD_DBNAME = "data_v5";
        public static final String DBNAME = "data_v6";
        public static final String TABLENAME = "city_search";
        public static final String CODE = "code";//地区编码
        public static final String CITYAREA= "cityArea";//国内和国外字段
        public static final String PORTNAME = "portName";//名称
        public static final String SEARCHSTR = "searchStr";//搜索关键字
        public static final String FIRSTLETTER = "firstLetter";//名字第一个字母
        public static final String ISHOT = "isHot";//是不是热门城市
    } 
    
    
    /**
     * 用户设置表，用于简单的key-value存储
     */
    public static final class UserSettings{
        public static final String TABLENAME = "user_settings";
        public static final String OPTION = "option";
        public static final String OPTIONVALUE = "option_value";
    }
    
   

    public static boolean importDB(Context mContext) {
        boolean isSuccess = false;
        String old_dbfile = "data/data/" + mContext.getPackageName() + "/databases/" + City.OLD_DBNAME;
        String dbfile = "data/data/" + mContext.getPackageName() + "/databases/" + City.DBNAME;
        String dbdir = "data/data/" + mContext.getPackageName() + "/databases";
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // 清除旧的数据库，减少存储量
            File old_dbFile = new File(old_dbfile);
            // The older file is removed on every call, before the existence check, so it is
            // deleted even when nothing is copied.
            if (old_dbFile.exists()) {
                old_dbFile.delete();
            }
            
            File dbFile = new File(dbfile);
            if (dbFile.exists()) {
                // false here means the file is already in place, so false does not always mean
                // failure.
                return isSuccess;
            }
            // 查看默认数据库路径是否存在
            File filesDir = new File(dbdir);
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            // 得到raw目录下我们定义好的数据库对象
            is = mContext.getResources().openRawResource(R.raw.data);

            fos = new FileOutputStream(dbfile);
            // 将数据输出
            byte[] buffer = new byte[400000];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            if (fos != null) {
                // A partly written file is removed so the next call copies again instead of
                // returning at the existence check.
                new File(dbfile).delete();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e2) {
                
            }
        }
        return isSuccess;
    }
}
