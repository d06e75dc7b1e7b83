/*
 * Shows the order-confirmation screen for a groupon purchase and carries out its payment. It first
 * fetches the user's groupon-card account, then, whether or not that succeeds, requests the
 * order's payment choices using the order id from the intent. It then fills the views and, when
 * the order has a time limit, starts a once-per-second countdown. Pressing pay checks expiry, the
 * chosen method and the card balance, then sends a checkout request. The reply either runs the
 * Alipay SDK on a worker thread or opens the order payment screen. Every network and SDK result
 * arrives as a message on the single mHandler, which dismisses the loading dialog first.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.UtilTool.Util;
import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.alipay.sdk.app.PayTask;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.alipay.Result;
import com.obnomex.groupon.info.CheckoutPayInfo;
import com.obnomex.groupon.info.ChoosePayInfo;
import com.obnomex.groupon.item.PaymentItem;
import com.obnomex.groupon.item.ToBuyProductInfosItem;
import com.obnomex.groupon.view.ReceivingInfos;
import com.obnomex.usecenter.info.MyGrouponAccountInfo;
import com.obnomex.usecenter.item.GrouponUserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.ListViewInScrollView;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

/**
 * 
* 类描述： 订单确认页面
 */
public class ConfirmOrderActy extends BaseActy implements AdapterView.OnItemClickListener{
	
	/**
	 * Static handle to the most recently created instance, assigned in onCreate; this class uses
	 * the same pattern on SubmitOrderActy and GrouponDetailsActy to finish those screens.
	 */
	public static ConfirmOrderActy instance;
	
	private final String TAG = "ConfirmOrderActy";
	
	private TitleBar titleBar;
	private TextView 
		nameTV,							// 商品名称
		attrTV,							// 商品属性
		priceUnitTV,					// 商品单价
		priceTotalTV,					// 商品总价
		numTV,							// 商品数量
		freightTV,						// 商品运费
		timeMinuteTV,
		timeSecondTV;
	private LinearLayout
		attrLL,					// 商品属性布局
		freightLL,				// 运费布局
		logisticsInfoLL,		// 物流信息布局
		timeLimitLL;			// 时间限制布局
	private ReceivingInfos receivingInfos;
	private ListViewInScrollView paymentListView;
	
	private LoadFailedView loadFailedView;			// 加载失败
	private LoadNODataView loadNODataView;			// 加载无数据
	private ScrollView scrollView;					// 滚动视图
	
	private ToBuyProductInfosItem toBuyProductInfosItem;	// 待购买商品信息项
	private GrouponUserItem grouponUserItem;				// 用户团购卡的余额
	
	private ItemAdapter itemAdapter;					// 支付adapter
	private Button alipayBtn;
	
	/**
	 * Overwritten in onCreate by the intent extra, which can be null; requestData uses
	 * TextUtils.isEmpty, so a null or empty id sends no request.
	 */
	private String order_id = "";  		// 确认订单返回的order_id
	private String attr = "";			// 团购商品属性
	
	private ChoosePayInfo choosePayInfo = new ChoosePayInfo();
	/**
	 * These what codes, together with ALIPAY_PAY, share one switch in mHandler, so they must all
	 * stay distinct.
	 */
	private final int CHOOSE_PAY_OK = 18;
	
	private CheckoutPayInfo checkoutPayInfo = new CheckoutPayInfo();
	private final int CHECKOUT_PAY_OK = 19;
	
	private MyGrouponAccountInfo myGrouponAccountInfo = new MyGrouponAccountInfo();
	private final int GET_GROUPON_ACCOUNT_OK = 20;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_order_comfirm);
		
		order_id = getIntent().getStringExtra("order_id");
		attr = getIntent().getStringExtra("attr");
		
		instance = this;
		
		findViews();
		// Only the balance request starts here; the order request is chained from its reply in
		// GET_GROUPON_ACCOUNT_OK so the card balance can be sent with it.
		requestBalanceData();
	}
	private void requestBalanceData() {
		HttpApi.getInstance().doActionWithMsg(myGrouponAccountInfo,mHandler,GET_GROUPON_ACCOUNT_OK,"GBK");
	}
	private void requestData() {
		if (!TextUtils.isEmpty(order_id)) {
			choosePayInfo.setOrder_id(order_id);
			// The balance is attached only when the account reply succeeded and carried a
			// non-empty money value; otherwise the request goes without it.
			if (grouponUserItem!=null&&!TextUtils.isEmpty(grouponUserItem.getMoney())) {
				choosePayInfo.setBalance(grouponUserItem.getMoney());
			}
			// No explicit dismiss is needed here, because mHandler dismisses the dialog as soon as
			// it receives any message.
			DialogUtil.getInstance().getLoadDialog(context).show();
			HttpApi.getInstance().doActionWithMsg(choosePayInfo, mHandler, CHOOSE_PAY_OK,"GBK");
		}
	}

	private void findViews() {
		titleBar = (TitleBar)findViewById(R.id.aoc_tb_titleBar);
		titleBar.setTitleText("订单确认");			// 设置标题
		titleBar.backTV.setOnClickListener(this);
		
		nameTV = (TextView)findViewById(R.id.aoc_tv_productName);
		attrTV = (TextView)findViewById(R.id.aoc_tv_productProperty);
		attrLL = (LinearLayout)findViewById(R.id.aoc_ll_product_property);
		// The optional sections start hidden; bindViews shows them once the order data says they
		// apply.
		attrLL.setVisibility(View.GONE);
		priceUnitTV = (TextView)findViewById(R.id.aoc_tv_priceUnit);
		priceTotalTV = (TextView)findViewById(R.id.aoc_tv_priceTotal);
		numTV = (TextView)findViewById(R.id.aoc_tv_num);
		freightTV = (TextView)findViewById(R.id.aoc_tv_freight);
		freightLL = (LinearLayout)findViewById(R.id.aoc_ll_freight);
		freightLL.setVisibility(View.GONE);
		
		logisticsInfoLL = (LinearLayout)findViewById(R.id.aoc_ll_logistics);
		logisticsInfoLL.setVisibility(View.GONE);
		
		receivingInfos = (ReceivingInfos)findViewById(R.id.aoc_include_logistics);
		
		paymentListView = (ListViewInScrollView)findViewById(R.id.aoc_lv_payment);
		itemAdapter = new ItemAdapter(this);
		paymentListView.setAdapter(itemAdapter);
		paymentListView.setOnItemClickListener(this);
		
		timeMinuteTV = (TextView)findViewById(R.id.aoc_tv_time_minute);
		timeSecondTV = (TextView)findViewById(R.id.aoc_tv_time_second);
		timeLimitLL = (LinearLayout)findViewById(R.id.aoc_ll_timeLimit);
		timeLimitLL.setVisibility(View.GONE);
		alipayBtn = (Button)findViewById(R.id.aoc_btn_pay);
		alipayBtn.setOnClickListener(this);
		
		loadFailedView = (LoadFailedView)findViewById(R.id.aoc_failed);
		loadNODataView = (LoadNODataView)findViewById(R.id.aoc_nodata);
		
		scrollView = (ScrollView)findViewById(R.id.aoc_sv_content);
	}
	
	/**
	 * Precondition: toBuyProductInfosItem is set, which holds because it runs only after a
	 * successful CHOOSE_PAY_OK reply.
	 */
	private void bindViews() {
		nameTV.setText(toBuyProductInfosItem.getName());		// 商品名称
		if (!TextUtils.isEmpty(attr)) {
			attrTV.setText(attr);								// 商品属性
			attrLL.setVisibility(View.VISIBLE);
		}else {
			attrLL.setVisibility(View.GONE);
		}
		priceUnitTV.setText("￥"+toBuyProductInfosItem.getPriceUnit());	// 商品单价
		numTV.setText(toBuyProductInfosItem.getNum()+"");				// 商品数量
		priceTotalTV.setText("￥"+toBuyProductInfosItem.getPriceTotal());		// 商品总额
		
		// 商品运费
		if ("stuff".equals(toBuyProductInfosItem.getType())) {
			freightTV.setText("￥"+choosePayInfo.getExpressprice());
			freightLL.setVisibility(View.VISIBLE);
			// 收件人信息
			logisticsInfoLL.setVisibility(View.VISIBLE);
			receivingInfos.setParams(toBuyProductInfosItem.getAddressItem().getName(), toBuyProductInfosItem.getAddressItem().getPhone(),
					toBuyProductInfosItem.getAddressItem().getAddress(), toBuyProductInfosItem.getDelivery(), 
					toBuyProductInfosItem.getOrderTip());
			receivingInfos.setTextSize();    // 设置字体大小
		}else {
			freightLL.setVisibility(View.GONE);
			logisticsInfoLL.setVisibility(View.GONE);
		}
		
		// 支付方式
		if (choosePayInfo.getPaymentItems()!=null&&choosePayInfo.getPaymentItems().size()>0) {
			itemAdapter.addItems((List)choosePayInfo.getPaymentItems());
			itemAdapter.notifyDataSetChanged();
			
			// The first payment method becomes the default choice until the user taps another row.
			selectedPaymentItem = (PaymentItem)itemAdapter.getItem(0);
		}
		
		// 时间限制
		if (!TextUtils.isEmpty(toBuyProductInfosItem.getTimelimit())) {
			timeLimitLL.setVisibility(View.VISIBLE);
			// The time limit is parsed as a long, so a non-numeric value throws. The formatted
			// text is split on ":" into minutes and seconds, so "05:30" gives min 5 and sec 30.
			String[] time = Util.dateDiff_sm(Long.parseLong(
					toBuyProductInfosItem.getTimelimit())).split(":");
			timeMinuteTV.setText(time[0]);
			timeSecondTV.setText(time[1]);
			min = Integer.parseInt(time[0]);
			sec = Integer.parseInt(time[1]);
		}else {
			timeLimitLL.setVisibility(View.GONE);
		}
		// The countdown is posted even without a time limit; the runnable does nothing and stops
		// reposting while the seconds view has no text.
		mHandler.postDelayed(runnable, 1000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_back:
		{
			// An expired order (time limit present and both views at "00") also finishes the
			// submit screen, so going back does not return to it.
			if (toBuyProductInfosItem!=null&&!TextUtils.isEmpty(toBuyProductInfosItem.getTimelimit())
					&&"00".equals(timeMinuteTV.getText().toString())&&"00".equals(timeSecondTV.getText().toString())) {
				if (SubmitOrderActy.instance!=null) {
					SubmitOrderActy.instance.finish();
				}
			}
			finish();
			break;
		}
		case R.id.aoc_btn_pay:
		{	
			// 判断时间限制是否到了，是，提示订单已过期，请重新下单...
			if (toBuyProductInfosItem!=null&&!TextUtils.isEmpty(toBuyProductInfosItem.getTimelimit())
					&&"00".equals(timeMinuteTV.getText().toString())&&"00".equals(timeSecondTV.getText().toString())) {
				CustomToast.showToast(this, "订单已过时，请重新下单...");
			}else if (selectedPaymentItem==null) {
				CustomToast.showToast(this, "请选择支付方式");
			}else if ("self".equals(selectedPaymentItem.getCode())/*如果支付方式为团购卡支付*/
					&&Float.parseFloat(choosePayInfo.getMe_money())<Float.parseFloat(choosePayInfo.getTotalprice())/*同时，团购卡的余额小于订单总价*/) {
				CustomToast.showToast(this, "余额不足，选用其他支付方式吧！");
			}else{
				checkoutPayInfo.setOrder_id(order_id);
				// The payment id string is parsed as an int, so a non-numeric id throws here.
				checkoutPayInfo.setPayment_id(Integer.parseInt(selectedPaymentItem.getId()));
				HttpApi.getInstance().doActionWithMsg(checkoutPayInfo, mHandler, CHECKOUT_PAY_OK,"GBK");
			}
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Stays null until the payment list is bound or a row is tapped; onClick treats null as "no
	 * method chosen".
	 */
	private PaymentItem selectedPaymentItem = null;
	// 选择支付类型
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		XYLog.i(TAG, "position::::::::::::::"+position);	// 测试代码
		PaymentItem curPaymentItem = (PaymentItem)itemAdapter.getItem(position);
		// The previous row's flag is cleared before the new one is marked, so at most one row
		// shows as selected after the refresh.
		if (selectedPaymentItem!=null) {
			selectedPaymentItem.setSelected(false);
		}
		
		selectedPaymentItem = curPaymentItem;
		selectedPaymentItem.setSelected(true);
		itemAdapter.notifyDataSetChanged();
	}
	
	private final int ALIPAY_PAY = 1;
	/**
	 * Created on the thread that builds the activity, so the worker thread's Alipay result is
	 * handled back on that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			case ALIPAY_PAY:
			{
				// Result parses the raw string returned by PayTask.pay to get its status code.
				Result resultObj = new Result((String)msg.obj);
				String resultStatus = resultObj.getResultStatus();
				XYLog.i(TAG,"resultStatus::::::::::"+resultStatus);	// 测试代码
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ConfirmOrderActy.this, "支付成功", Toast.LENGTH_SHORT).show();
					// 跳转到支付结果页面
					Intent intent = new Intent(ConfirmOrderActy.this, PayResultActy.class);
					intent.putExtra("name", toBuyProductInfosItem.getName());
					intent.putExtra("isSucceed", true);
					startActivity(intent);
					// On success the detail and submit screens are closed as well, leaving the
					// result screen on top.
					if (GrouponDetailsActy.instance!=null) {
						GrouponDetailsActy.instance.finish();		// 结束前一个详情页面
					}
					if (SubmitOrderActy.instance!=null) {
						SubmitOrderActy.instance.finish();
					}
					finish();							// 销毁当前页面
				} else if(TextUtils.equals(resultStatus, "8000")){
					// A pending status only shows a toast and keeps this screen open.
					Toast.makeText(ConfirmOrderActy.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				}else {
					// Any other status, including an empty one, is treated as a failure and opens
					// the result screen with isSucceed false.
					Toast.makeText(ConfirmOrderActy.this, "支付失败", Toast.LENGTH_SHORT).show();
					// 跳转到支付结果页面
					Intent intent = new Intent(ConfirmOrderActy.this, PayResultActy.class);
					intent.putExtra("name", toBuyProductInfosItem.getName());
					intent.putExtra("isSucceed", false);
					startActivity(intent);
				}
				break;
			}
			case CHOOSE_PAY_OK:
			{
				// ErrorTreat switches between the content and failure views before any data is
				// used.
				ErrorTreat();
				if ("0".equals(choosePayInfo.requestResult())) {
					toBuyProductInfosItem = choosePayInfo.getToBuyProductInfosItem();	// 列表item
					bindViews();
				}else {
					CustomToast.showToast(ConfirmOrderActy.this, choosePayInfo.getMessage());
				}
				break;
			}
			case CHECKOUT_PAY_OK:		// 确认支付回掉
			{
				if ("0".equals(checkoutPayInfo.requestResult())) {
					if (!TextUtils.isEmpty(checkoutPayInfo.getPayment_linker())) {	// 支付链接,支付宝
						final String payInfo = checkoutPayInfo.getPayment_linker();
						// 支付宝调支付
						new Thread(){
							public void run() {
								try {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(ConfirmOrderActy.this);
									// 调用支付接口，获取支付结果
									String result = alipay.pay(payInfo);
									
									Message msg = new Message();
									msg.what = ALIPAY_PAY;	// 支付宝支付
									msg.obj = result;
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									XYLog.e(TAG, "run方法中-------->：e为："+e);
								}
							};
						}.start();
					}else {
						// Without a payment link, the order and chosen method go to OrderPayActy;
						// the price comes from choosePayInfo rather than from the product item.
						Intent intent = new Intent(ConfirmOrderActy.this, OrderPayActy.class);
						intent.putExtra("name", toBuyProductInfosItem.getName());
						intent.putExtra("order_id", toBuyProductInfosItem.getOrder_id());
						intent.putExtra("price", choosePayInfo.getTotalprice());
						intent.putExtra("payment_id", Integer.parseInt(selectedPaymentItem.getId()));
						intent.putExtra("payment_str", selectedPaymentItem.getName());
						startActivity(intent);
					} 
    			}else {
    				CustomToast.showToast(ConfirmOrderActy.this, checkoutPayInfo.getMessage());
    			}
				break;
			}
			case GET_GROUPON_ACCOUNT_OK:
			{
				// On failure grouponUserItem stays null, and requestData still runs, just without
				// a balance.
				if ("0".equals(myGrouponAccountInfo.requestResult())) {
					grouponUserItem = myGrouponAccountInfo.getGrouponUserItem();
				};
				
				requestData();
				break;
			}
			default:
				break;
			}
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Removing the runnable stops the countdown from reposting itself after the activity is
		// destroyed.
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	/**
	 * 计时器
	 */
	private int min = -1;
	private int sec = -1;
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if (!TextUtils.isEmpty(timeSecondTV.getText().toString())) {
				{
					// Worked trace: with min 1 and sec 0 the seconds borrow a minute, giving
					// 00:59; with min 0 only the seconds fall, so 00:01 becomes 00:00.
					if (min>0) {
						if (sec<1) {
							min--;
							sec = 59;
						}else {
							sec--;
						}
					}else if (sec>0) {
						sec--;
					}
					// Values below 10 get a leading zero, so an ended timer reads exactly "00" and
					// "00", which is the text that onClick and onKeyDown check for expiry.
					if (min<10) {
						timeMinuteTV.setText("0"+min);
					}else {
						timeMinuteTV.setText(""+min);
					}
					if (sec<10) {
						timeSecondTV.setText("0"+sec);
					}else {
						timeSecondTV.setText(""+sec);
					}
					// The runnable reposts only while time remains, so the timer stops at 00:00.
					if (min>0||sec>0) {
						mHandler.postDelayed(this, 1000);
					}
				}
			}
			
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; every other key goes to the superclass.
		boolean handled = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        {
        	// This is the same expiry rule as the title-bar back button: an ended countdown also
        	// closes the submit screen.
        	if (toBuyProductInfosItem!=null&&!TextUtils.isEmpty(toBuyProductInfosItem.getTimelimit())
        			&&"00".equals(timeMinuteTV.getText().toString())&&"00".equals(timeSecondTV.getText().toString())) {
        		if (SubmitOrderActy.instance!=null) {
        			SubmitOrderActy.instance.finish();
        		}
        	}
        	finish();
            break;
        }
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }
        return handled;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 2:
		{
			break;
		}

		default:
			break;
		}
		
	}
	
	/**
	 * 错误处理
	 */
	private void ErrorTreat()
	{
		// Only the choose-pay result drives this; "0" shows the scrolling content, and anything
		// else shows the load-failed view.
		if(choosePayInfo.requestResult().equals("0"))
		{
			scrollView.setVisibility(View.VISIBLE);
			loadFailedView.setVisibility(View.GONE);
		}
		else
		{
			scrollView.setVisibility(View.GONE);
			loadFailedView.setVisibility(View.VISIBLE);
		}
	}
	
}
