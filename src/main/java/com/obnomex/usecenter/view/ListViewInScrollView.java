package com.obnomex.usecenter.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melmevio.mineviews.ScrollListView;

/**
 * ListView that shows all its rows, for use inside a ScrollView (same as ScrollListView).
 */
public class ListViewInScrollView extends ScrollListView {

	/**
	 * Only the XML constructor exists, so this view is created by inflation.
	 */
	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
