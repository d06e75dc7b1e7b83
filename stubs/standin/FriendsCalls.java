/*
 * Stand-in server: the calls of Me and friends: footprints, messages, nearby, users, contacts, chat, settings (jobs 54-62), answered from the state of StandInServer (data.json).
 * Its own state: "friends" {uid, fuid} (one entry a pair), "friend_requests" {uid (to), fuid (from), note, dateline}, "follows" {uid, fuid},
 * "blocks" {uid, buid}, "positions" {uid, latitude, longitude, dateline} (sent by the app at log-in), "setting_pages" (disclaimer, about us, tech support).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class FriendsCalls extends Calls {

	FriendsCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "/api.php?mod=myhuifu":
			return footprints(req);
		case "/api.php?mod=thread_others":
			return otherInfo(req);
		case "/api.php?mod=updateLocation":
			return updateLocation(req);
		case "/api.php?mod=nearPerson":
			return nearby(req);
		case "/api.php?mod=near_ibs_gotye":
			return profile(req);
		case "/api.php?mod=near_wshinfo":
			return "friend".equals(strParam(req, "ac")) ? friend(req) : null;
		case "/api.php?mod=near_getFriend_Url":
			return friendLists(req);
		case "/api.php?mod=near_beblack_Url":
			return block(req);
		case "/index.php?mod=spacecp":
			return "follow".equals(strParam(req, "ac")) ? follow(req) : null;
		case "/index.php?mod=space":
			return "thread".equals(strParam(req, "do")) ? spaceThreads(req) : null;
		default:
			return null;
		}
	}

	/** The pages of the settings screen (PersonWebviewShowActy): disclaimer, about us, tech support, from "setting_pages". */
	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		String name = route.equals("common.api.appmaker.example/ios/3.0/tech_support") ? "tech_support"
				: route.startsWith("/api.php?mod=") ? route.substring(13) : "";
		JsonObject page = s.db.getAsJsonObject("setting_pages").getAsJsonObject(name);
		if (page == null) {
			return false;
		}
		String html = "<html><head><meta charset=\"utf-8\"><title>" + str(page, "title") + "</title></head><body><h1>" + str(page, "title")
				+ "</h1><p>" + str(page, "content") + "</p><p>" + str(s.db.getAsJsonObject("setting"), "index_top_text") + " " + str(s.db.getAsJsonObject("client"), "version")
				+ "</p></body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
		return true;
	}

	/** MyFoot_Abst (type thread / reply / favorite, with the counts of the header) and FriendStatue_Abst (type friend): Threadlist_Bean items of the user of auth. */
	JsonObject footprints(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		int uid = me.get("uid").getAsInt();
		String type = strParam(req, "type");
		List<JsonObject> items = new ArrayList<JsonObject>();
		if (type.equals("thread") || type.equals("friend")) {
			Set<Integer> authors = type.equals("friend") ? following(uid) : Collections.singleton(uid);
			for (JsonObject t : s.newestFirst(s.list("threads"))) {
				if (authors.contains(t.get("authorid").getAsInt())) {
					items.add(threadItem(t));
				}
			}
		} else if (type.equals("reply")) {
			items = replies(uid);
		} else if (type.equals("favorite")) {
			for (JsonObject f : s.newestFirst(mine("favorites", uid))) {
				JsonObject t = thread(f.get("id").getAsInt());
				if ("tid".equals(str(f, "idtype")) && t != null) {
					items.add(threadItem(t));
				}
			}
		} else {
			return fail("未知的类型");
		}
		JsonArray list = new JsonArray();
		for (JsonObject item : page(items, intParam(req, "page", 1))) {
			list.add(item);
		}
		int threads = 0;
		for (JsonObject t : s.list("threads")) {
			threads += t.get("authorid").getAsInt() == uid ? 1 : 0;
		}
		return ok("total", pages(items.size()), "threadlist", list, "info", obj("my_follow", "" + following(uid).size(), "my_fans", "" + fans(uid).size(),
				"space_threads", "" + threads, "space_posts", "" + replies(uid).size()));
	}

	/** OthreInfo_Abst: the profile of "uid" (followed by the user of auth?) and its threads, paged. */
	JsonObject otherInfo(JsonObject req) {
		JsonObject u = s.userById(intParam(req, "uid", 0));
		if (!u.has("uid")) {
			return fail("该用户不存在");
		}
		int me = myUid(req);
		int uid = u.get("uid").getAsInt();
		List<JsonObject> threads = new ArrayList<JsonObject>();
		for (JsonObject t : s.newestFirst(s.list("threads"))) {
			if (t.get("authorid").getAsInt() == uid) {
				threads.add(threadItem(t));
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject item : page(threads, intParam(req, "page", 1))) {
			list.add(item);
		}
		return ok("pagecount", pages(threads.size()), "home_black", has("blocks", "buid", me, uid) ? "1" : "0", "threadlist", list,
				"profile", obj("uid", "" + uid, "gender", str(u, "gender"), "username", str(u, "username"), "sightml", str(u, "sightml"),
						"affectivestatus", str(u, "affectivestatus"), "age", age(u), "avatar", s.url(str(u, "avatar")), "grouptitle", str(u, "grouptitle"),
						"isfollow_friend", has("follows", "fuid", me, uid) ? "1" : "0"));
	}

	/** Location_Abst (sent at log-in): the position of the user of auth. */
	JsonObject updateLocation(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		JsonObject old = position(me.get("uid").getAsInt());
		if (old != null) {
			s.db.getAsJsonArray("positions").remove(old);
		}
		s.db.getAsJsonArray("positions").add(obj("uid", me.get("uid").getAsInt(), "latitude", Double.parseDouble(strParam(req, "latitude")),
				"longitude", Double.parseDouble(strParam(req, "longitude")), "dateline", now()));
		return ok();
	}

	/** NearIndexList_Abst: the other users with a position, nearest first, gender "1" / "2" only (or "3" all), from the position of the user of auth. */
	JsonObject nearby(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		final JsonObject from = position(me.get("uid").getAsInt());
		if (from == null) {
			return fail("未获取到您的位置，请开启定位后重试");
		}
		String gender = strParam(req, "gender");
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonObject p : s.list("positions")) {
			JsonObject u = s.userById(p.get("uid").getAsInt());
			if (p != from && (gender.equals(str(u, "gender")) || !gender.matches("[12]"))) {
				near.add(p);
			}
		}
		Collections.sort(near, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return distance(from, x) - distance(from, y);
			}
		});
		JsonArray list = new JsonArray();
		for (JsonObject p : page(near, intParam(req, "page", 1))) {
			JsonObject item = person(s.userById(p.get("uid").getAsInt()), me.get("uid").getAsInt());
			item.addProperty("distance", "" + distance(from, p));
			list.add(item);
		}
		return ok("list", list);
	}

	/** NearPerson_Abst: the user card of user_uid, as the user of auth sees it (friend? blocked?). */
	JsonObject profile(JsonObject req) {
		JsonObject u = s.userById(intParam(req, "user_uid", 0));
		if (!u.has("uid")) {
			return fail("该用户不存在");
		}
		return ok("list", person(u, myUid(req)));
	}

	/** AddFriend (op add: a request, or accepting the other's request; op ignore: no longer friends) and ClearNewFriend (op clear: requests to me from fuid, "0" all). */
	JsonObject friend(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		int uid = me.get("uid").getAsInt();
		String op = strParam(req, "op");
		if (op.equals("clear")) {
			int fuid = intParam(req, "fuid", 0);
			for (JsonObject r : mine("friend_requests", uid)) {
				if (fuid == 0 || r.get("fuid").getAsInt() == fuid) {
					s.db.getAsJsonArray("friend_requests").remove(r);
				}
			}
			return ok();
		}
		JsonObject other = s.userById(intParam(req, "uid", 0));
		if (!other.has("uid")) {
			return fail("该用户不存在");
		}
		int fuid = other.get("uid").getAsInt();
		JsonObject pair = friendPair(uid, fuid);
		if (op.equals("ignore")) {
			if (pair == null) {
				return fail("你们还不是好友");
			}
			s.db.getAsJsonArray("friends").remove(pair);
			return ok();
		}
		if (!op.equals("add")) {
			return fail("未知的操作");
		}
		if (fuid == uid) {
			return fail("不能添加自己为好友");
		}
		if (pair != null) {
			return fail("你们已经是好友了");
		}
		if (has("friend_requests", "fuid", uid, fuid)) {
			s.db.getAsJsonArray("friends").add(obj("uid", uid, "fuid", fuid));
			return ok();
		}
		if (!has("friend_requests", "fuid", fuid, uid)) {
			s.db.getAsJsonArray("friend_requests").add(obj("uid", fuid, "fuid", uid, "note", strParam(req, "note"), "dateline", now()));
		}
		return ok();
	}

	/** NearNewFriend (do notice: the friend requests to me, newest first) and Addressbook_Abst (do friend: whom I follow, my fans, whom I blocked). */
	JsonObject friendLists(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		int uid = me.get("uid").getAsInt();
		if (strParam(req, "do").equals("notice")) {
			JsonArray list = new JsonArray();
			for (JsonObject r : s.newestFirst(mine("friend_requests", uid))) {
				int fuid = r.get("fuid").getAsInt();
				JsonObject item = person(s.userById(fuid), uid);
				item.addProperty("fuid", "" + fuid);
				item.addProperty("note", str(r, "note"));
				item.addProperty("isFriend", friendPair(uid, fuid) == null ? "0" : "1");
				list.add(item);
			}
			return ok("list", list);
		}
		Set<Integer> blocked = new LinkedHashSet<Integer>();
		for (JsonObject b : mine("blocks", uid)) {
			blocked.add(b.get("buid").getAsInt());
		}
		int pageNo = intParam(req, "page", 1);
		return ok("follow", people(following(uid), uid, pageNo), "fans", people(fans(uid), uid, pageNo), "black", people(blocked, uid, pageNo));
	}

	/** BeBlack: tag "1" blocks uid for the user of auth, "0" unblocks. */
	JsonObject block(JsonObject req) {
		JsonObject me = s.user(req);
		JsonObject other = s.userById(intParam(req, "uid", 0));
		if (me == null || !other.has("uid")) {
			return fail(me == null ? "请先登录" : "该用户不存在");
		}
		return relation("blocks", "buid", me.get("uid").getAsInt(), other.get("uid").getAsInt(), strParam(req, "tag").equals("1"));
	}

	/** Statue_Abst (spacecp ac=follow): type add_friend follows friend_id, delete_friend stops. */
	JsonObject follow(JsonObject req) {
		JsonObject me = s.user(req);
		JsonObject other = s.userById(intParam(req, "friend_id", 0));
		if (me == null || !other.has("uid")) {
			return fail(me == null ? "请先登录" : "该用户不存在");
		}
		if (other.get("uid").getAsInt() == me.get("uid").getAsInt()) {
			return fail("不能关注自己");
		}
		return relation("follows", "fuid", me.get("uid").getAsInt(), other.get("uid").getAsInt(), strParam(req, "type").equals("add_friend"));
	}

	/** PersonInfoPosts_Abst (space do=thread): MyPostsBean items of uid's threads, newest first, paged. */
	JsonObject spaceThreads(JsonObject req) {
		int uid = intParam(req, "uid", 0);
		List<JsonObject> threads = new ArrayList<JsonObject>();
		for (JsonObject t : s.newestFirst(s.list("threads"))) {
			if (t.get("authorid").getAsInt() == uid) {
				threads.add(obj("tid", str(t, "tid"), "subject", str(t, "subject"), "forumname", s.forumName(t), "dateline", str(t, "dateline"),
						"replies", "" + t.getAsJsonArray("replies").size(), "haslock", "0", "hasimageattachment", t.getAsJsonArray("pics").size() > 0 ? 1 : 0));
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject item : page(threads, intParam(req, "page", 1))) {
			list.add(item);
		}
		return ok("threadlist", list);
	}

	// ------------------------------------------------------------ helpers

	/** Adds (on) or removes (off) the entry {uid, key: other} of a relation ("follows", "blocks"). */
	private JsonObject relation(String name, String key, int uid, int other, boolean on) {
		for (JsonObject r : mine(name, uid)) {
			if (r.get(key).getAsInt() == other) {
				s.db.getAsJsonArray(name).remove(r);
			}
		}
		if (on) {
			s.db.getAsJsonArray(name).add(obj("uid", uid, key, other));
		}
		return ok();
	}

	/** The users uid follows: friends and followed users. */
	private Set<Integer> following(int uid) {
		Set<Integer> set = friendsOf(uid);
		for (JsonObject f : mine("follows", uid)) {
			set.add(f.get("fuid").getAsInt());
		}
		return set;
	}

	/** The users who follow uid: friends and followers. */
	private Set<Integer> fans(int uid) {
		Set<Integer> set = friendsOf(uid);
		for (JsonObject f : s.list("follows")) {
			if (f.get("fuid").getAsInt() == uid) {
				set.add(f.get("uid").getAsInt());
			}
		}
		return set;
	}

	private Set<Integer> friendsOf(int uid) {
		Set<Integer> set = new LinkedHashSet<Integer>();
		for (JsonObject f : s.list("friends")) {
			if (f.get("uid").getAsInt() == uid || f.get("fuid").getAsInt() == uid) {
				set.add(f.get("uid").getAsInt() == uid ? f.get("fuid").getAsInt() : f.get("uid").getAsInt());
			}
		}
		return set;
	}

	private JsonObject friendPair(int uid, int fuid) {
		for (JsonObject f : s.list("friends")) {
			if (f.get("uid").getAsInt() == uid && f.get("fuid").getAsInt() == fuid || f.get("uid").getAsInt() == fuid && f.get("fuid").getAsInt() == uid) {
				return f;
			}
		}
		return null;
	}

	/** The entries of a state array whose "uid" is uid. */
	private List<JsonObject> mine(String name, int uid) {
		return s.where(name, "uid", "" + uid);
	}

	private boolean has(String name, String key, int uid, int other) {
		for (JsonObject o : mine(name, uid)) {
			if (o.get(key).getAsInt() == other) {
				return true;
			}
		}
		return false;
	}

	private int myUid(JsonObject req) {
		JsonObject me = s.user(req);
		return me == null ? 0 : me.get("uid").getAsInt();
	}

	private JsonArray people(Set<Integer> uids, int me, int pageNo) {
		JsonArray a = new JsonArray();
		for (Integer uid : page(new ArrayList<Integer>(uids), pageNo)) {
			a.add(person(s.userById(uid), me));
		}
		return a;
	}

	/** A NearPersonListBean of user u as user me sees it. */
	private JsonObject person(JsonObject u, int me) {
		int uid = u.get("uid").getAsInt();
		String subject = "";
		for (JsonObject t : s.newestFirst(s.list("threads"))) {
			if (t.get("authorid").getAsInt() == uid && subject.length() == 0) {
				subject = str(t, "subject");
			}
		}
		JsonArray circle = new JsonArray();
		for (JsonObject b : s.newestFirst(s.list("biu"))) {
			for (JsonElement pic : b.getAsJsonArray("pics")) {
				if (b.get("authorid").getAsInt() == uid && circle.size() < 3) {
					circle.add(s.url(str(pic.getAsJsonObject(), "img")));
				}
			}
		}
		JsonObject p = position(uid);
		return obj("uid", "" + uid, "username", str(u, "username"), "avatar", s.url(str(u, "avatar")), "gender", str(u, "gender"), "age", age(u),
				"regdate", str(u, "regdate"), "sightml", str(u, "sightml"), "affectivestatus", str(u, "affectivestatus"), "datetime", str(p, "dateline"),
				"distance", "", "subject", subject, "isblack", has("blocks", "buid", me, uid) ? "1" : "0",
				"isfriends", friendPair(me, uid) == null ? "0" : "1", "friends_circle", circle);
	}

	private JsonObject position(int uid) {
		List<JsonObject> l = mine("positions", uid);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Metres between two positions (haversine). */
	private static int distance(JsonObject a, JsonObject b) {
		double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
		double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** Years since the user's birth date ("" when unknown). */
	private static String age(JsonObject u) {
		String birth = str(u, "birth");
		return birth.length() < 4 ? "" : "" + (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4)));
	}

	/** The user's replies of all threads, newest first: the reply's text as content, the thread's subject as title. */
	private List<JsonObject> replies(int uid) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : s.list("threads")) {
			for (JsonElement e : t.getAsJsonArray("replies")) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("authorid").getAsInt() == uid) {
					JsonObject item = threadItem(t);
					item.addProperty("pid", str(r, "pid"));
					item.addProperty("content", str(r, "message"));
					item.addProperty("author", str(s.userById(uid), "username"));
					item.addProperty("avatar", s.url(str(s.userById(uid), "avatar")));
					item.addProperty("time", str(r, "dateline"));
					item.addProperty("showtime", str(r, "dateline"));
					l.add(item);
				}
			}
		}
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return str(y, "time").compareTo(str(x, "time"));
			}
		});
		return l;
	}

	private JsonObject thread(int tid) {
		return s.find("threads", "tid", "" + tid);
	}

	/** A Threadlist_Bean of a forum thread. */
	private JsonObject threadItem(JsonObject t) {
		JsonObject author = s.userById(t.get("authorid").getAsInt());
		JsonArray pics = s.urls(t.getAsJsonArray("pics"));
		return obj("tid", str(t, "tid"), "pid", str(t, "tid"), "pidpage", "1", "fid", str(t, "fid"), "forumname", s.forumName(t),
				"subject", str(t, "subject"), "title", str(t, "subject"), "content", str(t, "content"), "author", str(author, "username"),
				"avatar", s.url(str(author, "avatar")), "thumb", pics.size() > 0 ? pics.get(0).getAsString() : "", "pics", pics,
				"time", str(t, "dateline"), "showtime", str(t, "dateline"), "replies", "" + t.getAsJsonArray("replies").size(),
				"likes", str(t, "likes"), "pratimes", str(t, "likes"), "typeNum", "0");
	}

}
