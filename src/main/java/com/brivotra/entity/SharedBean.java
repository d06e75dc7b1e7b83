/*
 * Mutable item with an int id, an int rid and a name, each with a getter and a setter.
 */
package com.brivotra.entity;

public class SharedBean {
	private int id;
	private int rid;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getRid() {
		return rid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}
}
