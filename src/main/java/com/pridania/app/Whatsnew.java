/*
 * First-run guide screen built entirely in code, a white vertical layout holding the app name, a
 * welcome line and a start button. Pressing the button starts LoadingActivity and finishes this
 * activity, so Back from the loading screen does not come back here.
 */
package com.pridania.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.melmevio.LoadingActivity;

/**
 * 引导界面 shown on the first run; "立即体验" goes back to the loading screen,
 * which then loads the data and opens the main screen.
 */
public class Whatsnew extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(this);
		title.setText(getString(R.string.app_name));
		// Text sizes are given in sp so they follow the user's font scale.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		title.setTextColor(Color.DKGRAY);
		title.setGravity(Gravity.CENTER);
		layout.addView(title);

		TextView welcome = new TextView(this);
		welcome.setText("欢迎使用");
		welcome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		welcome.setTextColor(Color.GRAY);
		welcome.setGravity(Gravity.CENTER);
		layout.addView(welcome);

		Button start = new Button(this);
		start.setText("立即体验");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 40dp converted to pixels: on a screen with density 3.0 the margin is 120px, and the int
		// cast drops any fraction.
		params.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
		layout.addView(start, params);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Whatsnew.this, LoadingActivity.class));
				finish();
			}
		});
		// This code-built layout is the whole content view; no XML layout is used for this screen.
		setContentView(layout);
	}
}
