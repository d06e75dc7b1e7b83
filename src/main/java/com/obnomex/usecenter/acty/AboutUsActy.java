/*
 * Shows the about screen: a title bar with a back arrow and the application name followed by the
 * installed version name.
 */
package com.obnomex.usecenter.acty;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.obnomex.BaseActy;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

/**
 * About us: application name and version
 */
public class AboutUsActy extends BaseActy {

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_about_us);
		// setContentView has to run first, or findViewById finds no title bar.
		titleBar = (TitleBar) findViewById(R.id.aau_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("关于我们");
		titleBar.backTV.setOnClickListener(this);

		TextView versionTV = (TextView) findViewById(R.id.aau_tv_version);
		try {
			// Reads this app's own package info; the text becomes the app name, " V" and
			// versionName. If the lookup throws NameNotFoundException, only the name is shown.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionTV.setText(getString(R.string.app_name) + " V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			versionTV.setText(getString(R.string.app_name));
		}
	}

}
