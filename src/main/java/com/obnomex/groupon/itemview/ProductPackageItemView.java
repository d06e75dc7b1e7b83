/*
 * Binds one product package row. findViewsByIds caches a title label and a price label. For a
 * non-null item, setObject writes the package name into the title without calling the base
 * setObject.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obnomex.game.itemview.MyLinearLayout;
import com.obnomex.groupon.item.ProductPackageItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

public class ProductPackageItemView extends MyLinearLayout {
	
	private TextView 	titleTV;

	private TextView priceTV;
	
	public ProductPackageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ProductPackageItemView(Context context) {
		super(context);
	}
	
	@Override
	public void findViewsByIds() {
		titleTV = (TextView) findViewById(R.id.ipp_tv_title);
		priceTV = (TextView) findViewById(R.id.ipp_tv_price);
	}
	
	@Override
	public void setObject(final Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		// The item is cast directly, so binding any other Item type throws ClassCastException. A
		// null item is skipped.
		ProductPackageItem prodectItem = (ProductPackageItem) item;
		if (prodectItem != null) {
			titleTV.setText(prodectItem.getName());
		}
	}

}
