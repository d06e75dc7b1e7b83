package com.brivotra.huodong;

import android.content.Intent;
import android.os.Bundle;

import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;

/**
 * activity (event) detail: the event page ("link") in the web view; an event that comes
 * without a link (ads, push) is shown as its thread
 */
public class HuoDongInfoActivity extends ClearWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String link = getIntent().getStringExtra("link");
		String title = getIntent().getStringExtra("shareTitile");
		// "type" is the event type (String) here, the web view reads an int "type"
		getIntent().removeExtra("type");
		getIntent().putExtra("type", 2);
		getIntent().putExtra("title", StringUtils.isEmpty(title) ? "活动详情" : title);
		// Without a link the web view gets about:blank instead of null.
		getIntent().putExtra("URL", StringUtils.isEmpty(link) ? "about:blank" : link);
		// super.onCreate must run even when the activity finishes at once, since an activity has
		// to complete onCreate.
		super.onCreate(savedInstanceState);
		if (StringUtils.isEmpty(link)) {
			// tid may come as a String or a number, so it is read untyped and turned into text. A
			// missing tid gives "".
			Object tid = getIntent().getExtras().get("tid");
			Intent intent = new Intent(this, BbsPostDetailActy.class);
			intent.putExtra("name", "活动详情");
			intent.putExtra("tid", tid == null ? "" : String.valueOf(tid));
			startActivity(intent);
			finish();
		}
	}
}
