/*
 * Builds one centred TextView per adapter page in a horizontal LinearLayout inside the scroll
 * view, colours the selected one, and draws a moving indicator plus a full-width underline along
 * the bottom edge. The page events forwarded by the owner update currentPosition and
 * currentPositionOffset. onDraw uses these to slide the indicator between tabs, and scrollToChild
 * uses them to keep the current tab in view. setViewPager must run first; until then tabCount is 0
 * and the drawing and scrolling steps return early.
 */
package com.melmevio.person_mode.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles of a ViewPager with an indicator under the current tab. The owner forwards the pager's
 * page events (onPageScrolled, onPageSelected, onPageScrollStateChanged).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private Paint rectPaint;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int checkedTextColor = 0xFF666666;
	private boolean shouldExpand = false;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches tabsContainer to the scroll view's width when the tabs are narrower, which
		// lets weighted tabs share the whole width.
		setFillViewport(true);
		// Container views skip onDraw by default; without this the indicator and the underline
		// would not be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		indicatorHeight = dip(2);
		underlineHeight = dip(1);
		tabPadding = dip(20);
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * Rebuilds every tab from the pager's adapter, which must already be set. shouldExpand is read
	 * only here, so setShouldExpand has to come before this call to affect the tabs.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setFocusable(true);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// With width 0 and weight 1, each tab gets an equal share of the width; otherwise each
			// tab is as wide as its text plus padding.
			LinearLayout.LayoutParams params = shouldExpand ? new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, i, params);
		}
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == pager.getCurrentItem() ? checkedTextColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// The target is the child's left edge plus the swipe offset, minus 52dp so that part of
		// the previous tab stays visible. At density 2, tab 2 at left 300 with offset 40 scrolls
		// to 300 + 40 - 104 = 236, while tab 0 with offset 0 stays at 0.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= dip(52);
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The indicator blends linearly toward the next tab: with offset 0.25, the current tab at
		// 0..100 and the next tab at 100..220, the indicator spans 25..130.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (tabCount == 0) {
			return;
		}
		currentPosition = position;
		currentPositionOffset = positionOffset;
		// The offset in pixels is the swipe fraction times the current tab's width.
		scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
		invalidate();
	}

	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
			scrollToChild(pager.getCurrentItem(), 0);
		}
	}

	public void onPageSelected(int position) {
		updateTabStyles();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setCheckedTextColor(int checkedTextColor) {
		this.checkedTextColor = checkedTextColor;
		if (pager != null) {
			updateTabStyles();
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}
}
