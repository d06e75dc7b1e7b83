/*
 * Stand-in server: the calls of the Forum (jobs 15-28), answered from the state of StandInServer (data.json).
 * Sections: "forums" (+ "des", "parent" of a sub-forum, "types" [{id, name}], "sorts" [{sortid, name, fields, options}]) in the groups of
 * "forum_cats"; threads: "threads" (+ "displayorder" sticky, "digest", "typeid", "sortid", "sortvalues", "rewards", "reports");
 * the first post of a thread has the thread's tid as its pid. Administrators are the users of grouptitle "管理员".
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ForumCalls extends Calls {

	ForumCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "/index.php?mod=forumindex":
			return forumIndex(req);
		case "/index.php?mod=index":
			return allSections(req);
		case "/index.php?mod=forumdisplay":
			// the old section screens and the classified info send filter / stickymode / sortlist: not these
			return req.has("filter") || req.has("stickymode") || req.has("sortlist") ? null : forumDisplay(req);
		case "/index.php?mod=focus":
			return focus(req);
		case "/index.php?mod=search":
			return search(req);
		case "/index.php?mod=post":
			return postTypes(req);
		case "/index.php?mod=forum_post":
			return ok("optionlist", options(strParam(req, "sortid")));
		case "/index.php?mod=newthread":
			return "1".equals(strParam(req, "is_biu")) ? null : newThread(req);
		case "/index.php?mod=newreply":
			return "thread".equals(strParam(req, "types")) ? newReply(req) : null;
		case "/index.php?mod=get_editpost":
			return editPost(req);
		case "/index.php?mod=topicadmin":
			return topicAdmin(req);
		case "/index.php?mod=spacecp":
			return "favorite".equals(strParam(req, "ac")) ? favorite(req) : null;
		case "/index.php?mod=misc":
			return report(req);
		case "/api.php?mod=reward":
			return reward(req);
		default:
			return null;
		}
	}

	/** The thread page (ConstString.Bbs_Detail_IP, Bbs_Detail_NEXT_IP) of a thread of "threads"; other tids are not the forum's. */
	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		if (!"/index.php?mod=viewthread".equals(route)) {
			return false;
		}
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		JsonObject t = thread(q.get("tid"));
		if (t == null) {
			return false;
		}
		send(ex, 200, "text/html; charset=utf-8", threadPage(t, number(q.get("uid")), number(q.get("page"))).getBytes("UTF-8"));
		return true;
	}

	/** BbsIndex_Abst (forum tab): threads by "dateline" (new threads, default) or "lastpost" (new replies); optional fid; the order is sent back. */
	JsonObject forumIndex(JsonObject req) {
		final String order = "lastpost".equals(strParam(req, "order")) ? "lastpost" : "dateline";
		String fid = strParam(req, "fid");
		List<JsonObject> threads = new ArrayList<JsonObject>();
		for (JsonObject t : s.list("threads")) {
			if (fid.length() == 0 || fid.equals(str(t, "fid"))) {
				threads.add(t);
			}
		}
		Collections.sort(threads, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return time(y, order).compareTo(time(x, order));
			}
		});
		return ok("total", pages(threads.size()), "order", order, "list", items(page(threads, intParam(req, "page", 1)), order));
	}

	/** AllSection_Abst: the sections the user follows ("myfocus") and the groups of "forum_cats" with their sections. */
	JsonObject allSections(JsonObject req) {
		JsonObject me = s.user(req);
		JsonArray mine = new JsonArray();
		for (JsonObject f : s.list("forums")) {
			if (follows(me, str(f, "fid"))) {
				mine.add(section(f));
			}
		}
		JsonArray cats = new JsonArray();
		for (JsonObject c : s.list("forum_cats")) {
			JsonArray forums = new JsonArray();
			for (JsonElement fid : c.getAsJsonArray("fids")) {
				forums.add(section(forum(fid.getAsString())));
			}
			cats.add(obj("name", str(c, "name"), "forumlist", forums));
		}
		return ok("myfocus", mine, "catlist", cats);
	}

	/**
	 * SectionList_Abst (mod=forumdisplay): the section's threads, newest first, paged; digest=1 only the essence, typeid one type,
	 * sortid + sortvalue the threads of that classification whose values are among the chosen ones; sticky threads apart ("top").
	 * The first page also carries the section (name, description, followed), its tabs, classifications and sub-forums.
	 */
	JsonObject forumDisplay(JsonObject req) {
		String fid = strParam(req, "fid");
		JsonObject f = forum(fid);
		if (f == null) {
			return fail("版块不存在");
		}
		boolean digest = "1".equals(strParam(req, "digest"));
		String typeid = strParam(req, "typeid");
		String sortid = strParam(req, "sortid");
		JsonObject chosen = req.has("sortvalue") ? sortValue(req.get("sortvalue")) : new JsonObject();
		List<JsonObject> threads = new ArrayList<JsonObject>();
		JsonArray top = new JsonArray();
		for (JsonObject t : s.newestFirst(s.list("threads"))) {
			if (!fid.equals(str(t, "fid"))) {
				continue;
			}
			if (intParam(t, "displayorder", 0) > 0) {
				top.add(obj("tid", str(t, "tid"), "subject", str(t, "subject")));
			} else if ((!digest || "1".equals(str(t, "digest"))) && (typeid.length() == 0 || typeid.equals(str(t, "typeid")))
					&& (sortid.length() == 0 || sortid.equals(str(t, "sortid")) && matches(t, chosen))) {
				threads.add(t);
			}
		}
		JsonArray types = new JsonArray();
		types.add(obj("id", "0", "name", "全部"));
		types.add(obj("id", "0", "name", "精华"));
		if (f.has("types")) {
			types.addAll(f.getAsJsonArray("types"));
		}
		JsonArray subs = new JsonArray();
		for (JsonObject sub : s.list("forums")) {
			if (fid.equals(str(sub, "parent"))) {
				subs.add(obj("fid", str(sub, "fid"), "name", str(sub, "name")));
			}
		}
		JsonArray sorts = new JsonArray();
		for (JsonElement e : f.has("sorts") ? f.getAsJsonArray("sorts") : new JsonArray()) {
			JsonObject sort = e.getAsJsonObject();
			sorts.add(obj("sortid", str(sort, "sortid"), "name", str(sort, "name"), "data", sort.get("fields")));
		}
		JsonObject me = s.user(req);
		return ok("total", pages(threads.size()), "list", items(page(threads, intParam(req, "page", 1)), "dateline"),
				"forum", obj("name", str(f, "name"), "des", str(f, "des"), "focus", follows(me, fid) ? "1" : "0"),
				"top", top, "threadtypes", types, "threadsort", sorts, "sublist", subs);
	}

	/** SectionFocus_Abst (mod=focus): focus 1 follows the section, 0 unfollows it ("section_follows"). */
	JsonObject focus(JsonObject req) {
		JsonObject me = s.user(req);
		String fid = strParam(req, "fid");
		if (me == null) {
			return fail("请先登录");
		}
		if (forum(fid) == null) {
			return fail("版块不存在");
		}
		JsonArray follows = s.db.getAsJsonArray("section_follows");
		for (int i = follows.size() - 1; i >= 0; i--) {
			JsonObject f = follows.get(i).getAsJsonObject();
			if (str(f, "uid").equals(str(me, "uid")) && str(f, "fid").equals(fid)) {
				follows.remove(i);
			}
		}
		if ("1".equals(strParam(req, "focus"))) {
			follows.add(obj("uid", me.get("uid").getAsInt(), "fid", Integer.parseInt(fid)));
			return ok("errmsg", "关注成功");
		}
		return ok("errmsg", "已取消关注");
	}

	/** Search_Abst (mod=search): threads whose subject or content holds the keyword, newest first, paged. */
	JsonObject search(JsonObject req) {
		String word = strParam(req, "srchtxt");
		if (word.length() == 0) {
			return fail("请输入搜索内容");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject t : s.newestFirst(s.list("threads"))) {
			if (str(t, "subject").contains(word) || str(t, "content").contains(word)) {
				found.add(t);
			}
		}
		return ok("total", found.size(), "perpage", PAGE_SIZE, "threadlist", items(page(found, intParam(req, "page", 1)), "dateline"));
	}

	/** PostType_Abst and PostclassificationInfo (mod=post): the classifications ("threadsorts") and the types ("threadtypes") of a section. */
	JsonObject postTypes(JsonObject req) {
		JsonObject f = forum(strParam(req, "fid"));
		if (f == null) {
			return fail("版块不存在");
		}
		JsonArray sorts = new JsonArray();
		for (JsonElement e : f.has("sorts") ? f.getAsJsonArray("sorts") : new JsonArray()) {
			sorts.add(obj("sortid", str(e.getAsJsonObject(), "sortid"), "name", str(e.getAsJsonObject(), "name")));
		}
		return ok("threadsorts", obj("required", "1".equals(str(f, "sortrequired")) ? 1 : 0, "types", sorts),
				"threadtypes", obj("required", "false", "types", f.has("types") ? f.get("types") : new JsonArray()));
	}

	/** newPost_postInfo (mod=newthread): a new thread of the user in the section, with the uploaded pictures (file0..). */
	JsonObject newThread(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		if (forum(strParam(req, "fid")) == null) {
			return fail("版块不存在");
		}
		if (strParam(req, "subject").length() == 0 || strParam(req, "message").length() == 0) {
			return fail("标题和内容不能为空");
		}
		int tid = nextId();
		JsonObject t = obj("tid", tid, "fid", intParam(req, "fid", 0), "authorid", me.get("uid").getAsInt(), "subject", strParam(req, "subject"),
				"content", strParam(req, "message"), "pics", uploads(req), "dateline", now(), "views", 0, "likes", 0, "replies", new JsonArray(),
				"typeid", strParam(req, "typeid"), "sortid", strParam(req, "sortid"));
		if (req.has("typeoption")) {
			t.add("sortvalues", req.get("typeoption"));
		}
		s.db.getAsJsonArray("threads").add(t);
		return ok("tid", "" + tid);
	}

	/** HuiTie_Abst (mod=newreply, types=thread): a reply of the user, quoting the floor repquote, with the uploaded pictures. */
	JsonObject newReply(JsonObject req) {
		JsonObject me = s.user(req);
		JsonObject t = thread(strParam(req, "tid"));
		if (t == null) {
			// not a forum thread: a Biu's (BbsPostSendActy replies to both)
			return null;
		}
		if (me == null) {
			return fail("请先登录");
		}
		if (strParam(req, "message").length() == 0) {
			return fail("抱歉，您尚未输入内容");
		}
		int pid = nextId();
		JsonArray replies = t.getAsJsonArray("replies");
		replies.add(obj("pid", pid, "authorid", me.get("uid").getAsInt(), "message", strParam(req, "message"), "dateline", now(),
				"quote", strParam(req, "repquote"), "pics", uploads(req)));
		return ok("errmsg", "回复成功", "pid", "" + pid, "page", "" + pages(replies.size()));
	}

	/** Bbs_EditInfo / newPost_postInfo (mod=get_editpost): the post (pid = tid: the thread itself) of its author; with editsubmit=yes saved. */
	JsonObject editPost(JsonObject req) {
		JsonObject me = s.user(req);
		JsonObject t = thread(strParam(req, "tid"));
		JsonObject post = t == null ? null : post(t, strParam(req, "pid"));
		if (post == null) {
			return fail("帖子不存在");
		}
		if (me == null || !str(post, "authorid").equals(str(me, "uid"))) {
			return fail("您没有权限编辑该帖子");
		}
		boolean first = post == t;
		String text = first ? "content" : "message";
		if (!"yes".equals(strParam(req, "editsubmit"))) {
			return ok("postinfo", obj("subject", first ? str(t, "subject") : "", "message", str(post, text), "first", first ? "1" : "0"),
					"list", obj("optionlist", options(str(t, "sortid"))), "thread", obj("typeid", "" + intParam(t, "typeid", 0)));
		}
		if (strParam(req, "message").length() == 0 || first && strParam(req, "subject").length() == 0) {
			return fail("标题和内容不能为空");
		}
		if (first) {
			t.addProperty("subject", strParam(req, "subject"));
		}
		post.addProperty(text, strParam(req, "message"));
		if (!post.has("pics")) {
			post.add("pics", new JsonArray());
		}
		post.getAsJsonArray("pics").addAll(uploads(req));
		return ok();
	}

	/**
	 * Bbs_DeleteInfo / Bbs_MoveInfo (mod=topicadmin) on a thread of "threads", by an administrator: action delpost deletes the replies
	 * of topiclist, moderate with operations delete / move deletes the thread or moves it to the section moveto.
	 */
	JsonObject topicAdmin(JsonObject req) {
		String tid = req.has("moderate") ? req.getAsJsonArray("moderate").get(0).getAsString() : strParam(req, "tid");
		JsonObject t = thread(tid);
		if (t == null) {
			return null;
		}
		JsonObject me = s.user(req);
		if (me == null || !"管理员".equals(str(me, "grouptitle"))) {
			return fail("抱歉，您没有权限进行此操作");
		}
		if ("delpost".equals(strParam(req, "action"))) {
			JsonArray replies = t.getAsJsonArray("replies");
			for (JsonElement pid : req.getAsJsonArray("topiclist")) {
				replies.remove(post(t, pid.getAsString()));
			}
			return ok("errmsg", "操作成功");
		}
		String operation = req.getAsJsonArray("operations").get(0).getAsString();
		if ("move".equals(operation)) {
			if (forum(strParam(req, "moveto")) == null) {
				return fail("目标版块不存在");
			}
			t.addProperty("fid", intParam(req, "moveto", 0));
		} else {
			s.db.getAsJsonArray("threads").remove(t);
		}
		return ok("errmsg", "操作成功");
	}

	/** CollectInfo / CollectCanceInfo (mod=spacecp, ac=favorite) of a thread of "threads": the user's "favorites" (idtype tid). */
	JsonObject favorite(JsonObject req) {
		boolean delete = "delete".equals(strParam(req, "op"));
		String tid = strParam(req, delete ? "tid" : "id");
		if (thread(tid) == null) {
			return null;
		}
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		JsonArray favorites = s.db.getAsJsonArray("favorites");
		for (int i = favorites.size() - 1; i >= 0; i--) {
			JsonObject f = favorites.get(i).getAsJsonObject();
			if (str(f, "uid").equals(str(me, "uid")) && "tid".equals(str(f, "idtype")) && str(f, "id").equals(tid)) {
				if (!delete) {
					return fail("您已收藏过该帖子");
				}
				favorites.remove(i);
				return ok("errmsg", "取消收藏成功", "msg", "取消收藏成功");
			}
		}
		if (delete) {
			return fail("您没有收藏该帖子");
		}
		favorites.add(obj("uid", me.get("uid").getAsInt(), "idtype", "tid", "id", Integer.parseInt(tid), "dateline", now()));
		return ok("errmsg", "收藏成功", "msg", "收藏成功", "status", "1");
	}

	/** Bbs_miscInfo (mod=misc, submod=report) on a post of a thread: its "reports" count each user once. */
	JsonObject report(JsonObject req) {
		JsonObject post = null;
		for (JsonObject t : s.list("threads")) {
			post = post != null ? post : post(t, strParam(req, "rid"));
		}
		if (post == null) {
			return null;
		}
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		if (!post.has("reports")) {
			post.add("reports", new JsonArray());
		}
		for (JsonElement r : post.getAsJsonArray("reports")) {
			if (str(r.getAsJsonObject(), "uid").equals(str(me, "uid"))) {
				return fail("您已经举报过了");
			}
		}
		post.getAsJsonArray("reports").add(obj("uid", me.get("uid").getAsInt(), "message", strParam(req, "message")));
		return ok();
	}

	/** URLApiInfo.reward of a thread: score of the giver's first credit ("金币") goes to the author; not more than the giver has. */
	JsonObject reward(JsonObject req) {
		JsonObject t = thread(strParam(req, "tid"));
		if (t == null) {
			return null;
		}
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		int score = intParam(req, "score", 0);
		JsonObject mine = me.getAsJsonArray("credits").get(0).getAsJsonObject();
		if (score <= 0) {
			return fail("打赏值必须大于0");
		}
		if (score > mine.get("value").getAsInt()) {
			return fail("您的" + str(mine, "title") + "不足");
		}
		JsonObject theirs = s.userById(t.get("authorid").getAsInt()).getAsJsonArray("credits").get(0).getAsJsonObject();
		mine.addProperty("value", "" + (mine.get("value").getAsInt() - score));
		theirs.addProperty("value", "" + (theirs.get("value").getAsInt() + score));
		if (!t.has("rewards")) {
			t.add("rewards", new JsonArray());
		}
		t.getAsJsonArray("rewards").add(obj("uid", me.get("uid").getAsInt(), "score", score));
		return ok("errmsg", "打赏成功");
	}

	/** The HTML of a thread's page for the user uid: the first post on page 1, the replies of the page, the page's calls of the app (myjs). */
	private String threadPage(JsonObject t, int uid, int pageNo) {
		JsonObject user = s.userById(uid);
		boolean admin = "管理员".equals(str(user, "grouptitle"));
		String tid = str(t, "tid");
		String fid = str(t, "fid");
		JsonArray replies = t.getAsJsonArray("replies");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement r : replies) {
			all.add(r.getAsJsonObject());
		}
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(html(str(t, "subject")))
				.append("</title></head><body>\n");
		if (pageNo <= 1) {
			int rewards = 0;
			for (JsonElement r : t.has("rewards") ? t.getAsJsonArray("rewards") : new JsonArray()) {
				rewards += r.getAsJsonObject().get("score").getAsInt();
			}
			h.append("<h1>").append(html(str(t, "subject"))).append("</h1>\n<p class=\"forum\" onclick=\"myjs.toSection('").append(fid).append("')\">")
					.append(html(s.forumName(t))).append("</p>\n");
			floor(h, t, t, uid, admin, "moderate");
			JsonObject gold = user.has("credits") ? user.getAsJsonArray("credits").get(0).getAsJsonObject() : obj("title", "金币", "value", "0");
			h.append("<p class=\"reward\" onclick=\"myjs.click_reward('").append(str(gold, "title")).append("','").append(str(gold, "value"))
					.append("',['1','5','10'])\">打赏 ").append(rewards).append("</p>\n");
		}
		for (JsonObject r : page(all, pageNo)) {
			floor(h, t, r, uid, admin, "delpost");
		}
		JsonObject share = obj("sharelink", s.getBase() + "/index.php?mod=viewthread&ishtml=1&tid=" + tid, "sharesubject", str(t, "subject"),
				"sharetext", str(t, "content"));
		JsonObject state = obj("shareSNS", share, "shoucang", favorite(uid, tid) ? "1" : "0", "replies_pagecount", "" + pages(all.size()));
		h.append("<script>myjs.jiaohu('").append(state.toString().replace("'", "\\'")).append("');</script>\n</body></html>\n");
		return h.toString();
	}

	/** One floor of the page: author, time, text, pictures (myjs.openImage), reply, edit (its author), manage (administrators). */
	private void floor(StringBuilder h, JsonObject t, JsonObject post, int uid, boolean admin, String action) {
		String tid = str(t, "tid");
		String pid = post == t ? tid : str(post, "pid");
		String author = str(s.userById(post.get("authorid").getAsInt()), "username");
		JsonArray pics = s.urls(post.has("pics") ? post.getAsJsonArray("pics") : new JsonArray());
		String list = obj("imglist", pics).toString().replace("\"", "&quot;");
		h.append("<div class=\"post\" id=\"pid").append(pid).append("\"><p class=\"author\">").append(html(author)).append(" ")
				.append(str(post, "dateline")).append("</p>\n<p class=\"message\">").append(html(str(post, post == t ? "content" : "message"))).append("</p>\n");
		for (JsonElement pic : pics) {
			h.append("<img src=\"").append(pic.getAsString()).append("\" onclick=\"myjs.openImage(this.src, '").append(list).append("')\">\n");
		}
		h.append("<a onclick=\"myjs.huifu('").append(tid).append("','").append(pid).append("','").append(html(author)).append("')\">回复</a>\n");
		if (str(post, "authorid").equals("" + uid)) {
			h.append("<a onclick=\"myjs.executeEdit('").append(str(t, "fid")).append("','").append(tid).append("','").append(pid).append("')\">编辑</a>\n");
		}
		h.append("<a onclick=\"myjs.topic_manage('").append(str(t, "fid")).append("','").append(tid).append("','").append(pid).append("','")
				.append(action).append("','").append(admin ? "1" : "0").append("')\">").append(admin ? "管理" : "举报").append("</a></div>\n");
	}

	/** SectionListBean items of threads, "time" as the order sorts them. */
	private JsonArray items(List<JsonObject> threads, String order) {
		JsonArray items = new JsonArray();
		for (JsonObject t : threads) {
			JsonObject author = s.userById(t.get("authorid").getAsInt());
			items.add(obj("tid", str(t, "tid"), "fid", str(t, "fid"), "forumname", s.forumName(t), "subject", str(t, "subject"),
					"author", str(author, "username"), "avatar", s.url(str(author, "avatar")), "time", time(t, order),
					"replies", "" + t.getAsJsonArray("replies").size(), "likes", str(t, "likes"), "template", "8", "adtype", "0",
					"pics", s.urls(t.getAsJsonArray("pics"))));
		}
		return items;
	}
	/** The time a thread sorts by: its own dateline, or for "lastpost" that of its last reply. */
	private static String time(JsonObject thread, String order) {
		JsonArray replies = thread.getAsJsonArray("replies");
		if ("lastpost".equals(order) && replies.size() > 0) {
			return str(replies.get(replies.size() - 1).getAsJsonObject(), "dateline");
		}
		return str(thread, "dateline");
	}
	/** A ChildSectionBean: fid, name, icon, threads of today. */
	private JsonObject section(JsonObject f) {
		int today = 0;
		for (JsonObject t : s.list("threads")) {
			today += str(t, "fid").equals(str(f, "fid")) && str(t, "dateline").startsWith(now().substring(0, 10)) ? 1 : 0;
		}
		return obj("fid", str(f, "fid"), "name", str(f, "name"), "icon", s.url(str(f, "icon")), "todayposts", "" + today);
	}
	private JsonObject forum(String fid) {
		return s.find("forums", "fid", fid);
	}
	private JsonObject thread(String tid) {
		return s.find("threads", "tid", tid);
	}
	/** The post pid of a thread: the thread itself (pid = tid) or one of its replies. */
	private static JsonObject post(JsonObject t, String pid) {
		if (str(t, "tid").equals(pid)) {
			return t;
		}
		for (JsonElement r : t.getAsJsonArray("replies")) {
			if (str(r.getAsJsonObject(), "pid").equals(pid)) {
				return r.getAsJsonObject();
			}
		}
		return null;
	}
	private boolean follows(JsonObject user, String fid) {
		for (JsonObject f : s.list("section_follows")) {
			if (user != null && str(f, "uid").equals(str(user, "uid")) && str(f, "fid").equals(fid)) {
				return true;
			}
		}
		return false;
	}
	private boolean favorite(int uid, String tid) {
		for (JsonObject f : s.list("favorites")) {
			if (str(f, "uid").equals("" + uid) && "tid".equals(str(f, "idtype")) && str(f, "id").equals(tid)) {
				return true;
			}
		}
		return false;
	}
	/** The option fields (NewBbsthreadInfo) of a classification of any section. */
	private JsonArray options(String sortid) {
		for (JsonObject f : s.list("forums")) {
			for (JsonElement e : f.has("sorts") ? f.getAsJsonArray("sorts") : new JsonArray()) {
				if (str(e.getAsJsonObject(), "sortid").equals(sortid) && e.getAsJsonObject().has("options")) {
					return e.getAsJsonObject().getAsJsonArray("options");
				}
			}
		}
		return new JsonArray();
	}
	/** The chosen values of the classification filter, {keyid: [choice ids]}, sent as an object or as its text. */
	private static JsonObject sortValue(JsonElement e) {
		return e.isJsonObject() ? e.getAsJsonObject() : com.google.gson.JsonParser.parseString(e.getAsString()).getAsJsonObject();
	}
	/** Whether a thread's classification values hold, for each field chosen, one of the chosen choices. */
	private static boolean matches(JsonObject t, JsonObject chosen) {
		JsonObject values = t.has("sortvalues") ? t.getAsJsonObject("sortvalues") : new JsonObject();
		for (Map.Entry<String, JsonElement> e : chosen.entrySet()) {
			JsonArray choices = e.getValue().getAsJsonArray();
			if (choices.size() > 0 && !choices.contains(values.get(e.getKey()))) {
				return false;
			}
		}
		return true;
	}
	/** The pictures uploaded with the request (file parts file0, file1, ...). */
	private static JsonArray uploads(JsonObject req) {
		JsonArray pics = new JsonArray();
		for (int i = 0; req.has("file" + i); i++) {
			pics.add(strParam(req, "file" + i));
		}
		return pics;
	}
	/** A new tid / pid of the forum's range (20000-29999), above every id of the threads and replies there. */
	private int nextId() {
		int id = 20100;
		for (JsonObject t : s.list("threads")) {
			for (JsonElement r : t.getAsJsonArray("replies")) {
				id = Math.max(id, r.getAsJsonObject().get("pid").getAsInt() < 30000 ? r.getAsJsonObject().get("pid").getAsInt() : id);
			}
			id = Math.max(id, t.get("tid").getAsInt() < 30000 ? t.get("tid").getAsInt() : id);
		}
		return id + 1;
	}
	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}
}
