/*
 * Wraps one SQLite database whose tables are described by CREATE statements registered with
 * addTable, and keeps the opened database in a static field that every query, insert, update and
 * delete method uses. The schema version is the app's version code, so a new release makes
 * onUpgrade drop every registered table and run the CREATE statements again, losing their rows.
 */
package com.oblatec.core.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.CancellationSignal;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SQLHelper extends SQLiteOpenHelper {

	private final String tag = "SQLHelper";
	private static String dbName;

	public SQLHelper(Context context, String name) {
		super(context, name, null, Utils.getVersionCode());
		// dbName and context are static, so the last helper constructed decides which database
		// deleteDb removes.
		dbName = name;
		SQLHelper.context = context;
	}

	public void addTable(String tableName, String sql) {
		tableSqls.put(tableName, sql);
		// Opening a database file that does not yet exist runs onCreate with only the statements
		// registered so far; a table added after that is not created until the next upgrade. The
		// data-access methods need at least one addTable call first, since db stays null until
		// then.
		db = getWritableDatabase();
		Log.i(tag, "db == null : " + (db == null));
	}

	private Map<String, String> tableSqls = new HashMap<String, String>();

	@Override
	public void onCreate(SQLiteDatabase db) {
		// HashMap order is not registration order, so the CREATE statements must not depend on
		// each other.
		Iterator<Map.Entry<String, String>> entries = tableSqls.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, String> entry = entries.next();
			db.execSQL(entry.getValue());
		}
	}

	private static SQLiteDatabase db = null;
	private static Context context;

	public SQLiteDatabase getDatabase() {
		return db;
	}

	public void execSql(String sql) {
		db.execSQL(sql);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public Cursor query(boolean distinct, String table, String[] columns,
						String selection, String[] selectionArgs, String groupBy, String having,
						String orderBy, String limit) {
		return db.query(distinct, table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
						String groupBy, String having, String orderBy, String limit) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
						String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(boolean distinct, String table, String[] columns, String selection,
	                    String[] selectionArgs, String groupBy, String having,
	                    String orderBy, String limit, CancellationSignal cancellationSignal) {
	    // CancellationSignal queries need API 16 (JELLY_BEAN); on older systems this returns null
	    // instead of a Cursor.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having,
					orderBy, limit, cancellationSignal);
		}else {
			return null;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			Iterator<Map.Entry<String, String>> entries = tableSqls.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<String, String> entry = entries.next();
				String sql = "DROP TABLE IF EXISTS " + entry.getKey();
				db.execSQL(sql);
			}
			onCreate(db);
		}
	}

	public boolean deleteDb() {
		return context.deleteDatabase(dbName);
	}
}
