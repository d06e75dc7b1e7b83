package com.brivotra.huaian.acty;

import android.os.Bundle;

import com.brivotra.activity.ClearWebViewActivity;

/** web page of a city service entry, started with "titles" and "webUrl" */
public class HW_List_Web_Acty extends ClearWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the web view screen finds its keys: "titles" becomes
		// "title" and "webUrl" becomes "URL".
		getIntent().putExtra("type", 2);
		getIntent().putExtra("title", getIntent().getStringExtra("titles"));
		getIntent().putExtra("URL", getIntent().getStringExtra("webUrl"));
		super.onCreate(savedInstanceState);
	}
}
