/*
 * A screen for writing and posting a comment on the item whose id arrives in the "id" intent
 * extra. The title bar's send button rejects empty text, fills myInfo and calls sendMsg. sendMsg
 * posts myInfo on a background thread, then returns to the main thread through mHandler to close
 * the dialog and show the outcome. The inherited lock and bRunning flag allow only one request at
 * a time. The static launchers copy a string map into extras and play a slide-in animation;
 * animFinish plays the matching exit.
 */
package com.melmevio.find_mode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.utils.GameStatic;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.info.Find_PinLun_Send_Abst;
import com.melmevio.mineviews.TopTitleView;

import java.util.Map;

/**
 * 发表评论
 */
public class FindPinlunSendActivity extends BaseActivity {
	
	private EditText yzhmsg;

	private Find_PinLun_Send_Abst myInfo;


	/**
	 * getStringExtra gives null when the launcher passed no "id". That null is then copied into
	 * myInfo.id on send.
	 */
	private String id = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pinlun_send_acty);
		id = getIntent().getStringExtra("id");
		initAll();
		ToolUtils.showInput(context);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		default:
			break;
		}
	}

	@Override
	public void initView() {
		// One request object serves the whole screen. After each post, its erroCode and errMsg are
		// read back as the response.
		myInfo = new Find_PinLun_Send_Abst();
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.GONE);
		myTopViewBar.neighbor_text.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		myTopViewBar.neighbor_text.setText("取消");
		myTopViewBar.right_txt.setText("发送");
		myTopViewBar.neighbor_text
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = yzhmsg.getText().toString();
				// Empty input only shows a toast, and no request is made.
				if(StringUtils.isEmpty(msg)){
					toastMy.toshow("亲!评论内容不能为空!");
					return;
				}else{
					myInfo.id = id;
					myInfo.content = msg;
					sendMsg();
				}
			}
		});
		yzhmsg = (EditText) findViewById(R.id.yzhmsg);
	}
	

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		myTopViewBar.back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animFinish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard opened in onCreate when the screen is left.
		hidJP();
	}

	private void hidJP() {
		InputMethodManager imm = (InputMethodManager) myTopViewBar.search_txt.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(myTopViewBar.search_txt.getApplicationWindowToken(), 0);
		}

	}

	private void pdShow() {
		DialogUtil.getInstance().getLoadDialog(context).show();
	}

	private void pdClose() {
		// The flag is cleared under the same lock sendMsg checks, so a new send can start after
		// this.
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	public void sendMsg() {
		// Check-and-set under the lock, so taps made while a request is pending are ignored.
		synchronized (lock) {
			if (bRunning == true) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// This blocking call runs off the main thread, and the result lands in
					// myInfo's fields.
					HttpConnect.postStringRequest(myInfo);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								pdClose();
								// erroCode 1 counts as failure: the server message or a default is
								// shown, and the screen stays open for a retry. Any other code
								// sets GameStatic.updateFlag and closes the screen.
								if (1 == myInfo.erroCode) {
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
											: myInfo.errMsg);
									return;
								} else {
									GameStatic.updateFlag = true;
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！发布成功！" : myInfo.errMsg);
									animFinish();
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// If the thread cannot be started, the flag is reset so later sends are not blocked
			// forever.
			synchronized (lock) {
				bRunning = false;
			}
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes with the same animation as the cancel button.
			animFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void animFinish() {
		finish();
		overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
	}
	
	//从activity跳转进来(穿值类型是 Map<String,String>)
	public static void startMine(Activity contentxt,Map<String,String> map){
		// Each map entry becomes a string extra, so the caller must include "id". A null map opens
		// the screen with no extras.
		Intent intent = new Intent(contentxt, FindPinlunSendActivity.class);
		if(map != null){
			for (String key : map.keySet()) {
				LogTools.printLog("key= " + key + " and value= " + map.get(key));
				intent.putExtra(key, map.get(key));
			}
		}
		contentxt.startActivity(intent);
		try {
			contentxt.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//从activity跳转进来(穿值类型是 Map<String,String> int)
	public static void startMineForResult(Activity contentxt,Map<String,String> map,int requestCode){
		// Same as startMine, but the result comes back to the caller under requestCode.
		Intent intent = new Intent(contentxt, FindPinlunSendActivity.class);
		if(map != null){
			for (String key : map.keySet()) {
				LogTools.printLog("key= " + key + " and value= " + map.get(key));
				intent.putExtra(key, map.get(key));
			}
		}
		contentxt.startActivityForResult(intent, requestCode);
		try {
			contentxt.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
