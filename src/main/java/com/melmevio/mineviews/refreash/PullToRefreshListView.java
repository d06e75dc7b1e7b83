package com.melmevio.mineviews.refreash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The library's PullToRefreshListView with pull down to refresh, the next page loaded as soon as the end of the
 * list comes into view (footer mFooterLoadingView shown meanwhile) and the header pull reported to an
 * OnHeaderScrollListener (sticky tab header of MyFootActivity).
 */
public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView implements
		PullToRefreshBase<ListView> {

	public View mFooterLoadingView;
	private boolean nextPage = true;
	private OnHeaderScrollListener onHeaderScrollListener;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only pulls from the start; the end is loaded by the last-item listener instead.
		setMode(Mode.PULL_FROM_START);
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setText("正在加载...");
		text.setPadding(padding, 0, 0, 0);
		footer.addView(text);
		footer.setVisibility(View.GONE);
		// The footer is wrapped, so hiding the inner footer collapses the wrapper and the list
		// footer never has to be removed or added again.
		LinearLayout frame = new LinearLayout(context);
		frame.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added once, with no data and not selectable.
		getRefreshableView().addFooterView(frame, null, false);
		mFooterLoadingView = footer;
		setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Loads once per page: a visible footer marks a load in progress, and no load
				// starts during a pull-down refresh. mFooterLoadingView has to be set GONE again
				// after the page arrives, or no further page loads.
				if (nextPage && refreshListener != null && mFooterLoadingView.getVisibility() != View.VISIBLE
						&& !isRefreshing()) {
					mFooterLoadingView.setVisibility(View.VISIBLE);
					refreshListener.onPullUpToRefresh(PullToRefreshListView.this);
				}
			}
		});
	}

	/**
	 * Whether there is a next page to load at the end of the list
	 */
	public void isNextPage(boolean nextPage) {
		// isNextPage(false) stops any further loading at the end of the list.
		this.nextPage = nextPage;
	}

	public void setOnRefreshListener(final PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		refreshListener = listener;
		super.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				// Callbacks hand over this view, typed as this package's PullToRefreshBase.
				listener.onPullDownToRefresh(PullToRefreshListView.this);
			}

			@Override
			public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				listener.onPullUpToRefresh(PullToRefreshListView.this);
			}
		});
	}

	public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
		onHeaderScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t is the pull distance of the header (negative while pulled down)
		if (onHeaderScrollListener != null && t != oldt) {
			// bUp is true when t grew; isTop is true while the header is pulled down or at rest (t
			// <= 0).
			onHeaderScrollListener.onHeaderScroll(t > oldt, t <= 0, t);
		}
	}

	public interface OnHeaderScrollListener {
		public void onHeaderScroll(boolean bUp, boolean isTop, int nScrollDistance);
	}
}
