/*
 * Shows the user's orders one page at a time, filtered by tabs, and lets the user act on each
 * order. onCreate binds the views and calls requestData, which shows a loading dialog and passes
 * orderInfo to HttpApi with mHandler, so the reply comes back as a GET_ORDER_INFO message. The
 * handler appends each returned page to the adapter, or shows the no-data or load-failed view.
 * orderInfo is shared state: its page and type are set before each request, and its results are
 * read in the handler. A tap on a row or its status button sets curOrderItem, which the
 * TRADE_CONFIRM_OK message and onActivityResult later update in place.
 */
package com.obnomex.usecenter.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.acty.ConfirmOrderActy;
import com.obnomex.groupon.acty.GrouponCommentPublicActy;
import com.obnomex.groupon.acty.LotteryResultActy;
import com.obnomex.groupon.acty.OrderDetailsActy;
import com.obnomex.groupon.info.TradeConfirmInfo;
import com.obnomex.groupon.item.MyOrderItem;
import com.obnomex.usecenter.info.MyOrderInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;

import java.util.List;

public class MyOrderActy extends BaseActy implements ItemAdapter.OnViewClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private final String TAG = "MyOrderActy";
	/* 控件 */
	private TitleBar titleBar;
	private ListView listView;
	private ItemAdapter mAdapter;
	private PullToRefreshView pullToRefres;
	private LoadNODataView loadNODataView;
	private LoadFailedView loadFailedView;
	/**
	 * Holds both the request parameters (page, type) and the parsed reply that mHandler reads.
	 */
	private MyOrderInfo orderInfo = new MyOrderInfo();
	/**
	 * Set in onViewClick; the confirm reply and onActivityResult change this item, so it must be
	 * set before either arrives.
	 */
	private MyOrderItem curOrderItem;
	private TradeConfirmInfo tradeConfirmInfo;
	/* 数据 */
	private final int GET_ORDER_INFO = 18;// 获取我的订单信息
	/**
	 * A page with fewer rows than this is treated as the last one; for example, 7 rows (7 < 10)
	 * hides the load-more footer.
	 */
	private int perPage = 10;// 每页数据量
	private final int TRADE_CONFIRM_OK = 19;

	/* 变量 */
	public static MyOrderActy instance;

	/**
	 * Gets the HttpApi replies. The dialog is dismissed for every message, whether or not the
	 * request succeeded.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			switch (msg.what) {
			case GET_ORDER_INFO:
				// Both refresh indicators are reset because the request may have been started by a
				// pull on either the header or the footer.
				pullToRefres.onHeaderRefreshComplete();
				pullToRefres.onFooterRefreshComplete();
				if ("0".equals(orderInfo.requestResult())) {
					if (orderInfo.orderItems != null
							&& orderInfo.orderItems.size() > 0) {
						loadNODataView.setVisibility(View.GONE);
						loadFailedView.setVisibility(View.GONE);
						if (mAdapter == null) {
							mAdapter = new ItemAdapter(MyOrderActy.this);
						}
						// addItems appends, so page 2 stacks under page 1; a header refresh and
						// the tab handlers clear the adapter before requesting page 1.
						mAdapter.addItems((List) orderInfo.orderItems);
						mAdapter.notifyDataSetChanged();
						if (orderInfo.orderItems.size() < perPage) {
							pullToRefres.setFooterViewVisable(false);
						} else {
							pullToRefres.setEnablePullLoadMoreDataStatus(true);
							pullToRefres.setFooterViewVisable(true);
						}

					} else {
						// An empty page after the first only hides the footer and keeps the rows
						// already loaded.
						if (orderInfo.page == 1) {
							loadNODataView.setVisibility(View.VISIBLE);
							loadFailedView.setVisibility(View.GONE);
						}
						pullToRefres.setFooterViewVisable(false);
					}
				} else {
					// Any result code other than "0" counts as a failed load.
					loadNODataView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.VISIBLE);
				}
				break;
			case TRADE_CONFIRM_OK:
				if ("0".equals(tradeConfirmInfo.requestResult())) {
					// Comment "1" is the value onViewClick treats as ready for review, so the next
					// tap on the button opens the comment page.
					curOrderItem.setComment("1");
					mAdapter.notifyDataSetChanged();
				}
				CustomToast.showToast(MyOrderActy.this,
						tradeConfirmInfo.getMessage());
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_myorder);
		instance=this;
		// The views must exist before requestData, because its reply is handled by code that uses
		// pullToRefres and the error views.
		findViews();
		requestData();
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.amo_tb_titleBar);
		titleBar.titleTV.setText("我的订单");
		titleBar.backTV.setOnClickListener(this);

		pullToRefres = (PullToRefreshView) findViewById(R.id.amo_prv_pull);
		pullToRefres.setOnHeaderRefreshListener(this);
		pullToRefres.setOnFooterRefreshListener(this);
		// Stays hidden until a full page arrives.
		pullToRefres.setFooterViewVisable(false);
		listView = (ListView) findViewById(R.id.amo_lv_listView);
		mAdapter = new ItemAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		mAdapter.setOnViewClickListener(this);

		loadFailedView = (LoadFailedView) findViewById(R.id.amo_lfv_loadfailed);
		loadNODataView = (LoadNODataView) findViewById(R.id.amo_lnv_loadnodata);
		loadFailedView.setVisibility(View.GONE);
		loadNODataView.setVisibility(View.GONE);
		findViewById(R.id.amo_rb_order_all).setOnClickListener(this);
		findViewById(R.id.amo_rb_order_paid).setOnClickListener(this);
		findViewById(R.id.amo_rb_order_unpaid).setOnClickListener(this);
		findViewById(R.id.amo_rb_order_refund).setOnClickListener(this);

	};

	private void requestData() {
		DialogUtil.getInstance().getLoadDialog(context).show();
		// Asynchronous: the reply is posted to mHandler with what set to GET_ORDER_INFO, and "GBK"
		// is passed as the charset.
		HttpApi.getInstance().doActionWithMsg(orderInfo, mHandler,
				GET_ORDER_INFO, "GBK");
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The superclass also gets every click, including the back text view that findViews
		// registered.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.amo_rb_order_all:
			// Each tab follows the same steps: detach the list, clear the rows, reset to page 1,
			// set the filter type, request, then reattach the adapter. The reply arrives later
			// through mHandler.
			listView.setAdapter(null);
			pullToRefres.setFooterViewVisable(false);
			mAdapter.clear();
			orderInfo.page=1;
			orderInfo.setType("all");
			requestData();
			listView.setAdapter(mAdapter);
			mAdapter.setOnViewClickListener(this);
			break;
		case R.id.amo_rb_order_paid:
			listView.setAdapter(null);
			pullToRefres.setFooterViewVisable(false);
			mAdapter.clear();
			orderInfo.page=1;
			orderInfo.setType("pay_yes");
			requestData();
			listView.setAdapter(mAdapter);
			mAdapter.setOnViewClickListener(this);
			break;
		case R.id.amo_rb_order_unpaid:
			listView.setAdapter(null);
			pullToRefres.setFooterViewVisable(false);
			mAdapter.clear();
			orderInfo.page=1;
			orderInfo.setType("pay_no");
			requestData();
			listView.setAdapter(mAdapter);
			mAdapter.setOnViewClickListener(this);
			break;
		case R.id.amo_rb_order_refund:
			listView.setAdapter(null);
			pullToRefres.setFooterViewVisable(false);
			mAdapter.clear();
			orderInfo.page=1;
			orderInfo.setType("refund");
			requestData();
			listView.setAdapter(mAdapter);
			mAdapter.setOnViewClickListener(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page; with page at 1, this asks for page 2, whose rows are then
		// appended.
		orderInfo.page++;
		requestData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears the rows before reloading from page 1, because the handler only appends.
		mAdapter.clear();
		orderInfo.page = 1;
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		XYLog.i(TAG, "onItemClick---position::::::::::::::" + position);
		// A row tap goes through the same branching as a child-view tap, which checks the id of
		// the view passed in.
		onViewClick(view, position);
	}

	@Override
	public void onViewClick(View view, int position) {
		XYLog.i(TAG, "onViewClick---position::::::::::::::" + position);
		curOrderItem = (MyOrderItem) mAdapter.getItem(position);
		// 订单列表按钮
		if (view.getId() == R.id.iom_tv_order_status_btn) {
			// 我要点评
			if (curOrderItem.getComment() != null
					&& "1".equals(curOrderItem.getComment())) {
				// 跳转评论页面
				Intent intent = new Intent(MyOrderActy.this,GrouponCommentPublicActy.class);
				intent.putExtra("name", curOrderItem.getProductname());
				intent.putExtra("order_id", curOrderItem.getOrderid());
				// Request code 1; the comment page's result comes back through onActivityResult.
				startActivityForResult(intent, 1);
			}
			if (curOrderItem.getProducttype().equals("prize")) {
			} else {
				// 确认订单
				if (curOrderItem.getProcess().equals("WAIT_BUYER_CONFIRM_GOODS")) {
					// Asks the server to confirm receipt of the goods; the reply arrives as
					// TRADE_CONFIRM_OK.
					tradeConfirmInfo = new TradeConfirmInfo();
					tradeConfirmInfo.setOrder_id(curOrderItem.getOrderid());
					HttpApi.getInstance().doActionWithMsg(tradeConfirmInfo,
							mHandler, TRADE_CONFIRM_OK, "GBK");
				}
				// 若是未付款（__CREATE__）或未完成，则需要跳转到确认订单，进行付款
				if (curOrderItem.getProcess().equals("__CREATE__")
						|| curOrderItem.getProcess().equals("WAIT_BUYER_PAY")) {
					
					// Orders that are not yet paid open the confirm-order screen so the user can
					// pay.
					Intent intent = new Intent(MyOrderActy.this,ConfirmOrderActy.class);
					intent.putExtra("order_id", curOrderItem.getOrderid());
					startActivity(intent);
				}
			}

		} else {
			// 点击卡券
			if (curOrderItem.getProducttype().equals("prize")) {
				// Prize items open the lottery result screen, keyed by product id, not order id.
				Intent intent = new Intent(MyOrderActy.this,
						LotteryResultActy.class);
				intent.putExtra("id", curOrderItem.getProductid());
				intent.putExtra("name", curOrderItem.getProductname());
				startActivity(intent);
			} else {
				Intent intent = new Intent(MyOrderActy.this,
						OrderDetailsActy.class);
				intent.putExtra("order_id", curOrderItem.getOrderid());
				// Passes the whole item; the details screen can send back an updated copy as the
				// "item" extra.
				intent.putExtra("item", curOrderItem);
				startActivity(intent);
			}

		}

	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code set by the launched screen, not on the request code.
		switch (resultCode) {
		case GrouponCommentPublicActy.COMMENT_OK:
			// A missing score reads as 0 and changes nothing. A score such as 4.5 marks the item
			// as reviewed ("2") and stores "4.5".
			float score = data.getFloatExtra("score", 0);
			if (score > 0) {
				curOrderItem.setComment("2");
				curOrderItem.setComment_score(data.getFloatExtra("score", 0)
						+ "");
				mAdapter.notifyDataSetChanged();
			}
			break;
		case OrderDetailsActy.UPDATE_STATUS:
			// Replaces the current item with the returned copy; the null check covers a result
			// that carries no "item" extra.
			curOrderItem = (MyOrderItem) data.getSerializableExtra("item");
			if (curOrderItem != null) {
				mAdapter.notifyDataSetChanged();
			}
		default:
			break;
		}
	}

}
