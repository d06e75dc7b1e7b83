/*
 * Shows the disclaimer screen: sets its layout and a title bar with a back arrow whose back view
 * has this activity as its click listener; the text itself comes from the layout.
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;

import com.obnomex.BaseActy;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

/**
 * Disclaimer of the application (text of the layout)
 */
public class DisclaimerActy extends BaseActy {

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_disclaimer);
		titleBar = (TitleBar) findViewById(R.id.ad_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("免责声明");
		titleBar.backTV.setOnClickListener(this);
	}

}
