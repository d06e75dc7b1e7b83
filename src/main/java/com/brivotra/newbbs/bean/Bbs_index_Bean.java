/*
 * Holds a forum id and a name; both can be set, and only the name has a getter.
 */
package com.brivotra.newbbs.bean;

public class Bbs_index_Bean {
	private int fid;
	private String name;

	public String getName() {
		return name;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setName(String name) {
		this.name = name;
	}
}
