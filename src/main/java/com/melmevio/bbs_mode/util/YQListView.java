/*
 * A ListView meant to sit inside a ScrollView that decides, touch by touch, whether that
 * ScrollView may intercept the gesture. A down touch made while the parent is scrolled fully to
 * its bottom hands the gesture to the list. Dragging downward while the list is already at its top
 * hands the gesture back to the parent. childOnScrollListener keeps firstItem and firstTop
 * current, which both touch paths read. When scrolling stops on the last row, it also asks the
 * pull-to-refresh view to load more. Callers must set parentScrollView and myListview, and
 * register childOnScrollListener on the list.
 */
package com.melmevio.bbs_mode.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

public class YQListView extends ListView {

	/**
	 * While this is null, both touch overrides act exactly as a plain ListView.
	 */
	public ScrollView parentScrollView;

	public YQListView(Context context) {
		super(context);
		this.setFocusable(false);
	}

	public YQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusable(false);
	}

	public YQListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setFocusable(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null)
			return super.onInterceptTouchEvent(ev);
		View parentchild = parentScrollView.getChildAt(0);
		int heightRes2 = parentchild.getMeasuredHeight();
		int height2 = parentScrollView.getScrollY();
		// Maximum scroll offset of the parent: its content height minus its own height. For
		// example, 1500 minus 800 gives 700, so a scrollY of 700 or more means the parent is at
		// its bottom.
		int des2 = heightRes2 - parentScrollView.getMeasuredHeight();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (height2 >= des2) {
				// Remembers where the drag starts so onTouchEvent can tell the direction of later
				// moves.
				currentY = (int) ev.getY();
				setParentScrollAble(false);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Lifting the finger always gives interception back to the parent.
			setParentScrollAble(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Both values are written by childOnScrollListener; both being 0 means the list shows row 0
	 * flush with its top.
	 */
	private int firstItem = 0, firstTop = 0;

	private int currentY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (parentScrollView == null)
			return super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int y = (int) ev.getY();
			View parentchild = parentScrollView.getChildAt(0);
			int heightRes2 = parentchild.getMeasuredHeight();
			int des2 = heightRes2 - parentScrollView.getMeasuredHeight();
			int height2 = parentScrollView.getScrollY();
			if (height2 >= des2) {
				// A larger y means the finger moves down, scrolling the list toward its top. If
				// the list is already there, returning false lets the parent take over.
				if (currentY < y) {
					if (firstItem == 0 && firstTop == 0) {
						setParentScrollAble(true);
						return false;
					} else {
						setParentScrollAble(false);
					}
				}
				currentY = y;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * flag is inverted because requestDisallowInterceptTouchEvent takes a "disallow" value; true
	 * lets the parent intercept.
	 */
	public void setParentScrollAble(boolean flag) {// 是否允许父类去拦截--父类自己本身的滑动
		try {
			if (parentScrollView != null)
				parentScrollView.requestDisallowInterceptTouchEvent(!flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private YQListView myListview;
	private int lastItem;
	private PullToRefreshView_YQ myPullRefresh;

	public YQListView getMyListview() {
		return myListview;
	}

	public void setMyListview(YQListView myListview) {
		this.myListview = myListview;
	}

	public PullToRefreshView_YQ getMyPullRefresh() {
		return myPullRefresh;
	}

	public void setMyPullRefresh(PullToRefreshView_YQ myPullRefresh) {
		this.myPullRefresh = myPullRefresh;
	}

	public OnScrollListener childOnScrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			firstItem = firstVisibleItem;
			// For example, first row 10 with 5 rows visible gives lastItem 14.
			lastItem = firstVisibleItem + visibleItemCount - 1;
			// 子ListView的顶部距离其父布局的顶部的距离，即：没有滚出去的最顶部部分的高度
			try {
				// If myListview is unset or has no children, the exception is swallowed and
				// firstTop keeps its old value.
				firstTop = myListview.getChildAt(0).getTop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (firstItem == 0 && firstTop == 0) {
				setParentScrollAble(true);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			try {
				// Footer loading fires only when the last adapter row is visible and scrolling has
				// stopped. A null adapter throws and is caught here.
				if (lastItem == myListview.getAdapter().getCount() - 1) {
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						if (myPullRefresh != null)
							myPullRefresh.footerRefreshing();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
