/*
 * Lists the user's addresses so one can be picked for an order. onCreate builds the views and
 * fetches the list behind a loading dialog, and mHandler then fills the adapter or shows the
 * no-data or failed view. Tapping a row returns that AddressItem with UPDATE_ADDRESS_OK and closes
 * the screen. The add and manage buttons open other screens. Once the first response has arrived,
 * onResume fetches again on return, so changes made on those screens appear here.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.info.GetUserAddressListInfo;
import com.obnomex.groupon.item.AddressItem;
import com.obnomex.usecenter.acty.AddressListActy;
import com.obnomex.usecenter.acty.AddressNewActy;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.ArrayList;

public class ChooseAddressActy extends BaseActy implements AdapterView.OnItemClickListener {
	public static final int UPDATE_ADDRESS_OK = 274;
	private TitleBar titleBar;

	private ListView listView;
	private ItemAdapter itemAdapter;

	private TextView addAddressTV;

	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;

	/**
	 * Taken from the launch intent and sent with every request; it is null when the extra is
	 * missing.
	 */
	private String aid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_address_choose);
		aid = getIntent().getStringExtra("aid");
		findViews();
		requestData();
	}

	private GetUserAddressListInfo getUserAddressListInfo = new GetUserAddressListInfo();
	private final int GET_ADDRESS_OK = 18;

	private void requestData() {
		DialogUtil.getInstance().getLoadDialog(context).show();
		getUserAddressListInfo.setChooseImg(true);
		getUserAddressListInfo.setAid(aid);
		// GET_ADDRESS_OK is the what code mHandler acts on; any other code only closes the dialog.
		HttpApi.getInstance().doActionWithMsg(getUserAddressListInfo, mHandler,
				GET_ADDRESS_OK, "GBK");
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.aac_tb_titleBar);
		titleBar.titleTV.setText("地址列表");
		titleBar.rightTV.setVisibility(View.VISIBLE);
		titleBar.rightTV.setText("管理");
		titleBar.rightTV.setOnClickListener(this);
		titleBar.backTV.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.aac_lv_listview);
		itemAdapter = new ItemAdapter(this);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(this);

		addAddressTV = (TextView) findViewById(R.id.aac_tv_address_add);
		addAddressTV.setOnClickListener(this);

		loadFailedView = (LoadFailedView) findViewById(R.id.aac_lfv_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.aac_lnv_loadnodata);

		loadFailedView.setVisibility(View.GONE);
		loadNODataView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.aac_tv_address_add:
			Intent intent1 = new Intent(ChooseAddressActy.this,
					AddressNewActy.class);
			intent1.putExtra("type", 0);
			startActivity(intent1);
			break;
		// The manage button is matched by the title bar's right-view id rather than an id from
		// this screen's layout.
		case R.id.tb_tv_right:
			Intent intent2 = new Intent(ChooseAddressActy.this,
					AddressListActy.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		XYLog.i("ChooseAddressActy",
				"onItemClick ==> position::::::::::::::" + position);
		// The class set on the intent does not route the result; it goes back to whichever
		// activity started this one for a result.
		Intent resultIntent = new Intent(this, SubmitOrderActy.class);
		// position indexes list, which the handler replaces with the same data it gives the
		// adapter, so rows and items line up.
		AddressItem curAddressItem = list.get(position);
		resultIntent.putExtra("item", curAddressItem);
		setResult(UPDATE_ADDRESS_OK, resultIntent);
		finish();
	}

	private ArrayList<AddressItem> list = new ArrayList<AddressItem>();

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including codes not handled below, so any response closes
			// the loading dialog.
			DialogUtil.getInstance().dismiss();
			switch (msg.what) {
			case GET_ADDRESS_OK:
				System.out.println("获取地址回调");
				// Cleared on every GET_ADDRESS_OK, whether it succeeded or not, which lets
				// onResume refresh from then on.
				isFirstRequest = false;
				// A code of "0" with a non-empty list shows the rows; "0" with a null or empty
				// list shows the no-data view; any other code shows the failed view and the server
				// message.
				if ("0".equals(getUserAddressListInfo.getCode())) {
					list = getUserAddressListInfo.getList();
					if (list != null && list.size() > 0) {
						itemAdapter.clear();
						itemAdapter.addItems(list);
						itemAdapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
						loadNODataView.setVisibility(View.GONE);
						loadFailedView.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.GONE);
						loadNODataView.setVisibility(View.VISIBLE);
						loadFailedView.setVisibility(View.GONE);
					}
				} else {
					listView.setVisibility(View.GONE);
					loadNODataView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.VISIBLE);
					CustomToast.showToast(ChooseAddressActy.this,
							getUserAddressListInfo.getMessage());
				}

				break;
			default:
				break;
			}
		};
	};

	private boolean isFirstRequest = true;

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume follows onCreate while its request is still pending, so it is
		// skipped; no refetch happens on resume until that first response has arrived.
		if (!isFirstRequest) {
			System.out.println("获取地址回调前");
			requestData();
		}
	}
}
