/*
 * Requests the choose_pay endpoint for one order and turns the reply into payment options, product
 * and delivery fields, and a ToBuyProductInfosItem summary. Callers set order_id, and optionally
 * balance, before requestParams and responseData run. requestParams sends order_id with the user's
 * ttauth and two device values. responseData fills the fields only when code is "0" and otherwise
 * stores msg. The getters read back what the last responseData stored, and the balance set
 * beforehand is copied onto the "self" payment entry during parsing.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.AddressItem;
import com.obnomex.groupon.item.PaymentItem;
import com.obnomex.groupon.item.ProductAttrDetailsItem;
import com.obnomex.groupon.item.ToBuyProductInfosItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式
 */
public class ChoosePayInfo implements Info {

	/**
	 * Holds the reply's "code" string; "0" is the only value that makes responseData parse "res",
	 * and requestResult returns it as is.
	 */
	private String code = "";
	private String msg = "";
	/**
	 * order_id is the value sent in the request; orderid, below, is the id read back from the
	 * reply.
	 */
	private String order_id = "";

	private String orderid = "";//订单号
	private String productname;//商品名称
	private String productprice = "0";//商品单价
	private String productnum;//商品数量
	private String extmsg;//订单备注
	private String totalprice = "0";//总价

	/**
	 * Stays "" unless the reply's is_countdown is "1".
	 */
	private String timelimit = "";//限时优惠到期时间
	private String me_money = "";//该用户在该商家的会员储值额

	private ArrayList<PaymentItem> paymentItems = new ArrayList<PaymentItem>();
	private String is_countdown;
	private String producttype;
	private String expressname;//物流名称
	/**
	 * Non-"stuff" products never assign expressprice, so this "0" default is what Float.parseFloat
	 * reads when the summary item is built.
	 */
	private String expressprice = "0";//物流费
	/**
	 * Starts as an empty AddressItem, so the summary item gets a non-null address even for
	 * products that carry no address.
	 */
	private AddressItem address = new AddressItem();//商品默认地址
	private Gson gson = new Gson();

	private ToBuyProductInfosItem toBuyProductInfosItem;
	private ArrayList<ProductAttrDetailsItem> buyattrs = new ArrayList<ProductAttrDetailsItem>();
	/**
	 * Set through setBalance and copied onto the "self" payment entry during responseData, so it
	 * must be set before the reply is parsed.
	 */
	private String balance = "";

	@Override
	public String requestUrl() {

		return ConstString.grouponIP + "mod=order&code=choose_pay";
	}

	@Override
	public JSONObject requestParams() {

		JSONObject json = new JSONObject();

		try {

			json.put("ttauth", AppApplication.getUserItem().getTtauth());
			json.put("order_id", order_id);
			json.put("uniqueid", Util.getIMEI());
			json.put("mac_address", Util.getMacAddress());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	public void responseData(JSONObject object) {

		try {
			code = object.getString("code");
			if ("0".equals(code)) {
				JSONObject jsonObject = object.getJSONObject("res");
				orderid = jsonObject.getString("orderid");
				productname = jsonObject.getString("productname");
				productprice = jsonObject.getString("productprice");
				productnum = jsonObject.getString("productnum");
				extmsg = jsonObject.getString("extmsg");
				totalprice = jsonObject.getString("totalprice");

				JSONArray paymentArr = jsonObject.getJSONArray("paymentlist");
				// Cleared before refilling so a repeated reply replaces the payment options
				// instead of appending to them.
				paymentItems.clear();
				for (int i = 0; i < paymentArr.length(); i++) {

					PaymentItem item = gson.fromJson(paymentArr.getJSONObject(i).toString(), PaymentItem.class);
					// Only entries whose code is "self" are preselected and given the balance;
					// every other entry is deselected. For example, codes ["a", "self"] leave only
					// the second one selected.
					if("self".equals(item.getCode())){
						item.setSelected(true);
						item.setBalance(balance);
					}else{
						item.setSelected(false);
					}
					paymentItems.add(item);
				}

				me_money = jsonObject.getString("me_money");
				is_countdown = jsonObject.getString("is_countdown");
				if ("1".equals(is_countdown)) {
					timelimit = jsonObject.getString("timelimit");
				}
				producttype = jsonObject.getString("producttype");
				// For any other type, expressname stays null, expressprice stays "0" and address
				// stays the default.
				if ("stuff".equals(producttype)) {//实物,需要配送方式和地址
					expressname = jsonObject.getString("expressname");
					expressprice = jsonObject.getString("expressprice");
					address = gson.fromJson(jsonObject.getJSONObject("address").toString(), AddressItem.class);
				}

				// optJSONArray returns null when "buyattrs" is absent, so a reply without it skips
				// the loop instead of throwing.
				JSONArray buyattrsArr = jsonObject.optJSONArray("buyattrs");
				if (buyattrsArr != null) {
					for (int i = 0; i < buyattrsArr.length(); i++) {
						ProductAttrDetailsItem item = gson.fromJson(buyattrsArr.getJSONObject(i).toString(), ProductAttrDetailsItem.class);
						buyattrs.add(item);

					}
				}

				// The summary item converts strings to numbers: productprice "12.5" and productnum
				// "2" become 12.5f and 2, and totalprice and expressprice are parsed the same way.
				toBuyProductInfosItem = new ToBuyProductInfosItem();
				toBuyProductInfosItem.setOrder_id(orderid);
				toBuyProductInfosItem.setName(productname);
				toBuyProductInfosItem.setPriceUnit(Float.parseFloat(productprice));
				toBuyProductInfosItem.setNum(Integer.parseInt(productnum));
				toBuyProductInfosItem.setOrderTip(extmsg);
				toBuyProductInfosItem.setPriceTotal(Float.parseFloat(totalprice));
				toBuyProductInfosItem.setType(producttype);
				toBuyProductInfosItem.setIs_countdown(is_countdown);
				toBuyProductInfosItem.setTimelimit(timelimit);
				toBuyProductInfosItem.setDelivery(expressname);
				toBuyProductInfosItem.setFreight(Float.parseFloat(expressprice));
				toBuyProductInfosItem.setAddressItem(address);
			}else {
				msg = object.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String requestResult() {
		return code;
	}

	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public void getFromDb(JSONArray cache) {

	}

	@Override
	public void setRequestResult(String response) {

	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMe_money() {
		return me_money;
	}

	public ArrayList<ProductAttrDetailsItem> getBuyattrs() {
		return buyattrs;
	}

	public String getProductprice() {
		return productprice;
	}
	public String getTotalprice() {
		return totalprice;
	}
	public String getExpressprice() {
		return expressprice;
	}
	/**
	 * Null until a reply with code "0" has been parsed through to the end.
	 */
	public ToBuyProductInfosItem getToBuyProductInfosItem() {
		return toBuyProductInfosItem;
	}


	public ArrayList<PaymentItem> getPaymentItems() {
		return paymentItems;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

}
