/*
 * Requests house-thread data once when the screen is created. When the request completes, the
 * handler takes the parsed list from the same info object and logs each row's type in lower case.
 * It then dismisses the shared loading dialog. initData must run before the request is made,
 * because the request passes the info object that initData creates.
 */
package com.obnomex.convinient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvGetHouseThreadInfo;
import com.obnomex.convinient.beans.ConvHouseThreadBean;
import com.obnomex.convinient.util.DialogUtil;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class ConvHouseThreadActivity extends BaseActy   {

	
	
	private ConvGetHouseThreadInfo convGetHouseThreadInfo;
	private ArrayList<ConvHouseThreadBean> ArrconvGetHouseThreadBean;
	private ConvHouseThreadBean convGetHouseThreadBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv_web);
		initData();
		// Runs after initData, because it hands convGetHouseThreadInfo to HttpApi and would
		// otherwise pass null.
		getHouseThradData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	private void initData(){
		ArrconvGetHouseThreadBean = new ArrayList<ConvHouseThreadBean>();
		convGetHouseThreadInfo = new ConvGetHouseThreadInfo();
	}
	
	/**
	 * Called when the request finishes; it replaces the empty list from initData with the one held
	 * by the info object.
	 */
	Handler webGetHouseThreadHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrconvGetHouseThreadBean = convGetHouseThreadInfo.GetArrhouseThreadBean();
			setAllViews();
			// Dismissed only after the rows have been walked, so the dialog stays up while
			// setAllViews runs.
			DialogUtil.getInstance().dismiss();
		};
	};

	private void setAllViews() {
		
		// An empty result is only logged; no view changes either way.
		if (ArrconvGetHouseThreadBean.size() == 0) {
			XYLog.i("housethreadbean", "get nothing");
			
		}else{
			XYLog.i("housethreadbean", "begin analize");
			for(int i=0; i<ArrconvGetHouseThreadBean.size(); i++){
				convGetHouseThreadBean = ArrconvGetHouseThreadBean.get(i);
				// Lower-casing makes the logged type independent of the letter case the server
				// used.
				final String type = convGetHouseThreadBean.type.toLowerCase();
				XYLog.i("housethreadbean", "current row type "+type);
			}
			XYLog.i("housethreadbean", "end analize");
		}
		
	}
	
	private void getHouseThradData(){
		HttpApi.getInstance().doActionWithMsg(convGetHouseThreadInfo, webGetHouseThreadHandler, 0);
	}
	
}
