/*
 * Adapts PullToRefreshView_Auto's header and footer refresh callbacks so that listeners receive
 * this subclass. Each setter wraps the given listener in a base-class listener, which forwards the
 * event with PullToRefreshView_YQ.this, so callers need no cast.
 */
package com.melmevio.bbs_mode.util;

import android.content.Context;
import android.util.AttributeSet;

import com.melmevio.mineviews.PullToRefreshView_Auto;

/**
 * Pull to refresh view of the section lists; the fragments drive it from the outer ScrollView
 * (isRefreshViewScroll, headerPrepareToRefresh, setHeaderTopMargin) and YQListView calls footerRefreshing.
 */
public class PullToRefreshView_YQ extends PullToRefreshView_Auto {

	public PullToRefreshView_YQ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The wrapped listener is only called when a refresh fires. A null passed here therefore fails
	 * at that moment, not at registration.
	 */
	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener headerRefreshListener) {
		super.setOnHeaderRefreshListener(new PullToRefreshView_Auto.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView_Auto view) {
				headerRefreshListener.onHeaderRefresh(PullToRefreshView_YQ.this);
			}
		});
	}

	/**
	 * The parameter type differs from the base method's, so this overloads it rather than
	 * overriding. The base setter can still be called directly with a base-type listener.
	 */
	public void setOnFooterRefreshListener(final OnFooterRefreshListener footerRefreshListener) {
		super.setOnFooterRefreshListener(new PullToRefreshView_Auto.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView_Auto view) {
				footerRefreshListener.onFooterRefresh(PullToRefreshView_YQ.this);
			}
		});
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView_YQ view);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView_YQ view);
	}
}
