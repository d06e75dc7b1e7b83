package com.melmevio.mineviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that the finger cannot swipe; pages change only by setCurrentItem (bottom tabs)
 */
public class NoScrollViewPager extends ViewPager {

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Neither handling nor intercepting touches means a swipe never pages, while the page's own
	 * views still get their touches.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Every page change jumps straight to the page, without the slide.
	 */
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}
}
