/*
 * Stand-in server: the calls of Start-up and Home (jobs 1-14 of shared/jobs.md), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class HomeCalls extends Calls {

	HomeCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "/api.php?mod=bootStart":
			return bootStart(req);
		case "/api.php?mod=news":
			return ok("total", pages(s.list("news").size()), "newslist", newsItems(intParam(req, "page", 1)));
		case "/api.php?mod=indexthread":
			return ok("total", pages(s.list("threads").size()), "threadlist", threadItems(intParam(req, "page", 1)));
		case "www.app-vendor.example/api_index/index/device/common/version/3.0/mod/common/act/GetLuanch_Advert":
			return launchAdvert(req);
		case "common.api.platform.example/client_update_warn":
			return clientUpdate(req);
		case "www.activity-service.example/activity_api/get_activity_list":
			return activities(req);
		case "common.api.platform.example/advertClickStats":
			return advertClick(req);
		case "common.api.platform.example/getlifemods":
			return ok("list", allMods());
		case "/api.php?mod=focuslist":
			return focusList(req);
		case "www.app-vendor.example/weather/weather_index_3":
			return weather(req);
		default:
			return null;
		}
	}

	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		String query = String.valueOf(ex.getRequestURI().getRawQuery());
		JsonObject answer;
		switch (route) {
		case "juhe.app-vendor.example/index.php":
		case "api.example/index.php":
			JsonObject req = JsonParser.parseString(body.length == 0 ? "{}" : new String(body, "UTF-8")).getAsJsonObject();
			answer = query.equals("/api/article/head") ? articles(req, "head", "1")
					: query.equals("/api/article/get_list") ? articles(req, "cid", strParam(req, "cid"))
					: query.equals("/api/article/comment") ? comment(req)
					: query.equals("/api/article/editcomment") ? editComment(req) : null;
			break;
		case "reader.example/index.php":
			JsonObject article = article(query.replaceAll(".*/view/|.*/flipview/|/\\d+$", ""));
			if (article == null || !query.matches("/api/article/(view|flipview)/.*")) {
				return false;
			}
			send(ex, 200, "text/html; charset=utf-8", articlePage(article, s.user(obj("auth", String.valueOf(ex.getRequestHeaders().getFirst("auth"))))).getBytes("UTF-8"));
			return true;
		case "www.activity-service.example/activity_api/show":
			for (JsonObject e : s.list("events")) {
				if (query.equals("eventid=" + str(e, "eventid"))) {
					send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + str(e, "name") + "</h1><p>活动时间: " + str(e, "start") + " - "
							+ str(e, "end") + "</p></body></html>").getBytes("UTF-8"));
					return true;
				}
			}
			return false;
		default:
			return false;
		}
		if (answer == null) {
			return false;
		}
		send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
		return true;
	}

	/** YueDu_Abst (plain): the articles whose key has the value (a channel's cid, or head "1" for 头条), newest first, paged. */
	JsonObject articles(JsonObject req, String key, String value) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : s.list("articles")) {
			if (str(a, key).equals(value)) {
				list.add(a);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return str(y, "time").compareTo(str(x, "time"));
			}
		});
		JsonArray items = new JsonArray();
		for (JsonObject a : page(list, intParam(req, "page", 1))) {
			items.add(obj("id", str(a, "id"), "title", str(a, "title"), "pic", s.url(str(a, "pic")), "views", str(a, "views"), "time", str(a, "time"),
					"typedata", new JsonObject()));
		}
		return ok("total", pages(list.size()), "data", items);
	}
	/** YueDu_PinLun_Send_Abst (plain): the user of the request's auth comments on article aid (pid: the comment answered). */
	JsonObject comment(JsonObject req) {
		JsonObject user = s.user(req);
		JsonObject article = article(strParam(req, "aid"));
		if (user == null) {
			return fail("请先登录");
		}
		if (article == null) {
			return fail("文章不存在");
		}
		if (strParam(req, "content").length() == 0) {
			return fail("评论内容不能为空");
		}
		int pid = 10300;
		for (JsonObject a : s.list("articles")) {
			for (JsonElement c : a.getAsJsonArray("comments")) {
				pid = Math.max(pid, c.getAsJsonObject().get("pid").getAsInt());
			}
		}
		JsonObject c = obj("pid", pid + 1, "uid", user.get("uid").getAsInt(), "user_name", str(user, "username"), "content", strParam(req, "content"),
				"dateline", now(), "reply_pid", strParam(req, "pid"));
		article.getAsJsonArray("comments").add(c);
		return ok("function", "addComment", "data", c);
	}
	/** YueDu_Edit_Send_Abst (plain): the user of the request's auth changes the text of a comment of his own (pid). */
	JsonObject editComment(JsonObject req) {
		JsonObject user = s.user(req);
		if (user == null) {
			return fail("请先登录");
		}
		for (JsonObject a : s.list("articles")) {
			for (JsonElement e : a.getAsJsonArray("comments")) {
				JsonObject c = e.getAsJsonObject();
				if (str(c, "pid").equals(strParam(req, "pid"))) {
					if (!str(c, "uid").equals(str(user, "uid"))) {
						return fail("只能编辑自己的评论");
					}
					c.addProperty("content", strParam(req, "content"));
					return ok("function", "editComment", "data", c);
				}
			}
		}
		return fail("评论不存在");
	}
	private JsonObject article(String id) {
		return s.find("articles", "id", id);
	}
	/** The reader page of an article: title, text and comments; the viewer's own comments with the edit call (yuedu_manage). */
	private String articlePage(JsonObject article, JsonObject viewer) {
		StringBuilder html = new StringBuilder("<html><body><h1>" + str(article, "title") + "</h1><p>" + str(article, "content") + "</p><ul>");
		for (JsonElement e : article.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject();
			String mine = viewer != null && str(viewer, "uid").equals(str(c, "uid")) ? "1" : "0";
			html.append("<li onclick=\"myjs.yuedu_manage('" + mine + "', '', '" + str(c, "content") + "', '" + str(c, "pid") + "')\">" + str(c, "user_name") + ": "
					+ str(c, "content") + " <a onclick=\"myjs.ydjhpl('" + str(c, "pid") + "', '" + str(c, "user_name") + "', '" + str(article, "id")
					+ "')\">回复</a></li>");
		}
		return html.append("</ul><a onclick=\"myjs.ydjhpl('', '', '" + str(article, "id") + "')\">写评论</a></body></html>").toString();
	}
	/** Loading_Bbs_Abst: settings, home channel grid, first page of news and of threads, forum blocks. */
	JsonObject bootStart(JsonObject req) {
		JsonArray blocks = new JsonArray();
		for (JsonObject f : s.list("forums")) {
			blocks.add(obj("blockname", str(f, "name"), "icon", s.url(str(f, "icon")), "target_id", str(f, "fid")));
		}
		return ok("setting", s.db.get("setting"), "channel", s.mods("channel"), "newslist", newsItems(1), "threadlist", threadItems(1),
				"blocklist", blocks);
	}
	/** Loading_Cyvimex_Abst (vendor GetLuanch_Advert): top tabs, module grids, ads grouped by position (type), game switch. */
	JsonObject launchAdvert(JsonObject req) {
		Map<String, JsonArray> byPosition = new LinkedHashMap<String, JsonArray>();
		for (JsonObject ad : s.list("ads")) {
			String type = str(ad, "position");
			if (!byPosition.containsKey(type)) {
				byPosition.put(type, new JsonArray());
			}
			byPosition.get(type).add(obj("ad_id", ad.get("ad_id").getAsInt(), "ad_name", str(ad, "ad_name"), "title", str(ad, "title"),
					"image", s.url(str(ad, "image")), "typename", str(ad, "typename"), "typedata", ad.get("typedata"), "hangnums", str(ad, "hangnums")));
		}
		JsonArray positions = new JsonArray();
		for (Map.Entry<String, JsonArray> e : byPosition.entrySet()) {
			positions.add(obj("type", e.getKey(), "ad_list", e.getValue()));
		}
		return ok("top_nav", s.db.get("top_nav"), "hotlifemods", s.mods("hotlifemods"), "recommend_lifemods", s.mods("recommend_lifemods"),
				"position_list", positions, "game_status", str(s.db, "game_status"));
	}
	/** GuangGaoSend_Abst (ADSUtil.adsJump): one more click on the ad of the request's id. */
	JsonObject advertClick(JsonObject req) {
		for (JsonObject ad : s.list("ads")) {
			if (str(ad, "ad_id").equals(strParam(req, "id"))) {
				ad.addProperty("clicks", intParam(ad, "clicks", 0) + 1);
				return ok();
			}
		}
		return fail("广告不存在");
	}
	/** Getlifemods (MoreMods): every module of the home grids, each code once. */
	private JsonArray allMods() {
		JsonArray all = new JsonArray();
		List<String> codes = new ArrayList<String>();
		for (String key : new String[] { "hotlifemods", "recommend_lifemods" }) {
			for (JsonElement m : s.mods(key)) {
				if (!codes.contains(str(m.getAsJsonObject(), "code"))) {
					codes.add(str(m.getAsJsonObject(), "code"));
					all.add(m);
				}
			}
		}
		return all;
	}
	/** Focus_Abst (home "关注" tab): threads of the sections the user follows and the threads the user keeps as favourites, newest first, paged. */
	JsonObject focusList(JsonObject req) {
		JsonObject user = s.user(req);
		if (user == null) {
			return fail("请先登录");
		}
		List<String> fids = new ArrayList<String>();
		for (JsonObject f : s.list("section_follows")) {
			if (str(f, "uid").equals(str(user, "uid"))) {
				fids.add(str(f, "fid"));
			}
		}
		List<String> tids = new ArrayList<String>();
		for (JsonObject f : s.list("favorites")) {
			if (str(f, "uid").equals(str(user, "uid")) && str(f, "idtype").equals("tid")) {
				tids.add(str(f, "id"));
			}
		}
		List<JsonObject> followed = new ArrayList<JsonObject>();
		for (JsonObject t : s.list("threads")) {
			if (fids.contains(str(t, "fid")) || tids.contains(str(t, "tid"))) {
				followed.add(t);
			}
		}
		return ok("total", pages(followed.size()), "threadlist", threadItems(followed, intParam(req, "page", 1)));
	}
	/** WeatherDialog_Abst: the forecast of the city asked (default: data.json's weather_city) for today, else its latest day before. */
	JsonObject weather(JsonObject req) {
		String city = strParam(req, "city").length() > 0 ? strParam(req, "city") : str(s.db, "weather_city");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JsonObject day = null;
		for (JsonObject w : s.list("weather")) {
			if (str(w, "city").equals(city) && (day == null || str(w, "date").compareTo(today) <= 0)) {
				day = w;
			}
		}
		if (day == null) {
			return fail("暂无该城市的天气");
		}
		String week;
		try {
			week = new SimpleDateFormat("EEEE", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd").parse(str(day, "date")));
		} catch (ParseException e) {
			week = "";
		}
		return ok("result", obj("weatherinfo", obj("image", s.url(str(day, "image")), "section_temp", str(day, "section_temp"), "temp", str(day, "temp"),
				"weather_message", str(day, "weather_message"), "wind_message", str(day, "wind_message"), "time", str(day, "date"), "day", week, "city", city)));
	}
	/** ClientUpdateWarnInfo: status 1 (an update, with its download) when the request's "version" is older than data.json's client.version. */
	JsonObject clientUpdate(JsonObject req) {
		JsonObject client = s.db.getAsJsonObject("client");
		boolean older = compareVersions(strParam(req, "version"), str(client, "version")) < 0;
		return ok("result", obj("status", older ? 1 : 0, "force", older ? str(client, "force") : "0",
				"download_url", s.url(str(client, "download_url")), "version", str(client, "version"), "summary", str(client, "summary")));
	}
	/** HuoDongInfo_Abst (home "活动" tab, plain JSON): events newest first, paged, isover from today's date; link_list (the shortcut grid) on page 1. */
	JsonObject activities(JsonObject req) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int pageNo = intParam(req, "page", 1);
		List<JsonObject> events = s.list("events");
		Collections.sort(events, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return str(y, "start").compareTo(str(x, "start"));
			}
		});
		JsonArray items = new JsonArray();
		for (JsonObject e : page(events, pageNo)) {
			JsonObject item = e.deepCopy();
			item.addProperty("icon", s.url(str(e, "icon")));
			item.addProperty("isover", str(e, "end").compareTo(today) < 0 ? "1" : "0");
			items.add(item);
		}
		JsonArray links = new JsonArray();
		for (JsonObject l : pageNo <= 1 ? s.list("event_links") : new ArrayList<JsonObject>()) {
			JsonObject item = l.deepCopy();
			item.addProperty("icon", s.url(str(l, "icon")));
			item.addProperty("isover", "0");
			links.add(item);
		}
		return ok("list", items, "link_list", links);
	}
	/** Newslist_Bean items of a page, newest first. */
	private JsonArray newsItems(int pageNo) {
		JsonArray items = new JsonArray();
		for (JsonObject n : page(s.newestFirst(s.list("news")), pageNo)) {
			items.add(obj("tid", str(n, "tid"), "subject", str(n, "subject"), "pic", s.url(str(n, "pic")),
					"date", str(n, "dateline").substring(5, 10), "views", str(n, "views")));
		}
		return items;
	}
	/** Threadlist_Bean items of a page, newest first (typeNum "0" = a thread, "1" would be an ad). */
	private JsonArray threadItems(int pageNo) {
		return threadItems(s.list("threads"), pageNo);
	}
	private JsonArray threadItems(List<JsonObject> threads, int pageNo) {
		JsonArray items = new JsonArray();
		for (JsonObject t : page(s.newestFirst(threads), pageNo)) {
			JsonObject author = s.userById(t.get("authorid").getAsInt());
			JsonArray pics = s.urls(t.getAsJsonArray("pics"));
			items.add(obj("tid", str(t, "tid"), "pid", str(t, "tid"), "pidpage", "1", "fid", str(t, "fid"), "forumname", s.forumName(t),
					"subject", str(t, "subject"), "title", str(t, "subject"), "content", str(t, "content"),
					"author", str(author, "username"), "avatar", s.url(str(author, "avatar")), "thumb", pics.size() > 0 ? pics.get(0).getAsString() : "",
					"pics", pics, "time", str(t, "dateline"), "showtime", str(t, "dateline"), "replies", "" + t.getAsJsonArray("replies").size(),
					"likes", str(t, "likes"), "pratimes", str(t, "likes"), "typeNum", "0"));
		}
		return items;
	}
}
