/*
 * Shows the user's group-buy account summary (name, level, balance, credits) and links to the
 * coupon, order and address screens. onCreate binds the views and then requests the account
 * through HttpApi, passing mHandler and the GET_GROUPON_ACCOUNT_OK code. When the handler gets a
 * message with that code and a result of "0", it stores the returned GrouponUserItem and bindView
 * writes its fields into the text views. Any other result shows a toast instead.
 */
package com.obnomex.usecenter.acty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.MyGrouponAccountInfo;
import com.obnomex.usecenter.item.GrouponUserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

public class MyGrouponActy extends BaseActy{
	private TitleBar titleBar;
	private TextView nameTV;
	private TextView levelTV;
	private TextView balanceTV;
	private TextView creditsTV;
	
	private MyGrouponAccountInfo myGrouponAccountInfo = new MyGrouponAccountInfo();
	private GrouponUserItem grouponUserItem;

	/**
	 * The message code tied to the account request; the handler acts only on messages carrying
	 * this what value.
	 */
	private final int GET_GROUPON_ACCOUNT_OK = 0x12;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_mygroupon);
		// findViews runs first so that the text views exist by the time the reply is bound.
		findViews();
		requestData();
	}
	
	private void requestData() {
		//请求网络获取数据
		HttpApi.getInstance().doActionWithMsg(myGrouponAccountInfo, mHandler, GET_GROUPON_ACCOUNT_OK, "GBK");
	}
	
	private void findViews(){
		titleBar = (TitleBar)findViewById(R.id.amg_tb_titleBar);
		titleBar.setTitleText("我的团购");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);
		
		nameTV = (TextView)findViewById(R.id.amg_tv_name);
		levelTV = (TextView)findViewById(R.id.amg_tv_level);
		balanceTV = (TextView)findViewById(R.id.amg_tv_balance);
		creditsTV = (TextView)findViewById(R.id.amg_tv_credits);
		
		findViewById(R.id.amg_ll_theCoupon).setOnClickListener(this);
		findViewById(R.id.amg_ll_myOrder).setOnClickListener(this);
		findViewById(R.id.amg_ll_receivingAddress).setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressDialogUtil.stopProgressBar();
			switch (msg.what) {
			case GET_GROUPON_ACCOUNT_OK:
				// Only a result of exactly "0" counts as success; null or any other string goes to
				// the toast branch.
				if("0".equals(myGrouponAccountInfo.requestResult())) {
					grouponUserItem = myGrouponAccountInfo.getGrouponUserItem();
					bindView();
				} else {
					// The server's message is preferred, and the fixed text is used when that
					// message is null or empty.
					if (!TextUtils.isEmpty(myGrouponAccountInfo.getMessage())) {
						CustomToast.showToast(getApplicationContext(), myGrouponAccountInfo.getMessage());
					}else {
						CustomToast.showToast(getApplicationContext(), "获取我的团购账户请求失败");
					}
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	private void bindView() {
		// A null item leaves the text views untouched and stores an empty GrouponUserItem in the
		// field.
		if (grouponUserItem != null) {
			if (!TextUtils.isEmpty(grouponUserItem.getName())) {
				nameTV.setText(grouponUserItem.getName());
			}else {
				nameTV.setText("");
			}
			if (!TextUtils.isEmpty(grouponUserItem.getVip())) {
				// The level is prefixed with "V", so vip "3" shows "V3" and an empty vip shows
				// just "V".
				levelTV.setText("V"+grouponUserItem.getVip());
			}else {
				levelTV.setText("V");
			}
			if (!TextUtils.isEmpty(grouponUserItem.getMoney())) {
				// Money "12.5" shows as "账户余额：￥12.5"; an empty value keeps the label but drops the
				// currency sign.
				balanceTV.setText("账户余额：￥"+grouponUserItem.getMoney());
			}else {
				balanceTV.setText("账户余额：");
			}
			if (!TextUtils.isEmpty(grouponUserItem.getScores())) {
				creditsTV.setText(grouponUserItem.getScores());
			}else {
				creditsTV.setText("");
			}
		}else {
			grouponUserItem = new GrouponUserItem();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every view. Only the three row ids open a screen here;
		// other ids, such as the title bar's back view, reach the default case.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.amg_ll_theCoupon:
			Intent intent = new Intent(this, MyCouponActy.class);
			startActivity(intent);
			break;
		case R.id.amg_ll_myOrder:
			Intent intent2 = new Intent(this, MyOrderActy.class);
			startActivity(intent2);
			break;
		case R.id.amg_ll_receivingAddress:
			Intent intent3 = new Intent(this, AddressListActy.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
