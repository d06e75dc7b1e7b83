/*
 * Stand-in server: the calls of Biu, the micro-share tab (jobs 30-35), answered from the state of StandInServer (data.json).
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

class BiuCalls extends Calls {

	BiuCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "/api.php?mod=forum_thread":
			return biuList(req);
		case "/api.php?mod=push_message":
			return pushMessage(req);
		case "/api.php?mod=getsharecat":
			return shareCats();
		case "/api.php?mod=newthread":
			return "1".equals(strParam(req, "is_biu")) ? newBiu(req) : null;
		case "/api.php?mod=praisethread":
			return biuOf(req) == null ? null : praise(req);
		case "/api.php?mod=reward":
			return biuOf(req) == null ? null : reward(req);
		case "/index.php?mod=newreply":
			return biuOf(req) == null ? null : reply(req);
		case "/index.php?mod=spacecp":
			return "favorite".equals(strParam(req, "ac")) && biuOf(req) != null ? favorite(req) : null;
		case "/index.php?mod=misc":
			return biuOf(req) == null ? null : report(req);
		case "/index.php?mod=topicadmin":
			return biuOf(req) == null ? null : topicAdmin(req);
		default:
			return null;
		}
	}

	/** The Biu detail page (ConstString.Bbs_Detail_IP / Bbs_Detail_NEXT_IP / Bui_Detail_IP) of a Biu tid: its text, pictures, likes, rewards and comments. */
	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		if (!route.equals("/index.php?mod=viewthread") && !route.equals("/index.php?mod=biu_detail")) {
			return false;
		}
		JsonObject p = biu(query(ex.getRequestURI().getRawQuery()).get("tid"));
		if (p == null) {
			return false;
		}
		JsonObject author = s.userById(p.get("authorid").getAsInt());
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(esc(biuTypeName(p.get("typeid").getAsInt()))).append("</title></head><body>\n<div class=\"author\">")
				.append(esc(str(author, "username"))).append(" · ").append(esc(str(p, "dateline"))).append("</div>\n<p class=\"message\">")
				.append(esc(str(p, "message"))).append("</p>\n");
		for (JsonElement pic : p.getAsJsonArray("pics")) {
			html.append("<img src=\"").append(s.url(str(pic.getAsJsonObject(), "img"))).append("\">\n");
		}
		StringBuilder names = new StringBuilder();
		for (JsonElement uid : p.getAsJsonArray("praise")) {
			names.append(names.length() > 0 ? "、" : "").append(str(s.userById(uid.getAsInt()), "username"));
		}
		html.append("<div class=\"praise\" onclick=\"myjs.praise('1')\">赞 ").append(p.getAsJsonArray("praise").size()).append(" ")
				.append(esc(names.toString())).append("</div>\n<div class=\"reward\" onclick=\"myjs.click_reward('金币','")
				.append(esc(str(author, "username"))).append("',['1','5','10'])\">打赏 ").append(rewards(p).size()).append("</div>\n");
		for (JsonElement e : p.getAsJsonArray("replies")) {
			JsonObject r = e.getAsJsonObject();
			html.append("<div class=\"reply\" onclick=\"myjs.changePage('").append(str(p, "tid")).append("','").append(str(r, "pid"))
					.append("','").append(str(r, "authorid")).append("')\">").append(esc(str(s.userById(r.get("authorid").getAsInt()), "username")))
					.append(": ").append(esc(str(r, "message"))).append("</div>\n");
		}
		html.append("<script>function odz_quick_reply(){myjs.changePage('").append(str(p, "tid")).append("','','")
				.append(str(p, "authorid")).append("');}</script>\n</body></html>\n");
		send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes("UTF-8"));
		return true;
	}

	/**
	 * WFXlistInfo / Wfx_Pub_Abst / Wfx_Pub_Biu_Abst (URLApiInfo.forum_thread): Biu posts, filtered by typeid (when >= 0)
	 * and, for ac=me, by author (param uid, else the logged-in user); orderby=heats sorts by heat, otherwise newest
	 * (highest tid) first. total/pagecount are strings; threadclass = the Biu categories with their totals and pictures.
	 */
	JsonObject biuList(JsonObject req) {
		JsonObject me = s.user(req);
		int typeid = intParam(req, "typeid", -1);
		int author = "me".equals(strParam(req, "ac")) ? intParam(req, "uid", me == null ? 0 : me.get("uid").getAsInt()) : -1;
		List<JsonObject> posts = new ArrayList<JsonObject>();
		for (JsonObject p : s.list("biu")) {
			if ((typeid < 0 || typeid == p.get("typeid").getAsInt()) && (author < 0 || author == p.get("authorid").getAsInt())) {
				posts.add(p);
			}
		}
		final boolean byHeat = "heats".equals(strParam(req, "orderby"));
		Collections.sort(posts, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject x, JsonObject y) {
				return byHeat ? heat(y) - heat(x) : y.get("tid").getAsInt() - x.get("tid").getAsInt();
			}
		});
		JsonArray items = new JsonArray();
		for (JsonObject p : page(posts, intParam(req, "page", 1))) {
			items.add(biuItem(p, me));
		}
		JsonArray classes = new JsonArray();
		for (JsonObject type : s.list("biutypes")) {
			int replies = 0;
			int praises = 0;
			JsonArray images = new JsonArray();
			for (JsonObject p : s.list("biu")) {
				if (p.get("typeid").getAsInt() == type.get("typeid").getAsInt()) {
					replies += p.getAsJsonArray("replies").size();
					praises += p.getAsJsonArray("praise").size();
					for (JsonElement pic : p.getAsJsonArray("pics")) {
						images.add(s.url(str(pic.getAsJsonObject(), "img")));
					}
				}
			}
			classes.add(obj("fid", str(s.db, "biu_fid"), "typeid", str(type, "typeid"), "name", str(type, "name"),
					"displayorder", str(type, "typeid"), "total_replies", "" + replies, "total_pratimes", "" + praises, "imagelist", images));
		}
		return ok("total", "" + posts.size(), "pagecount", "" + pages(posts.size()), "threadclass", classes, "threadlist", items);
	}
	/** WFXmessageGet: "total" = unread messages of the logged-in user; with push_list=yes also the list (newest first), which marks them read. */
	JsonObject pushMessage(JsonObject req) {
		JsonObject me = s.user(req);
		boolean withList = "yes".equals(strParam(req, "push_list"));
		int unread = 0;
		JsonArray items = new JsonArray();
		List<JsonObject> messages = s.list("messages");
		Collections.reverse(messages);
		for (JsonObject m : messages) {
			if (me != null && m.get("uid").getAsInt() == me.get("uid").getAsInt()) {
				unread += m.get("read").getAsBoolean() ? 0 : 1;
				if (withList) {
					items.add(obj("tid", str(m, "tid"), "uid", str(m, "uid"), "fuid", str(m, "fuid"),
							"name", str(s.userById(m.get("fuid").getAsInt()), "username"), "message", str(m, "message"),
							"time", str(m, "dateline"), "isprise", str(m, "isprise"), "detailurl", biuUrl(str(m, "tid"))));
					m.addProperty("read", true);
				}
			}
		}
		return ok("total", "" + unread, "message_list", items);
	}
	/** Wfx_Type_Abst: the Biu categories to publish in (HeaderBean). */
	JsonObject shareCats() {
		JsonArray list = new JsonArray();
		for (JsonObject type : s.list("biutypes")) {
			list.add(obj("fid", str(s.db, "biu_fid"), "typeid", str(type, "typeid"), "name", str(type, "name"), "displayorder", str(type, "typeid")));
		}
		return ok("list", list);
	}
	/** SendWfx_Abst (is_biu=1, multipart): a new Biu of the user in the category typeid, its pictures the uploaded file parts; text and a picture are required. */
	JsonObject newBiu(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		if (strParam(req, "message").length() == 0) {
			return fail("发表内容不能为空");
		}
		JsonArray pics = new JsonArray();
		for (int i = 0; req.has("file" + i); i++) {
			pics.add(obj("img", strParam(req, "file" + i), "w", 640, "h", 480));
		}
		if (pics.size() == 0) {
			return fail("最少上传一张图片");
		}
		if (biuTypeName(intParam(req, "typeid", -1)).length() == 0) {
			return fail("请选择话题分类");
		}
		int tid = nextId();
		s.db.getAsJsonArray("biu").add(obj("tid", tid, "typeid", intParam(req, "typeid", -1), "authorid", me.get("uid").getAsInt(),
				"message", strParam(req, "message"), "pics", pics, "dateline", now(), "views", 0, "praise", new JsonArray(), "replies", new JsonArray()));
		return ok("errmsg", "发布成功", "tid", "" + tid, "detailurl", biuUrl("" + tid));
	}
	/** praisethread (raw call) on a Biu: type=click likes it as the user (praid = tid_uid), type=delete takes the like back (praid ""). */
	JsonObject praise(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		JsonObject p = biuOf(req);
		JsonArray praise = p.getAsJsonArray("praise");
		boolean liked = praise.contains(me.get("uid"));
		if ("delete".equals(strParam(req, "type"))) {
			praise.remove(me.get("uid"));
			return ok("errmsg", "已取消赞", "praid", "", "pratimes", "" + praise.size());
		}
		if (liked) {
			return fail("您已经赞过了");
		}
		praise.add(me.get("uid"));
		notify(p, me, "赞了你的Biu", "1");
		return ok("errmsg", "点赞成功", "praid", str(p, "tid") + "_" + str(me, "uid"), "pratimes", "" + praise.size());
	}
	/** reward (raw call): the user gives score of his first credit (金币) to the Biu's author; more than he has is refused. */
	JsonObject reward(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		JsonObject p = biuOf(req);
		int score = intParam(req, "score", 0);
		JsonObject mine = me.getAsJsonArray("credits").get(0).getAsJsonObject();
		if (score <= 0) {
			return fail("打赏值必须大于0");
		}
		if (mine.get("value").getAsInt() < score) {
			return fail("您的" + str(mine, "title") + "不足");
		}
		JsonObject theirs = s.userById(p.get("authorid").getAsInt()).getAsJsonArray("credits").get(0).getAsJsonObject();
		mine.addProperty("value", "" + (mine.get("value").getAsInt() - score));
		theirs.addProperty("value", "" + (theirs.get("value").getAsInt() + score));
		rewards(p).add(obj("uid", me.get("uid").getAsInt(), "score", score));
		return ok("errmsg", "打赏成功");
	}
	/** newreply for a Biu (WfxReplyInfo, WfxPinLunInfo, HuiTie_Abst): a comment of the user, quoting the comment repquote if given. */
	JsonObject reply(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		if (strParam(req, "message").length() == 0) {
			return fail("回复内容不能为空");
		}
		JsonObject p = biuOf(req);
		int pid = nextId();
		p.getAsJsonArray("replies").add(obj("pid", pid, "authorid", me.get("uid").getAsInt(), "message", strParam(req, "message"),
				"repquote", strParam(req, "repquote")));
		notify(p, me, strParam(req, "message"), "0");
		return ok("errmsg", "回复成功", "pid", "" + pid, "page", "1");
	}
	/** CollectInfo / CollectCanceInfo (ac=favorite) on a Biu: the user's favourite (idtype tid) is added (once) or taken away. */
	JsonObject favorite(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		boolean delete = "delete".equals(strParam(req, "op"));
		int id = biuOf(req).get("tid").getAsInt();
		JsonArray favorites = s.db.getAsJsonArray("favorites");
		for (JsonObject f : s.list("favorites")) {
			if (f.get("uid").getAsInt() == me.get("uid").getAsInt() && "tid".equals(str(f, "idtype")) && f.get("id").getAsInt() == id) {
				if (!delete) {
					return fail("您已经收藏过了");
				}
				favorites.remove(f);
				return ok("errmsg", "取消收藏成功", "msg", "取消收藏成功");
			}
		}
		if (delete) {
			return fail("您还没有收藏");
		}
		favorites.add(obj("uid", me.get("uid").getAsInt(), "idtype", "tid", "id", id, "dateline", now()));
		return ok("errmsg", "收藏成功", "msg", "收藏成功", "status", "1");
	}
	/** Bbs_miscInfo (submod=report) on a Biu: the user's report is kept in "biu_reports". */
	JsonObject report(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		s.db.getAsJsonArray("biu_reports").add(obj("uid", me.get("uid").getAsInt(), "tid", biuOf(req).get("tid").getAsInt(), "message", strParam(req, "message")));
		return ok("errmsg", "举报成功");
	}
	/** Bbs_DeleteInfo / Bbs_MoveInfo on a Biu, for administrators: delete the Biu (moderate) or comments (delpost, topiclist), move it to category threadtypeid. */
	JsonObject topicAdmin(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null || !"管理员".equals(str(me, "grouptitle"))) {
			return fail("您没有权限进行此操作");
		}
		JsonObject p = biuOf(req);
		String operation = firstOf(req, "operations");
		if ("delpost".equals(strParam(req, "action"))) {
			for (JsonElement pid : req.getAsJsonArray("topiclist")) {
				for (JsonObject r : toObjects(p.getAsJsonArray("replies"))) {
					if (str(r, "pid").equals(pid.getAsString())) {
						p.getAsJsonArray("replies").remove(r);
					}
				}
			}
		} else if ("delete".equals(operation)) {
			s.db.getAsJsonArray("biu").remove(p);
		} else if ("move".equals(operation)) {
			if (biuTypeName(intParam(req, "threadtypeid", -1)).length() == 0) {
				return fail("请选择话题分类");
			}
			p.addProperty("typeid", intParam(req, "threadtypeid", -1));
		} else {
			return fail("未知操作");
		}
		return ok("errmsg", "操作成功");
	}
	/** WfxlistBean + "replies", "sortlist" (WfxImgsBean) and "replylist" (ReplayBean); praid is set when "me" liked it. */
	private JsonObject biuItem(JsonObject p, JsonObject me) {
		String tid = str(p, "tid");
		JsonArray praiseNames = new JsonArray();
		String praid = "";
		for (JsonElement uid : p.getAsJsonArray("praise")) {
			praiseNames.add(str(s.userById(uid.getAsInt()), "username"));
			if (me != null && uid.getAsInt() == me.get("uid").getAsInt()) {
				praid = tid + "_" + uid.getAsInt();
			}
		}
		JsonArray sortlist = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("pics")) {
			JsonObject pic = e.getAsJsonObject();
			sortlist.add(obj("thumb", s.url(str(pic, "img")), "thumb_image", s.url(str(pic, "img")), "height", str(pic, "h"), "weight", str(pic, "w")));
		}
		JsonArray replylist = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("replies")) {
			JsonObject r = e.getAsJsonObject();
			replylist.add(obj("pid", str(r, "pid"), "authorid", str(r, "authorid"), "author", str(s.userById(r.get("authorid").getAsInt()), "username"),
					"requtename", quotedName(p, str(r, "repquote")), "message", str(r, "message")));
		}
		JsonObject author = s.userById(p.get("authorid").getAsInt());
		return obj("id", p.get("tid").getAsLong(), "tid", tid, "fid", str(s.db, "biu_fid"), "typeid", str(p, "typeid"),
				"typehtml", biuTypeName(p.get("typeid").getAsInt()), "displayorder", "0", "author", str(author, "username"),
				"avatar", s.url(str(author, "avatar")), "dateline", "" + seconds(str(p, "dateline")), "showtime", str(p, "dateline"),
				"message", str(p, "message"), "views", str(p, "views"), "pratimes", "" + praiseNames.size(), "praid", praid,
				"praiselist", praiseNames, "detailurl", biuUrl(tid), "weiurl", biuUrl(tid), "sharetext", str(p, "message"),
				"replies", "" + replylist.size(), "sortlist", sortlist, "replylist", replylist);
	}
	/** The Biu of that tid, or null when it is not a Biu. */
	private JsonObject biu(String tid) {
		return s.find("biu", "tid", tid);
	}
	/** The Biu a request is about (its param moderate, id, rid or tid, the first one given), or null when it is about no Biu. */
	private JsonObject biuOf(JsonObject req) {
		for (String key : new String[] { "moderate", "id", "rid", "tid" }) {
			if (firstOf(req, key).length() > 0) {
				return biu(firstOf(req, key));
			}
		}
		return null;
	}
	/** The author's name of the comment pid of the Biu ("" when there is none). */
	private String quotedName(JsonObject p, String pid) {
		for (JsonObject r : toObjects(p.getAsJsonArray("replies"))) {
			if (pid.length() > 0 && str(r, "pid").equals(pid)) {
				return str(s.userById(r.get("authorid").getAsInt()), "username");
			}
		}
		return "";
	}
	/** A notification (push_message) for the Biu's author about what another user did. */
	private void notify(JsonObject p, JsonObject me, String message, String isprise) {
		if (p.get("authorid").getAsInt() != me.get("uid").getAsInt()) {
			s.db.getAsJsonArray("messages").add(obj("uid", p.get("authorid").getAsInt(), "fuid", me.get("uid").getAsInt(), "tid", p.get("tid").getAsInt(),
					"message", message, "isprise", isprise, "dateline", now(), "read", false));
		}
	}
	private static JsonArray rewards(JsonObject p) {
		if (!p.has("rewards")) {
			p.add("rewards", new JsonArray());
		}
		return p.getAsJsonArray("rewards");
	}
	/** A new id of the Biu range (30000-39999) above every tid and pid there is. */
	private int nextId() {
		int max = 30000;
		for (JsonObject p : s.list("biu")) {
			max = Math.max(max, p.get("tid").getAsInt());
			for (JsonObject r : toObjects(p.getAsJsonArray("replies"))) {
				max = Math.max(max, r.get("pid").getAsInt());
			}
		}
		return max + 1;
	}
	private static List<JsonObject> toObjects(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}
	/** The first value of an array param (["301"]), or the param itself. */
	private static String firstOf(JsonObject req, String key) {
		JsonElement e = req.get(key);
		return e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsString() : strParam(req, key);
	}
	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	private static int heat(JsonObject biu) {
		return biu.get("views").getAsInt() + 10 * biu.getAsJsonArray("praise").size() + 5 * biu.getAsJsonArray("replies").size();
	}
	private String biuTypeName(int typeid) {
		for (JsonObject t : s.list("biutypes")) {
			if (t.get("typeid").getAsInt() == typeid) {
				return str(t, "name");
			}
		}
		return "";
	}
	/** Same form as ConstString.Bui_Detail_IP. */
	private String biuUrl(String tid) {
		return s.getBase() + "/index.php?mod=biu_detail&sharehtml=1&tid=" + tid;
	}
}
