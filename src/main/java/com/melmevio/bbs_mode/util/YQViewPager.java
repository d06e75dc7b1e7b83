/*
 * ViewPager that takes the height of its tallest child instead of the height its parent offers.
 */
package com.melmevio.bbs_mode.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager as high as its highest page (the classification pages sit in a ScrollView)
 */
public class YQViewPager extends ViewPager {

	public YQViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		// Each child is measured with an UNSPECIFIED height, so it reports its full content
		// height. With pages of 120 and 300, the value 300 becomes an EXACTLY spec. With no
		// children, or only zero heights, the incoming spec is passed on unchanged.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > height)
				height = h;
		}
		if (height > 0)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
