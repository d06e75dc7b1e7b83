package com.melmevio.mineviews.refreash;

import android.view.View;

import com.handmark.pulltorefresh.library.IPullToRefresh;

/**
 * The pull to refresh views of this package: the library's views (com.handmark.pulltorefresh.library),
 * whose refresh callbacks hand over this type
 */
public interface PullToRefreshBase<T extends View> extends IPullToRefresh<T> {

	/**
	 * The listener of this package hands over this interface, so callbacks get the package's views
	 * rather than the library's base type.
	 */
	public static interface OnRefreshListener2<V extends View> {

		/**
		 * Pulled down from the top: reload
		 */
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/**
		 * Pulled up at the end (or the end came into view): load the next page
		 */
		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}
}
