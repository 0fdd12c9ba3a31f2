/*
 * Stores flight subscription records in the subflightstatus table of a local SQLite database.
 * Every instance shares one static database handle, which getDb opens on first use. The table is
 * created only by CreateTable, so that call must come before any insert, query or delete, or those
 * statements fail and their errors are swallowed. Before each write or lookup, flight dates are
 * converted from a "yyyy-M-d" string to zero-padded "yyyy-MM-dd", so a month and day of 3 and 5
 * become 03 and 05. If parsing fails, the raw string is used instead. Failures never propagate:
 * queries return whatever they collected, and deletes report false.
 */
package com.norsabex.umesdk.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.norsabex.umesdk.flightstatus.data.c2s.C2sAddAttention;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SubFlightDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "umesdkflightsub";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Static, so the first helper to call getDb opens the handle and every later instance reuses
	 * it, even one built from another Context.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * Parsing pattern: accepts one- or two-digit months and days, and its output is reformatted
	 * with nowFormat so stored dates compare and sort as fixed-width text.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
	private SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd");

	public SubFlightDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Opens the writable database lazily and caches it in the static field, so the database file
	 * is created on the first call rather than in the constructor.
	 */
	private SQLiteDatabase getDb() {
		if (db == null) {
			db = getWritableDatabase();
		}
		return db;
	}

	/**
	 * Left empty, so creating the database file builds no schema; the table comes from
	 * CreateTable.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * IF NOT EXISTS makes repeated calls harmless. Every column except the integer primary key
	 * subid is VARCHAR, so subtype and status are stored as text.
	 */
	void CreateTable() {
		String sql = "CREATE TABLE IF NOT EXISTS subflightstatus (subid INTEGER PRIMARY KEY, airline VARCHAR, flightNo VARCHAR, flightDate VARCHAR, depCity VARCHAR, arrCity VARCHAR, mobile VARCHAR, name VARCHAR, subtype VARCHAR, entrance VARCHAR, recvrole VARCHAR, createTime VARCHAR, departTime VARCHAR, arriveTime VARCHAR, rstartport VARCHAR,rendport VARCHAR, status VARCHAR);";
		getDb().execSQL(sql);

	}

	/**
	 * Empty at version 1, so a version bump would keep the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * A null argument is ignored. After the insert, every row for the same flight number, date and
	 * route is given this record's status, so all subscriptions to one flight share the latest
	 * status.
	 */
	public void insertSubFlightStatus(C2sAddAttention d) {
		if (d == null)
			return;
		String nowDate = "";
		try {
			// Normalizes the date; unparsable input is stored exactly as given.
			nowDate = nowFormat.format(format.parse(d.getRflightdate()));
		} catch (Exception e) {
			nowDate = d.getRflightdate();
		}
		ContentValues cv = new ContentValues();
		cv.put("subid", d.getSubid());
		cv.put("airline", d.getRairline());
		cv.put("flightNo", d.getRflightno());
		cv.put("flightDate", nowDate);
		cv.put("depCity", d.getRfromcity());
		cv.put("arrCity", d.getRtocity());
		cv.put("mobile", d.getRmobile());
		cv.put("name", d.getRname());
		cv.put("subtype", d.getRsubtype());
		cv.put("entrance", d.getRentrance());
		cv.put("recvrole", d.getRrecvrole());
		cv.put("createTime", d.getRcreatetime());
		cv.put("departTime", d.getRdeptime());
		cv.put("arriveTime", d.getRarrtime());
		cv.put("rstartport", d.getRstartport());
		cv.put("rendport", d.getRendport());
		cv.put("status", d.getStatus());
		try {
			// SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, such
			// as a duplicate subid, so a rejected row still lets the status update below run.
			getDb().insert("subflightstatus", null, cv);
			// Passes the raw date, because updateStatue normalizes it itself.
			updateStatue(d.getRflightno(), d.getRflightdate(),
					d.getRfromcity(), d.getRtocity(), d.getStatus());
		} catch (Exception e) {
		}
	}

	/**
	 * Updates status on all rows matching flight number, normalized date and both cities, whatever
	 * their subtype. String.valueOf turns a null argument into the text "null", so a null only
	 * matches rows that literally hold that text.
	 */
	public void updateStatue(String no, String date, String depCity,
			String arrCity, String status) {
		String nowDate = "";
		try {
			nowDate = nowFormat.format(format.parse(date));
		} catch (Exception e) {
			nowDate = date;
		}
		try {
			String sql = "update subflightstatus set status = ?"
					+ " where flightNo = ?"
					+ " and flightDate = ?"
					+ " and depCity = ?"
					+ " and arrCity = ?";
			SQLiteStatement st = getDb().compileStatement(sql);
			st.bindString(1, String.valueOf(status));
			st.bindString(2, String.valueOf(no));
			st.bindString(3, String.valueOf(nowDate));
			st.bindString(4, String.valueOf(depCity));
			st.bindString(5, String.valueOf(arrCity));
			st.execute();
			st.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns a two-slot array: slot 0 counts matching rows with subtype 0, and slot 1 counts
	 * those with subtype 1; any other subtype is ignored. For example, matching rows with subtypes
	 * 0, 1 and 1 give {1, 2}. On an error it returns the counts gathered so far.
	 */
	public int[] count(String no, String date, String deptCode, String arrCode) {
		String nowDate = "";
		try {
			nowDate = nowFormat.format(format.parse(date));
		} catch (Exception e) {
			nowDate = date;
		}
		int[] count = new int[2];
		Cursor cusor = null;
		try {
			String sql = "select subtype from subflightstatus where flightNo = ?"
					+ " and flightDate = ?"
					+ " and depCity = ?"
					+ " and arrCity = ?";
			cusor = getDb().rawQuery(sql, new String[]{String.valueOf(no),
					String.valueOf(nowDate), String.valueOf(deptCode),
					String.valueOf(arrCode)});
			while (cusor != null && cusor.moveToNext()) {
				// subtype is stored as text; getInt converts a value such as "1" to the number 1.
				int type = cusor.getInt(0);
				if (type == 0)
					count[0]++;
				else if (type == 1)
					count[1]++;
			}
		} catch (Exception e) {
		} finally {
			if (cusor != null)
				cusor.close();
		}
		return count;
	}
	/**
	 * Lists one entry per distinct set of flight-level columns, so several people subscribed to
	 * the same flight collapse into one entry unless their times, ports or status differ.
	 * Zero-padded dates make the text sort newest first. Only these ten fields are filled; subid,
	 * name and mobile stay at their defaults.
	 */
	public ArrayList<C2sAddAttention> getSubFlightStatus() {
		ArrayList<C2sAddAttention> array = new ArrayList<C2sAddAttention>();
		Cursor cusor = null;
		try {
			String sql = "select distinct airline, flightNo, flightDate, depCity, arrCity, departTime, arriveTime, rstartport, rendport, status from subflightstatus where flightDate <> '' and flightDate is not null order by flightDate desc, departTime desc";
			cusor = getDb().rawQuery(sql, null);
			while (cusor != null && cusor.moveToNext()) {
				C2sAddAttention d = new C2sAddAttention();
				d.setRairline(cusor.getString(cusor
						.getColumnIndex("airline")));
				d.setRflightno(cusor.getString(cusor
						.getColumnIndex("flightNo")));
				d.setRflightdate(cusor.getString(cusor
						.getColumnIndex("flightDate")));
				d.setRfromcity(cusor.getString(cusor
						.getColumnIndex("depCity")));
				d.setRtocity(cusor.getString(cusor.getColumnIndex("arrCity")));
				d.setRdeptime(cusor.getString(cusor
						.getColumnIndex("departTime")));
				d.setRarrtime(cusor.getString(cusor
						.getColumnIndex("arriveTime")));
				d.setRstartport(cusor.getString(cusor
						.getColumnIndex("rstartport")));
				d.setRendport(cusor.getString(cusor.getColumnIndex("rendport")));
				d.setStatus(cusor.getString(cusor.getColumnIndex("status")));
				array.add(d);
			}
		} catch (Exception e) {
		} finally {
			if (cusor != null)
				cusor.close();
		}
		return array;
	}
	
	/**
	 * Returns one key per distinct flight on the given date, built as trimmed flightNo + depCity +
	 * arrCity; for example "F1 ", "AAA", "BBB" gives "F1AAABBB". The date is not normalized here,
	 * so callers must pass the stored "yyyy-MM-dd" form. Keys read before any exception are kept.
	 */
	public ArrayList<String> getSubFlightStatus4Distinct(String flightDate) {
		ArrayList<String> array = new ArrayList<String>();
		Cursor cusor = null;
		try {
			String sql = "select distinct flightNo, depCity, arrCity " +
					" from subflightstatus where flightDate=? ";
			cusor = getDb().rawQuery(sql,new String[]{flightDate});
			while (cusor != null && cusor.moveToNext()) {
				array.add(
						new StringBuilder(cusor.getString(cusor
							.getColumnIndex("flightNo")).trim())
							.append(cusor.getString(cusor
									.getColumnIndex("depCity")).trim())
							.append(cusor.getString(cusor
											.getColumnIndex("arrCity")).trim()).
												toString());
			}
		} catch (Exception e) {
		} finally {
			if (cusor != null)
				cusor.close();
		}
		return array;
	}

	/**
	 * Returns full records, including subid, for every row with the given subtype, across all
	 * flights and dates.
	 */
	public ArrayList<C2sAddAttention> getSubFlightStatus(int type) {
		ArrayList<C2sAddAttention> array = new ArrayList<C2sAddAttention>();
		Cursor cusor = null;
		try {
			// type is an int, so concatenating it can only add a number to the statement.
			String sql = "select * from subflightstatus where subtype =" + type;
			cusor = getDb().rawQuery(sql, null);
			while (cusor != null && cusor.moveToNext()) {
				C2sAddAttention d = new C2sAddAttention();
				d.setSubid(cusor.getLong(cusor.getColumnIndex("subid")));
				d.setRairline(cusor.getString(cusor
						.getColumnIndex("airline")));
				d.setRflightno(cusor.getString(cusor
						.getColumnIndex("flightNo")));
				d.setRflightdate(cusor.getString(cusor
						.getColumnIndex("flightDate")));
				d.setRfromcity(cusor.getString(cusor
						.getColumnIndex("depCity")));
				d.setRtocity(cusor.getString(cusor.getColumnIndex("arrCity")));
				d.setRmobile(cusor.getString(cusor.getColumnIndex("mobile")));
				d.setRname(cusor.getString(cusor.getColumnIndex("name")));
				d.setRsubtype(cusor.getString(cusor.getColumnIndex("subtype")));
				d.setRentrance(cusor
						.getString(cusor.getColumnIndex("entrance")));
				d.setRrecvrole(cusor
						.getString(cusor.getColumnIndex("recvrole")));
				d.setRcreatetime(cusor.getString(cusor
						.getColumnIndex("createTime")));
				d.setRdeptime(cusor.getString(cusor
						.getColumnIndex("departTime")));
				d.setRarrtime(cusor
						.getString(cusor.getColumnIndex("arriveTime")));
				d.setRstartport(cusor.getString(cusor
						.getColumnIndex("rstartport")));
				d.setRendport(cusor.getString(cusor.getColumnIndex("rendport")));
				d.setStatus(cusor.getString(cusor.getColumnIndex("status")));
				array.add(d);
			}
		} catch (Exception e) {
		} finally {
			if (cusor != null)
				cusor.close();
		}
		return array;
	}

	/**
	 * Returns lightweight records holding only name, mobile and subid for one flight, date, route
	 * and subtype, that is, the people subscribed in that role.
	 */
	public ArrayList<C2sAddAttention> getSubFlightStatus(String no, String date,
			String deptCode, String arrCode, int type) {
		ArrayList<C2sAddAttention> array = new ArrayList<C2sAddAttention>();
		String nowDate = "";
		try {
			nowDate = nowFormat.format(format.parse(date));
		} catch (Exception e) {
			nowDate = date;
		}
		Cursor cusor = null;
		try {
			String sql = "SELECT subid,name,mobile FROM subflightstatus WHERE "
					+ "flightNo = ?"
					+ " and flightDate = ?"
					+ " and depCity = ?"
					+ " and arrCity = ?"
					+ " and subtype = " + type;
			cusor = getDb().rawQuery(sql, new String[]{String.valueOf(no),
					String.valueOf(nowDate), String.valueOf(deptCode),
					String.valueOf(arrCode)});
			while (cusor != null && cusor.moveToNext()) {
				C2sAddAttention d = new C2sAddAttention();
				d.setRname(cusor.getString(cusor.getColumnIndex("name")));
				d.setRmobile(cusor.getString(cusor.getColumnIndex("mobile")));
				d.setSubid(cusor.getLong(cusor.getColumnIndex("subid")));
				array.add(d);
			}
		} catch (Exception e) {
		} finally {
			if (cusor != null)
				cusor.close();
		}
		return array;
	}
	
	/**
	 * Returns the subid of each subscription to one flight, date and route, as a decimal string;
	 * subid 42 becomes "42".
	 */
	public ArrayList<String> getSubFlightStatusSids(String no, String date,
			String deptCode, String arrCode) {
		ArrayList<String> array = new ArrayList<String>();
		
		String nowDate = "";
		try {
			nowDate = nowFormat.format(format.parse(date));
		} catch (Exception e) {
			nowDate = date;
		}
		Cursor cusor = null;
		try {
			String sql = "SELECT subid FROM subflightstatus WHERE "
					+ "flightNo = ?"
					+ " and flightDate = ?"
					+ " and depCity = ?"
					+ " and arrCity = ?";
			cusor = getDb().rawQuery(sql, new String[]{String.valueOf(no),
					String.valueOf(nowDate), String.valueOf(deptCode),
					String.valueOf(arrCode)});
			while (cusor != null && cusor.moveToNext()) {
				array.add(""+cusor.getLong(0));
			}
		} catch (Exception e) {
		} finally {
			if (cusor != null)
				cusor.close();
		}
		return array;
	}

	/**
	 * Returns true even when no row has this subid; it returns false only if compiling or
	 * executing the statement throws.
	 */
	public boolean deleteSubFlightStatus(long id) {
		boolean result = true;
		try {
			String sql = "delete from subflightstatus where subid =? ";
			SQLiteStatement st = getDb().compileStatement(sql);
			st.bindLong(1, id);
			st.execute();
			st.close();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Removes every subscription to this flight, date and route, whatever its subtype. It returns
	 * true once the statement has run, whether or not any rows matched.
	 */
	public boolean deleteSubFlightStatus(String no, String date, String depCity,
			String arrCity) {
		String nowDate = "";
		try {
			nowDate = nowFormat.format(format.parse(date));
		} catch (Exception e) {
			nowDate = date;
		}
		boolean result = false;
		try {
			
			String sql = "delete from subflightstatus where flightNo = ?"
					+ " and flightDate = ?"
					+ " and depCity = ?"
					+ " and arrCity = ?";
			SQLiteStatement st = getDb().compileStatement(sql);
			st.bindString(1, String.valueOf(no));
			st.bindString(2, String.valueOf(nowDate));
			st.bindString(3, String.valueOf(depCity));
			st.bindString(4, String.valueOf(arrCity));
			st.execute();
			result = true;
			st.close();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Same as the four-argument delete, but removes only rows of the given subtype, leaving the
	 * other subscription type for the flight in place.
	 */
	public boolean deleteSubFlightStatus(String no, String date,
			String depCity, String arrCity, int type) {
		String nowDate = "";
		try {
			nowDate = nowFormat.format(format.parse(date));
		} catch (Exception e) {
			nowDate = date;
		}
		boolean result = false;
		try {
			String sql = "delete from subflightstatus where flightNo = ?"
					+ " and flightDate = ?"
					+ " and depCity = ?"
					+ " and arrCity = ? and subtype = " + type;
			SQLiteStatement st = getDb().compileStatement(sql);
			st.bindString(1, String.valueOf(no));
			st.bindString(2, String.valueOf(nowDate));
			st.bindString(3, String.valueOf(depCity));
			st.bindString(4, String.valueOf(arrCity));
			st.execute();
			result = true;
			st.close();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
}
