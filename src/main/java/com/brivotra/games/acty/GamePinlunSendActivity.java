/*
 * Lets the user write a comment for the item whose id arrives as the "pid" intent extra, and posts
 * it from the top bar's send button. The click handler rejects empty text and copies pid and the
 * text into the request object. sendMsg then runs HttpConnect on a worker thread and handles the
 * reply on mHandler. The shared lock and bRunning flag let only one post run at a time.
 */
package com.brivotra.games.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.info.Game_PinLun_Send_Abst;
import com.brivotra.games.utils.GameStatic;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

public class GamePinlunSendActivity extends BaseActivity{
	
	private Game_PinLun_Send_Abst myInfo;
	private EditText yzhmsg;
	private String pid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_pinlun_send_acty);
		// getStringExtra gives null when the extra is absent; pid is only copied into the request
		// when send is tapped.
		pid = getIntent().getStringExtra("pid");
		initAll();
	}

	@Override
	public void initView() {
		myInfo = new Game_PinLun_Send_Abst();
		gameTopBar = (GameTopBarView) findViewById(R.id.myTopBar);
		// The top bar's second slot is shown and styled as the send button; its click listener is
		// set just below.
		gameTopBar.lay_two.setVisibility(View.VISIBLE);
		gameTopBar.txt_two.setBackgroundResource(R.drawable.game_send);
		
		yzhmsg = (EditText) findViewById(R.id.yzhmsg);
		gameTopBar.lay_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				String msg = yzhmsg.getText().toString();
				if(StringUtils.isEmpty(msg)){
					toastMy.toshow("亲!评论内容不能为空!");
				}else{
					myInfo.pid = pid;
					myInfo.message = msg;
					sendMsg();
				}
			}
		});
	}
	@Override
	public void initViewData() {
		
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void initEvent() {
	}
	
	private void pdShow() {
		DialogUtil.getInstance().getLoadDialog(context).show();
	}

	/**
	 * Clearing bRunning here, before the dialog closes, is what lets the user send again after a
	 * failed post.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}
	
	public void sendMsg() {

		// Check-and-set under the lock, so a second tap while a post is pending returns without
		// starting another thread.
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
							HttpConnect.postStringRequest(myInfo);
							mHandler.post(new Runnable() {
								public void run() {
									try {
										pdClose();
										// An erroCode of 1 is treated as failure; any other value
										// counts as success, which sets GameStatic.updateFlag and
										// closes the screen. Either way the server's errMsg wins
										// over the default toast text.
										if(1 == myInfo.erroCode){ 
											toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg)?"亲！请求出错！":myInfo.errMsg);
										}else{
											GameStatic.updateFlag = true;
											toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg)?"亲！发布成功！":myInfo.errMsg);
											finish();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// If the thread cannot be started, the flag is released so later taps are not blocked.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

}
