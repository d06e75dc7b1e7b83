package com.brivotra.activity;

import android.os.Bundle;

import com.pridaLio.ConstString;

/**
 * opened when the user has no house portal auth: the web page logs the BBS user in
 * (setauth.php, type 6 of ClearWebViewActivity) and then goes on to the house portal
 */
public class GetHouseAuthWebViewActivity extends ClearWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are set before super.onCreate, so they are already in the intent when the
		// base class runs.
		getIntent().putExtra("type", 6);
		getIntent().putExtra("URL", ConstString.login_fc_list_Ip);
		super.onCreate(savedInstanceState);
	}
}
