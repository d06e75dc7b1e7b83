/*
 * Wraps the conversation table in a lazily created singleton. It totals unread messages across
 * conversations, lists conversations newest first, and resets one conversation's unread count.
 */
package com.brivotra.near.chatting;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;

public class ConversationSqlManager extends AbstractSQLManager {
	private static ConversationSqlManager instance;

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized ConversationSqlManager getInstance() {
		if (instance == null) {
			instance = new ConversationSqlManager();
		}
		return instance;
	}

	/** unread messages of all conversations */
	public int qureySessionUnreadCount() {
		int count = 0;
		Cursor cursor = null;
		try {
			// On an empty table, SUM returns one row holding NULL, and getInt reads that as 0, so
			// the count is 0.
			cursor = sqliteDB().rawQuery("SELECT SUM(unreadCount) FROM " + TABLE_THREAD, null);
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/** conversations, newest first */
	public List<Conversation> getConversations() {
		List<Conversation> list = new ArrayList<Conversation>();
		Cursor cursor = null;
		try {
			// Sorting on dateTime DESC puts the conversation with the latest message first.
			cursor = sqliteDB().query(TABLE_THREAD, null, null, null, null, null, "dateTime DESC");
			while (cursor.moveToNext()) {
				list.add(new Conversation(cursor.getString(cursor.getColumnIndex("sessionId")),
						cursor.getString(cursor.getColumnIndex("username")),
						cursor.getString(cursor.getColumnIndex("content")),
						cursor.getLong(cursor.getColumnIndex("dateTime")),
						cursor.getInt(cursor.getColumnIndex("unreadCount"))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** marks the conversation read */
	public void setSessionRead(String sessionId) {
		ContentValues values = new ContentValues();
		values.put("unreadCount", 0);
		// A sessionId with no row changes nothing. This method does not notify observers, so open
		// lists show the reset only on their next reload.
		sqliteDB().update(TABLE_THREAD, values, "sessionId = ?", new String[] { sessionId });
	}
}
