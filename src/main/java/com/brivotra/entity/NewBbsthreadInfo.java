/*
 * Read-only description of one field of a new-thread form: title, identifier, type, required,
 * description, unit, current value and a rules object.
 */
package com.brivotra.entity;

public class NewBbsthreadInfo {
	private String title;
	private String identifier;
	private String type;
	/**
	 * A string, not a boolean, so callers compare its text.
	 */
	private String required;
	private String description;
	private String unit;
	private String value;
	private NewBbsThreadRules rules;

	public String getDescription() {
		return description;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getRequired() {
		return required;
	}

	public NewBbsThreadRules getRules() {
		return rules;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public String getValue() {
		return value;
	}
}
