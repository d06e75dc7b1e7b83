/*
 * Holds one lottery number with its remark and whether it won; every instance shows with the
 * item_lottery_num layout.
 */
package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

public class LotteryNumItem extends Item {

	private String number;
	private String remark;
	private boolean lottery;	// winning number

	@Override
	public int getItemLayoutId() {
		return R.layout.item_lottery_num;
	}

	public String getNumber() {
		return number;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isLottery() {
		return lottery;
	}
}
