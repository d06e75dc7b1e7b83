/*
 * Binds a second-level group-buy filter row. findViewsByIds caches the name and count labels.
 * After the base bind, setObject copies both values from a GrouponFilterChildItem and leaves the
 * labels unchanged when the item is null.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obnomex.game.itemview.MyLinearLayout;
import com.obnomex.groupon.item.GrouponFilterChildItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

public class GrouponFilterChildItemView extends MyLinearLayout {
	
	private TextView 	nameTV,
						countTV;

	
	public GrouponFilterChildItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GrouponFilterChildItemView(Context context) {
		super(context);
	}

	@Override
	public void findViewsByIds() {
		nameTV = (TextView) findViewById(R.id.igfc_tv_name);
		countTV = (TextView) findViewById(R.id.igfc_tv_num);
	}
	@Override
	public void setObject(final Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		super.setObject(item, position, onViewClickListener);
		GrouponFilterChildItem filterChildItem = (GrouponFilterChildItem) item;
		if (filterChildItem != null) {
			nameTV.setText(filterChildItem.getName());
			// The count goes to setText exactly as the item returns it, with no formatting or
			// empty check.
			countTV.setText(filterChildItem.getCount());
		}
	}

}
