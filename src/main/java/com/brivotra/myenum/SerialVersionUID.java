/*
 * Enum of three constants, each carrying a long set by its constructor; setValues changes that
 * shared constant for every user.
 */
package com.brivotra.myenum;

public enum SerialVersionUID {
	a1(-1000L), a2(-1001L), a3(-1002L);
	private long values;

	SerialVersionUID(long values) {
		this.setValues(values);
	}

	public long getValues() {
		return values;
	}

	public void setValues(long values) {
		this.values = values;
	}
}
