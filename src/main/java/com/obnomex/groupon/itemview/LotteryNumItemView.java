/*
 * Binds one lottery number row. setObject always writes the number. When a remark exists, it also
 * writes the remark and colours the number red for a winning entry and in the title colour
 * otherwise.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obnomex.game.itemview.MyLinearLayout;
import com.obnomex.groupon.item.LotteryNumItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

/**
 * 抽奖号码条目
 *
 */
public class LotteryNumItemView extends MyLinearLayout {
	
	private TextView numTV,
					remarkTV;

	
	public LotteryNumItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LotteryNumItemView(Context context) {
		super(context);
	}
	@Override
	public void findViewsByIds() {
		// Unlike the other views here, this one runs the base findViewsByIds before looking up its
		// own labels.
		super.findViewsByIds();
		numTV = (TextView) findViewById(R.id.iln_tv_num);
		remarkTV = (TextView) findViewById(R.id.iln_tv_remark);
	}
	
	@Override
	public void setObject(final Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		super.setObject(item, position, onViewClickListener);
		LotteryNumItem numItem = (LotteryNumItem) item;
		if (numItem != null) {
			numTV.setText(numItem.getNumber());
			// The remark and colour change only when the remark is non-empty. With an empty
			// remark, both views keep the text and colour from earlier binds.
			if (!TextUtils.isEmpty(numItem.getRemark())) {
				remarkTV.setText(numItem.getRemark());
				if (numItem.isLottery()) {
					numTV.setTextColor(getResources().getColor(R.color.red));
				} else {
					numTV.setTextColor(getResources().getColor(R.color.title_color));
				}
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
