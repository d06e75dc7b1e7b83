package com.melmevio.person_mode.info;

import com.brivotra.info.GetnewCode;

/**
 * Verify code call for binding / changing the phone number (action "bind_send", "unbind_send", ...)
 */
public class GetCode_Abst extends GetnewCode {

	/**
	 * All four arguments go to GetnewCode unchanged, in the same order.
	 */
	public GetCode_Abst(String mobile, String old_verifycode, String verifycode, String action) {
		super(mobile, old_verifycode, verifycode, action);
	}
}
