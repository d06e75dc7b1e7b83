/*
 * Stand-in server: the calls of Discover, the app and game centre (jobs 36-43), answered from the state of StandInServer (data.json):
 * "apps" (in the category of "app_categories" whose name is their categoryname), "app_topics" (type "normal": the topics
 * of the Discover tab, "special": the app lists of the old screens), "app_comments" {id, app_id, uid, content, created, channel_name};
 * the APK of an app is served at its url.
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class DiscoverCalls extends Calls {

	private static final String GAMECENTER = "api.gamecenter.example/api_index/index/device/android/version/2.0/mod/app/act/";

	DiscoverCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "api.service.example/find_api/home/home/index":
			return findIndex(req);
		case "sdk1.sample-host.example/find_api/category/category/index":
			return ok("result", categories());
		case "sdk1.sample-host.example/find_api/category/category/list":
			return categoryList(req);
		case "sdk1.sample-host.example/find_api/category/category/theme":
			return topics(req);
		case "api.service.example/find_api/category/category/themedetail":
			return topicDetail(req);
		case "sdk1.sample-host.example/find_api/home/home/search":
			return search(req);
		case "sdk1.sample-host.example/find_api/home/detail/index":
			return detail(req);
		case "sdk1.sample-host.example/find_api/home/comment/commentlist":
			return commentList(req);
		case "sdk1.sample-host.example/find_api/home/comment/comment":
			return comment(req);
		case "sdk1.sample-host.example/find_api/home/click/download":
			return downloadCount(req);
		case GAMECENTER + "GetAppInfo":
			return oldDetail(req);
		case GAMECENTER + "GetAppCommentList":
			return oldComments(req);
		case GAMECENTER + "GetAppTopicInfo":
		case "www.apphost.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppTopicInfo":
			return oldTopic(req);
		default:
			return null;
		}
	}

	/**
	 * The APK of an app of "apps", at its url: 64 KB that name the app (FileDowmThread takes fewer than 100 bytes as a failed
	 * download); a "Range: bytes=from-" request (a resumed download) gets the rest from there.
	 */
	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		for (JsonObject app : s.list("apps")) {
			if (route.equals("/" + str(app, "url"))) {
				byte[] apk = Arrays.copyOf(("PK apk of " + str(app, "packagename") + " " + str(app, "version")).getBytes("UTF-8"), 65536);
				String range = ex.getRequestHeaders().getFirst("Range");
				int from = range == null ? 0 : Math.min(apk.length, Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")));
				send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
				return true;
			}
		}
		return false;
	}

	/** Finde_Index_Abst (Discover tab): apps, paged; result.total = number of pages. */
	JsonObject findIndex(JsonObject req) {
		return appPage(s.list("apps"), intParam(req, "page", 1));
	}

	/** Find_Fenlei_Abst: the categories (FindFenLeiBean). */
	private JsonArray categories() {
		JsonArray a = new JsonArray();
		for (JsonObject c : s.list("app_categories")) {
			a.add(obj("id", str(c, "id"), "name", str(c, "name"), "icon", s.url(str(c, "icon")), "flag", str(c, "flag")));
		}
		return a;
	}

	/** FindCommon_Abst: the apps of category "id"; without an id flag 3 = the new ones (newest first), otherwise all; paged. */
	JsonObject categoryList(JsonObject req) {
		String id = strParam(req, "id");
		List<JsonObject> apps = new ArrayList<JsonObject>();
		for (JsonObject app : s.list("apps")) {
			if (id.length() == 0 || str(app, "categoryname").equals(categoryName(id))) {
				apps.add(app);
			}
		}
		if (id.length() == 0 && "3".equals(strParam(req, "flag"))) {
			Collections.reverse(apps);
		}
		return appPage(apps, intParam(req, "page", 1));
	}

	/** Find_ZhuanTi_Abst: the topics (type normal), paged. */
	JsonObject topics(JsonObject req) {
		List<JsonObject> topics = topicsOf("normal");
		JsonArray data = new JsonArray();
		for (JsonObject t : page(topics, intParam(req, "page", 1))) {
			data.add(obj("id", str(t, "id"), "title", str(t, "title"), "image", s.url(str(t, "image"))));
		}
		return ok("result", obj("total", "" + pages(topics.size()), "data", data));
	}

	/** Find_ZhuanTi_Detial_Abst: a topic (detail) and its apps, paged. */
	JsonObject topicDetail(JsonObject req) {
		JsonObject topic = s.find("app_topics", "id", strParam(req, "id"));
		if (topic == null) {
			return fail("专题不存在");
		}
		JsonObject page = appPage(appsOf(topic), intParam(req, "page", 1));
		page.getAsJsonObject("result").add("detail", obj("title", str(topic, "title"), "image", s.url(str(topic, "image")), "content", str(topic, "content")));
		return page;
	}

	/**
	 * Find_Search_Abst: sub 0 = the search words (one a category: flag 2, tag_id = its id); sub 1 = the apps whose name has the
	 * word "name" (flag 2: the apps of category tag_id), and as "recommend" the other apps of the categories found.
	 */
	JsonObject search(JsonObject req) {
		JsonArray data = new JsonArray();
		JsonArray recommend = new JsonArray();
		if (!"1".equals(strParam(req, "sub"))) {
			for (JsonObject c : s.list("app_categories")) {
				data.add(obj("name", str(c, "name"), "keyword", str(c, "name"), "flag", "2", "tag_id", str(c, "id")));
			}
			return ok("result", obj("data", data, "recommend", recommend));
		}
		boolean byTag = "2".equals(strParam(req, "flag"));
		String word = strParam(req, "name");
		List<String> found = new ArrayList<String>();
		for (JsonObject app : s.list("apps")) {
			if (byTag ? str(app, "categoryname").equals(categoryName(strParam(req, "tag_id"))) : word.length() > 0 && str(app, "name").contains(word)) {
				data.add(appItem(app));
				found.add(str(app, "categoryname"));
			}
		}
		for (JsonObject app : s.list("apps")) {
			if (found.contains(str(app, "categoryname")) && !byTag && !str(app, "name").contains(word)) {
				recommend.add(appItem(app));
			}
		}
		return ok("result", obj("data", data, "recommend", recommend));
	}

	/** FindApp_Detial_Abst: an app (detail) and its first comments. */
	JsonObject detail(JsonObject req) {
		JsonObject app = s.find("apps", "id", strParam(req, "id"));
		if (app == null) {
			return fail("应用不存在");
		}
		JsonObject result = commentList(req).getAsJsonObject("result");
		result.add("detail", appItem(app));
		return ok("result", result);
	}

	/** Find_PingLun_Abst: the comments of app "id", newest first, paged. */
	JsonObject commentList(JsonObject req) {
		List<JsonObject> comments = commentsOf(strParam(req, "id"));
		JsonArray data = new JsonArray();
		for (JsonObject c : page(comments, intParam(req, "page", 1))) {
			JsonObject user = s.userById(c.get("uid").getAsInt());
			data.add(obj("user_name", str(user, "username"), "user_portrait", s.url(str(user, "avatar")), "content", str(c, "content"),
					"created", str(c, "created"), "channel_name", str(c, "channel_name")));
		}
		return ok("result", obj("total", "" + pages(comments.size()), "data", data));
	}

	/** Find_PinLun_Send_Abst: a comment of the request's user on app "id". */
	JsonObject comment(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		if (s.find("apps", "id", strParam(req, "id")) == null) {
			return fail("应用不存在");
		}
		if (strParam(req, "content").length() == 0) {
			return fail("评论内容不能为空");
		}
		JsonArray all = s.db.getAsJsonArray("app_comments");
		all.add(obj("id", 40100 + all.size() + 1, "app_id", strParam(req, "id"), "uid", me.get("uid").getAsInt(), "content", strParam(req, "content"),
				"created", now(), "channel_name", strParam(req, "channelname")));
		return ok();
	}

	/** DownCount_Abst: one more download of app "app_id". */
	JsonObject downloadCount(JsonObject req) {
		JsonObject app = s.find("apps", "id", strParam(req, "app_id"));
		if (app == null) {
			return fail("应用不存在");
		}
		app.addProperty("download_count", "" + (intParam(app, "download_count", 0) + 1));
		return ok();
	}

	/** Game_Detial_Abst (old app detail, "code" convention): the app "pid". */
	JsonObject oldDetail(JsonObject req) {
		JsonObject app = s.find("apps", "id", strParam(req, "pid"));
		if (app == null) {
			return fail("应用不存在");
		}
		JsonArray shots = new JsonArray();
		for (JsonElement p : arrayOf(app, "screenshot")) {
			shots.add(obj("thumb", s.url(p.getAsString()), "width", "354", "height", "630"));
		}
		return ok("result", obj("pid", str(app, "id"), "name", str(app, "name"), "icon", s.url(str(app, "icon")), "size", str(app, "size"),
				"url", s.url(str(app, "url")), "share_url", s.url(str(app, "url")), "price", "0", "price_format", "免费", "support", "",
				"description", str(app, "content"), "screenshots", shots, "is_network", "0", "adflag", "0", "isChineseSupport", "1",
				"commentnum", "" + commentsOf(str(app, "id")).size(), "package_name", str(app, "packagename"), "download_count", str(app, "download_count")));
	}

	/** Game_PinLun_Abst (old comments): the comments of app "pid", paged (page_count, counts). */
	JsonObject oldComments(JsonObject req) {
		List<JsonObject> comments = commentsOf(strParam(req, "pid"));
		JsonArray result = new JsonArray();
		for (JsonObject c : page(comments, intParam(req, "page", 1))) {
			result.add(obj("uid", str(c, "uid"), "username", str(s.userById(c.get("uid").getAsInt()), "username"), "message", str(c, "content"),
					"dateline", str(c, "created")));
		}
		return ok("page_count", pages(comments.size()), "counts", "" + comments.size(), "result", result);
	}

	/** NewArrivals_Abst (type special) / ZhuanTi_Detial_Abst (type normal): the app list or topic "tid" of that type (info) and its apps, paged. */
	JsonObject oldTopic(JsonObject req) {
		JsonObject topic = s.find("app_topics", "id", strParam(req, "tid"));
		if (topic == null || !str(topic, "type").equals(strParam(req, "type"))) {
			return fail("专题不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonObject app : page(appsOf(topic), intParam(req, "page", 1))) {
			list.add(appItem(app));
		}
		return ok("result", obj("info", obj("name", str(topic, "title"), "image", s.url(str(topic, "image")), "description", str(topic, "content")),
				"list", list));
	}

	/** A page of apps as the find_api lists give it: result {total: number of pages, data}. */
	private JsonObject appPage(List<JsonObject> apps, int pageNo) {
		JsonArray data = new JsonArray();
		for (JsonObject app : page(apps, pageNo)) {
			data.add(appItem(app));
		}
		return ok("result", obj("total", "" + pages(apps.size()), "data", data));
	}

	/** FindCommonBean of an app, with the URLs of this server. */
	private JsonObject appItem(JsonObject app) {
		JsonObject item = app.deepCopy();
		item.addProperty("icon", s.url(str(app, "icon")));
		item.addProperty("url", s.url(str(app, "url")));
		item.add("screenshot", s.urls(arrayOf(app, "screenshot")));
		return item;
	}

	private List<JsonObject> appsOf(JsonObject topic) {
		List<JsonObject> apps = new ArrayList<JsonObject>();
		for (JsonElement id : topic.getAsJsonArray("apps")) {
			if (s.find("apps", "id", id.getAsString()) != null) {
				apps.add(s.find("apps", "id", id.getAsString()));
			}
		}
		return apps;
	}

	private List<JsonObject> topicsOf(String type) {
		return s.where("app_topics", "type", type);
	}

	/** The comments of an app, newest first. */
	private List<JsonObject> commentsOf(String appId) {
		List<JsonObject> comments = s.where("app_comments", "app_id", appId);
		Collections.reverse(comments);
		return comments;
	}

	private String categoryName(String id) {
		JsonObject c = s.find("app_categories", "id", id);
		return c == null ? null : str(c, "name");
	}

	private static JsonArray arrayOf(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}
}
