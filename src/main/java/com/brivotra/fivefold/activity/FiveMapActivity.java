package com.brivotra.fivefold.activity;

import android.net.Uri;
import android.os.Bundle;

import com.brivotra.activity.ClearWebViewActivity;

/** map of a shop: the Baidu web map with a marker at "h" (latitude), "l" (longitude) */
public class FiveMapActivity extends ClearWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String title = getIntent().getStringExtra("title");
		// A missing title becomes an empty string, and encoding keeps spaces or "&" in it from
		// breaking the query.
		String name = Uri.encode(title == null ? "" : title);
		String url = "http://api.map.baidu.com/marker?location=" + getIntent().getStringExtra("h") + ","
				+ getIntent().getStringExtra("l") + "&title=" + name + "&content=" + name + "&output=html";
		// Extras are set before super.onCreate so they are in the intent when it runs.
		getIntent().putExtra("type", 2);
		getIntent().putExtra("URL", url);
		super.onCreate(savedInstanceState);
	}
}
