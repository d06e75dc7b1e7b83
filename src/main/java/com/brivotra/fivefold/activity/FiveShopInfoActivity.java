/*
 * Shows the name, phones, address and category of the user item held by AppApplication, and opens
 * a map or another screen on tap. Fields are filled only when that item exists and its sauth value
 * is non-empty.
 */
package com.brivotra.fivefold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.entity.SuserInfo;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.TopTitleView;

public class FiveShopInfoActivity extends BaseActivity {
	/**
	 * Category labels looked up by the item's category string parsed as an index, e.g. "1" gives
	 * 经典美食.
	 */
	private String[] types = new String[] { "全部商家", "经典美食", "休闲娱乐", "其他" };

	private TextView sure;
	private TextView shop_tel; // 商家电话
	private TextView shop_name; // 商家名称
	private TextView shop_loc; // 商家地址
	private TextView shop_tel1;
	private TextView shop_tel2;
	private TextView shop_tel3;
	private TextView shop_tel4;
	private TextView shop_type;
	private RelativeLayout show_map;
	private SuserInfo suserItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_shopinfo);
		initAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			Intent intent = new Intent(FiveShopInfoActivity.this, EdiytPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.show_map:
			Intent intent1 = new Intent(FiveShopInfoActivity.this, FiveMapActivity.class);
			intent1.putExtra("title", "商家地图");
			// The loc value is split on a comma: the first part goes out as "l" and the second as
			// "h". The title starts as "商家地图" and is replaced by the shop name when an item
			// exists.
			if (suserItem != null && suserItem.getLoc() != null) {
				intent1.putExtra("l", suserItem.getLoc().split(",")[0]);
				intent1.putExtra("h", suserItem.getLoc().split(",")[1]);
			}
			if (suserItem != null)
				intent1.putExtra("title", suserItem.getName());
			startActivity(intent1);
			break;
		}
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("商家信息");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		show_map = (RelativeLayout) findViewById(R.id.show_map);
		show_map.setOnClickListener(this);
		suserItem = AppApplication.getsUserItem();
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_tel = (TextView) findViewById(R.id.shop_tel);
		shop_tel1 = (TextView) findViewById(R.id.shop_tel1);
		shop_tel2 = (TextView) findViewById(R.id.shop_tel2);
		shop_tel3 = (TextView) findViewById(R.id.shop_tel3);
		shop_tel4 = (TextView) findViewById(R.id.shop_tel4);
		shop_loc = (TextView) findViewById(R.id.shop_loc);
		shop_type = (TextView) findViewById(R.id.shop_type);
		if (suserItem != null && !StringUtils.isEmpty(suserItem.getSauth())) {
			shop_name.setText(suserItem.getName());
			// Each phone index shows its own row and hides every later row, so after the loop
			// exactly as many rows show as there are numbers. Example: two numbers give case 0 and
			// case 1, leaving shop_tel and shop_tel1 visible. Numbers past index 4 match no case
			// and are not shown.
			for (int i = 0; i < suserItem.getTel().length; i++) {
				switch (i) {
				case 0:
					shop_tel.setText(suserItem.getTel()[0]);
					shop_tel1.setVisibility(View.GONE);
					findViewById(R.id.shop_tel1_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel1_view).setVisibility(View.GONE);
					shop_tel2.setVisibility(View.GONE);
					findViewById(R.id.shop_tel2_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel2_view).setVisibility(View.GONE);
					shop_tel3.setVisibility(View.GONE);
					findViewById(R.id.shop_tel3_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel3_view).setVisibility(View.GONE);
					shop_tel4.setVisibility(View.GONE);
					findViewById(R.id.shop_tel4_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel4_view).setVisibility(View.GONE);
					break;
				case 1:
					shop_tel1.setVisibility(View.VISIBLE);
					findViewById(R.id.shop_tel1_ly).setVisibility(View.VISIBLE);
					findViewById(R.id.shop_tel1_view).setVisibility(View.VISIBLE);
					shop_tel1.setText(suserItem.getTel()[1]);
					shop_tel2.setVisibility(View.GONE);
					findViewById(R.id.shop_tel2_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel2_view).setVisibility(View.GONE);
					shop_tel3.setVisibility(View.GONE);
					findViewById(R.id.shop_tel3_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel3_view).setVisibility(View.GONE);
					shop_tel4.setVisibility(View.GONE);
					findViewById(R.id.shop_tel4_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel4_view).setVisibility(View.GONE);
					break;
				case 2:
					shop_tel2.setVisibility(View.VISIBLE);
					findViewById(R.id.shop_tel2_ly).setVisibility(View.VISIBLE);
					findViewById(R.id.shop_tel2_view).setVisibility(View.VISIBLE);
					shop_tel2.setText(suserItem.getTel()[2]);
					shop_tel3.setVisibility(View.GONE);
					findViewById(R.id.shop_tel3_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel3_view).setVisibility(View.GONE);
					shop_tel4.setVisibility(View.GONE);
					findViewById(R.id.shop_tel4_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel4_view).setVisibility(View.GONE);
					break;
				case 3:
					shop_tel3.setVisibility(View.VISIBLE);
					findViewById(R.id.shop_tel3_ly).setVisibility(View.VISIBLE);
					findViewById(R.id.shop_tel3_view).setVisibility(View.VISIBLE);
					shop_tel3.setText(suserItem.getTel()[3]);
					shop_tel4.setVisibility(View.GONE);
					findViewById(R.id.shop_tel4_ly).setVisibility(View.GONE);
					findViewById(R.id.shop_tel4_view).setVisibility(View.GONE);
					break;
				case 4:
					shop_tel4.setVisibility(View.VISIBLE);
					findViewById(R.id.shop_tel4_ly).setVisibility(View.VISIBLE);
					findViewById(R.id.shop_tel4_view).setVisibility(View.VISIBLE);
					shop_tel4.setText(suserItem.getTel()[4]);
					break;
				}
			}
			shop_loc.setText(suserItem.getAddress());
			// The category is shown only when present; parseInt turns it into an index into types.
			if (!StringUtils.isEmpty(suserItem.getCategory()))
				shop_type.setText(types[Integer.parseInt(suserItem.getCategory())]);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

}
