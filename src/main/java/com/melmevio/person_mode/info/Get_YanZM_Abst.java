package com.melmevio.person_mode.info;

import com.brivotra.info.Registcode_Abst;

/**
 * Sends the register verify code to the mobile set by setMobile
 */
public class Get_YanZM_Abst extends Registcode_Abst {

	/**
	 * Built with null for the Registcode_Abst argument; the mobile comes from setMobile.
	 */
	public Get_YanZM_Abst() {
		super(null);
	}
}
