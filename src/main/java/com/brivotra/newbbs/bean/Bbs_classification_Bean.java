/*
 * Holds an id and a name for one classification entry, with plain getters and setters.
 */
package com.brivotra.newbbs.bean;

public class Bbs_classification_Bean {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
