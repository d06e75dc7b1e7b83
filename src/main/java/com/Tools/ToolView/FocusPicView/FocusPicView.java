/*
 * Frame layout that puts a ViewPager under a centred row of page dots and turns the pages on its
 * own. setAdapter installs the adapter, rebuilds one dot per page and restarts a runnable that
 * posts itself again, moving one page forward every INTERVAL milliseconds and wrapping from the
 * last page to the first. The page-change listener recolours the dots, and the runnable is removed
 * on detach so it stops posting.
 */
package com.Tools.ToolView.FocusPicView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 轮播图: a ViewPager of pictures with page dots at the bottom, turning every few seconds.
 */
public class FocusPicView extends FrameLayout {

	private static final long INTERVAL = 4000;

	private ViewPager viewPager;
	private LinearLayout dotsLayout;
	private MyViewPagerAdapter adapter;

	private Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 1) {
				// Modulo wraps the last page back to the first: with 3 pages, item 2 goes to (2 +
				// 1) % 3 = 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// Posts itself again even with zero or one page, so the timer keeps running while the
			// view is attached.
			postDelayed(this, INTERVAL);
		}
	};

	public FocusPicView(Context context) {
		super(context);
		init(context);
	}

	public FocusPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotsLayout = new LinearLayout(context);
		dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = dip(6);
		dotsLayout.setPadding(padding, padding, padding, padding);
		addView(dotsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public void setAdapter(MyViewPagerAdapter adapter) {
		this.adapter = adapter;
		viewPager.setAdapter(adapter);
		dotsLayout.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		// The count > 1 test leaves the dot row empty for zero or one page.
		for (int i = 0; count > 1 && i < count; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip(7), dip(7));
			params.leftMargin = dip(3);
			params.rightMargin = dip(3);
			dotsLayout.addView(dot, params);
		}
		// Highlights the first dot to match the pager's starting page; with no dots this does
		// nothing.
		selectDot(0);
		// Removing before posting leaves only one pending turn, so repeated setAdapter calls don't
		// speed up the rotation.
		removeCallbacks(turnPage);
		postDelayed(turnPage, INTERVAL);
	}

	private void selectDot(int position) {
		for (int i = 0; i < dotsLayout.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			// The selected dot is opaque white and the others are white at 0x80 alpha.
			shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
			dotsLayout.getChildAt(i).setBackgroundDrawable(shape);
		}
	}

	private int dip(float value) {
		// Adding 0.5 rounds to the nearest pixel: 7 dip at density 1.5 is 10.5 + 0.5 = 11 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turnPage);
		super.onDetachedFromWindow();
	}
}
