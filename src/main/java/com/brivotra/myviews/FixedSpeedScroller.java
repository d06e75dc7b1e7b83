/*
 * Both startScroll variants ignore any requested duration and use mDuration, 1500 ms by default.
 * Every scroll started through this scroller therefore takes the same time.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** Scroller with a fixed duration, set into a ViewPager to slow down its page changes. */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 1500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * The new duration applies from the next startScroll; a scroll already running keeps its time.
	 */
	public void setmDuration(int time) {
		mDuration = time;
	}
}
