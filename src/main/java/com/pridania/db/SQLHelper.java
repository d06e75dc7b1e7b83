/*
 * Creates and upgrades the app's SQLite database, which holds four tables: channels, installed
 * apps, the signed-in account and ring entries. SQLiteOpenHelper calls onCreate for a new database
 * and onUpgrade when the stored version is below VERSION. The upgrade path reuses onCreate and the
 * shared account schema string, so both paths end with the same tables.
 */
package com.pridania.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {
	public final static String DB_NAME = "database.db";

	public final static String TABLE_CHANNEL = "channel";

	public final static String TABLE_APP = "appManager";

	public final static String TABLE_ACCOUNT = "account";

	public final static String TABLE_RING = "ringManager";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; a database still
	 * at version 1 goes through the account migration below.
	 */
	public final static int VERSION = 2;

	private Context context;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Kept as a field so that onCreate and the version 1 migration build an identical account
	 * table.
	 */
	private String sqlAccount = "create table if not exists " + TABLE_ACCOUNT
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT , name TEXT , password TEXT , status INTEGER , auth TEXT , ttauth TEXT , houseauth TEXT , avatar TEXT , usergroup TEXT , phone TEXT , email TEXT , yuzhi1 TEXT , yuzhi2 TEXT , yuzhi3 TEXT , yuzhi4 TEXT , yuzhi5 TEXT , yuzhi6 TEXT , yuzhi7 TEXT,sightml  TEXT ,gender  TEXT ,affectivestatus  TEXT ,birth  TEXT ,isperfect  TEXT ,credits  TEXT ,grouptitle  TEXT ,mobile  TEXT ,tag  TEXT ,iswechat  TEXT )";

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlchannel = "create table if not exists " + TABLE_CHANNEL
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER , name TEXT , orderId INTEGER , selected SELECTED)";
		db.execSQL(sqlchannel);

		db.execSQL(sqlAccount);
		// package_name is declared unique, so SQLite rejects a second row with the same package
		// name.
		String sqlApp = "create table if not exists " + TABLE_APP
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, pid TEXT , name TEXT , icon TEXT , size TEXT , price TEXT , price_format TEXT , url TEXT , version TEXT , package_name TEXT , is_install INTEGER , unique(package_name))";
		db.execSQL(sqlApp);

		String sqlRing = "create table if not exists " + TABLE_RING
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, ringID TEXT , duration TEXT , title TEXT , file_type TEXT , url TEXT)";
		db.execSQL(sqlRing);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs first so that any table missing from the old database gets created; the existing
		// account table is untouched because of if not exists.
		onCreate(db);
		switch (oldVersion) {
		case 1:
			String testTable = "mytempdd";
			// The migration renames the old table, creates the new one, copies every row padded
			// with two empty strings, then drops the renamed copy. This only works while the new
			// account schema has exactly two more columns than the version 1 table, in the same
			// order; otherwise the INSERT fails on a column count mismatch.
			String CREATE_TEMP_Table = "alter table account rename to "
					+ testTable;
			// 复制表数据
			String insert_sql = "INSERT INTO account SELECT *,'','' FROM "
					+ testTable;
			// 删除旧的表
			String drop_sql = "DROP TABLE " + testTable;
			db.execSQL(CREATE_TEMP_Table);
			db.execSQL(sqlAccount);// 创建新的表
			db.execSQL(insert_sql);
			db.execSQL(drop_sql);

			break;
		}

	}

}
