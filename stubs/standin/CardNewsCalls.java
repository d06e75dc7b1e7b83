/*
 * Stand-in server: the calls of the discount card, platform news and push (jobs 83-91), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class CardNewsCalls extends Calls {

	CardNewsCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "/api.php?mod=FiveMainInfo_URL":
			return ok("data", obj("user", cardUser(s.user(req)), "shop_list", shops(s.list("card_shops"), intParam(req, "page", 1), 10)));
		case "/api.php?mod=Five_CARDINFO":
			return ok("data", s.db.get("card"));
		case "/api.php?mod=CARD_BUY":
			return spending(req);
		case "/api.php?mod=CARD_BUYCARD":
			return boughtCards(req);
		case "/api.php?mod=SHOP_GETORDER":
			return order(req);
		case "/api.php?mod=SHOP_PAY":
			return pay(req);
		case "/api.php?mod=SHOP_ACTCODE":
			return activate(req);
		case "/api.php?mod=Five_OPEN":
			return open(req);
		case "/api.php?mod=Five_GETLIST":
			return shopList(req);
		case "/api.php?mod=Five_HLEVEL":
			return offers(req);
		case "/api.php?mod=Five_LOGIN":
			return merchantLogin(req);
		case "/api.php?mod=SHOP_EDPWD":
			return merchantPassword(req);
		case "/api.php?mod=SHOP_CASTINFO":
			return merchantSales(req);
		case "news.api.platform.example/GetNewsInfo":
			return newsInfo(req);
		case "news.api.platform.example/NewsFavoriteAction":
			return newsFavorite(req);
		case "news.api.platform.example/GetNewsCommentList":
			return newsComments(req);
		case "news.api.platform.example/AddNewsComment":
			return addNewsComment(req);
		case "common.api.platform.example/Report":
			return report(req);
		default:
			return null;
		}
	}

	/** FiveUserInfo of a card member (code_image: the member's code), null when the user has no card. */
	private JsonElement cardUser(JsonObject me) {
		JsonObject m = member(me);
		if (m == null) {
			return JsonNull.INSTANCE;
		}
		long end = m.get("end_timestamp").getAsLong();
		return obj("username", str(me, "username"), "level", str(m, "level"), "end_time", end == 0 ? "" : day(end),
				"end_timestamp", "" + end, "code_image", s.url("img/card" + str(me, "uid") + ".png"));
	}
	private JsonObject member(JsonObject me) {
		for (JsonObject m : s.list("card_members")) {
			if (me != null && m.get("uid").getAsInt() == me.get("uid").getAsInt()) {
				return m;
			}
		}
		return null;
	}
	/** FiveShopMainInfo items of a page of the given size. */
	private JsonArray shops(List<JsonObject> all, int pageNo, int size) {
		JsonArray items = new JsonArray();
		for (JsonObject shop : page(all, pageNo, size)) {
			items.add(obj("sid", str(shop, "sid"), "name", str(shop, "name"), "pic", s.url(str(shop, "pic")), "address", str(shop, "address"),
					"level", str(shop, "level"), "level1_des", str(shop, "level1_des"), "level2_des", str(shop, "level2_des")));
		}
		return items;
	}
	/** CardrightbuyInfo: the logged-in member's spending at the shops (CardBuyInfo), newest first, and what the card saved in all. */
	JsonObject spending(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		List<JsonObject> mine = new ArrayList<JsonObject>();
		int saved = 0;
		for (JsonObject sale : s.newestFirst(s.list("card_sales"))) {
			if (sale.get("uid").getAsInt() == me.get("uid").getAsInt()) {
				mine.add(sale);
				saved += Integer.parseInt(str(sale, "save_money"));
			}
		}
		return ok("data", obj("save_money", "" + saved, "list", sales(mine, intParam(req, "page", 1))));
	}
	private JsonArray sales(List<JsonObject> list, int pageNo) {
		JsonArray items = new JsonArray();
		for (JsonObject sale : page(list, pageNo, 10)) {
			items.add(obj("name", str(shop(str(sale, "sid")), "name"), "money", str(sale, "money"), "save_money", str(sale, "save_money"),
					"dateline", str(sale, "dateline")));
		}
		return items;
	}
	/** CardrightbuyCardInfo: the cards the logged-in user paid for (BuyCardInfo). */
	JsonObject boughtCards(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		JsonArray items = new JsonArray();
		for (JsonObject o : s.newestFirst(s.list("card_orders"))) {
			if (o.get("uid").getAsInt() == me.get("uid").getAsInt() && o.get("paid").getAsBoolean()) {
				items.add(obj("name", str(s.db.getAsJsonObject("card"), "name"), "price", str(o, "amount"), "duration", str(o, "duration"),
						"dateline", str(o, "dateline")));
			}
		}
		return ok("data", items);
	}
	/** GetOrderInfo: an unpaid order of the logged-in member for a price of the card. */
	JsonObject order(JsonObject req) {
		JsonObject me = s.user(req);
		if (member(me) == null) {
			return fail("请先开通五折卡");
		}
		for (JsonElement e : s.db.getAsJsonObject("card").getAsJsonArray("price")) {
			JsonObject price = e.getAsJsonObject();
			if (str(price, "price_id").equals(strParam(req, "price_id"))) {
				String number = "" + (100100 + s.list("card_orders").size());
				s.db.getAsJsonArray("card_orders").add(obj("order_no", number, "uid", me.get("uid").getAsInt(), "amount", str(price, "price"),
						"duration", str(price, "duration"), "paid", false, "dateline", now()));
				return ok("data", obj("ordernumber", number, "amount", str(price, "price"), "duration", str(price, "duration")));
			}
		}
		return fail("没有这个价格");
	}
	/**
	 * SHOP_PAY, the charge URL of Ping++: the bill of an order (order_no) gets an unpaid charge; Ping++'s notice
	 * "charge.succeeded" for an order marks it paid and makes its member's card level 2 for the order's days.
	 */
	JsonObject pay(JsonObject req) {
		boolean paid = "charge.succeeded".equals(strParam(req, "type"));
		JsonObject charge = paid ? req.getAsJsonObject("data").getAsJsonObject("object") : req;
		for (JsonObject o : s.list("card_orders")) {
			if (str(o, "order_no").equals(strParam(charge, "order_no"))) {
				if (paid && !o.get("paid").getAsBoolean()) {
					o.addProperty("paid", true);
					extend(member(s.userById(o.get("uid").getAsInt())), Integer.parseInt(str(o, "duration")));
				}
				return ok("object", "charge", "order_no", str(o, "order_no"), "amount", str(o, "amount"), "paid", o.get("paid").getAsBoolean());
			}
		}
		return fail("订单不存在");
	}
	/** ActCardInfo: an unused code makes the logged-in member's card level 2 for the code's days. */
	JsonObject activate(JsonObject req) {
		JsonObject m = member(s.user(req));
		for (JsonObject c : s.list("card_codes")) {
			if (m != null && c.get("uid").getAsInt() == 0 && str(c, "code").equalsIgnoreCase(strParam(req, "code"))) {
				c.addProperty("uid", m.get("uid").getAsInt());
				long end = extend(m, c.get("days").getAsInt());
				return ok("data", obj("end_time", day(end), "end_timestamp", "" + end));
			}
		}
		return fail(m == null ? "请先开通五折卡" : "兑换码无效或已被使用");
	}
	private long extend(JsonObject member, int days) {
		long end = Math.max(System.currentTimeMillis() / 1000, member.get("end_timestamp").getAsLong()) + days * 86400L;
		member.addProperty("level", "2");
		member.addProperty("end_timestamp", end);
		return end;
	}
	private static String day(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}
	/** FiveopenInfo: the logged-in user applies for the card (level 1) with name, sex, age and an 11-digit phone number. */
	JsonObject open(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		if (member(me) != null) {
			return fail("您已开通五折卡");
		}
		if (!strParam(req, "tel").matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		s.db.getAsJsonArray("card_members").add(obj("uid", me.get("uid").getAsInt(), "realname", strParam(req, "realname"), "sex", strParam(req, "sex"),
				"age", strParam(req, "age"), "tel", strParam(req, "tel"), "level", "1", "end_timestamp", 0));
		return ok();
	}
	/** FiveListMainInfo: shops of a category and area ("0" = all), sorted by praise_num or buy_num when asked, paged; the areas. */
	JsonObject shopList(JsonObject req) {
		String category = strParam(req, "category");
		String area = strParam(req, "area_id");
		final String order = strParam(req, "order");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject shop : s.list("card_shops")) {
			if ((category.length() == 0 || category.equals("0") || category.equals(str(shop, "category")))
					&& (area.length() == 0 || area.equals("0") || area.equals(str(shop, "area_id")))) {
				found.add(shop);
			}
		}
		if (order.equals("praise_num") || order.equals("buy_num")) {
			Collections.sort(found, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject x, JsonObject y) {
					return y.get(order).getAsInt() - x.get(order).getAsInt();
				}
			});
		}
		return ok("data", obj("list", shops(found, intParam(req, "page", 1), intParam(req, "pagesize", 10)), "area", s.db.get("card_areas")));
	}
	/** FivePreferentialInfo: the level 2 shops with an offer on the day asked ("yyyy-M-d"; all days when empty). */
	JsonObject offers(JsonObject req) {
		int weekday = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-M-d").parse(strParam(req, "date")));
			weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		} catch (java.text.ParseException e) {
			weekday = 0;
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject shop : s.list("card_shops")) {
			if (str(shop, "level").equals("2") && (weekday == 0 || shop.getAsJsonArray("offer_days").toString().contains("" + weekday))) {
				found.add(shop);
			}
		}
		return ok("data", shops(found, intParam(req, "page", 1), intParam(req, "pagesize", 10)));
	}
	/** MerchantsEinfo: a shop's user name and password -> MerchantsInfo with its sauth. */
	JsonObject merchantLogin(JsonObject req) {
		for (JsonObject shop : s.list("card_shops")) {
			if (str(shop, "username").equals(strParam(req, "username")) && str(shop, "password").equals(strParam(req, "password"))) {
				return ok("data", obj("sauth", str(shop, "sauth"), "name", str(shop, "name"), "address", str(shop, "address"),
						"tel", shop.get("tel"), "loc", str(shop, "loc"), "category", str(shop, "category")));
			}
		}
		return fail("用户名或密码错误");
	}
	/** EdpwdInfo: the shop of the sauth changes its password when the old one is right; a new sauth. */
	JsonObject merchantPassword(JsonObject req) {
		JsonObject shop = merchant(req);
		if (shop == null) {
			return fail("请重新登录");
		}
		if (!str(shop, "password").equals(strParam(req, "old_password"))) {
			return fail("原密码错误");
		}
		shop.addProperty("password", strParam(req, "new_password"));
		shop.addProperty("sauth", "sauth-" + str(shop, "sid") + "-" + strParam(req, "new_password").hashCode());
		return ok("data", obj("sauth", str(shop, "sauth")));
	}
	/** ShopbuyInfo: the card sales of the shop of the sauth (CardBuyInfo, name = the member), newest first, of a day ("yyyy-MM-dd") or all. */
	JsonObject merchantSales(JsonObject req) {
		JsonObject shop = merchant(req);
		if (shop == null) {
			return fail("请重新登录");
		}
		List<JsonObject> sold = new ArrayList<JsonObject>();
		for (JsonObject sale : s.newestFirst(s.list("card_sales"))) {
			if (str(sale, "sid").equals(str(shop, "sid")) && str(sale, "dateline").startsWith(strParam(req, "date"))) {
				sold.add(sale);
			}
		}
		JsonArray items = new JsonArray();
		for (JsonObject sale : page(sold, intParam(req, "page", 1), 10)) {
			items.add(obj("name", str(s.userById(sale.get("uid").getAsInt()), "username"), "money", str(sale, "money"),
					"save_money", str(sale, "save_money"), "dateline", str(sale, "dateline")));
		}
		return ok("data", items);
	}
	/** The card shop whose sauth the request gives. */
	private JsonObject merchant(JsonObject req) {
		for (JsonObject shop : s.list("card_shops")) {
			if (str(shop, "sauth").equals(strParam(req, "sauth"))) {
				return shop;
			}
		}
		return null;
	}
	private JsonObject shop(String sid) {
		JsonObject shop = s.find("card_shops", "sid", sid);
		return shop != null ? shop : new JsonObject();
	}
	/**
	 * The pages: a member's card check (what a card's code opens when a merchant scans it: the member, the card's
	 * level and end) and the article page of a platform news item (GetNewsinformation's WebView): subject, picture,
	 * date, views and comments.
	 */
	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		JsonObject q = obj();
		for (Map.Entry<String, String> e : query(ex.getRequestURI().getRawQuery()).entrySet()) {
			q.addProperty(e.getKey(), e.getValue());
		}
		if (route.equals("/index.php?mod=five_card")) {
			JsonObject user = s.userById(intParam(q, "uid", 0));
			JsonObject m = user.size() == 0 ? null : member(user);
			long end = m == null ? 0 : m.get("end_timestamp").getAsLong();
			String check = m == null ? "不是五折卡会员" : str(user, "username") + " " + str(s.db.getAsJsonObject("card"), "name") + " "
					+ ("2".equals(str(m, "level")) ? "高级会员 有效期至" + day(end) : "普通会员");
			send(ex, m == null ? 404 : 200, "text/html; charset=utf-8", ("<html><body><p>" + check + "</p></body></html>").getBytes("UTF-8"));
			return true;
		}
		if (!route.equals("/index.php?mod=news_article")) {
			return false;
		}
		JsonObject n = news(intParam(q, "nid", 0));
		StringBuilder page = new StringBuilder("<html><body><h1>" + str(n, "subject") + "</h1><p>" + str(n, "dateline") + " 阅读 " + str(n, "views") + "</p>");
		if (str(n, "pic").length() > 0) {
			page.append("<img src=\"" + s.url(str(n, "pic")) + "\"/>");
		}
		for (JsonObject c : comments(str(n, "tid"))) {
			page.append("<p>" + str(s.userById(c.get("uid").getAsInt()), "username") + "：" + str(c, "message") + "</p>");
		}
		send(ex, n == null ? 404 : 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes("UTF-8"));
		return true;
	}
	/** NewsInformationInfo: the article's title, page URL, comment count and whether the user (uid) keeps it as a favourite. */
	JsonObject newsInfo(JsonObject req) {
		JsonObject n = news(intParam(req, "nid", 0));
		if (n == null) {
			return fail("新闻不存在");
		}
		return ok("result", obj("title", str(n, "subject"), "url", s.getBase() + "/index.php?mod=news_article&nid=" + str(n, "tid"),
				"commentnum", "" + comments(str(n, "tid")).size(), "is_favorite", favorite(req) == null ? 0 : 1));
	}
	/** CollectInfo without auth (NewsFavoriteAction): uid's favourite of the news nid (idtype "nid") is added, or removed when it is there. */
	JsonObject newsFavorite(JsonObject req) {
		int uid = intParam(req, "uid", 0);
		if (s.userById(uid).size() == 0 || news(intParam(req, "nid", 0)) == null) {
			return fail(uid == 0 ? "请先登录" : "新闻不存在");
		}
		JsonObject f = favorite(req);
		if (f != null) {
			s.db.getAsJsonArray("favorites").remove(f);
			return ok("msg", "取消收藏成功");
		}
		s.db.getAsJsonArray("favorites").add(obj("uid", uid, "idtype", "nid", "id", intParam(req, "nid", 0),
				"dateline", now()));
		return ok("msg", "收藏成功");
	}
	private JsonObject favorite(JsonObject req) {
		for (JsonObject f : s.list("favorites")) {
			if (str(f, "idtype").equals("nid") && f.get("uid").getAsInt() == intParam(req, "uid", 0) && f.get("id").getAsInt() == intParam(req, "nid", 0)) {
				return f;
			}
		}
		return null;
	}
	/** NewsCommentListInfo: the comments of the news nid, newest first, paged. */
	JsonObject newsComments(JsonObject req) {
		if (news(intParam(req, "nid", 0)) == null) {
			return fail("新闻不存在");
		}
		List<JsonObject> all = s.newestFirst(comments(strParam(req, "nid")));
		JsonArray items = new JsonArray();
		for (JsonObject c : page(all, intParam(req, "page", 1))) {
			JsonObject u = s.userById(c.get("uid").getAsInt());
			items.add(obj("id", c.get("id").getAsInt(), "username", str(u, "username"), "avatar", s.url(str(u, "avatar")),
					"message", str(c, "message"), "dateline", str(c, "dateline")));
		}
		return ok("pages", pages(all.size()), "result", items);
	}
	/** Getapplication_ployInfo: a comment (or a reply, parentid) of the user uid on the news nid. */
	JsonObject addNewsComment(JsonObject req) {
		if (s.userById(intParam(req, "uid", 0)).size() == 0) {
			return fail("请先登录");
		}
		if (news(intParam(req, "nid", 0)) == null || strParam(req, "message").length() == 0) {
			return fail("评论内容不能为空");
		}
		s.db.getAsJsonArray("news_comments").add(obj("id", 100200 + s.list("news_comments").size() + 1, "nid", intParam(req, "nid", 0),
				"uid", intParam(req, "uid", 0), "parentid", intParam(req, "parentid", 0), "message", strParam(req, "message"),
				"dateline", now()));
		return ok();
	}
	/** Api_report_Info: a report (typename "newscomment", typedata = the comment's id) of a comment that exists. */
	JsonObject report(JsonObject req) {
		for (JsonObject c : s.list("news_comments")) {
			if (strParam(req, "typename").equals("newscomment") && str(c, "id").equals(strParam(req, "typedata"))) {
				s.db.getAsJsonArray("reports").add(obj("typename", "newscomment", "typedata", str(c, "id"), "message", strParam(req, "message"),
						"username", strParam(req, "username")));
				return ok();
			}
		}
		return fail("举报的内容不存在");
	}
	private JsonObject news(int nid) {
		return s.find("news", "tid", "" + nid);
	}
	private List<JsonObject> comments(String nid) {
		return s.where("news_comments", "nid", nid);
	}
}
