/*
 * Message record whose tid, uid, fuid, time and isprise fields share their names with columns of
 * wfx_message_tbl in DBHelper. detailurl has a getter but no setter, unlike every other field, so
 * it can only be filled from outside this class's methods.
 */
package com.brivotra.entity;

public class WFX_Message {
	private String tid;
	private String uid;
	private String fuid;
	private String name;
	private String message;
	private String time;
	private String isprise;
	private String detailurl;

	public String getDetailurl() {
		return detailurl;
	}

	public String getFuid() {
		return fuid;
	}

	public String getIsprise() {
		return isprise;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public String getTid() {
		return tid;
	}

	public String getTime() {
		return time;
	}

	public String getUid() {
		return uid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public void setIsprise(String isprise) {
		this.isprise = isprise;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
