/*
 * Stand-in server: the calls of group buying (jobs 63-69), answered from the state of StandInServer (data.json).
 * The group-buying host answers {code, msg, res} (code "0" = success); the user is the one of the request's "ttauth"
 * (code "-901" when there is none). State: tuan_catalogs, tuan_products (with their comments), tuan_accounts (balance,
 * bound phone), tuan_regions, tuan_addresses, tuan_express, tuan_payments, tuan_orders, tuan_lottery (lottery numbers),
 * tuan_sms (codes sent; every code is data.json's tuan_sms_code).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class GrouponCalls extends Calls {

	private static final String API = "/tuan/cyvimex_api.php?mod=";

	GrouponCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		if (!route.startsWith(API)) {
			return null;
		}
		String call = route.substring(API.length());
		switch (call) {
		case "index&code=GetCatalogList":
			return catalogs();
		case "index&code=GetProductList":
			return products(req);
		case "index&code=GetProductInfo":
			return product(req);
		case "index&code=GetCommentList":
			return comments(req);
		case "index&code=pay_success":
			return ok();
		}
		JsonObject me = tuanUser(req);
		if (me == null) {
			return obj("code", "-901", "msg", "登录已失效，请重新登录");
		}
		switch (call) {
		case "order&code=buy":
			return buy(me, req);
		case "order&code=expresslist":
			return ok("res", s.db.get("tuan_express"));
		case "order&code=post_order":
			return postOrder(me, req);
		case "order&code=choose_pay":
			return choosePay(me, req);
		case "user&code=main":
			return ok("res", obj("name", str(me, "username"), "money", str(account(me), "money"), "scores", str(account(me), "scores"),
					"vip", str(account(me), "vip")));
		case "order&code=checkout_pay":
			return checkoutPay(me, req);
		case "callback&code=self_pay":
			return selfPay(me, req);
		case "user&code=order_list":
			return orderList(me, req);
		case "user&code=order_info":
			return orderInfo(me, req);
		case "order&code=trade_confirm":
			return tradeConfirm(me, req);
		case "order&code=post_refund":
			return postRefund(me, req);
		case "user&code=post_comment":
			return postComment(me, req);
		case "user&code=GetUserAddressList":
			return addresses(me);
		case "user&code=address_save":
			return saveAddress(me, req);
		case "user&code=address_del":
			return deleteAddress(me, req);
		case "user&code=vfsend":
		case "order&code=S2Phone":
			return sendCode(req);
		case "user&code=bind_phone":
			return bindPhone(me, req);
		case "order&code=checkout_prize":
			return checkoutPrize(me, req);
		case "user&code=prize_info":
			return prizeInfo(me, req);
		default:
			return null;
		}
	}

	/** The picture-and-text page of a deal (its "url"): /tuan/product.php?id=N, from the deal's content and notes. */
	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		if (!route.equals("/tuan/product.php")) {
			return false;
		}
		JsonObject p = s.find("tuan_products", "id", query(ex.getRequestURI().getRawQuery()).get("id"));
		if (p == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
			return true;
		}
		StringBuilder html = new StringBuilder("<html><body><h3>" + str(p, "name") + "</h3><p>" + str(p, "content") + "</p>");
		for (JsonElement img : s.urls(p.getAsJsonArray("img_list"))) {
			html.append("<img src=\"").append(img.getAsString()).append("\"/>");
		}
		send(ex, 200, "text/html; charset=utf-8", html.append(str(p, "cue")).append("</body></html>").toString().getBytes("UTF-8"));
		return true;
	}

	/** GetCatalogListInfo: the categories with their sub-categories and the number of deals of each. */
	JsonObject catalogs() {
		JsonArray res = new JsonArray();
		for (JsonObject c : s.list("tuan_catalogs")) {
			JsonObject item = c.deepCopy();
			item.addProperty("icon", s.url(str(c, "icon")));
			item.addProperty("big_icon", s.url(str(c, "big_icon")));
			item.addProperty("count", "" + inCatalog(str(c, "flag")).size());
			for (JsonElement child : item.getAsJsonArray("child_list")) {
				child.getAsJsonObject().addProperty("count", "" + inCatalog(str(child.getAsJsonObject(), "flag")).size());
			}
			res.add(item);
		}
		return ok("res", res);
	}

	/** GetProductListInfo: deals of a category (or all) whose name or intro holds kw, sorted as asked (sells, recent, price-desc, price-asc), paged. */
	JsonObject products(JsonObject req) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		String kw = strParam(req, "kw");
		for (JsonObject p : inCatalog(strParam(req, "catalog_flag"))) {
			if (str(p, "name").contains(kw) || str(p, "intro").contains(kw)) {
				l.add(p);
			}
		}
		final String sort = strParam(req, "sort");
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				if (sort.equals("sells")) {
					return y.get("sells").getAsInt() - x.get("sells").getAsInt();
				} else if (sort.equals("recent")) {
					return str(y, "dateline").compareTo(str(x, "dateline"));
				} else if (sort.startsWith("price")) {
					int d = Float.compare(Float.parseFloat(str(x, "nowprice")), Float.parseFloat(str(y, "nowprice")));
					return sort.equals("price-desc") ? -d : d;
				}
				return 0;
			}
		});
		JsonArray res = new JsonArray();
		for (JsonObject p : page(l, intParam(req, "page", 1))) {
			res.add(obj("id", str(p, "id"), "name", str(p, "name"), "intro", str(p, "intro"), "img", s.url(p.getAsJsonArray("img_list").get(0).getAsString()),
					"price", str(p, "price"), "nowprice", str(p, "nowprice"), "sells_count", str(p, "sells")));
		}
		return ok("res", res);
	}

	/** GetProductInfoInfo: a deal with its pictures, packages, seller, the last comments and the seconds left until its end. */
	JsonObject product(JsonObject req) {
		JsonObject p = s.find("tuan_products", "id", strParam(req, "id"));
		if (p == null) {
			return fail("该团购不存在");
		}
		JsonObject res = p.deepCopy();
		res.remove("comments");
		res.add("img_list", s.urls(p.getAsJsonArray("img_list")));
		res.addProperty("url", s.url("tuan/product.php?id=" + str(p, "id")));
		res.addProperty("link", s.url("tuan/product.php?id=" + str(p, "id")));
		res.addProperty("sells_count", str(p, "sells"));
		res.addProperty("time_remain", "" + Math.max(0, (time(str(p, "end"), "yyyy-MM-dd HH:mm") - System.currentTimeMillis()) / 1000));
		res.add("attr_list", new JsonArray());
		List<JsonObject> all = commentItems(p);
		float sum = 0;
		for (JsonObject c : all) {
			sum += Float.parseFloat(str(c, "score"));
		}
		res.addProperty("comment_count", "" + all.size());
		res.addProperty("comment_average", all.isEmpty() ? "0" : String.format("%.1f", sum / all.size()));
		JsonArray recent = new JsonArray();
		for (JsonObject c : all.subList(0, Math.min(3, all.size()))) {
			recent.add(c);
		}
		res.add("recent_list", recent);
		return ok("res", res);
	}

	/** GetCommentListInfo: the comments of a deal, newest first, paged. */
	JsonObject comments(JsonObject req) {
		JsonObject p = s.find("tuan_products", "id", strParam(req, "id"));
		if (p == null) {
			return fail("该团购不存在");
		}
		JsonArray res = new JsonArray();
		for (JsonObject c : page(commentItems(p), intParam(req, "page", 1))) {
			res.add(c);
		}
		return ok("res", res);
	}

	/** BuyInfo: may the user buy the deal (on sale or a lottery open); its type, the user's bound phone and first address. */
	JsonObject buy(JsonObject me, JsonObject req) {
		JsonObject p = s.find("tuan_products", "id", strParam(req, "id"));
		if (p == null || !(str(p, "product_status").equals("3") || str(p, "product_status").equals("4"))) {
			return fail("该团购当前不能购买");
		}
		List<JsonObject> mine = mine("tuan_addresses", me);
		JsonObject res = obj("type", str(p, "type"), "phone", str(account(me), "phone"));
		if (!mine.isEmpty()) {
			res.add("default_address", addressItem(mine.get(0)));
		}
		return ok("res", res);
	}

	/** PostOrderInfo: a new unpaid order of the deal (an address of the user's and a delivery for goods sent by post). */
	JsonObject postOrder(JsonObject me, JsonObject req) {
		JsonObject p = s.find("tuan_products", "id", strParam(req, "id"));
		int num = intParam(req, "num_buys", 0);
		if (p == null || !str(p, "product_status").equals("4")) {
			return fail("该团购当前不能购买");
		}
		if (num < 1) {
			return fail("购买数量不正确");
		}
		float total = num * Float.parseFloat(str(p, "nowprice"));
		JsonObject address = s.find("tuan_addresses", "aid", strParam(req, "address_id"));
		JsonObject express = s.find("tuan_express", "id", strParam(req, "express_id"));
		if (str(p, "type").equals("stuff")) {
			if (address == null || address.get("uid").getAsInt() != me.get("uid").getAsInt()) {
				return fail("请选择收货地址");
			}
			if (express == null) {
				return fail("请选择配送方式");
			}
			total += Float.parseFloat(str(express, "firstprice"));
		}
		String orderid = "" + (maxId("tuan_orders", "orderid", 70500) + 1);
		s.db.getAsJsonArray("tuan_orders").add(obj("orderid", orderid, "uid", me.get("uid").getAsInt(), "productid", str(p, "id"), "num", num,
				"extmsg", strParam(req, "extmsg"), "aid", address == null ? "" : str(address, "aid"), "express_id", express == null ? "" : str(express, "id"),
				"total", "" + total, "process", "WAIT_BUYER_PAY", "status", "1", "refund_process", "", "comment", "0", "comment_score", "",
				"buytime", "" + System.currentTimeMillis() / 1000, "invoice", ""));
		return ok("res", obj("order_id", orderid), "msg", "下单成功");
	}

	/** ChoosePayInfo: an unpaid order of the user's, the ways to pay it and the user's balance. */
	JsonObject choosePay(JsonObject me, JsonObject req) {
		JsonObject o = order(me, strParam(req, "order_id"));
		if (o == null || !str(o, "process").equals("WAIT_BUYER_PAY")) {
			return fail("订单不存在或已支付");
		}
		JsonObject p = s.find("tuan_products", "id", str(o, "productid"));
		JsonObject express = s.find("tuan_express", "id", str(o, "express_id"));
		JsonObject address = s.find("tuan_addresses", "aid", str(o, "aid"));
		return ok("res", obj("orderid", str(o, "orderid"), "productname", str(p, "name"), "productprice", str(p, "nowprice"),
				"productnum", str(o, "num"), "extmsg", str(o, "extmsg"), "totalprice", str(o, "total"), "paymentlist", s.db.get("tuan_payments"),
				"me_money", str(account(me), "money"), "is_countdown", "0", "producttype", str(p, "type"),
				"expressname", str(express, "name"), "expressprice", express == null ? "0" : str(express, "firstprice"),
				"address", address == null ? new JsonObject() : addressItem(address), "buyattrs", new JsonArray()));
	}

	/** CheckoutPayInfo: the way chosen for an unpaid order; Alipay gets its order string (payment_linker), the balance none. */
	JsonObject checkoutPay(JsonObject me, JsonObject req) {
		JsonObject o = order(me, strParam(req, "order_id"));
		JsonObject payment = s.find("tuan_payments", "id", strParam(req, "payment_id"));
		if (o == null || !str(o, "process").equals("WAIT_BUYER_PAY")) {
			return fail("订单不存在或已支付");
		}
		if (payment == null) {
			return fail("请选择支付方式");
		}
		String linker = str(payment, "code").equals("alipaymobile")
				? "out_trade_no=\"" + str(o, "orderid") + "\"&subject=\"" + str(s.find("tuan_products", "id", str(o, "productid")), "name")
						+ "\"&total_fee=\"" + str(o, "total") + "\"" : "";
		return ok("res", obj("payment_linker", linker));
	}

	/** SelfPayInfo: pays the order (sign = order id) from the balance when the password is the user's: the balance falls, the order is paid. */
	JsonObject selfPay(JsonObject me, JsonObject req) {
		JsonObject o = order(me, strParam(req, "sign"));
		if (o == null || !str(o, "process").equals("WAIT_BUYER_PAY")) {
			return fail("订单不存在或已支付");
		}
		if (!str(me, "password").equals(strParam(req, "password"))) {
			return fail("密码错误");
		}
		JsonObject account = account(me);
		float money = Float.parseFloat(str(account, "money"));
		float total = Float.parseFloat(str(o, "total"));
		if (money < total) {
			return fail("余额不足");
		}
		account.addProperty("money", String.format("%.2f", money - total));
		JsonObject p = s.find("tuan_products", "id", str(o, "productid"));
		p.addProperty("sells", p.get("sells").getAsInt() + o.get("num").getAsInt());
		o.addProperty("process", str(p, "type").equals("stuff") ? "WAIT_SELLER_SEND_GOODS" : "__PAY_YET__");
		return ok("msg", "支付成功");
	}

	/** MyOrderInfo: the user's orders of a kind (all, pay_yes, pay_no, refund), newest first, paged. */
	JsonObject orderList(JsonObject me, JsonObject req) {
		String type = strParam(req, "type");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : mine("tuan_orders", me)) {
			boolean unpaid = str(o, "process").equals("WAIT_BUYER_PAY");
			boolean refund = str(o, "refund_process").length() > 0;
			if (type.equals("pay_yes") ? !unpaid : type.equals("pay_no") ? unpaid : type.equals("refund") ? refund : true) {
				l.add(0, o);
			}
		}
		JsonArray res = new JsonArray();
		for (JsonObject o : page(l, intParam(req, "page", 1))) {
			res.add(orderItem(o));
		}
		return ok("res", res);
	}

	/** OrderInfo: one of the user's orders with its address, delivery and whether a refund may be asked ("1"). */
	JsonObject orderInfo(JsonObject me, JsonObject req) {
		JsonObject o = order(me, strParam(req, "orderid"));
		if (o == null) {
			return fail("订单不存在");
		}
		JsonObject res = orderItem(o);
		JsonObject address = s.find("tuan_addresses", "aid", str(o, "aid"));
		String process = str(o, "process");
		boolean paid = !process.equals("WAIT_BUYER_PAY") && !process.equals("TRADE_FINISHED");
		res.addProperty("buytime", str(o, "buytime"));
		res.addProperty("link", s.url("tuan/product.php?id=" + str(o, "productid")));
		res.addProperty("extmsg", str(o, "extmsg"));
		res.addProperty("is_refund", paid && str(o, "refund_process").length() == 0 ? "1" : "0");
		res.add("selected_attrs", obj("attrs", new JsonArray(), "price_all", str(o, "total")));
		res.add("express", obj("name", str(o, "invoice").length() > 0 ? str(s.find("tuan_express", "id", str(o, "express_id")), "name") : "",
				"invoice", str(o, "invoice")));
		res.add("address", address == null ? new JsonObject() : addressItem(address));
		res.add("tickets", new JsonArray());
		return ok("res", res);
	}

	/** TradeConfirmInfo: the user has received a sent order: the trade is finished and may be commented on. */
	JsonObject tradeConfirm(JsonObject me, JsonObject req) {
		JsonObject o = order(me, strParam(req, "order_id"));
		if (o == null || !str(o, "process").equals("WAIT_BUYER_CONFIRM_GOODS")) {
			return fail("该订单不能确认收货");
		}
		o.addProperty("process", "TRADE_FINISHED");
		o.addProperty("comment", "1");
		return ok("msg", "已确认收货");
	}

	/** PostRefundInfo: a refund asked for a paid order, with its reason. */
	JsonObject postRefund(JsonObject me, JsonObject req) {
		JsonObject o = order(me, strParam(req, "order_id"));
		if (o == null || str(o, "process").equals("WAIT_BUYER_PAY") || str(o, "refund_process").length() > 0) {
			return fail("该订单不能申请退款");
		}
		if (strParam(req, "reason").length() == 0) {
			return fail("请选择退款原因");
		}
		o.addProperty("refund_process", "1");
		o.addProperty("refund_reason", strParam(req, "reason"));
		return ok("msg", "退款申请已提交");
	}

	/** PostCommentInfo: the comment on a finished order, shown with the deal (anonymous: without the user's name). */
	JsonObject postComment(JsonObject me, JsonObject req) {
		JsonObject o = order(me, strParam(req, "order_id"));
		if (o == null || !str(o, "comment").equals("1")) {
			return fail("该订单不能评价");
		}
		String score = "" + Math.round(Float.parseFloat(strParam(req, "score")));
		o.addProperty("comment", "2");
		o.addProperty("comment_score", score);
		s.find("tuan_products", "id", str(o, "productid")).getAsJsonArray("comments").add(obj("uid", intParam(req, "anonymous", 0) == 1 ? 0 : me.get("uid").getAsInt(),
				"score", score, "content", strParam(req, "content"), "dateline", now()));
		return ok("msg", "评价成功");
	}

	/** GetUserAddressListInfo: the user's delivery addresses. */
	JsonObject addresses(JsonObject me) {
		JsonArray res = new JsonArray();
		for (JsonObject a : mine("tuan_addresses", me)) {
			res.add(addressItem(a));
		}
		return ok("res", res);
	}

	/** AddressSaveInfo: a new address, or (aid) a change of one of the user's. */
	JsonObject saveAddress(JsonObject me, JsonObject req) {
		if (strParam(req, "name").length() == 0 || strParam(req, "phone").length() == 0 || strParam(req, "address").length() == 0
				|| s.find("tuan_regions", "id", strParam(req, "province")) == null) {
			return fail("请将信息填写完整");
		}
		JsonObject a = s.find("tuan_addresses", "aid", strParam(req, "aid"));
		if (req.has("aid") && (a == null || a.get("uid").getAsInt() != me.get("uid").getAsInt())) {
			return fail("地址不存在");
		}
		if (a == null) {
			a = obj("aid", "" + (maxId("tuan_addresses", "aid", 70100) + 1), "uid", me.get("uid").getAsInt());
			s.db.getAsJsonArray("tuan_addresses").add(a);
		}
		for (String key : new String[] { "name", "phone", "address", "zip" }) {
			a.addProperty(key, strParam(req, key));
		}
		a.addProperty("province", intParam(req, "province", 0));
		a.addProperty("city", intParam(req, "city", 0));
		a.addProperty("country", intParam(req, "country", 0));
		return ok("msg", "保存成功");
	}

	/** AddressDeleteInfo: removes one of the user's addresses. */
	JsonObject deleteAddress(JsonObject me, JsonObject req) {
		JsonObject a = s.find("tuan_addresses", "aid", strParam(req, "aid"));
		if (a == null || a.get("uid").getAsInt() != me.get("uid").getAsInt()) {
			return fail("地址不存在");
		}
		s.db.getAsJsonArray("tuan_addresses").remove(a);
		return ok("msg", "删除成功");
	}

	/** VfSendInfo, S2PhoneInfo: sends the SMS code (data.json's tuan_sms_code) to an 11-digit phone number. */
	JsonObject sendCode(JsonObject req) {
		String phone = strParam(req, "phone");
		if (!phone.matches("\\d{11}")) {
			return fail("手机号码格式不正确");
		}
		s.db.getAsJsonArray("tuan_sms").add(obj("phone", phone, "code", str(s.db, "tuan_sms_code")));
		return ok("msg", "验证码已发送");
	}

	/** BindPhoneInfo: binds (act dobind) or changes (dorebind, old_phone = the bound one) the user's phone with the code sent to it. */
	JsonObject bindPhone(JsonObject me, JsonObject req) {
		if (strParam(req, "act").equals("dorebind") && !strParam(req, "old_phone").equals(str(account(me), "phone"))) {
			return fail("原手机号码不正确");
		}
		if (!codeSent(strParam(req, "phone"), strParam(req, "vfcode"))) {
			return fail("验证码错误");
		}
		account(me).addProperty("phone", strParam(req, "phone"));
		return ok("msg", "绑定成功");
	}

	/** CheckoutPrizeInfo: joins the lottery of a deal once (with a phone verified by its code if none is bound); the user's numbers. */
	JsonObject checkoutPrize(JsonObject me, JsonObject req) {
		JsonObject p = s.find("tuan_products", "id", strParam(req, "pid"));
		if (p == null || !str(p, "product_status").equals("3")) {
			return fail("该抽奖当前不能参与");
		}
		if (intParam(req, "is_verify", 0) == 1) {
			if (!codeSent(strParam(req, "phone"), strParam(req, "vcode"))) {
				return fail("验证码错误");
			}
			account(me).addProperty("phone", strParam(req, "phone"));
		}
		if (!numbers(me, str(p, "id")).isEmpty()) {
			return fail("您已参与过本次抽奖");
		}
		int count = 0;
		for (JsonObject n : s.list("tuan_lottery")) {
			count += str(n, "pid").equals(str(p, "id")) ? 1 : 0;
		}
		s.db.getAsJsonArray("tuan_lottery").add(obj("pid", str(p, "id"), "uid", me.get("uid").getAsInt(), "number", "" + (10000001 + count)));
		s.db.getAsJsonArray("tuan_orders").add(obj("orderid", "" + (maxId("tuan_orders", "orderid", 70500) + 1), "uid", me.get("uid").getAsInt(),
				"productid", str(p, "id"), "num", 1, "extmsg", "", "aid", "", "express_id", "", "total", "0", "process", "__PAY_YET__", "status", "1",
				"refund_process", "", "comment", "0", "comment_score", "", "buytime", "" + System.currentTimeMillis() / 1000, "invoice", ""));
		return ok("res", lotteryItems(me, p), "msg", "参与成功");
	}

	/** PrizeInfo: whether the lottery is drawn (open_number), and the user's numbers. */
	JsonObject prizeInfo(JsonObject me, JsonObject req) {
		JsonObject p = s.find("tuan_products", "id", strParam(req, "pid"));
		if (p == null) {
			return fail("该抽奖不存在");
		}
		boolean open = str(p, "open_number").length() > 0;
		return ok("res", obj("is_open", open ? "1" : "0", "open_number", str(p, "open_number"), "numbers", lotteryItems(me, p)));
	}

	// ------------------------------------------------------------ helpers

	/** The user of the request's "ttauth" (the group-buying token of data.json's users), or null. */
	private JsonObject tuanUser(JsonObject req) {
		return strParam(req, "ttauth").length() == 0 ? null : s.find("users", "ttauth", strParam(req, "ttauth"));
	}

	/** The user's group-buying account (balance, bound phone), made when first asked for. */
	private JsonObject account(JsonObject me) {
		for (JsonObject a : s.list("tuan_accounts")) {
			if (a.get("uid").getAsInt() == me.get("uid").getAsInt()) {
				return a;
			}
		}
		JsonObject a = obj("uid", me.get("uid").getAsInt(), "money", "0.00", "scores", "0", "vip", "0", "phone", "");
		s.db.getAsJsonArray("tuan_accounts").add(a);
		return a;
	}

	private List<JsonObject> mine(String key, JsonObject me) {
		return s.where(key, "uid", str(me, "uid"));
	}

	private JsonObject order(JsonObject me, String orderid) {
		JsonObject o = s.find("tuan_orders", "orderid", orderid);
		return o != null && o.get("uid").getAsInt() == me.get("uid").getAsInt() ? o : null;
	}

	private int maxId(String key, String field, int least) {
		int max = least;
		for (JsonObject o : s.list(key)) {
			max = Math.max(max, Integer.parseInt(str(o, field)));
		}
		return max;
	}

	/** The deals of a category flag (a category holds its sub-categories' deals); all for "". */
	private List<JsonObject> inCatalog(String flag) {
		List<String> flags = new ArrayList<String>();
		flags.add(flag);
		for (JsonObject c : s.list("tuan_catalogs")) {
			if (str(c, "flag").equals(flag)) {
				for (JsonElement child : c.getAsJsonArray("child_list")) {
					flags.add(str(child.getAsJsonObject(), "flag"));
				}
			}
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : s.list("tuan_products")) {
			if (flag.length() == 0 || flags.contains(str(p, "catalog"))) {
				l.add(p);
			}
		}
		return l;
	}

	/** GrouponCommentItem beans of a deal, newest first. */
	private List<JsonObject> commentItems(JsonObject p) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : p.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject();
			l.add(0, obj("user_name", c.get("uid").getAsInt() == 0 ? "匿名用户" : str(s.userById(c.get("uid").getAsInt()), "username"),
					"dateline", str(c, "dateline"), "score", str(c, "score"), "content", str(c, "content"), "imgs", new JsonObject()));
		}
		return s.newestFirst(l);
	}

	/** AddressItem bean: region = the names of province, city and district, region_loc = "1,province,city,district" ids. */
	private JsonObject addressItem(JsonObject a) {
		String region = "";
		for (String key : new String[] { "province", "city", "country" }) {
			JsonObject r = s.find("tuan_regions", "id", str(a, key));
			region += r == null ? "" : (region.length() > 0 ? " " : "") + str(r, "name");
		}
		return obj("aid", str(a, "aid"), "name", str(a, "name"), "phone", str(a, "phone"), "region", region,
				"region_loc", "1," + str(a, "province") + "," + str(a, "city") + "," + str(a, "country"), "address", str(a, "address"), "zip", str(a, "zip"));
	}

	/** MyOrderItem bean of an order. */
	private JsonObject orderItem(JsonObject o) {
		JsonObject p = s.find("tuan_products", "id", str(o, "productid"));
		return obj("orderid", str(o, "orderid"), "productnum", str(o, "num"), "productid", str(o, "productid"), "totalprice", str(o, "total"),
				"producttype", str(p, "type"), "productname", str(p, "name"), "productimg", s.url(p.getAsJsonArray("img_list").get(0).getAsString()),
				"process", str(o, "process"), "status", str(o, "status"), "refund_process", str(o, "refund_process"), "comment", str(o, "comment"),
				"comment_score", str(o, "comment_score"));
	}

	private List<JsonObject> numbers(JsonObject me, String pid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject n : mine("tuan_lottery", me)) {
			if (str(n, "pid").equals(pid)) {
				l.add(n);
			}
		}
		return l;
	}

	/** LotteryNumItem beans: the user's numbers of a lottery, lottery = the drawn one. */
	private JsonArray lotteryItems(JsonObject me, JsonObject p) {
		JsonArray a = new JsonArray();
		for (JsonObject n : numbers(me, str(p, "id"))) {
			boolean won = str(n, "number").equals(str(p, "open_number"));
			a.add(obj("number", str(n, "number"), "remark", won ? "中奖" : "", "lottery", won));
		}
		return a;
	}

	private boolean codeSent(String phone, String code) {
		for (JsonObject sms : s.list("tuan_sms")) {
			if (str(sms, "phone").equals(phone) && str(sms, "code").equals(code)) {
				return true;
			}
		}
		return false;
	}

	private static long time(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}
