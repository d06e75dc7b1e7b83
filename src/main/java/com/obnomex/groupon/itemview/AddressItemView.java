/*
 * Renders one address row for a list adapter. findViewsByIds caches the child views once, and
 * setObject then fills the name, phone and address from an AddressItem on each bind. The
 * right-hand icon has two modes. It is a selection marker with the chosen or unchosen purple image
 * when the item is in choose mode, and a plain arrow otherwise.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnomex.game.itemview.MyLinearLayout;
import com.obnomex.groupon.item.AddressItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

public class AddressItemView extends MyLinearLayout {

	private TextView nameTV,
					phoneTV,
					addressTV;
	private ImageView chooseIV;

	
	public AddressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AddressItemView(Context context) {
		super(context);
	}
	@Override
	public void findViewsByIds() {
		nameTV = (TextView) findViewById(R.id.item_ads_username);
		phoneTV = (TextView) findViewById(R.id.item_ads_phone);
		addressTV = (TextView) findViewById(R.id.item_ads_ads);
		chooseIV = (ImageView) findViewById(R.id.item_ads_arrow);
	}
	/**
	 * Chooses between the purple chosen and unchosen images. It is reached only when the item is
	 * in choose mode.
	 */
	private void setImg(boolean selected) {
		if (selected) {
			chooseIV.setImageResource(R.drawable.img_choose_purple);
		} else {
			chooseIV.setImageResource(R.drawable.img_unchoose_purple);
		}
	}
	@Override
	public void setObject(final Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		super.setObject(item, position, onViewClickListener);
		AddressItem addressItem = (AddressItem) item;
		if (addressItem != null) {
			nameTV.setText(addressItem.getName());
			phoneTV.setText(addressItem.getPhone());
			addressTV.setText(addressItem.getAddress());
			if (addressItem.isChooseImg()) {
				setImg(addressItem.isSelected());
			} else {
				chooseIV.setImageResource(R.drawable.arrow_drawer);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
