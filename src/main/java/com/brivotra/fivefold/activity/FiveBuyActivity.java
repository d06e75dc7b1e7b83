package com.brivotra.fivefold.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.info.ActCardInfo;
import com.brivotra.fivefold.info.GetOrderInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.pingplusplus.android.PingppLog;
import com.pingplusplus.libone.PayActivity;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: FiveBuyActivity
 * @Description: 五折卡购买/激活
 */

public class FiveBuyActivity extends BaseActivity {
	
	public static final String URL = URLApiInfo.SHOP_PAY;
	private TextView sure, agreement;
	private EditText buy_act;
	private CheckBox five_open_check, five_open_check_buy, five_open_ok;
	private RelativeLayout ly_jh, ly_buy;
	private LinearLayout mRadioGroup;
	private CardInfo cardInfo;
	/**
	 * -1 means no duration chosen; the sure handler refuses to buy until a row sets it.
	 */
	private int checkindex = -1;
	/**
	 * Starts in activation mode, matching five_open_check being highlighted in initView.
	 */
	private boolean isbuy = false;
	private RadioButton oldview;
    private ActCardInfo info;
    private GetOrderInfo Oinfo;
    private String   orderNo,amoumt,duration;
    private Handler myHandler = new Handler();
    private NiftyDialogBuilder dialogBuilder;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_buy);
		// cardInfo must be passed as "ibean": initView builds the price rows from it and the
		// agreement screen shows its message.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
		initAll();
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.ly_jh://点击激活大布局
			if (!five_open_check.isChecked()) {
				five_open_check.setBackgroundColor(TeamUtils.getBaseColor());
				five_open_check_buy.setBackgroundColor(getResources().getColor(R.color.white));
				five_open_check.setChecked(true);
				five_open_check_buy.setChecked(false);
				isbuy = false;
				InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(buy_act.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.five_open_check://激活选择
			five_open_check.setBackgroundColor(TeamUtils.getBaseColor());
			five_open_check_buy.setBackgroundColor(getResources().getColor(R.color.white));
			five_open_check_buy.setChecked(false);
			five_open_check.setChecked(true);
			isbuy = false;
			imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(buy_act.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.ly_buy://点击购买大布局
			if (!five_open_check_buy.isChecked()) {
				five_open_check_buy.setBackgroundColor(TeamUtils.getBaseColor());
				five_open_check.setBackgroundColor(getResources().getColor(R.color.white));
				five_open_check_buy.setChecked(true);
				five_open_check.setChecked(false);
				isbuy = true;
			}
			break;
		case R.id.five_open_check_buy://购买选择
			five_open_check_buy.setBackgroundColor(TeamUtils.getBaseColor());
			five_open_check.setBackgroundColor(getResources().getColor(R.color.white));
			five_open_check_buy.setChecked(true);
			five_open_check.setChecked(false);
			isbuy = true;
			break;
		case R.id.agreement://五折卡协议
			Intent intent = new Intent(this, FiveAgreementActivity.class);
			intent.putExtra("text", cardInfo.getMessage());
			startActivity(intent);
			break;
		case R.id.sure://确认购买
			// Checks run in order: network first, then agreement acceptance, then the
			// mode-specific input.
			if (!NetHelp.isNetworkConn()) {
				new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
			} else {
				if (five_open_ok.isChecked()) {
					if(isbuy){//购买
						if(checkindex==-1){
							initPop("提示", "请选择购买时长！", false);
						}else{
							queryOrder();
						}
					}else{//激活
						if (!StringUtils.isEmpty(buy_act.getText().toString())) {
							queryDate();
						} else {
							initPop("提示", "请填写兑换码！", false);
						}
					}
				} else {
					initPop("提示", "请阅读并同意五折卡协议！",false);
				}
			}
			break;
		}
	}

	/**
	 * When isdo is true, dismissing the dialog also closes this activity; it is used after a
	 * successful activation or purchase.
	 */
	private void initPop(String title,String Msg,final boolean isdo) {
		View view = LayoutInflater.from(this).inflate(R.layout.five_diag_bg, null);
		View sure = view.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialogBuilder.dismiss();
				if(isdo){
					finish();
				}
			}
		});
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setText(Msg);
		// Kept in a field so the OK button listener can dismiss it. Touching outside does not
		// close it.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();
	}
	
	/**
	 * 买折扣卡
	 */
	private void buy(){
		JSONArray billList = new JSONArray();
		billList.put("时长："+duration+"天");
		JSONObject extras = new JSONObject();
		try {
			extras.put("extra1", "extra1");
			extras.put("extra2", "extra2");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		JSONObject bill = new JSONObject();
		JSONObject displayItem = new JSONObject();
		try {
			displayItem.put("name","五折卡");
			displayItem.put("contents", billList);
			JSONArray display = new JSONArray();  
			display.put(displayItem);
			bill.put("order_no",orderNo);
			bill.put("amount", amoumt);
			bill.put("display", display);
			bill.put("extras", extras);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The bill carries order_no, amount, display and extras; the payment screen gets it
		// together with SHOP_PAY.
		PayActivity.CallPayActivity(this, bill.toString(), URL);
	}
	
	
	 /**
		 * 输入兑换码查询是否存在返回信息
		 */
		private void queryDate() {
			DialogUtil.getInstance().getLoadDialog(this);//开始菊花转
			// Only one request runs at a time: a second tap returns here while bRunning is set.
			// The flag is cleared on the main thread before the result is read.
			synchronized (lock) {
				if (bRunning)
					return;
				bRunning = true;
			}
			try {
				Thread myThread = new Thread(new Runnable() {
					public void run() {
						// The network call runs on a worker thread. myHandler was created with the
						// activity on the main thread, so the result handling and dialogs run
						// there.
						info = new ActCardInfo(buy_act.getText().toString());//路径拼接
						HttpConnect.postStringRequest_No(info);//开始请求并获取数据
						myHandler.post(new Runnable() {
							public void run() {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();//关闭菊花转
								if (info.erroCode == 0) {
									Intent intent= new Intent();
									// Both activation and purchase success send this same
									// broadcast before the closing dialog.
									intent.setAction("broad_update_FIVE");
									AppApplication.getMyContext().sendBroadcast(intent);
									CardrightsActivity.end_time = info.getEnd_time();
									CardrightsActivity.end_timestamp = info.getEnd_timestamp();
									// Activation sets buyDay to -1; a purchase sets it to the
									// bought duration in onActivityResult.
									CardrightsActivity.buyDay = -1;
									initPop("恭喜！", "激活成功！",true);
								} else {
									initPop("抱歉！", info.errMsg,false);
								}
							}
						});
					}
				});
				myThread.start();
			} catch (Exception e) {
				e.printStackTrace();
				synchronized (lock) {
					bRunning = false;
				}
			}
		}
		
		/**
		 * 向服务器请求所选时长的订单号、金额和时长
		 */
		private void queryOrder() {
			DialogUtil.getInstance().getLoadDialog(this);//开始菊花转
			synchronized (lock) {
				if (bRunning)
					return;
				bRunning = true;
			}
			try {
				Thread myThread = new Thread(new Runnable() {
					public void run() {
						// checkindex is the row position in cardInfo.getPrice(), set in initRd.
						// The sure handler only calls this when it is not -1.
						Oinfo = new GetOrderInfo(cardInfo.getPrice().get(checkindex).getPrice_id());//路径拼接
						HttpConnect.postStringRequest_No(Oinfo);//开始请求并获取数据
						myHandler.post(new Runnable() {
							public void run() {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();//关闭菊花转
								if (Oinfo.erroCode == 0) {
									orderNo = Oinfo.getOrdernumber();
									amoumt = Oinfo.getAmoumt();
									duration = Oinfo.getDuration();
									// buy() reads orderNo, amoumt and duration, so they must be
									// assigned first.
									buy();
								} else {
									initPop("抱歉！","获取订单号失败！"+ Oinfo.errMsg, false);
								}
							}
						});
					}
				});
				myThread.start();
			} catch (Exception e) {
				e.printStackTrace();
				synchronized (lock) {
					bRunning = false;
				}
			}
		}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("开通权益");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.VISIBLE);
		buy_act = (EditText) findViewById(R.id.buy_act);
		// Tapping the code field highlights the activation choice.
		buy_act.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				five_open_check.setBackgroundColor(TeamUtils.getBaseColor());
				five_open_check_buy.setBackgroundColor(getResources().getColor(R.color.white));
				five_open_check_buy.setChecked(false);
				five_open_check.setChecked(true);
			}
		});
		agreement = (TextView) findViewById(R.id.agreement);
		agreement.setOnClickListener(this);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		sure.setBackgroundDrawable(TeamUtils.createShape(1, 15, getResources().getColor(R.color.white), TeamUtils.getBaseColor()));//设置背景
		mRadioGroup = (LinearLayout) findViewById(R.id.mRadioGroup);
		ly_buy = (RelativeLayout) findViewById(R.id.ly_buy);
		ly_jh = (RelativeLayout) findViewById(R.id.ly_jh);
		five_open_check_buy = (CheckBox) findViewById(R.id.five_open_check_buy);
		five_open_check = (CheckBox) findViewById(R.id.five_open_check);
		five_open_check.setBackgroundColor(TeamUtils.getBaseColor());
		five_open_ok = (CheckBox) findViewById(R.id.five_open_ok);
		ly_buy.setOnClickListener(this);
		ly_jh.setOnClickListener(this);
		five_open_check_buy.setOnClickListener(this);
		five_open_check.setOnClickListener(this);
		for (int i = 0; i < cardInfo.getPrice().size(); i++) {//动态加载
			String str = "时长" + cardInfo.getPrice().get(i).getDuration() + "天";
			// Pads by duration length so the prices line up: one digit adds a full-width space,
			// two digits an ordinary space, longer adds none.
			switch (cardInfo.getPrice().get(i).getDuration().length()) {
			case 1:
				str += "　";
				break;
			case 2:
				str += " ";
				break;
			}
			SpannableString replyString = new SpannableString(str+ "  ￥"+cardInfo.getPrice().get(i).getPrice());
			// Colours only the price part. For example, with "时长30天 " (length 6) the span starts
			// at index 6 and covers "  ￥" plus the price.
			replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_7)),str.length(),(str+ "  ￥"+cardInfo.getPrice().get(i).getPrice()).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字颜色
			initRd(i,replyString);
		}
	}

	private void initRd(final int i,SpannableString name) {//动态加载单选按钮
		View view = LayoutInflater.from(this).inflate(
				R.layout.five_buy_radio_lay, null);
		final TextView rd_text = (TextView) view.findViewById(R.id.rd_text);
		final RadioButton rd = (RadioButton) view.findViewById(R.id.rd);
		rd_text.setText(name);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap anywhere on the row acts as a tap on its radio button.
				rd.performClick();
			}
		});
		rd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					five_open_check_buy.setBackgroundColor(TeamUtils.getBaseColor());
					five_open_check.setBackgroundColor(getResources().getColor(R.color.white));
					five_open_check_buy.setChecked(true);
					five_open_check.setChecked(false);
					isbuy = true;
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(buy_act.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					rd.setBackgroundColor(TeamUtils.getBaseColor());
					// Each radio button sits in its own inflated row, not a RadioGroup, so only
					// one stays checked because the previous one is unchecked here by hand. Its
					// own callback then gets false and does nothing.
					if (oldview != null) {
						oldview.setChecked(false);
						oldview.setBackgroundColor(getResources().getColor(R.color.white));
					}
					checkindex = i;
					oldview = rd;
				}
			}
		});
		mRadioGroup.addView(view);
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initData() {
		// Both the WeChat and Alipay channels are shown on the payment screen.
		PayActivity.SHOW_CHANNEL_WECHAT = true; // （可选）是否显示“微信”支付渠道
		PayActivity.SHOW_CHANNEL_ALIPAY = true; // （可选）是否显示“支付宝”支付渠道
		PingppLog.DEBUG = true;
	}

	
	@Override
	public void initEvent() {
		
	}
	

	@Override
	/**该函数为第三方支付的回调函数**/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the payment screen's result pair (request 100, result 101) is handled. Code 1
		// counts as success, code 0 shows no dialog, and any other code shows the failure text
		// from "result".
		if ( requestCode == 100 && resultCode == 101) {
			/** 支付页面返回处理
			 * 通过返回的值来确定支付结果，交易成功后再确认发送相应权限。
			 * code=1, 为支付成功
			 * result=string, 为相应错误信息
			 */
			if (data.getExtras().getInt("code") == 1) { // 交易成功
				Intent intent= new Intent();
				intent.setAction("broad_update_FIVE");
				AppApplication.getMyContext().sendBroadcast(intent);
				// duration comes from the order response in queryOrder and must be a plain integer
				// string, or parseInt throws. A purchase stores the bought days, while activation
				// stores -1.
				CardrightsActivity.buyDay = Integer.parseInt(duration);
				initPop("恭喜！", "购买成功！", true);
			} else if (data.getExtras().getInt("code") != 0) {
				initPop("抱歉！","购买失败！" + data.getExtras().getString("result"),false);
			}
		}
	}

}
