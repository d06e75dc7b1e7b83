/*
 * Carries what the checkout step needs for one product before payment: type, name, unit price and
 * quantity; up to four attribute selections with their prices and ids; and the address, shipping
 * method, freight, order note, phone and flash-sale fields. It computes nothing, and every price,
 * including priceTotal, is stored as given, so the code that assembles the order must work out the
 * totals. Attribute data can be filled by two bulk calls, setParams for the flags and prices and
 * setAttrsId for the ids, or field by field.
 */
package com.obnomex.groupon.item;

import com.mp.item.Item;

/**
 * 即将去支付的产品信息(产品，属性,快递，配送地址，收件人，电话，订单备注)
 *
 */
public class ToBuyProductInfosItem extends Item{
	private String type;
	private String name;
	private String attr;
	private float priceUnit;
	/**
	 * Starts at 0 until setNum runs, so a caller that skips it gets a zero quantity.
	 */
	private int num;

	/**
	 * The product and attribute prices start at 0, so an attribute that is never priced adds
	 * nothing if a caller sums them.
	 */
	private float price_product = 0f;
	private float price_attr1 = 0f;
	private float price_attr2 = 0f; 
	private float price_attr3 = 0f; 
	private float price_attr4 = 0f; 	
	/**
	 * The class and option ids start as empty strings rather than null, so the getters return a
	 * String unless a caller stores null.
	 */
	private String attr1_class_id = "";
	private String attr2_class_id = "";
	private String attr3_class_id = "";
	private String attr4_class_id = "";
	private String attr1_id = "";
	private String attr2_id = "";
	private String attr3_id = "";
	private String attr4_id = "";
	
	/**
	 * Each flag pairs with the attribute of the same number, and setParams writes all four
	 * together with their prices.
	 */
	private boolean attr1Bind = false;//属性1是否为无
	private boolean attr2Bind = false;//属性2是否为无
	private boolean attr3Bind = false;//属性3是否为无
	private boolean attr4Bind = false;//属性4是否为无
	
	private AddressItem addressItem = new AddressItem();
	/**
	 * Not derived from the other prices or the freight. It holds whatever setPriceTotal last
	 * stored and is 0 until then.
	 */
	private float priceTotal = 0f;
	private String delivery = "";//物流
	private String orderTip = "";//额外信息
	private String order_id = "";//订单号
	private String is_countdown = "";//秒杀时间
	private String timelimit = "";//秒杀
	private float freight = 0.0F;//邮费;

	private int id;
	/**
	 * Starts at 0 until set, which is neither of the listed codes.
	 */
	private int delivery_id;//发货方式,1货到付款，2快递
	private String phone = "";
	
	/**
	 * Overwrites all four flags and all four attribute prices at once. The arguments are four
	 * flags, then the prices for attributes 1 to 4, and the ids are left untouched.
	 */
	public void setParams(boolean attr1Bind, boolean attr2Bind, boolean attr3Bind, boolean attr4Bind,
			float price_attr1, float price_attr2, float price_attr3, float price_attr4){
		this.attr1Bind = attr1Bind;
		this.attr2Bind = attr2Bind;
		this.attr3Bind = attr3Bind;
		this.attr4Bind = attr4Bind;
		this.price_attr1 = price_attr1;
		this.price_attr2 = price_attr2;
		this.price_attr3 = price_attr3;
		this.price_attr4 = price_attr4;
	}

	/**
	 * Takes the ids interleaved per attribute, class id then option id, unlike setParams, which
	 * groups its arguments by kind. Swapping two arguments would store one attribute's id under
	 * another without any error.
	 */
	public void setAttrsId(String attr1_class_id, String attr1_id,
						   String attr2_class_id, String attr2_id,
						   String attr3_class_id, String attr3_id,
						   String attr4_class_id, String attr4_id){
		this.attr1_class_id = attr1_class_id;
		this.attr1_id = attr1_id;
		this.attr2_class_id = attr2_class_id;
		this.attr2_id = attr2_id;
		this.attr3_class_id = attr3_class_id;
		this.attr3_id = attr3_id;
		this.attr4_class_id = attr4_class_id;
		this.attr4_id = attr4_id;
	}

	public String getAttr1_class_id() {
		return attr1_class_id;
	}

	public void setAttr1_class_id(String attr1_class_id) {
		this.attr1_class_id = attr1_class_id;
	}

	public String getAttr2_class_id() {
		return attr2_class_id;
	}

	public void setAttr2_class_id(String attr2_class_id) {
		this.attr2_class_id = attr2_class_id;
	}

	public String getAttr3_class_id() {
		return attr3_class_id;
	}

	public void setAttr3_class_id(String attr3_class_id) {
		this.attr3_class_id = attr3_class_id;
	}

	public String getAttr4_class_id() {
		return attr4_class_id;
	}

	public void setAttr4_class_id(String attr4_class_id) {
		this.attr4_class_id = attr4_class_id;
	}

	public String getAttr1_id() {
		return attr1_id;
	}

	public void setAttr1_id(String attr1_id) {
		this.attr1_id = attr1_id;
	}

	public String getAttr2_id() {
		return attr2_id;
	}

	public void setAttr2_id(String attr2_id) {
		this.attr2_id = attr2_id;
	}

	public String getAttr3_id() {
		return attr3_id;
	}

	public void setAttr3_id(String attr3_id) {
		this.attr3_id = attr3_id;
	}

	public String getAttr4_id() {
		return attr4_id;
	}

	public void setAttr4_id(String attr4_id) {
		this.attr4_id = attr4_id;
	}

	public float getFreight() {
		return freight;
	}

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public String getIs_countdown() {
		return is_countdown;
	}
	public String getTimelimit() {
		return timelimit;
	}

	/**
	 * Stores the flash-sale limit in timelimit. The separate is_countdown field is set only
	 * through setIs_countdown.
	 */
	public void setTimelimit(String time) {
		this.timelimit = time;
	}
	
	public void setIs_countdown(String is_countdown) {
		this.is_countdown = is_countdown;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getDelivery_id() {
		return delivery_id;
	}

	public void setDelivery_id(int delivery_id) {
		this.delivery_id = delivery_id;
	}

	public float getPrice_attr3() {
		return price_attr3;
	}

	public void setPrice_attr3(float price_attr3) {
		this.price_attr3 = price_attr3;
	}

	public float getPrice_attr4() {
		return price_attr4;
	}

	public void setPrice_attr4(float price_attr4) {
		this.price_attr4 = price_attr4;
	}

	public boolean isAttr3Bind() {
		return attr3Bind;
	}

	public void setAttr3Bind(boolean attr3Bind) {
		this.attr3Bind = attr3Bind;
	}

	public boolean isAttr4Bind() {
		return attr4Bind;
	}

	public void setAttr4Bind(boolean attr4Bind) {
		this.attr4Bind = attr4Bind;
	}

	public float getPriceTotal() {
		return priceTotal;
	}

	public void setPriceTotal(float priceTotal) {
		this.priceTotal = priceTotal;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getOrderTip() {
		return orderTip;
	}

	public void setOrderTip(String orderTip) {
		this.orderTip = orderTip;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public AddressItem getAddressItem() {
		return addressItem;
	}

	public void setAddressItem(AddressItem addressItem) {
		this.addressItem = addressItem;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public float getPrice_product() {
		return price_product;
	}

	public void setPrice_product(float price_product) {
		this.price_product = price_product;
	}

	public float getPrice_attr1() {
		return price_attr1;
	}

	public void setPrice_attr1(float price_attr1) {
		this.price_attr1 = price_attr1;
	}

	public float getPrice_attr2() {
		return price_attr2;
	}

	public void setPrice_attr2(float price_attr2) {
		this.price_attr2 = price_attr2;
	}

	public boolean isAttr1Bind() {
		return attr1Bind;
	}

	public void setAttr1Bind(boolean attr1Bind) {
		this.attr1Bind = attr1Bind;
	}

	public boolean isAttr2Bind() {
		return attr2Bind;
	}

	public void setAttr2Bind(boolean attr2Bind) {
		this.attr2Bind = attr2Bind;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public float getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(float priceUnit) {
		this.priceUnit = priceUnit;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Returns 0, because this item carries checkout data and names no row layout.
	 */
	@Override
	public int getItemLayoutId() {
		return 0;
	}
}
