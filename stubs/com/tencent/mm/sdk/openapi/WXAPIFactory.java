/*
 * Stand-in for the Tencent WeChat Open SDK (sign-in service, not available here): WeChat never answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public void registerApp(String id) {
			}

			// Sends nothing; the SDK's opens WeChat.
			public void sendReq(SendAuth.Req req) {
			}

			public void handleIntent(Intent intent, Context handler) {
			}
		};
	}
}
