/*
 * Binds one payment-method row with an icon, name, description, optional balance and selection
 * marker. findViewsByIds hides the balance label up front. setObject fills the name and detail,
 * using fallback text when they are empty, and picks the icon from the payment code. It shows the
 * balance only for the self code when a balance is present, and sets the marker from the item's
 * selected flag.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnomex.game.itemview.MyRelativeLayout;
import com.obnomex.groupon.item.PaymentItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

public class PaymentItemView extends MyRelativeLayout {
	
	private ImageView imgIV,
					chooseIV;
	private TextView 	nameTV,
						detailTV,
						balanceTV;

	public PaymentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PaymentItemView(Context context) {
		super(context);
	}
	@Override
	public void findViewsByIds() {
		imgIV = (ImageView) findViewById(R.id.ipm_iv_imgPay);
		chooseIV = (ImageView) findViewById(R.id.ipm_iv_choose);
		nameTV = (TextView) findViewById(R.id.ipm_tv_name);
		detailTV = (TextView) findViewById(R.id.ipm_tv_detail);
		balanceTV = (TextView) findViewById(R.id.ipm_tv_balance);
		// The balance label starts hidden here, and setObject only ever makes it visible.
		balanceTV.setVisibility(View.GONE);
	}
	@Override
	public void setObject(final Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		super.setObject(item, position, onViewClickListener);
		PaymentItem paymentItem = (PaymentItem) item;
		if (paymentItem != null) {
			if(!TextUtils.isEmpty(paymentItem.getName())){	// 标题
				nameTV.setText(paymentItem.getName());
			} else {
				nameTV.setText("支付方式");
			}
			if(!TextUtils.isEmpty(paymentItem.getDetail())){	// 描述
				detailTV.setText(paymentItem.getDetail());
			} else {
				detailTV.setText("支付描述");
			}
			// Code self selects the balance icon and alipaymobile selects the Alipay icon. Any
			// other code leaves the icon unchanged.
			if("self".equals(paymentItem.getCode())){ 	// 余额支付
				imgIV.setImageResource(R.drawable.img_pay_balance);
				if(!TextUtils.isEmpty(paymentItem.getBalance())){	// 余额
					balanceTV.setVisibility(View.VISIBLE);
					// A balance of 12.5 shows as " (余额：￥12.5)", with a leading space.
					balanceTV.setText(" (余额：￥" + paymentItem.getBalance() + ")");
				}
			} else if("alipaymobile".equals(paymentItem.getCode())){	// 支付宝
				imgIV.setImageResource(R.drawable.img_pay_alipay);
			}
			// Either branch sets an image, so the marker always matches the current item's
			// selected flag.
			if (paymentItem.isSelected()) { 	// 选中与不选中状态
				chooseIV.setImageResource(R.drawable.img_choose_purple);
			} else {
				chooseIV.setImageResource(R.drawable.img_unchoose_purple);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
