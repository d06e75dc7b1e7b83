/*
 * Holds an immutable snapshot of one conversation row: every value is set once in the constructor
 * and exposed through getters only.
 */
package com.brivotra.near.chatting;

/** A chat with one contact (sessionId = the contact's uid, "g..." for groups). */
public class Conversation {
	private String sessionId;
	private String username;
	private String content;
	/**
	 * Milliseconds since the epoch, taken from System.currentTimeMillis in
	 * IMessageSqlManager.insertMessage.
	 */
	private long dateTime;
	/**
	 * The conversation's unread count; ConversationAdapter appends it to the name whenever it is
	 * above 0.
	 */
	private int unreadCount;

	public Conversation(String sessionId, String username, String content, long dateTime, int unreadCount) {
		this.sessionId = sessionId;
		this.username = username;
		this.content = content;
		this.dateTime = dateTime;
		this.unreadCount = unreadCount;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public long getDateTime() {
		return dateTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
