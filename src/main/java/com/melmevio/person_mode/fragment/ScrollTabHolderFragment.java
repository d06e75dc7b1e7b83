/*
 * Base for a page fragment that reports to a ScrollTabHolder. It stores the holder and an id for
 * the page, and gives both scroll callbacks empty bodies, so a subclass overrides only the ones it
 * needs.
 */
package com.melmevio.person_mode.fragment;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * Page of MyFootActivity whose list scrolling moves the shared header; the activity is the ScrollTabHolder
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

	/**
	 * Public and null until setScrollTabHolder is called, so code that uses it must check for null
	 * first.
	 */
	public ScrollTabHolder scrollTabHolder;
	private int fragmentId;

	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		this.scrollTabHolder = scrollTabHolder;
	}

	public int getFragmentId() {
		return fragmentId;
	}

	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int pagerPosition) {
	}

	@Override
	public void onHeaderScroll(boolean isRefreashing, int value, int pagerPosition) {
	}
}
