/*
 * Binds one row of the user's order list and decides which status text, action button or star
 * rating it shows. setObject first hides all three status widgets and then reveals only what the
 * order's state calls for. Refund progress is checked before comment state. Comment state 0 leads
 * on to the order status and process codes. Clicks on the action button go to the adapter listener
 * with this row's position, which is kept in this class's own fields.
 */
package com.obnomex.groupon.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.game.itemview.MyRelativeLayout;
import com.obnomex.groupon.item.MyOrderItem;
import com.cyvimex.linquanbbs.R;
import com.mp.adapter.ItemAdapter;
import com.mp.item.Item;

/**
 * 我的订单条目
 *
 */
public class MyOrderItemView extends MyRelativeLayout {
	
	private ImageView iconIV;
	private TextView titleTV,
					priceTV,
					numTV,
					statusTxtTV;
	private TextView statusBtnTV;
	private RatingBar scoreRB;
	
	/**
	 * These are this class's own copies of the row position and listener. setObject writes them
	 * and onClick reads them.
	 */
	private int position;
	private ItemAdapter.OnViewClickListener onViewClickListener;
	private ImageLoader imageLoader;	// 图片加载
	
	public MyOrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyOrderItemView(Context context) {
		super(context);
	}
	
	@Override
	public void findViewsByIds() {
		iconIV = (ImageView) findViewById(R.id.iom_iv_icon);
		titleTV = (TextView) findViewById(R.id.iom_tv_name);
		priceTV = (TextView) findViewById(R.id.iom_tv_price);
		numTV = (TextView) findViewById(R.id.iom_tv_num);
		statusTxtTV = (TextView) findViewById(R.id.iom_tv_order_status_txt);
		statusBtnTV = (TextView) findViewById(R.id.iom_tv_order_status_btn);
		scoreRB = (RatingBar) findViewById(R.id.iom_rb_order_score);
	}
	@Override
	public void setObject(final Item item, int position, ItemAdapter.OnViewClickListener onViewClickListener) {
		// The button listener is attached only when a listener is given. Without one, the fields
		// keep the values from an earlier bind.
		if (onViewClickListener != null) {
				this.onViewClickListener = onViewClickListener;
				this.position = position;
				statusBtnTV.setOnClickListener(this);
		}
		MyOrderItem orderItem = (MyOrderItem) item;
		if (orderItem != null) {
			imageLoader = new ImageLoader();
			imageLoader.DisplayImage(orderItem.getProductimg(), iconIV, R.drawable.img_default_gc_normal);
			if (!TextUtils.isEmpty(orderItem.getProductname())) {
				titleTV.setText(orderItem.getProductname());
			} else {
				titleTV.setText("没有写啥呢~");
			}
			// An empty total price or quantity falls back to the text 0.
			if (!TextUtils.isEmpty(orderItem.getTotalprice())) {
				priceTV.setText(orderItem.getTotalprice());
			} else {
				priceTV.setText("0");
			}
			if (!TextUtils.isEmpty(orderItem.getProductnum())) {
				numTV.setText(orderItem.getProductnum());
			} else {
				numTV.setText("0");
			}
			// Hiding all three first means each branch below only shows what it needs. A row bound
			// again never keeps a previous order's button or rating.
			scoreRB.setVisibility(View.GONE);
			statusTxtTV.setVisibility(View.GONE);
			statusBtnTV.setVisibility(View.GONE);
			
			String statusMessage = "";
			// Any non-empty refund process takes priority over comment state. Codes 1, 2 and 3 map
			// to applied, refunded and refused, and any other code shows an empty status text.
			if(orderItem.getRefund_process() != null && 
					!TextUtils.isEmpty(orderItem.getRefund_process()) ) {	// 退款流程
				if(orderItem.getRefund_process().equals("1")) {
					statusMessage = "已申请退款";
				} else if(orderItem.getRefund_process().equals("2")) {
					statusMessage = "退款成功";
				} else if(orderItem.getRefund_process().equals("3")) {
					statusMessage = "申请退款被拒绝";
				}
				statusTxtTV.setVisibility(View.VISIBLE);
				statusTxtTV.setText(statusMessage);
			} else if(orderItem.getComment() != null &&
							orderItem.getComment().equals("0")){	// 判断评论状态
				if(orderItem.getStatus().equals("1")){	// 正常交易流程
					// Prize orders show the view-result text whatever their process code is.
					if(orderItem.getProducttype().equals("prize")){	// 抽奖-->抽奖成功/抽奖失败
						statusTxtTV.setVisibility(View.VISIBLE);
						statusTxtTV.setText("查看抽奖结果");
					} else if(orderItem.getProcess().equals("_TimeLimit_")) {	//抢购失败
						statusTxtTV.setVisibility(View.VISIBLE);
						statusTxtTV.setText("抢购失败");
					} else if(orderItem.getProcess().equals("TRADE_FINISHED")) {	// 交易完成
						statusTxtTV.setVisibility(View.VISIBLE);
						statusTxtTV.setText("交易完成");
					} else if(orderItem.getProcess().equals("WAIT_SELLER_SEND_GOODS")) {	// 等待卖家发货
						statusTxtTV.setVisibility(View.VISIBLE);
						statusTxtTV.setText("等待卖家发货");
					} else if(orderItem.getProcess().equals("__PAY_YET__")) { //已付款
						statusTxtTV.setVisibility(View.VISIBLE);
						statusTxtTV.setText("已付款");
					} else if(orderItem.getProcess().equals("WAIT_BUYER_CONFIRM_GOODS")) { //快递发货完成, 等待买家确认收货
						// Shipped orders are the only case in this chain that shows both a status
						// text and the confirm-receipt button.
						statusTxtTV.setVisibility(View.VISIBLE);
						statusTxtTV.setText("已发货");
						statusBtnTV.setVisibility(View.VISIBLE);
						statusBtnTV.setText("确认收货");
					} else if(orderItem.getProcess().equals("__CREATE__") ||
								orderItem.getProcess().equals("WAIT_BUYER_PAY")){	// 未付款/创建
						// Both the created and the waiting-for-payment processes show only the pay
						// button, with no status text.
						statusBtnTV.setVisibility(View.VISIBLE);
						statusBtnTV.setText("付款");
					}
				} else if(orderItem.getStatus().equals("0")){	// 0 已经取消
					statusTxtTV.setVisibility(View.VISIBLE);
					statusTxtTV.setText("已取消");
				} else if(orderItem.getStatus().equals("2")){	// 2已经过期
					statusTxtTV.setVisibility(View.VISIBLE);
					statusTxtTV.setText("已过期");
				} else if(orderItem.getStatus().equals("3")){	// 3失败
					statusTxtTV.setVisibility(View.VISIBLE);
					statusTxtTV.setText("失败");
				} else if(orderItem.getStatus().equals("4")){	// 4已经退款
					statusTxtTV.setVisibility(View.VISIBLE);
					statusTxtTV.setText("已经退款");
				}
			} else if("1".equals(orderItem.getComment())) {	// 未评论，可评
				// 显示立即评价
				statusBtnTV.setVisibility(View.VISIBLE);
				statusBtnTV.setText("评价");
			} else if("2".equals(orderItem.getComment())) {	// 评论通过
				// 显示评分
				scoreRB.setVisibility(View.VISIBLE);
				// The comment score string is parsed as a float, so "4" shows four stars.
				scoreRB.setRating(Float.parseFloat(orderItem.getComment_score()));
			} else if("3".equals(orderItem.getComment())) {	// 评论删除
				statusTxtTV.setVisibility(View.VISIBLE);
				statusTxtTV.setText("评价删除");
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		if (onViewClickListener != null) {
			// The listener receives the clicked view and the stored position. In this class, the
			// status button is the only view given this handler.
			onViewClickListener.onViewClick(v, position);
		}
	}

}
