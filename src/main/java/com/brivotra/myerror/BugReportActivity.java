/*
 * Crash screen that logs the stack trace passed in its intent, prefixed with the app name and
 * version. It then starts LoadingActivity and finishes itself. Both the report and cancel buttons
 * only finish the activity.
 */
package com.brivotra.myerror;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivotra.utils.LogTools;
import com.cyvimex.linquanbbs.R;
import com.melmevio.LoadingActivity;

public class BugReportActivity extends Activity {
	/**
	 * Intent extra key read in onCreate to get the crash stack trace.
	 */
	static final String STACKTRACE = "fbreader.stacktrace";
	

	/**
	 * Returns the installed version name, or an empty string if the package lookup throws.
	 */
	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.bug_report_view);
		final String stackTrace = getIntent().getStringExtra(STACKTRACE);
		String versionName = getVersionName();
		// Fallback label, kept if the app_name resource cannot be read.
		String message = "论坛";
		try {
			 message = getResources().getString(R.string.app_name);
		} catch (Exception e) {
		}
		
		message = message+"---"+versionName;
		message = message+" 出现错误--";
		
		// A missing extra leaves stackTrace null, which string concatenation appends as the text
		// "null".
		LogTools.writeMainLog(message+stackTrace);
		
		try {
			// The crash screen hands off to the loading screen and closes in the same call, so the
			// listeners below apply only while it is still showing.
			Intent newIntent = new Intent(this, LoadingActivity.class);
			startActivity(newIntent);
			finish();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		

		findViewById(R.id.send_report).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
			
		});
		
		findViewById(R.id.cancel_report).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
			
		});
	}
}
