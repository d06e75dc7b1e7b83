package com.obnomex.game.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;
import com.mp.itemview.ItemView;

/**
 * LinearLayout based item view: keeps the position and the click listener of its item
 * and passes clicks of its child views on to the listener.
 */
public class MyLinearLayout extends LinearLayout implements ItemView, OnClickListener {

	public ItemAdapter.OnViewClickListener onViewClickListener;
	public int position;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}

	@Override
	public void findViewsByIds() {
	}

	@Override
	public void setObject(Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		// Stored again on every bind, since a reused row may now show another position. Clicks
		// report the latest one.
		this.position = position;
		this.onViewClickListener = onViewClickListener;
	}

	@Override
	public void onClick(View v) {
		// Clicks before the first setObject have no listener and are dropped. Child views reach
		// here only if they register this view as their listener.
		if (onViewClickListener != null) {
			onViewClickListener.onViewClick(v, position);
		}
	}

}
