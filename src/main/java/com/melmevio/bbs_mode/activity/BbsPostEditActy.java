/*
 * Shows an edit screen whose title bar reads '编辑'; apart from loading its layout and setting that
 * title it defines no data loading, events or click handling.
 */
package com.melmevio.bbs_mode.activity;

import android.os.Bundle;
import android.view.View;

import com.brivotra.app.BaseActivity;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.TopTitleView;

public class BbsPostEditActy extends BaseActivity{
	private TopTitleView myTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_post_edit_acty);
		initAll();
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("编辑");
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		
	}
	
}
