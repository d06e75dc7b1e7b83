/*
 * Callback for a tap on a carousel page, given the tapped view and its page index.
 */
package com.Tools.ToolView.FocusPicView;

import android.view.View;

/**
 * 轮播图点击
 */
public interface MyViewPagerClickedListener {
	public void viewPagerOnClickListener(View view, int position);
}
