package com.melmevio.person_mode.entity;

import java.io.Serializable;

/**
 * One kind of credits of the user (name and amount)
 */
public class MyWalletBean implements Serializable {

	/**
	 * An explicit serial id keeps serialized copies readable after fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
