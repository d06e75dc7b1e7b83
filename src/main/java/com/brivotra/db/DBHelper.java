/*
 * Opens a SQLite database at version 1 and creates three tables on first use. onUpgrade drops all
 * three and recreates them, so any version bump erases every stored row. The insert, update,
 * delete and query helpers take a database the caller has already opened, with the table name
 * last, and turn the platform's return values into booleans or a cursor.
 */
package com.brivotra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** the local database of DBService: downloads, Biu messages, system messages */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "brivotra.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Download rows use a text primary key, so inserting a duplicate _id fails and insert
		// returns false; every column except shownum is text, sizes included.
		db.execSQL("create table if not exists down_tbl (_id text primary key, taid text, downname text, downurl text,"
				+ " sdname text, allsize text, nowsieze text, shownum integer, packagename text, downloadspeed text,"
				+ " version text, icon text, size text, test1 text)");
		db.execSQL("create table if not exists wfx_message_tbl (_id integer primary key autoincrement, dname text,"
				+ " content text, isprise text, time text, tid text, uid text, fuid text)");
		db.execSQL("create table if not exists system_msg_tbl (_id integer primary key autoincrement, uid text,"
				+ " type text, description text, customContentString text, time text, click text, test1 text,"
				+ " test2 text, test3 text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists down_tbl");
		db.execSQL("drop table if exists wfx_message_tbl");
		db.execSQL("drop table if exists system_msg_tbl");
		onCreate(db);
	}

	public boolean insert(SQLiteDatabase db, ContentValues values, String table) {
		// SQLiteDatabase.insert reports failure by returning -1 rather than by throwing.
		return db.insert(table, null, values) != -1;
	}

	public boolean update(SQLiteDatabase db, ContentValues values, String whereClause, String[] whereArgs, String table) {
		// False when no row matched, not only when an error occurred.
		return db.update(table, values, whereClause, whereArgs) > 0;
	}

	public boolean delete(SQLiteDatabase db, String whereClause, String[] whereArgs, String table) {
		return db.delete(table, whereClause, whereArgs) > 0;
	}

	public Cursor query(SQLiteDatabase db, String[] columns, String selection, String[] selectionArgs, String orderBy,
			String table) {
		return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
	}
}
