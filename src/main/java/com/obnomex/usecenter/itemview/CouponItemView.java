/*
 * Row view for a CouponItem that finds its title, exchange-number and password TextViews by ic
 * ids.
 */
package com.obnomex.usecenter.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obnomex.game.itemview.MyRelativeLayout;
import com.obnomex.usecenter.item.CouponItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

public class CouponItemView extends MyRelativeLayout {

	/** 标题 **/
	private TextView titleTV;
	/** 兑换编号 **/
	private TextView numberTV;
	/** 兑换密码 **/
	private TextView psdTV;

	public CouponItemView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public CouponItemView(Context context) {
		super(context);
	}

	@Override
	public void findViewsByIds() {
		titleTV = (TextView) findViewById(R.id.ic_tv_title);
		numberTV = (TextView) findViewById(R.id.ic_tv_number);
		psdTV = (TextView) findViewById(R.id.ic_tv_psd);
	}

	@Override
	public void setObject(Item item, int position, ItemAdapter.OnViewClickListener listener) {
		super.setObject(item, position, listener);
		// The cast throws ClassCastException for any Item that is not a CouponItem; null passes
		// through.
		CouponItem couponItem = (CouponItem) item;
	}

}
