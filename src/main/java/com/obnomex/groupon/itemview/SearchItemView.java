/*
 * Binds a SearchItem's name into a row view: findViewsByIds locates the name TextView and
 * setObject later fills it from the item, so the lookup has to run before any binding.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obnomex.game.itemview.MyRelativeLayout;
import com.obnomex.groupon.item.SearchItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

public class SearchItemView extends MyRelativeLayout {

	private TextView nameView;

	public SearchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchItemView(Context context) {
		super(context);
	}

	@Override
	public void findViewsByIds() {
		super.findViewsByIds();
		nameView = (TextView) findViewById(R.id.item_search_string_name);
	}

	@Override
	public void setObject(Item item, int position, ItemAdapter.OnViewClickListener listener) {
		super.setObject(item, position, listener);
		// A null item passes this cast and is skipped below, while a non-null item of any other
		// Item type throws ClassCastException here.
		SearchItem searchItem = (SearchItem) item;
		if (searchItem != null) {
			nameView.setText(searchItem.getName());
		}
	}

}
