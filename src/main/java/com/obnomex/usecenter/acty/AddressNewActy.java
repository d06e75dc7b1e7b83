/*
 * Creates or edits a delivery address and sends it to the server through HttpApi, with a
 * three-wheel area picker for province, city and district. The "type" intent extra picks the mode:
 * 1 fills the form from a serialized AddressItem and shows the delete row, while any other value
 * starts blank. onCreate loads the top-level area list, finds views, then bindView sets the mode
 * and prepares an AddressSaveInfo whose region IDs come from the item's region_loc string or from
 * the picker's confirm button. Save and delete requests report back to saveHandler and
 * deleteHandler, which hide the loading dialog and close the screen on success. Every click,
 * including the picker's own buttons, is handled in onClick.
 */
package com.obnomex.usecenter.acty;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.areaPicker.AreaDataModel;
import com.Tools.areaPicker.AreaItem;
import com.Tools.areaPicker.wheel.OnWheelChangedListener;
import com.Tools.areaPicker.wheel.OnWheelScrollListener;
import com.Tools.areaPicker.wheel.WheelView;
import com.pridaLio.HttpApi;
import com.pridania.appview.AlertdialogSet;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.item.AddressItem;
import com.obnomex.usecenter.adapter.AreaWheelAdapter;
import com.obnomex.usecenter.info.AddressDeleteInfo;
import com.obnomex.usecenter.info.AddressSaveInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.BottomDialog;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * 新增收货地址
 */
public class AddressNewActy extends BaseActy implements
		OnWheelChangedListener, OnWheelScrollListener {

	/**
	 * Request object reused across saves. bindView and the picker's confirm button write its
	 * region IDs, and saveAddress writes its text fields.
	 */
	private AddressSaveInfo saveInfo;
	private TitleBar titleBar;
	/**
	 * 1 selects edit mode. Every other value is treated as a new address.
	 */
	private int type;
	private EditText receivePerson, phone, detailAddress, zipCode;
	private TextView pcdTextView;
	private AddressItem addressItem;
	/**
	 * Created by showAreaPicker on each opening, so they stay null until the picker has been shown
	 * once.
	 */
	private WheelView pWheelView, cWheelView, dWheelView;
	/**
	 * pList is loaded once in initData. cList and dList are rebuilt whenever a higher wheel
	 * settles, and cleared each time the picker opens.
	 */
	private ArrayList<AreaItem> pList, cList, dList;
	private AreaWheelAdapter pAdapter, cAdapter, dAdapter;
	private BottomDialog popWindow;
	/** 是否正在滚动 **/
	private boolean isScroll = false;
	private LinearLayout deleteLayout;
	private AddressDeleteInfo deleteInfo;
	private Dialog dlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_address_new);
		// Runs first so pAdapter exists before any picker can be opened.
		initData();
		findViews();
		// Must follow findViews, because it writes into the views found there.
		bindView();
	}

	private void initData() {
		pList = AreaDataModel.getInstance().getLevel1Area();
		pAdapter = new AreaWheelAdapter(this, pList);
	}
	
	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.add_new_title);
		receivePerson = (EditText) findViewById(R.id.addn_person);
		phone = (EditText) findViewById(R.id.addn_phone);
		detailAddress = (EditText) findViewById(R.id.addn_detail_address);
		zipCode = (EditText) findViewById(R.id.addn_zip);
		pcdTextView = (TextView) findViewById(R.id.addn_pcd);
		deleteLayout = (LinearLayout) findViewById(R.id.addn_delete);
	}

	/**
	 * 创建视图
	 */
	private void bindView() {
		// A missing extra gives 0, which takes the new-address branch.
		type = getIntent().getIntExtra("type", 0);
		titleBar.backTV.setOnClickListener(this);
		titleBar.setRightText("保存");
		titleBar.rightTV.setOnClickListener(this);
		// Built here so the region IDs parsed below have somewhere to go before any save.
		saveInfo = new AddressSaveInfo(type);
		if (type == 1) {
			titleBar.titleTV.setText("修改收货地址");
			deleteLayout.setVisibility(View.VISIBLE);
			deleteLayout.setOnClickListener(this);
			addressItem = (AddressItem) getIntent().getSerializableExtra("item");
			receivePerson.setText(addressItem.getName());
			phone.setText(addressItem.getPhone());
			saveInfo.setAid(addressItem.getAid());
			pcdTextView.setText(addressItem.getRegion());
			detailAddress.setText(addressItem.getAddress());
			zipCode.setText(addressItem.getZip());
			// Part 0 is skipped, and parts 1 to 3 are read as province, city and district IDs. For
			// example, "0,11,22,33" gives pID 11, cID 22 and dID 33. A three-part string leaves
			// dID unchanged, and any other length leaves all IDs as built. A non-numeric part
			// makes parseInt throw NumberFormatException.
			String[] ids = addressItem.getRegion_loc().split(",");
			if (ids.length == 4) {
				saveInfo.pID = Integer.parseInt(ids[1]);
				saveInfo.cID = Integer.parseInt(ids[2]);
				saveInfo.dID = Integer.parseInt(ids[3]);
			} else if (ids.length == 3){
				saveInfo.pID = Integer.parseInt(ids[1]);
				saveInfo.cID = Integer.parseInt(ids[2]);
			}
		} else {
			titleBar.titleTV.setText("新增收货地址");
			deleteLayout.setVisibility(View.GONE);
		}
		pcdTextView.setOnClickListener(this);
	}
	
	/**
	 * A what of 9 matches the code deleteAddress passes to doActionWithMsg. Any other value is
	 * reported as a failure. Either way, the loading dialog shown after the request is dismissed
	 * here.
	 */
	Handler deleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			if (msg.what == 9) {
				CustomToast.showToast(AddressNewActy.this, "删除成功");
				finish();
			} else {
				CustomToast.showToast(AddressNewActy.this, "删除失败");
			}
		}
	};
	
	/**
	 * Same pattern as deleteHandler, with 10 as the success code passed in saveAddress.
	 */
	Handler saveHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			if (msg.what == 10) {
				CustomToast.showToast(AddressNewActy.this, "保存成功");
				finish();
			} else {
				CustomToast.showToast(AddressNewActy.this, "保存失败");
			}
		}
	};
	
	/**
	 * 删除收货地址
	 */
	private void deleteAddress() {
		// Created once and reused. The aid is refreshed on every call from the item being edited.
		if (deleteInfo == null) {
			deleteInfo = new AddressDeleteInfo();
		}
		deleteInfo.aid = addressItem.getAid();
		// The request is sent before the loading dialog is shown. The handler later hides it
		// through the same DialogUtil singleton.
		HttpApi.getInstance().doActionWithMsg(deleteInfo, deleteHandler, 9, "GBK");
		DialogUtil.getInstance().getLoadDialog(context).show();
	}
	
	/**
	 * 保存收货地址
	 */
	private void saveAddress(String name, String phone, String address, String zip) {
		// bindView normally has set saveInfo already, so its region IDs are kept.
		if (saveInfo == null) {
			saveInfo = new AddressSaveInfo(type);
		}
		// Only the text fields are set here. Region IDs come from bindView or the picker, so in
		// new mode an unpicked region keeps whatever AddressSaveInfo starts with.
		saveInfo.name = name;
		saveInfo.phone = phone;
		saveInfo.address = address;
		saveInfo.zip = zip;
		HttpApi.getInstance().doActionWithMsg(saveInfo, saveHandler, 10, "GBK");
		DialogUtil.getInstance().getLoadDialog(context).show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addn_pcd:
			showAreaPicker();
			break;
		case R.id.addn_delete:
			// Kept in the dlg field so the inner listener can dismiss it after starting the
			// delete.
			dlg = AlertdialogSet.createAlertDialog(this, "是否删除收货地址", "删除", new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteAddress();
					dlg.dismiss();
				}
			});
			break;
		case R.id.wheel_cancle:
			if (popWindow != null) {
				popWindow.dismiss();
			}
			break;
		case R.id.wheel_commit:
			// Level names are joined with spaces, for example "A B C". Each level is added only if
			// its list exists and the wheel index is in range, and it also stores that level's ID.
			// A missing district list leaves dID as it was.
			String areaString = "";
			int pIndex = pWheelView.getCurrentItem();
			int cIndex = cWheelView.getCurrentItem();
			int dIndex = dWheelView.getCurrentItem();
			if (pList != null && pIndex < pList.size()) {
				AreaItem item = pList.get(pIndex);
				areaString += item.getAreaName();
				saveInfo.pID = item.getAreaID();
			}
			if (cList != null && cIndex < cList.size()) {
				AreaItem item = cList.get(cIndex);
				areaString += " " + item.getAreaName();
				saveInfo.cID = item.getAreaID();
			}
			if (dList != null && dIndex < dList.size()) {
				AreaItem item = dList.get(dIndex);
				areaString += " " + item.getAreaName();
				saveInfo.dID = item.getAreaID();
			}
			pcdTextView.setText(areaString);
			popWindow.dismiss();
			break;
		// In edit mode, the screen closes at once only if all five fields still equal the original
		// item. Otherwise the user is asked to discard the changes.
		case R.id.tb_tv_back:
			String recePersons = receivePerson.getText().toString();
			String phones = phone.getText().toString();
			String pcds = pcdTextView.getText().toString();
			String details = detailAddress.getText().toString();
			String zips = zipCode.getText().toString();
			if (type == 1) {
				if (addressItem.getName().equals(recePersons)
						&& addressItem.getPhone().equals(phones)
						&& addressItem.getRegion().equals(pcds)
						&& addressItem.getAddress().equals(details)
						&& addressItem.getZip().equals(zips)) {
					finish();
				} else {
					dlg = AlertdialogSet.createAlertDialog(this, "是否放弃本次编辑？", "放弃", new android.view.View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dlg.dismiss();
							finish();
						}
					});
				}
			} else {
				// In new mode, the screen closes directly only when all five fields are empty. Any
				// single filled field triggers the discard prompt.
				if (TextUtils.isEmpty(recePersons)
						&& TextUtils.isEmpty(phones)
						&& TextUtils.isEmpty(pcds)
						&& TextUtils.isEmpty(details)
						&& TextUtils.isEmpty(zips)) {
					finish();
				} else {
					dlg = AlertdialogSet.createAlertDialog(this, "是否放弃本次编辑？", "放弃", new android.view.View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dlg.dismiss();
							finish();
						}
					});
				}
			}
			break;
		case R.id.tb_tv_right:
			String recePersons1 = receivePerson.getText().toString();
			String phones1 = phone.getText().toString();
			String pcds1 = pcdTextView.getText().toString();
			String details1 = detailAddress.getText().toString();
			String zips1 = zipCode.getText().toString();
			// All five fields must be filled. The area text is only checked and is not sent,
			// because the region travels as IDs in saveInfo.
			if (!TextUtils.isEmpty(recePersons1)
					&& !TextUtils.isEmpty(phones1)
					&& !TextUtils.isEmpty(pcds1)
					&& !TextUtils.isEmpty(details1)
					&& !TextUtils.isEmpty(zips1)) {
				// The detail text goes in as the address argument. The area text is not passed.
				saveAddress(recePersons1, phones1, details1, zips1);
			} else {
				CustomToast.showToast(this, "请将信息填写完整");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出地址选择窗
	 */
	private void showAreaPicker() {
		// Clears data from the last opening before the lists are rebuilt for the new wheels.
		cList = null;
		dList = null;
		View view = LayoutInflater.from(AddressNewActy.this).inflate(
				R.layout.area_wheel, null);

		pWheelView = (WheelView) view.findViewById(R.id.wheel_p);
		cWheelView = (WheelView) view.findViewById(R.id.wheel_c);
		dWheelView = (WheelView) view.findViewById(R.id.wheel_d);
		TextView wheelCancle, wheelCommit;
		wheelCancle = (TextView) view.findViewById(R.id.wheel_cancle);
		wheelCommit = (TextView) view.findViewById(R.id.wheel_commit);

		wheelCancle.setOnClickListener(this);
		wheelCommit.setOnClickListener(this);

		pWheelView.setVisibleItems(6);
		pWheelView.setViewAdapter(pAdapter);
		pWheelView.addChangingListener(this);
		pWheelView.addScrollingListener(this);

		// The first city list follows the province wheel's current item, and the district list
		// follows the city wheel's. get throws if pList or cList is empty.
		int pindex = pWheelView.getCurrentItem();
		AreaItem item = pList.get(pindex);
		cList = AreaDataModel.getInstance().getLevel2Area(item.areaPath);
		cAdapter = new AreaWheelAdapter(this, cList);
		cWheelView.setVisibleItems(6);
		cWheelView.setViewAdapter(cAdapter);
		cWheelView.addChangingListener(this);
		cWheelView.addScrollingListener(this);

		int dindex = cWheelView.getCurrentItem();
		AreaItem ditem = cList.get(dindex);
		dList = AreaDataModel.getInstance().getLevel3Area(ditem.areaPath);
		dAdapter = new AreaWheelAdapter(this, dList);
		dWheelView.setVisibleItems(6);
		dWheelView.setViewAdapter(dAdapter);
		dWheelView.addChangingListener(this);
		dWheelView.addScrollingListener(this);
		
		// Full screen width and content height, with no background drawable. Shown centred,
		// anchored through detailAddress.
		popWindow = new BottomDialog(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);

		popWindow.setBackgroundDrawable(null);
		popWindow.setAnimationStyle(R.style.popup_in_out);

		popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		popWindow.showAtLocation(detailAddress, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only clears the flag. The lists are reloaded when scrolling finishes, not on every
		// change.
		isScroll = false;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		isScroll = true;
	}

	/**
	 * When the province wheel settles, the city list is reloaded and reset to index 0, then the
	 * district list is rebuilt for that first city. When the city wheel settles, only the
	 * districts are reloaded. Listeners are added again on each reload.
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {
		isScroll = false;
		if (wheel == pWheelView) {
			int index = pWheelView.getCurrentItem();

			// An index greater than the list size is pulled back to the last entry.
			if (index > pList.size())
				index = pList.size() - 1;
			AreaItem item = pList.get(index);
			cList = AreaDataModel.getInstance().getLevel2Area(item.areaPath);
			cAdapter = new AreaWheelAdapter(this, cList);
			cWheelView.setVisibleItems(6);
			cWheelView.setViewAdapter(cAdapter);
			cWheelView.addChangingListener(this);
			cWheelView.addScrollingListener(this);
			// The wheel is reset to the top only when the new list has entries.
			if (cList != null && cList.size() > 0) {
				cWheelView.setCurrentItem(0);
			}

			// Read after setCurrentItem(0), so the district list follows the first city of the new
			// province.
			int dindex = cWheelView.getCurrentItem();
			if (dindex > cList.size())
				dindex = cList.size() - 1;
			AreaItem ditem = cList.get(dindex);
			dList = AreaDataModel.getInstance().getLevel3Area(ditem.areaPath);
			dAdapter = new AreaWheelAdapter(this, dList);
			dWheelView.setVisibleItems(6);
			dWheelView.setViewAdapter(dAdapter);
			dWheelView.addChangingListener(this);
			dWheelView.addScrollingListener(this);
			if (dList != null && dList.size() > 0) {
				dWheelView.setCurrentItem(0);
			}

		} else if (wheel == cWheelView) {
			int index = cWheelView.getCurrentItem();

			if (index > cList.size())
				index = cList.size() - 1;
			// Uses the settled city's areaPath to fetch its districts, then resets the district
			// wheel to its first entry.
			AreaItem item = cList.get(index);
			dList = AreaDataModel.getInstance().getLevel3Area(item.areaPath);
			dAdapter = new AreaWheelAdapter(this, dList);
			dWheelView.setVisibleItems(6);
			dWheelView.setViewAdapter(dAdapter);
			dWheelView.addChangingListener(this);
			dWheelView.addScrollingListener(this);
			if (dList != null && dList.size() > 0) {
				dWheelView.setCurrentItem(0);
			}
		}
		
	}
}
