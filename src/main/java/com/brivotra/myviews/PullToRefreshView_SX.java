package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;

import com.brivotra.activity.index.utils.IndexScrollTop;

/**
 * PullToRefreshView whose pulling can be switched off as a whole and which reports the header's move to an
 * IndexScrollTop (the home screen moves its own header with it; -1111 = header back at rest).
 */
public class PullToRefreshView_SX extends PullToRefreshView {
	private IndexScrollTop indexListener;

	public PullToRefreshView_SX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshView_SX(Context context) {
		super(context);
	}

	/** false: neither pull down nor pull up does anything */
	public void setEnablePullTorefresh(boolean enable) {
		pullEnable = enable;
	}

	public void setIndexListener(IndexScrollTop indexListener) {
		this.indexListener = indexListener;
	}

	@Override
	protected void onHeaderMoved(int topMargin, int headerHeight) {
		if (indexListener != null) {
			indexListener.moveHeader(topMargin <= -headerHeight ? -1111 : topMargin);
		}
	}

	public void setOnHeaderRefreshListener(final OnHeaderRefreshListener headerRefreshListener) {
		super.setOnHeaderRefreshListener(headerRefreshListener == null ? null
				: new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						headerRefreshListener.onHeaderRefresh(PullToRefreshView_SX.this);
					}
				});
	}

	public void setOnFooterRefreshListener(final OnFooterRefreshListener footerRefreshListener) {
		super.setOnFooterRefreshListener(footerRefreshListener == null ? null
				: new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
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
