/*
 * Plain bean with authorid, pid, requtename, author and message strings, each with only a getter
 * and a setter.
 */
package com.brivotra.entity;

public class ReplayBean {
	private String authorid;

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getRequtename() {
		return requtename;
	}

	public void setRequtename(String requtename) {
		this.requtename = requtename;
	}

	/**
	 * These fields are declared after some accessors; declaration order has no effect on behavior.
	 */
	private String pid;
	private String requtename;
	private String author;
	private String message;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
