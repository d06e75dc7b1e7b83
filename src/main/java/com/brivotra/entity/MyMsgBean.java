/*
 * Serializable, read-only message with an int target id, a subject, a body and a last-update
 * string.
 */
package com.brivotra.entity;

import java.io.Serializable;

public class MyMsgBean implements Serializable {
	private int msgtoid;
	private String subject;
	private String message;
	private String lastupdate;

	public String getLastupdate() {
		return lastupdate;
	}

	public String getMessage() {
		return message;
	}

	public int getMsgtoid() {
		return msgtoid;
	}

	public String getSubject() {
		return subject;
	}
}
