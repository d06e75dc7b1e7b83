/*
 * Stand-in for the Umeng Social (share and sign-in) SDK, a service not available here: nothing is shared.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * The app id and key are ignored here, while the SDK's handler signs in with them.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
