package com.obnomex.usecenter.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Account entry of the account list
 */
public class AccountItem2 extends Item {

	private String filePath;	// head shown in front of the name
	private String userName;

	/**
	 * Every account row uses the item_account2 layout.
	 */
	@Override
	public int getItemLayoutId() {
		return R.layout.item_account2;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getUserName() {
		return userName;
	}
}
