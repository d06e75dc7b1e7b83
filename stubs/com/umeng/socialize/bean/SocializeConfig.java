/*
 * Stand-in for the Umeng Social (share and sign-in) SDK, a service not available here: nothing is shared.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void closeToast() {
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** No sign-in is ever under way here, so no handler waits for an answer. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
