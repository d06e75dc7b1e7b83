/*
 * Shows every groupon category in a list. A catalog request object is created first and its list
 * is handed to the adapter. The title bar and list are then set up, and the request is sent behind
 * a loading dialog. When the reply comes back with code 10, the handler dismisses the dialog and
 * only tells the adapter to redraw; it passes no new list.
 */
package com.obnomex.groupon.acty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.adapter.GrouponFilterAdapter;
import com.obnomex.groupon.info.GetCatalogListInfo;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

public class GrouponCategoryActy extends BaseActy {

	private TitleBar titleBar;
	private GetCatalogListInfo listInfo;
	private ListView listView;
	private GrouponFilterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_category);

		// initData must come first because initView attaches the adapter it creates, and the
		// request goes out only once the list is on screen.
		initData();
		initView();
		getCategory();
	}

	private void initData(){
		listInfo = new GetCatalogListInfo();
		adapter = new GrouponFilterAdapter(listInfo.getList(), this);
	}
	
	// init title and list
	private void initView() {

		titleBar = (TitleBar) findViewById(R.id.agrc_title);
		titleBar.setTitleText("全部分类");
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.agrc_list);
		listView.setAdapter(adapter);
		
	}

	// get data from network
	private void getCategory() {
		DialogUtil.getInstance().getLoadDialog(this).show();
		// The code 10 must match the case in mHandler, which refreshes the adapter.
		HttpApi.getInstance().doActionWithMsg(listInfo, mHandler, 10);
	}


	// click action
	@Override
	public void onClick(View v) {
		// The base class handles its shared clicks first; the left title icon then closes this
		// screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_im_left:
			finish();
			break;
		default:
			break;
		}
	}

	// network callback
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, so it closes even when a code other than
			// 10 arrives.
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

}
