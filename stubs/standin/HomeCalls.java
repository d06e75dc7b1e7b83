/*
 * Stand-in server: the calls of Start-up and Home (jobs 1-14 of shared/jobs.md), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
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
		default:
			return null;
		}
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
					"image", s.url(str(ad, "image")), "typename", str(ad, "typename"), "typedata", ad.get("typedata")));
		}
		JsonArray positions = new JsonArray();
		for (Map.Entry<String, JsonArray> e : byPosition.entrySet()) {
			positions.add(obj("type", e.getKey(), "ad_list", e.getValue()));
		}
		return ok("top_nav", s.db.get("top_nav"), "hotlifemods", s.mods("hotlifemods"), "recommend_lifemods", s.mods("recommend_lifemods"),
				"position_list", positions, "game_status", str(s.db, "game_status"));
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
		JsonArray items = new JsonArray();
		for (JsonObject t : page(s.newestFirst(s.list("threads")), pageNo)) {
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
