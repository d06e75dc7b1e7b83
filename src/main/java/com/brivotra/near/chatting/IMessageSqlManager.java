/*
 * Stores chat messages and keeps each conversation's summary row in step with them. After each
 * write, it posts a refresh to every registered ConversationAdapter on the main thread. Observers
 * sit in a static list, so screens must unregister them, as Near_messageActivity does in onPause.
 */
package com.brivotra.near.chatting;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.brivotra.near.chatting.ui.ConversationAdapter;

/** Chat messages; the registered conversation lists are refreshed whenever messages change. */
public class IMessageSqlManager extends AbstractSQLManager {
	/**
	 * A plain ArrayList with no locking; notifyChange iterates over a copy of it on the main
	 * thread.
	 */
	private static List<ConversationAdapter> observers = new ArrayList<ConversationAdapter>();
	/**
	 * Bound to the main looper, so observers run on the UI thread whichever thread wrote the data.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void registerMsgObserver(ConversationAdapter observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public static void unregisterMsgObserver(ConversationAdapter observer) {
		observers.remove(observer);
	}

	/** deletes the conversation and all its messages */
	public static void deleteChattingMessage(String sessionId) {
		sqliteDB().delete(TABLE_MESSAGE, "sessionId = ?", new String[] { sessionId });
		sqliteDB().delete(TABLE_THREAD, "sessionId = ?", new String[] { sessionId });
		notifyChange();
	}

	/** stores a message of the conversation and makes it the conversation's last one */
	public static void insertMessage(String sessionId, String username, String sender, String content, boolean unread) {
		long now = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put("sessionId", sessionId);
		values.put("sender", sender);
		values.put("content", content);
		values.put("dateTime", now);
		sqliteDB().insert(TABLE_MESSAGE, null, values);

		// The current count is read first because replace deletes and re-inserts the row, dropping
		// any column not in the new values. With 2 unread, an unread message stores 3 and a read
		// one keeps 2; a new session starts from 0.
		int unreadCount = 0;
		Cursor cursor = sqliteDB().query(TABLE_THREAD, new String[] { "unreadCount" }, "sessionId = ?",
				new String[] { sessionId }, null, null, null);
		if (cursor.moveToFirst()) {
			unreadCount = cursor.getInt(0);
		}
		cursor.close();
		ContentValues thread = new ContentValues();
		thread.put("sessionId", sessionId);
		thread.put("username", username);
		thread.put("content", content);
		thread.put("dateTime", now);
		thread.put("unreadCount", unread ? unreadCount + 1 : unreadCount);
		// Creates the conversation row on its first message and overwrites the username, content
		// and time on later ones.
		sqliteDB().replace(TABLE_THREAD, null, thread);
		notifyChange();
	}

	/** messages of the conversation, oldest first: {sender, content} */
	public static List<String[]> getMessages(String sessionId) {
		List<String[]> list = new ArrayList<String[]>();
		Cursor cursor = sqliteDB().query(TABLE_MESSAGE, new String[] { "sender", "content" }, "sessionId = ?",
				new String[] { sessionId }, null, null, "dateTime ASC");
		while (cursor.moveToNext()) {
			list.add(new String[] { cursor.getString(0), cursor.getString(1) });
		}
		cursor.close();
		return list;
	}

	private static void notifyChange() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Iterates over a copy, so an observer can unregister during the callback without
				// a ConcurrentModificationException.
				for (ConversationAdapter observer : new ArrayList<ConversationAdapter>(observers)) {
					observer.notifyChange();
				}
			}
		});
	}
}
