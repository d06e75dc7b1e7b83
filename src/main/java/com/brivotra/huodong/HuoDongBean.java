/*
 * Read-only event record, all strings: tid, eventid, name, icon, type, start, end, isover and
 * eventlink. isover and type are text, so callers compare string values rather than booleans or
 * numbers.
 */
package com.brivotra.huodong;

public class HuoDongBean {
	private String tid;
	private String eventid;
	private String name;
	private String icon;
	private String type;
	private String start;
	private String end;
	private String isover;
	private String eventlink;

	public String getEnd() {
		return end;
	}

	public String getEventid() {
		return eventid;
	}

	public String getEventlink() {
		return eventlink;
	}

	public String getIcon() {
		return icon;
	}

	public String getIsover() {
		return isover;
	}

	public String getName() {
		return name;
	}

	public String getStart() {
		return start;
	}

	public String getTid() {
		return tid;
	}

	public String getType() {
		return type;
	}
}
