/*
 * Stand-in server: the calls of the house portal (jobs 77-82), answered from the state of StandInServer (data.json).
 * house.portal.example takes plain JSON and names its calls in the query (m=house&a=GetNewList, m=api&a=getarticlelist),
 * so serve() answers them; its listing and article pages are HTML. The portal's ads come from the platform's
 * getAdvertList (AvertInfo), by position.
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class HouseCalls extends Calls {

	// the list calls of the portal and the kind of listing each lists (publishing type 1 = sale, 2 = rent)
	private static final String[][] KINDS = { { "GetNewList", "new" }, { "GetSaleList", "1" }, { "GetHireList", "2" } };

	HouseCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "common.api.platform.example/getAdvertList":
			return adverts(req);
		case "/index.php?mod=forumdisplay":
			// the old section screens of the portal's forums (Bbs_theme_Acty): filter typeid / digest, or stickymode
			return "typeid".equals(strParam(req, "filter")) || "digest".equals(strParam(req, "filter")) || req.has("stickymode") ? themes(req) : null;
		case "/index.php?mod=subforum":
			return subforums(req);
		default:
			return null;
		}
	}

	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		if (!route.startsWith("house.portal.example/")) {
			return false;
		}
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		String call = query.containsKey("a") ? query.get("a") : "";
		if ("Detail".equals(call) || "view".equals(call)) {
			JsonObject item = s.find("Detail".equals(call) ? "house_listings" : "house_articles", "id", query.get("id"));
			send(ex, item == null ? 404 : 200, "text/html; charset=utf-8", html(item).getBytes("UTF-8"));
			return true;
		}
		String text = new String(body, "UTF-8").trim();
		JsonObject req = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
		JsonObject answer = "getarticlelist".equals(call) ? articles(req)
				: "PublishInfo".equals(call) ? obj("code", 0, "msg", "", "res", obj("screen", s.db.get("house_publish_options")))
				: "PublishHouse".equals(call) ? publish(req)
				: "Report".equals(call) ? report(req) : listings(call, req);
		if (answer == null) {
			return false;
		}
		send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
		return true;
	}

	/** AvertInfo: the ads of the position asked (positionid), in "result". */
	JsonObject adverts(JsonObject req) {
		JsonArray result = new JsonArray();
		for (JsonObject ad : s.list("ads")) {
			if (str(ad, "position").equals(strParam(req, "positionid"))) {
				result.add(obj("ad_id", ad.get("ad_id").getAsInt(), "ad_name", str(ad, "ad_name"), "title", str(ad, "title"),
						"image", s.url(str(ad, "image")), "typename", str(ad, "typename"), "typedata", ad.get("typedata")));
			}
		}
		return ok("result", result);
	}

	/**
	 * Bbs_theme_Abst, Bbs_latest_Abst (orderby dateline), Bbs_essence_Abst (digest), Bbs_top_Abst (stickymode): the threads
	 * of a section, of a type (typeid, 0 = all), newest post or newest reply first, paged; sticky ones only in stickymode.
	 */
	JsonObject themes(JsonObject req) {
		String fid = strParam(req, "fid");
		final boolean byPost = "dateline".equals(strParam(req, "orderby"));
		boolean sticky = req.has("stickymode");
		int typeid = intParam(req, "typeid", 0);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject t : s.list("threads")) {
			if (fid.equals(str(t, "fid")) && sticky == intParam(t, "displayorder", 0) > 0 && (typeid == 0 || typeid == intParam(t, "typeid", 0))
					&& (!"1".equals(strParam(req, "digest")) || "1".equals(str(t, "digest")))) {
				found.add(t);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return last(y, byPost).compareTo(last(x, byPost));
			}
		});
		int pageNo = intParam(req, "page", 1);
		JsonArray list = new JsonArray();
		for (JsonObject t : page(found, pageNo)) {
			JsonObject author = s.userById(t.get("authorid").getAsInt());
			list.add(obj("tid", t.get("tid").getAsInt(), "fid", t.get("fid").getAsInt(), "subject", str(t, "subject"), "dateline", str(t, "dateline"),
					"author", str(author, "username"), "avatar", s.url(str(author, "avatar")), "views", str(t, "views"),
					"replies", "" + t.getAsJsonArray("replies").size(), "displayorder", intParam(t, "displayorder", 0), "showcommendicon", 0,
					"typehtml", "", "hasimageattachment", t.getAsJsonArray("pics").size() > 0 ? 1 : 0, "haslock", 0,
					"highlight", obj("color", new JsonArray())));
		}
		JsonObject forum = s.find("forums", "fid", fid);
		return ok("page", pageNo, "pagecount", pages(found.size()), "threadlist", list,
				"threadtypes", obj("types", forum != null && forum.has("types") ? forum.get("types") : new JsonArray()),
				"advert", adverts(req));
	}

	/** Bbs_subforum_Abst: the sections whose parent is the fid. */
	JsonObject subforums(JsonObject req) {
		JsonArray list = new JsonArray();
		for (JsonObject f : s.list("forums")) {
			if (str(f, "parent").equals(strParam(req, "fid"))) {
				int today = 0;
				for (JsonObject t : s.list("threads")) {
					today += str(t, "fid").equals(str(f, "fid")) && str(t, "dateline").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) ? 1 : 0;
				}
				list.add(obj("fid", f.get("fid").getAsInt(), "name", str(f, "name"), "icon", s.url(str(f, "icon")), "todayposts", "" + today));
			}
		}
		return ok("page", 1, "pagecount", 1, "sublist", list);
	}

	/** The time a thread sorts by: its post, or its last reply. */
	private static String last(JsonObject thread, boolean byPost) {
		JsonArray replies = thread.getAsJsonArray("replies");
		return byPost || replies.size() == 0 ? str(thread, "dateline") : str(replies.get(replies.size() - 1).getAsJsonObject(), "dateline");
	}

	/** ZiXunList_Abst: articles of a from_type (0 = all) and category (0 = all), newest first, paged; the categories come with page 1. */
	JsonObject articles(JsonObject req) {
		int fromType = intParam(req, "from_type", 0);
		int catId = intParam(req, "cat_id", 0);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject a : s.list("house_articles")) {
			if ((fromType == 0 || fromType == a.get("from_type").getAsInt()) && (catId == 0 || catId == a.get("cat_id").getAsInt())) {
				found.add(a);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject a : page(StandInServer.newestFirst(found), intParam(req, "page", 1))) {
			list.add(obj("title", str(a, "title"), "description", str(a, "description"), "thumb", s.url(str(a, "thumb")),
					"dateline", str(a, "dateline"), "url", portal("article/cyvimex/index.php?m=api&a=view&id=" + str(a, "id"))));
		}
		JsonArray cats = new JsonArray();
		for (JsonObject c : s.list("house_article_cats")) {
			if (c.get("from_type").getAsInt() == fromType) {
				cats.add(obj("id", str(c, "id"), "name", str(c, "name")));
			}
		}
		return obj("code", 0, "msg", "", "res", obj("cat_list", cats, "list", list));
	}

	/** FangChan_List_Abst: the listings of a kind, narrowed by the filters sent (screen id = item id, "0" for any), newest first, paged; the filters in "screen". */
	JsonObject listings(String call, JsonObject req) {
		String kind = null;
		for (String[] k : KINDS) {
			kind = k[0].equals(call) ? k[1] : kind;
		}
		if (kind == null) {
			return null;
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject l : s.list("house_listings")) {
			boolean match = kind.equals(str(l, "type"));
			for (JsonElement e : s.db.getAsJsonArray("house_screen")) {
				String key = str(e.getAsJsonObject(), "id");
				String wanted = strParam(req, key);
				match &= wanted.length() == 0 || "0".equals(wanted) || wanted.equals(str(l, key));
			}
			if (match) {
				found.add(0, l);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject l : page(found, intParam(req, "page", 1))) {
			list.add(obj("name", str(l, "subject"), "icon", s.url(str(l, "icon")), "price", str(l, "price"), "status", str(l, "status"),
					"summary", str(l, "summary"), "url", portal("service/index.php?m=house&a=Detail&id=" + str(l, "id"))));
		}
		return obj("code", 0, "msg", "", "res", obj("list", list, "screen", s.db.get("house_screen")));
	}

	/** FangchantoSubmit_Abst: a sale (type 1) or rent (type 2) listing of the user of "houseauth"; its base64 pictures become uploads. */
	JsonObject publish(JsonObject req) {
		JsonObject me = houseUser(req);
		if (me == null) {
			return obj("code", 1, "msg", "请先登录房产网");
		}
		for (String key : new String[] { "subject", "village", "address", "acreage", "phone" }) {
			if (strParam(req, key).length() == 0) {
				return obj("code", 1, "msg", "请填写完整的房源信息");
			}
		}
		int id = 90100;
		for (JsonObject l : s.list("house_listings")) {
			id = Math.max(id, l.get("id").getAsInt());
		}
		JsonObject listing = obj("id", id + 1, "type", strParam(req, "type"), "uid", me.get("uid").getAsInt(), "icon", "",
				"dateline", now());
		for (String key : new String[] { "subject", "price", "village", "address", "acreage", "areatype", "room", "linkman", "phone", "descrip" }) {
			listing.addProperty(key, strParam(req, key));
		}
		listing.addProperty("summary", strParam(req, "village") + " " + strParam(req, "acreage") + "平米");
		listing.addProperty("status", "2".equals(strParam(req, "type")) ? "出租" : "出售");
		JsonArray pics = new JsonArray();
		for (JsonElement image : req.has("images") ? JsonParser.parseString(str(req, "images")).getAsJsonArray() : new JsonArray()) {
			String path = "img/up" + (s.uploads.size() + 1) + ".png";
			s.uploads.put(path, Base64.getMimeDecoder().decode(image.getAsString()));
			pics.add(path);
		}
		listing.addProperty("icon", pics.size() > 0 ? pics.get(0).getAsString() : "");
		listing.add("pics", pics);
		s.db.getAsJsonArray("house_listings").add(listing);
		return obj("code", 0, "msg", "发布成功", "res", obj("id", id + 1));
	}

	/** FangChanReport: the user of "houseauth" reports a listing for a reason; kept in house_reports. */
	JsonObject report(JsonObject req) {
		JsonObject me = houseUser(req);
		if (me == null) {
			return obj("code", 1, "msg", "请先登录房产网");
		}
		if (s.find("house_listings", "id", strParam(req, "id")) == null) {
			return obj("code", 1, "msg", "房源不存在");
		}
		s.db.getAsJsonArray("house_reports").add(obj("uid", me.get("uid").getAsInt(), "id", strParam(req, "id"), "reason", strParam(req, "reason")));
		return obj("code", 0, "msg", "举报成功");
	}

	/** The HTML page of a listing (its facts and pictures) or of an article. */
	private String html(JsonObject item) {
		if (item == null) {
			return "<html><body>not found</body></html>";
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(str(item, item.has("title") ? "title" : "subject"))
				.append("</title></head><body><h1>").append(str(item, item.has("title") ? "title" : "subject")).append("</h1>");
		for (String key : new String[] { "price", "status", "village", "address", "acreage", "linkman", "phone", "description", "content", "descrip" }) {
			if (str(item, key).length() > 0) {
				html.append("<p class=\"").append(key).append("\">").append(str(item, key)).append("</p>");
			}
		}
		JsonArray pics = s.urls(item.has("pics") ? item.getAsJsonArray("pics") : new JsonArray());
		for (JsonElement pic : pics) {
			html.append("<img src=\"").append(pic.getAsString()).append("\" onclick=\"myjs.openImage(this.src, '")
					.append(obj("imglist", pics)).append("')\">");
		}
		return html.append("<a href=\"javascript:myjs.report()\">举报</a></body></html>").toString();
	}

	/** The user whose house portal token is the request's "houseauth", or null. */
	private JsonObject houseUser(JsonObject req) {
		for (JsonObject u : s.list("users")) {
			if (strParam(req, "houseauth").length() > 0 && strParam(req, "houseauth").equals(str(u, "houseauth"))) {
				return u;
			}
		}
		return null;
	}

	/** A page of the portal: its host is mapped to this machine (stubs/hosts). */
	private static String portal(String path) {
		return "http://house.portal.example/" + path;
	}
}
