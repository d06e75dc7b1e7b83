package com.brivotra.near.chatting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnomex.usecenter.item.UserItem;
import com.pridania.app.AppApplication;

/**
 * Local store of the chat (one database per logged-in user): contacts, conversations, messages and groups.
 * The IM SDK itself is not available, so chats live only on this device.
 */
public abstract class AbstractSQLManager {
	/**
	 * onUpgrade is empty, so raising this leaves existing tables unchanged. onCreate runs only for
	 * a new file.
	 */
	private static final int VERSION = 1;
	protected static final String TABLE_CONTACTS = "contacts";
	protected static final String TABLE_THREAD = "im_thread";
	protected static final String TABLE_MESSAGE = "im_message";
	protected static final String TABLE_GROUPS = "groups";

	/**
	 * One helper serves the whole process and stays bound to the user who was logged in at its
	 * first use.
	 */
	private static DatabaseHelper databaseHelper;

	/**
	 * Synchronized so two threads never build two helpers. Uid 42 gives "ccp_42.db", and no user
	 * gives "ccp_guest.db".
	 */
	protected static synchronized SQLiteDatabase sqliteDB() {
		if (databaseHelper == null) {
			UserItem user = AppApplication.getUserItem();
			String uid = user != null ? user.getUid() : null;
			databaseHelper = new DatabaseHelper(AppApplication.getMyContext(), "ccp_" + (uid == null ? "guest" : uid) + ".db");
		}
		// After the first open, the helper returns the same open database.
		return databaseHelper.getWritableDatabase();
	}

	/** closes the database of the current user; the next access opens the one of the user logged in then */
	protected static synchronized void release() {
		if (databaseHelper != null) {
			databaseHelper.close();
			// Cleared so the next sqliteDB() builds a helper for the user logged in at that time.
			databaseHelper = null;
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context, String name) {
			super(context, name, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + " (contactid TEXT PRIMARY KEY, nickname TEXT, "
					+ "remark TEXT, gender TEXT, age TEXT, regdate TEXT, sightml TEXT, affectivestatus TEXT, isfrend TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_THREAD + " (sessionId TEXT PRIMARY KEY, username TEXT, "
					+ "content TEXT, dateTime INTEGER, unreadCount INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "sessionId TEXT, sender TEXT, content TEXT, dateTime INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUPS + " (groupid TEXT PRIMARY KEY, name TEXT, "
					+ "isnotice INTEGER DEFAULT 1, isjoin INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
