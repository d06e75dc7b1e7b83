/*
 * Shows one group-buy order's details and lets the user pay, confirm receipt, ask for a refund or
 * leave a comment. onCreate reads the order id and list item from the intent, finds the views and
 * sends an OrderInfo request; the reply comes back to mHandler as GET_ORDER_INFO. On success the
 * handler stores the parsed OrderDetailsItem, and bindViews shows or hides each section and sets
 * the status text and buttons from its string codes. bindViews also sets flag, which decides what
 * the first button does in onClick. Refund, confirm and comment results update the screen and
 * myOrderItem, which goes back to the caller with UPDATE_STATUS when the user leaves.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridania.tool.DateTools;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.info.OrderInfo;
import com.obnomex.groupon.info.PostRefundInfo;
import com.obnomex.groupon.info.TradeConfirmInfo;
import com.obnomex.groupon.item.MyOrderItem;
import com.obnomex.groupon.item.OrderDetailsItem;
import com.obnomex.groupon.view.GrouponCommentGrade;
import com.obnomex.groupon.view.OrderProductInfoView;
import com.obnomex.groupon.view.ReceivingInfos;
import com.obnomex.usecenter.acty.MyOrderActy;
import com.obnomex.usecenter.adapter.CouponAdapter;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.MyListViewPopupView;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;

public class OrderDetailsActy extends BaseActy {

	/**
	 * Replaced in onCreate by the "order_id" extra, which is null when the extra is absent, so the
	 * empty default only holds before onCreate runs.
	 */
	private String order_id = "";
	/**
	 * List row passed in by the caller. Its comment, score and refund fields are changed here, and
	 * it is returned as the "item" extra so the caller can refresh that row.
	 */
	private MyOrderItem myOrderItem;

	private TitleBar titleBar;
	private OrderProductInfoView orderProductInfoView;// 产品信息
	private TextView orderNunTV, orderTimeTV;// 订单号、 下单时间
	private TextView orderStatusTV;// 订单状态
	private RelativeLayout orderStatusRL;
	private LinearLayout commentLL;// 评价
	private GrouponCommentGrade grouponCommentGrade;
	private LinearLayout logisticsInfosLL;// 物流信息
	private TextView businessTV, logisticsNumTV;
	private LinearLayout receivingInfosLL;// 收货信息
	private ReceivingInfos receivingInfos;
	private LinearLayout gouponLL;// 团购券
	private ListView listView;
	private CouponAdapter couponAdapter;
	private Button operaBtn;// 操作1:立即付款、确定收货
	private Button operaBtn2;// 操作2:申请退款
	private LinearLayout btnLL;

	/**
	 * Each request object is kept in a field because the handler reads the result and message from
	 * the same object once the reply arrives.
	 */
	private OrderInfo orderInfo;
	private TradeConfirmInfo tradeConfirmInfo;
	private PostRefundInfo postRefundInfo;
	private OrderDetailsItem orderDetailsItem;

	private ScrollView scrollView;
	private LoadFailedView loadFailedView;

	/**
	 * Set to the newest instance in onCreate and never cleared in this class.
	 */
	public static OrderDetailsActy instance = null;

	/**
	 * Message codes passed with each request and matched in the switch of mHandler, so each must
	 * differ from the others.
	 */
	private final int GET_ORDER_INFO = 18;
	private final int POST_REFUND_OK = 19;// 申请退款
	private final int TRADE_CONFIRM_OK = 20;// 确认收货
	/**
	 * Result code used by both leave paths, the title back view and the back key.
	 */
	public static final int UPDATE_STATUS = 276;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_order_details);
		instance = this;
		order_id = getIntent().getStringExtra("order_id");
		myOrderItem = (MyOrderItem) getIntent().getSerializableExtra("item");
		// Views must be found before the request is sent, because the reply handler writes to
		// them.
		findViews();
		requestData();
	}

	private void requestData() {
		orderInfo = new OrderInfo();
		orderInfo.setOrderid(order_id);
		// The handler dismisses this dialog first, whatever message arrives.
		DialogUtil.getInstance().getLoadDialog(context).show();
		// mHandler and GET_ORDER_INFO are what route the reply to the bindViews path.
		HttpApi.getInstance().doActionWithMsg(orderInfo, mHandler, GET_ORDER_INFO, "GBK");
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.aod_tb_titleBar);
		titleBar.setTitleText("订单详情");
		// The activity is the listener; its tb_tv_back case hands back the result and finishes.
		titleBar.backTV.setOnClickListener(this);
		orderProductInfoView = (OrderProductInfoView) findViewById(R.id.aod_opiv_baseInfo);
		orderNunTV = (TextView) findViewById(R.id.aod_tv_orderNum);
		orderTimeTV = (TextView) findViewById(R.id.aod_tv_orderTime);
		orderStatusTV = (TextView) findViewById(R.id.aod_tv_orderStatus);
		orderStatusRL = (RelativeLayout) findViewById(R.id.aod_rl_orderStatus);
		// Status, comment, logistics and load-failed views start hidden; bindViews or the handler
		// reveals them once the data is known.
		orderStatusRL.setVisibility(View.GONE);
		grouponCommentGrade = (GrouponCommentGrade) findViewById(R.id.aod_gcg_comment);
		commentLL = (LinearLayout) findViewById(R.id.aod_ll_comment);
		commentLL.setVisibility(View.GONE);
		logisticsInfosLL = (LinearLayout) findViewById(R.id.aod_ll_distributionInfo);
		logisticsInfosLL.setVisibility(View.GONE);
		businessTV = (TextView) findViewById(R.id.aod_tv_business);
		logisticsNumTV = (TextView) findViewById(R.id.aod_tv_distributionNum);
		receivingInfosLL = (LinearLayout) findViewById(R.id.aod_ll_receivingInfos);
		receivingInfos = (ReceivingInfos) findViewById(R.id.aod_ri_receivingInfos);
		gouponLL = (LinearLayout) findViewById(R.id.aod_ll_goupon);
		listView = (ListView) findViewById(R.id.aod_lv_listView);
		operaBtn = (Button) findViewById(R.id.aod_btn_oprea);
		operaBtn2 = (Button) findViewById(R.id.aod_btn_oprea2);
		btnLL = (LinearLayout) findViewById(R.id.aod_ll_buttom);
		scrollView = (ScrollView) findViewById(R.id.aod_sc_scrollView);
		loadFailedView = (LoadFailedView) findViewById(R.id.aod_lfv_loadfailed);
		loadFailedView.setVisibility(View.GONE);
		orderProductInfoView.setOnClickListener(this);
		commentLL.setOnClickListener(this);
		operaBtn.setOnClickListener(this);
		operaBtn2.setOnClickListener(this);
	}

	private void bindViews() {
		// When the reply carried no item, an empty OrderDetailsItem is stored instead, so later
		// reads in onClick have an object to call.
		if (orderDetailsItem != null) {
			// 产品基本信息
			String imgUrl = orderDetailsItem.getProductimg();
			String name = orderDetailsItem.getProductname();
			String num = orderDetailsItem.getProductnum();
			String price = orderDetailsItem.getTotalprice();
			orderProductInfoView.setInfos(imgUrl, name, num, price);

			// Up to four chosen attributes are shown, each as "category：value". Attribute n is
			// shown only if attribute n-1 was, and any after the fourth are ignored. A list of two
			// fills hasAttr1 and hasAttr2 only.
			if (orderDetailsItem.getSelected_attrs() != null && orderDetailsItem.getSelected_attrs().getAttrs() != null
					&& orderDetailsItem.getSelected_attrs().getAttrs().size() > 0) {
				String attr1 = orderDetailsItem.getSelected_attrs().getAttrs().get(0).getCat().getName();
				attr1 = attr1 + "：" + orderDetailsItem.getSelected_attrs().getAttrs().get(0).getAttr().getName();
				orderProductInfoView.hasAttr1(true, attr1);
				if (orderDetailsItem.getSelected_attrs().getAttrs().size() > 1) {
					String attr2 = orderDetailsItem.getSelected_attrs().getAttrs().get(1).getCat().getName();
					attr2 = attr2 + "：" + orderDetailsItem.getSelected_attrs().getAttrs().get(1).getAttr().getName();
					orderProductInfoView.hasAttr2(true, attr2);
					if (orderDetailsItem.getSelected_attrs().getAttrs().size() > 2) {
						String attr3 = orderDetailsItem.getSelected_attrs().getAttrs().get(2).getCat().getName();
						attr3 = attr3 + "：" + orderDetailsItem.getSelected_attrs().getAttrs().get(2).getAttr().getName();
						orderProductInfoView.hasAttr3(true, attr3);
						if (orderDetailsItem.getSelected_attrs().getAttrs().size() > 3) {
							String attr4 = orderDetailsItem.getSelected_attrs().getAttrs().get(3).getCat().getName();
							attr4 = attr4 + "：" + orderDetailsItem.getSelected_attrs().getAttrs().get(3).getAttr().getName();
							orderProductInfoView.hasAttr4(true, attr4);
						}
					}
				}
			}

			// 订单号
			orderNunTV.setText(orderDetailsItem.getOrderid());
			// 下单时间
			orderTimeTV.setText(DateTools.getStrTime_ymd(orderDetailsItem.getBuytime()));

			// This block, the comment block and the status block all write to orderStatusTV, so
			// the last match wins. With is_refund "1" and process WAIT_BUYER_CONFIRM_GOODS, the
			// text ends as 确认收货 while both buttons are visible.
			if ("1".equals(orderDetailsItem.getIs_refund())) {
				orderStatusRL.setVisibility(View.VISIBLE);
				orderStatusTV.setText("申请退款");
				btnLL.setVisibility(View.VISIBLE);
				operaBtn2.setVisibility(View.VISIBLE);
				operaBtn2.setBackgroundResource(R.drawable.pub_rounded_bg_red);
				operaBtn2.setText("申请退款");
			}

			// 评价
			if (orderDetailsItem.getComment() != null && "1".equals(orderDetailsItem.getComment())) {
				commentLL.setVisibility(View.VISIBLE);
				commentLL.setClickable(true);
				orderStatusRL.setVisibility(View.VISIBLE);
				orderStatusTV.setText("待评价");
				grouponCommentGrade.isTitleTxt(true, "评价：");
				grouponCommentGrade.setGrade(0);
				grouponCommentGrade.isScoreTxt(false, "0");
				grouponCommentGrade.isIndicateTxt(true, "去评价");
				grouponCommentGrade.isMore(true);
			} else if (orderDetailsItem.getComment() != null && "2".equals(orderDetailsItem.getComment())) {
				commentLL.setVisibility(View.VISIBLE);
				commentLL.setClickable(false);
				orderStatusRL.setVisibility(View.VISIBLE);
				orderStatusTV.setText("已评价");
				grouponCommentGrade.isTitleTxt(true, "评价：");
				// The stored score is a string, so it is parsed for the rating bar and shown as
				// given for the text.
				grouponCommentGrade.setGrade(Float.parseFloat(orderDetailsItem.getComment_score()));
				grouponCommentGrade.isScoreTxt(true, orderDetailsItem.getComment_score());
			}
			else if (orderDetailsItem.getComment() != null && "3".equals(orderDetailsItem.getComment())) {
				commentLL.setVisibility(View.VISIBLE);
				commentLL.setClickable(false);
				grouponCommentGrade.isRatingBar(false);
				grouponCommentGrade.isScoreTxt(true, "评价已删除");
			} else {
				commentLL.setVisibility(View.GONE);
				myOrderItem.setComment("0");// 不可评价
			}

			// 物流信息
			if (orderDetailsItem.getExpress() != null && !TextUtils.isEmpty(orderDetailsItem.getExpress().getName())) {
				logisticsInfosLL.setVisibility(View.VISIBLE);
				businessTV.setText("物流公司：" + orderDetailsItem.getExpress().getName());
				logisticsNumTV.setText("订单编号：" + orderDetailsItem.getExpress().getInvoice());
			}

			// 团购券
			if (orderDetailsItem.getTickets() != null && orderDetailsItem.getTickets().size() > 0) {
				gouponLL.setVisibility(View.VISIBLE);
				couponAdapter = new CouponAdapter(this, orderDetailsItem.getTickets());
				listView.setAdapter(couponAdapter);
				couponAdapter.notifyDataSetChanged();
			}

			// 订单状态
			if ("1".equals(orderDetailsItem.getStatus())) {
				// Only "stuff" products show the receiving section. An empty name, phone or
				// address is replaced by its bare label, so each line still shows its field name.
				if ("stuff".equals(orderDetailsItem.getProducttype())) {
					// 显示收货信息
					String name2 = orderDetailsItem.getAddress().getName();
					if (TextUtils.isEmpty(name2)) {
						name2 = "姓名：";
					}
					String phone = orderDetailsItem.getAddress().getPhone();
					if (TextUtils.isEmpty(phone)) {
						phone = "电话：";
					}
					String address = orderDetailsItem.getAddress().getAddress();
					if (TextUtils.isEmpty(address)) {
						address = "地址：";
					}
					String postscript = orderDetailsItem.getExtmsg();
					receivingInfosLL.setVisibility(View.VISIBLE);
					receivingInfos.setParams(name2, phone, address, postscript);
				}
				// WAIT_BUYER_PAY and __CREATE__ both count as unpaid. flag becomes "0" here and
				// "1" for confirm-receipt; the other process codes leave flag as it was, which is
				// "" on the first bind.
				if ("WAIT_BUYER_PAY".equals(orderDetailsItem.getProcess())
						|| "__CREATE__".equals(orderDetailsItem.getProcess())) {
					orderStatusRL.setVisibility(View.VISIBLE);
					orderStatusTV.setText("未付款");
					btnLL.setVisibility(View.VISIBLE);
					operaBtn.setVisibility(View.VISIBLE);
					operaBtn.setBackgroundResource(R.drawable.pub_rounded_bg_yellow);
					operaBtn.setText("付款");
					flag = "0";
				} else if ("WAIT_BUYER_CONFIRM_GOODS".equals(orderDetailsItem.getProcess())) {
					orderStatusRL.setVisibility(View.VISIBLE);
					orderStatusTV.setText("确认收货");
					btnLL.setVisibility(View.VISIBLE);
					operaBtn.setVisibility(View.VISIBLE);
					operaBtn.setBackgroundResource(R.drawable.pub_rounded_bg_yellow);
					operaBtn.setText("确认收货");
					flag = "1";
				} else if ("_TimeLimit_".equals(orderDetailsItem.getProcess())) {
					orderStatusRL.setVisibility(View.VISIBLE);
					orderStatusTV.setText("抢购失败");
				} else if ("WAIT_SELLER_SEND_GOODS".equals(orderDetailsItem.getProcess())) {
					orderStatusRL.setVisibility(View.VISIBLE);
					orderStatusTV.setText("等待买家发货");
				} else if ("__PAY_YET__".equals(orderDetailsItem.getProcess())) {
					orderStatusRL.setVisibility(View.VISIBLE);
					orderStatusTV.setText("已付款");
				} else if ("TRADE_FINISHED".equals(orderDetailsItem.getProcess())) {
					orderStatusRL.setVisibility(View.VISIBLE);
					orderStatusTV.setText("交易完成");
				}
			} else if ("0".equals(orderDetailsItem.getStatus())) {
				orderStatusRL.setVisibility(View.VISIBLE);
				orderStatusTV.setText("订单已取消");
			} else if ("2".equals(orderDetailsItem.getStatus())) {
				orderStatusRL.setVisibility(View.VISIBLE);
				orderStatusTV.setText("订单已过期");
			} else if ("3".equals(orderDetailsItem.getStatus())) {
				orderStatusRL.setVisibility(View.VISIBLE);
				orderStatusTV.setText("订单提交失败");
			} else if ("4".equals(orderDetailsItem.getStatus())) {
				orderStatusRL.setVisibility(View.VISIBLE);
				orderStatusTV.setText("已退款");
			}
		} else {
			orderDetailsItem = new OrderDetailsItem();
		}
	}

	/**
	 * Read by the first button in onClick: "0" opens payment, "1" sends the confirm-receipt
	 * request, and any other value does nothing.
	 */
	private String flag = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_tv_back:// 返回
			// Returns the possibly changed myOrderItem with UPDATE_STATUS before finishing, like
			// the back-key path.
			Intent intent = new Intent(this, MyOrderActy.class);
			intent.putExtra("item", myOrderItem);
			setResult(UPDATE_STATUS, intent);
			finish();
			break;
		case R.id.aod_opiv_baseInfo:// 产品信息，跳转到该团购详情
			Intent intent2 = new Intent(this, GrouponDetailsActy.class);
			// The product id string is parsed to an int for the "id" extra of the detail screen.
			intent2.putExtra("id", Integer.parseInt(orderDetailsItem.getProductid()));
			startActivity(intent2);
			break;
		case R.id.aod_ll_comment:// 去评价
			Intent intent3 = new Intent(this, GrouponCommentPublicActy.class);
			intent3.putExtra("name", orderDetailsItem.getProductname());
			// onActivityResult switches on the result code only, so request code 1 is not checked
			// there.
			startActivityForResult(intent3, 1);
			break;
		case R.id.aod_btn_oprea:// 付款、确定收货
			if ("0".equals(flag)) {
				Intent intent4 = new Intent(this, ConfirmOrderActy.class);
				intent4.putExtra("order_id", orderDetailsItem.getOrderid());
				startActivity(intent4);
			} else if ("1".equals(flag)) {
				tradeConfirmInfo = new TradeConfirmInfo();
				tradeConfirmInfo.setOrder_id(orderDetailsItem.getOrderid());
				// The reply is handled in the TRADE_CONFIRM_OK case, which switches the screen to
				// awaiting comment.
				HttpApi.getInstance().doActionWithMsg(tradeConfirmInfo, mHandler, TRADE_CONFIRM_OK, "GBK");
			}
			break;
		case R.id.aod_btn_oprea2:// 申请退款
			// The order id is set now, but the request is sent only from the popup item callback,
			// with the picked reason text.
			postRefundInfo = new PostRefundInfo();
			postRefundInfo.setOrder_id(orderDetailsItem.getOrderid());
			final MyListViewPopupView myListViewPopupView = new MyListViewPopupView(this, "请选择退款原因", ConstString.applyRefundStrs,
					new MyListViewPopupView.OnDlgItemOnClickListener() {

						@Override
						public void onDlgItemOnClick(int position, String itemStr) {
							postRefundInfo.setReason(itemStr);
							HttpApi.getInstance().doActionWithMsg(postRefundInfo, mHandler, POST_REFUND_OK, "GBK");
						}
					});
			myListViewPopupView.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A COMMENT_OK result with no "score" extra reads 0, and a score of 0 or less leaves the
		// screen and item unchanged.
		switch (resultCode) {
		case GrouponCommentPublicActy.COMMENT_OK:// 评价完成
			float score = data.getFloatExtra("score", 0);
			if (score > 0) {
				commentLL.setVisibility(View.VISIBLE);
				commentLL.setClickable(false);
				orderStatusRL.setVisibility(View.VISIBLE);
				orderStatusTV.setText("已评价");
				grouponCommentGrade.isTitleTxt(true, "评价：");
				grouponCommentGrade.setGrade(score);
				grouponCommentGrade.isScoreTxt(true, score + "");
				grouponCommentGrade.isIndicateTxt(false, "");
				grouponCommentGrade.isMore(false);

				// Mirrors the "2" comment state of bindViews, so the caller's row shows the new
				// score after return.
				myOrderItem.setComment("2");
				myOrderItem.setComment_score(score + "");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Only calls super; data is loaded once in onCreate, not refreshed on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Sets the same result as the title back view but does not call finish; closing is left to
		// the default handling in super.onKeyDown.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, MyOrderActy.class);
			intent.putExtra("item", myOrderItem);
			setResult(UPDATE_STATUS, intent);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created with the default constructor during activity construction, so messages run on that
	 * thread and may touch views directly.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch so every reply, success or failure, clears the loading
			// dialog.
			DialogUtil.getInstance().dismiss();
			switch (msg.what) {
			case GET_ORDER_INFO:
				// A result code of "0" counts as success. Any other code hides the content and
				// buttons and shows the load-failed view instead.
				if ("0".equals(orderInfo.requestResult())) {
					scrollView.setVisibility(View.VISIBLE);
					loadFailedView.setVisibility(View.GONE);
					orderDetailsItem = orderInfo.getOrderDetailsItem();
					bindViews();
				} else {
					scrollView.setVisibility(View.GONE);
					btnLL.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.VISIBLE);
				}
				break;
			case POST_REFUND_OK:// 申请退款
				// The server message is toasted whether or not the refund request succeeded. On
				// success the buttons are hidden and the item's refund_process is set to "1".
				CustomToast.showToast(OrderDetailsActy.this, postRefundInfo.getMessage());
				if ("0".equals(postRefundInfo.requestResult())) {
					orderStatusRL.setVisibility(View.VISIBLE);
					orderStatusTV.setText("已申请退款");
					btnLL.setVisibility(View.GONE);
					myOrderItem.setRefund_process("1");
				}
				break;
			case TRADE_CONFIRM_OK:// 确认收货
				// On success the screen shows the same awaiting-comment state as comment code "1"
				// in bindViews, and myOrderItem is set to "1" to match. The toast follows in both
				// cases.
				if ("0".equals(tradeConfirmInfo.requestResult())) {
					orderStatusRL.setVisibility(View.VISIBLE);
					orderStatusTV.setText("待评价");
					btnLL.setVisibility(View.GONE);
					commentLL.setVisibility(View.VISIBLE);
					grouponCommentGrade.isTitleTxt(true, "评价：");
					grouponCommentGrade.setGrade(0);
					grouponCommentGrade.isScoreTxt(false, "0");
					grouponCommentGrade.isIndicateTxt(true, "去评价");
					grouponCommentGrade.isMore(true);
					
					myOrderItem.setComment("1");
				}
				CustomToast.showToast(OrderDetailsActy.this, tradeConfirmInfo.getMessage());
				break;

			}
		};
	};

}
