/*
 * Serializable comment on an app: the author's name and portrait, the text, the creation time and
 * a channel name. All are kept as strings. Nothing here parses the time, and no field has a
 * setter.
 */
package com.melmevio.find_mode.entity;

import java.io.Serializable;

/**
 * Comment of an app
 */
public class Fing_PingLun_Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_name;
	private String user_portrait;
	private String content;
	private String created;
	private String channel_name;

	public String getUser_name() {
		return user_name;
	}

	public String getUser_portrait() {
		return user_portrait;
	}

	public String getContent() {
		return content;
	}

	public String getCreated() {
		return created;
	}

	public String getChannel_name() {
		return channel_name;
	}
}
