/*
 * Wraps PullToRefreshView_Auto, turns off automatic loading of more items, and offers listener
 * types that receive this subclass. Each setter wraps the given listener in the parent's listener
 * type. The wrapper forwards with PullToRefreshView.this, so callers get this subclass without
 * casting.
 */
package com.pridania.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melmevio.mineviews.PullToRefreshView_Auto;

/**
 * 下拉刷新, 上拉加载更多: {@link PullToRefreshView_Auto} whose footer is pulled up and released, with listeners
 * that are told this view.
 */
public class PullToRefreshView extends PullToRefreshView_Auto {

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// autoLoadMore is inherited from the parent and set only after the parent constructor has
		// run.
		autoLoadMore = false;
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener headerRefreshListener) {
		super.setOnHeaderRefreshListener(new PullToRefreshView_Auto.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView_Auto view) {
				// A null listener is wrapped as given and fails only when a refresh fires.
				headerRefreshListener.onHeaderRefresh(PullToRefreshView.this);
			}
		});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener footerRefreshListener) {
		super.setOnFooterRefreshListener(new PullToRefreshView_Auto.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView_Auto view) {
				// Same forwarding as the header listener: a null listener fails only when the
				// footer refresh fires.
				footerRefreshListener.onFooterRefresh(PullToRefreshView.this);
			}
		});
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}
}
