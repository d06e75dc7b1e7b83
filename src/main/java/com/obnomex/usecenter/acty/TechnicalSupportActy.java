/*
 * Shows the technical support screen: sets its layout and a title bar with a back arrow whose back
 * view has this activity as its click listener; the text comes from the layout.
 */
package com.obnomex.usecenter.acty;

import android.os.Bundle;

import com.obnomex.BaseActy;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

/**
 * Technical support information (text of the layout)
 */
public class TechnicalSupportActy extends BaseActy {

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_technical_support);
		titleBar = (TitleBar) findViewById(R.id.ats_tb_titleBar);
		titleBar.setDrawableLeftBack();
		titleBar.setTitleText("技术支持");
		titleBar.backTV.setOnClickListener(this);
	}

}
