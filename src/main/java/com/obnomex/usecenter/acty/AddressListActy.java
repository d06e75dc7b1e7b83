/*
 * Shows the user's shipping addresses fetched from the server and opens AddressNewActy to add one
 * (type 0) or change a tapped one (type 1). requestData shows a loading dialog and sends
 * GetUserAddressListInfo with mHandler. When the handler runs, it dismisses the dialog, refills
 * the list in bindView, then picks which of the list, failed and empty views is visible in
 * ErrorTreat. The same info object and adapter are reused for every reload.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.info.GetUserAddressListInfo;
import com.obnomex.groupon.item.AddressItem;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListActy extends BaseActy implements AdapterView.OnItemClickListener{

	private TitleBar titleBar;
	private TextView addNewAddress;
	private ListView listView;
	private ItemAdapter itemAdapter;
	private GetUserAddressListInfo addressListInfo;
	private LoadNODataView loadNODataView;
	private LoadFailedView loadFailedView;
	/**
	 * Cleared by the first response. While it is true, onResume skips loading, so the request
	 * onCreate started is not sent twice. Afterwards every return to this screen reloads the list
	 * and picks up edits made in AddressNewActy.
	 */
	private boolean isFirstRequest = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_address_list);
		findViews();
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isFirstRequest) {
			requestData();
		}
	}
	
	/**
	 * Created at field initialization on the thread that constructs the activity, so handleMessage
	 * runs there and may touch views. bindView fills the list before ErrorTreat chooses what is
	 * visible.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isFirstRequest = false;
			DialogUtil.getInstance().dismiss();
			bindView();
			ErrorTreat();
		}
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tb_tv_back:
			finish();
			break;
		case R.id.aal_add_new_addr:
			Intent intent = new Intent(this, AddressNewActy.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.aal_tb_titleBar);
		titleBar.titleTV.setText("地址列表");
		titleBar.backTV.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.aal_listview);
		listView.setOnItemClickListener(this);
		
		addNewAddress = (TextView) findViewById(R.id.aal_add_new_addr);
		addNewAddress.setOnClickListener(this);
		
		loadNODataView = (LoadNODataView) findViewById(R.id.aal_nodata);
		loadFailedView = (LoadFailedView) findViewById(R.id.aal_failed);
		loadNODataView.bigTitleTv.setText("您还没有收货地址");
		loadNODataView.smallTitleTv.setText("赶快去添加一个吧!");
	}

	/**
	 * 创建视图
	 */
	private void bindView() {
		if (itemAdapter == null) {
			itemAdapter = new ItemAdapter(this);
			listView.setAdapter(itemAdapter);
		}
		// Clearing first makes each reload replace rows rather than append them.
		itemAdapter.clear();
		if (addressListInfo.getList().size() > 0) {
			itemAdapter.addItems((List) addressListInfo.getList());
		}
		itemAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 请求数据
	 */
	private void requestData() {
		if (addressListInfo == null) {
			addressListInfo = new GetUserAddressListInfo();
		}
		DialogUtil.getInstance().getLoadDialog(context).show();
		HttpApi.getInstance().doActionOnlySuccess(addressListInfo, mHandler, 0, "GBK");
	}
	
	/**
	 * 错误处理
	 */
	private void ErrorTreat() {
		// requestResult must hold a decimal integer for parseInt. A result of 1 or 2 shows the
		// failure view, 0 shows the list or the empty view depending on list size, and any other
		// code leaves visibility unchanged.
		int result = Integer.parseInt(addressListInfo.requestResult());
		switch (result) {
		case 1:
		case 2:
			listView.setVisibility(View.GONE);
			loadFailedView.setVisibility(View.VISIBLE);
			loadNODataView.setVisibility(View.GONE);
			break;
		case 0:
			if (addressListInfo.getList().size() > 0) {
				listView.setVisibility(View.VISIBLE);
				loadFailedView.setVisibility(View.GONE);
				loadNODataView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				loadFailedView.setVisibility(View.GONE);
				loadNODataView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AddressItem item = (AddressItem) itemAdapter.getItem(position);
		Intent intent = new Intent(this, AddressNewActy.class);
		intent.putExtra("type", 1);
		// AddressNewActy reads this back with getSerializableExtra and, for type 1, prefills its
		// fields and keeps the aid for the save request.
		intent.putExtra("item", item);
		startActivity(intent);
	}
	
}
