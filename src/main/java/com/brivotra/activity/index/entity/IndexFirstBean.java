/*
 * Holds a name and a type string, exposed only through getters.
 */
package com.brivotra.activity.index.entity;

public class IndexFirstBean {
	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
