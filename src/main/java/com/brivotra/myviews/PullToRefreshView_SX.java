/*
 * Reports every change of the header's top margin to an optional IndexScrollTop. Like its
 * superclass, it adapts the refresh listeners so that callbacks receive this type.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;

import com.brivotra.activity.index.utils.IndexScrollTop;
import com.melmevio.mineviews.PullToRefreshView_Auto;

/**
 * PullToRefreshView which reports the header's move to an IndexScrollTop (the home screen moves its own header
 * with it; -1111 = header back at rest).
 */
public class PullToRefreshView_SX extends PullToRefreshView {
	private IndexScrollTop indexListener;

	public PullToRefreshView_SX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndexListener(IndexScrollTop indexListener) {
		this.indexListener = indexListener;
	}

	@Override
	public void setHeaderTopMargin(int topMargin) {
		super.setHeaderTopMargin(topMargin);
		if (indexListener != null) {
			// A margin of minus the header height or lower is sent as -1111. With a 60-pixel
			// header, -60 and -75 both send -1111, while -20 is sent as it is.
			indexListener.moveHeader(topMargin <= -getmHeaderViewHeight() ? -1111 : topMargin);
		}
	}

	/**
	 * These setters overload with nested listener types that shadow the superclass's, so both
	 * setter pairs stay callable. Each pair registers through the same base setter.
	 */
	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener headerRefreshListener) {
		super.setOnHeaderRefreshListener(new PullToRefreshView_Auto.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView_Auto view) {
				headerRefreshListener.onHeaderRefresh(PullToRefreshView_SX.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener footerRefreshListener) {
		super.setOnFooterRefreshListener(new PullToRefreshView_Auto.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView_Auto view) {
				footerRefreshListener.onFooterRefresh(PullToRefreshView_SX.this);
			}
		});
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView_SX view);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView_SX view);
	}
}
