/*
 * Read-only member record: username, level, the end time given both as end_time and end_timestamp,
 * and code_image, all strings.
 */
package com.brivotra.fivefold.entity;

public class FiveUserInfo {
	private String username;
	private String level;
	private String end_time;
	private String end_timestamp;
	private String code_image;

	public String getCode_image() {
		return code_image;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getEnd_timestamp() {
		return end_timestamp;
	}

	public String getLevel() {
		return level;
	}

	public String getUsername() {
		return username;
	}
}
