/*
 * One comment. uid is stored without a getter, while username, message and dateline feed
 * Game_Detial_Pinlun_Adapter.
 */
package com.brivotra.games.entity;

public class Game_PinLun_Bean {
	private String uid;
	private String username;
	private String message;
	private String dateline;

	public String getUsername() {
		return username;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}
}
