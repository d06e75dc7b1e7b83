/*
 * Holds one order as shown in the user's order list, drawn with the item_order_mine row layout.
 * Plain string fields carry the order, product, price and status data. Nested objects carry the
 * selected attributes, the express tracking, the delivery address and the attached coupons. These
 * nested fields start as empty instances, so a freshly built item can be read without null checks
 * until a setter replaces them.
 */
package com.obnomex.groupon.item;

import com.obnomex.usecenter.item.CouponItem;
import com.cyvimex.linquanbbs.R;
import com.mp.item.Item;

import java.util.ArrayList;

public class OrderDetailsItem extends Item {

	private String orderid;//订单id
	private String productnum;//产品数量
	private String productid;//产品id
	private String totalprice;//产品总价
	private String producttype;//产品类型
	private String productname;//产品名称
	private String productimg;//产品图片
	private String process;//	0 进行中（待付款） 1 进行中（待发货）2 进行中（待收货） 3 已经结束 4售后
	/**
	 * Kept as a String because the codes mix digits with qc-prefixed values, so compare them with
	 * equals rather than parsing to a number.
	 */
	private String status;		//	0 待付款 1 待发货 2 待收货 3 自谈确认订单 qc0 交易成功 qc1 退货退款qc2退款关闭qc3 退货关闭

	private String buytime;//购买时间
	private String link;//连接
	private String extmsg;//描述，退款时增加这一字段
	private String refund_process;//	 退款进度状态详细说明(已申请退款、退款关闭、退款成功)

	/**
	 * A string flag compared as text. It stays null until set, which matches neither listed value.
	 */
	private String is_refund;	//0 可以退款 1不可退款

	private String comment;//最后一条口碑说明，显示在口碑中
	private String comment_score;//最后一条口碑分数，显示在口碑中
	/**
	 * Pre-built so getSelected_attrs returns null only if setSelected_attrs was given null. Its
	 * inner attrs list is still null until it is filled.
	 */
	private OrderInfoAttrsInfosItem selected_attrs = new OrderInfoAttrsInfosItem();//属性
	private ExpressItem express = new ExpressItem();//快递信息
	private AddressItem address = new AddressItem();//地址信息
	/**
	 * Starts as an empty list rather than null, so an order with no coupons iterates zero times.
	 */
	private ArrayList<CouponItem> tickets = new ArrayList<CouponItem>();//优惠券

	@Override
	public int getItemLayoutId() {
		// Among these items only this class and SearchItem name a real row layout; the others
		// return 0.
		return R.layout.item_order_mine;
	}


	public String getBuytime() {
		return buytime;
	}

	public void setBuytime(String buytime) {
		this.buytime = buytime;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getExtmsg() {
		return extmsg;
	}

	public void setExtmsg(String extmsg) {
		this.extmsg = extmsg;
	}

	public OrderInfoAttrsInfosItem getSelected_attrs() {
		return selected_attrs;
	}

	public void setSelected_attrs(OrderInfoAttrsInfosItem selected_attrs) {
		this.selected_attrs = selected_attrs;
	}

	public ExpressItem getExpress() {
		return express;
	}

	public void setExpress(ExpressItem express) {
		this.express = express;
	}

	public AddressItem getAddress() {
		return address;
	}

	public void setAddress(AddressItem address) {
		this.address = address;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this item.
	 */
	public ArrayList<CouponItem> getTickets() {
		return tickets;
	}

	public void setTickets(ArrayList<CouponItem> tickets) {
		this.tickets = tickets;
	}

	public String getIs_refund() {
		return is_refund;
	}

	public void setIs_refund(String is_refund) {
		this.is_refund = is_refund;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getProductnum() {
		return productnum;
	}

	public void setProductnum(String productnum) {
		this.productnum = productnum;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductimg() {
		return productimg;
	}

	public void setProductimg(String productimg) {
		this.productimg = productimg;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment_score() {
		return comment_score;
	}

	public void setComment_score(String comment_score) {
		this.comment_score = comment_score;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRefund_process() {
		return refund_process;
	}

	public void setRefund_process(String refund_process) {
		this.refund_process = refund_process;
	}
}
