/*
 * Read-only id and name pair, both kept as strings.
 */
package com.brivotra.entity;

public class SendType {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
