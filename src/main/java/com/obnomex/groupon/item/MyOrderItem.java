/*
 * Holds one order of the user as strings read through getters, shown with item_order_mine. Only
 * the refund process, comment state and comment score have setters, so those three can be changed
 * in place after the order is loaded while everything else stays as received.
 */
package com.obnomex.groupon.item;

import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

/**
 * Order of the user
 */
public class MyOrderItem extends Item {

	private String orderid;
	private String productnum;
	private String productid;
	private String totalprice;
	private String producttype;	// stuff / ticket / prize
	private String productname;
	private String productimg;
	private String process;	// trade process, e.g. WAIT_BUYER_PAY
	/**
	 * All codes here are strings, so checks compare text such as "1", not ints.
	 */
	private String status;	// 0 cancelled, 1 normal, 2 expired, 3 failed, 4 refunded
	private String refund_process;	// refund: 1 applied, 2 refunded, 3 refused
	private String comment;	// 0 none, 1 can comment, 2 commented, 3 deleted
	/**
	 * Text kept beside comment; setComment_score lets it be filled in together with setComment.
	 */
	private String comment_score;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_order_mine;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getProductnum() {
		return productnum;
	}

	public String getProductid() {
		return productid;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getProducttype() {
		return producttype;
	}

	public String getProductname() {
		return productname;
	}

	public String getProductimg() {
		return productimg;
	}

	public String getProcess() {
		return process;
	}

	public String getStatus() {
		return status;
	}

	public String getRefund_process() {
		return refund_process;
	}

	public String getComment() {
		return comment;
	}

	public String getComment_score() {
		return comment_score;
	}

	public void setRefund_process(String refund_process) {
		this.refund_process = refund_process;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setComment_score(String comment_score) {
		this.comment_score = comment_score;
	}
}
