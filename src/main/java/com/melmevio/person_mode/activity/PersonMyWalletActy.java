/*
 * Shows the user's wallet. onCreate builds the views, then queryData sends a "detail" request on a
 * worker thread and hands the filled MyWallet_Abst back to the UI thread through mHandler. A
 * non-zero erroCode shows a toast with the server message, or a stock error text when that message
 * is empty; otherwise showData writes the total, the rule and one row per kind of credit. myAbst
 * is the state shared by the request, the display and the click handler, so the earn-credits link
 * does nothing until a load has succeeded.
 */
package com.melmevio.person_mode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.entity.MyWalletBean;
import com.melmevio.person_mode.info.MyWallet_Abst;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * My wallet: total credits, the credits of each kind, the credit rule and a link to earn credits
 */
public class PersonMyWalletActy extends BaseActivity {

	private TopTitleView myTopBar;
	private TextView textTotal, textRule, textGetCredits;
	private ListView listWallet;
	private MyWallet_Abst myAbst = new MyWallet_Abst();
	/**
	 * Created with the activity on the main thread, so runnables posted to it run where the views
	 * may be changed.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_my_wallet);
		initAll();
		queryData();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		textTotal = (TextView) findViewById(R.id.textTotal);
		textRule = (TextView) findViewById(R.id.textRule);
		textGetCredits = (TextView) findViewById(R.id.textGetCredits);
		listWallet = (ListView) findViewById(R.id.listWallet);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("我的钱包");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initEvent() {
		textGetCredits.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		// Does nothing until a load has given a non-empty credits URL; the link's name is passed
		// on as the web page's title.
		if (v.getId() == R.id.textGetCredits && !StringUtils.isEmpty(myAbst.getCredits_url())) {
			Intent intent = new Intent(this, PersonWebviewShowActy.class);
			intent.putExtra("url", myAbst.getCredits_url());
			intent.putExtra("title", myAbst.getGet_credits_name());
			startActivity(intent);
		}
	}

	private void queryData() {
		DialogUtil.getInstance().getLoadDialog(this).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs off the UI thread; only the runnable posted below touches views.
				myAbst.setType("detail");
				HttpConnect.postStringRequest(myAbst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						DialogUtil.getInstance().dismiss();
						// Any non-zero code stops here and leaves the views as the layout set
						// them.
						if (myAbst.erroCode != 0) {
							new Toast_Dialog_My(PersonMyWalletActy.this).toshow(StringUtils.isEmpty(myAbst.errMsg) ? getResources()
									.getString(R.string.error_msg_5) : myAbst.errMsg);
							return;
						}
						showData();
					}
				});
			}
		}).start();
	}

	private void showData() {
		textTotal.setText("总积分:" + myAbst.getTotal_credits());
		textRule.setText(myAbst.getCredits_rule());
		// The earn-credits link gets its text, and is made visible, only when the server names it.
		if (!StringUtils.isEmpty(myAbst.getGet_credits_name())) {
			textGetCredits.setText(myAbst.getGet_credits_name());
			textGetCredits.setVisibility(View.VISIBLE);
		}
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (MyWalletBean bean : myAbst.getWalletList()) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("title", bean.getTitle());
			row.put("value", bean.getValue());
			rows.add(row);
		}
		// The "title" and "value" of each row map fill the two text lines of the platform's
		// two-line list item.
		listWallet.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] {
				"title", "value" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
