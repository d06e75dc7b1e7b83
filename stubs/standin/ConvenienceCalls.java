/*
 * Stand-in server: the calls of the convenience modules (jobs 70-76), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Answers the convenience calls (phone numbers, sites, ringtones, wallpapers, jokes and their
 * comments, classifieds) and serves their pages and files from the lists in StandInServer's state,
 * so comments, reports, sign-ins and ringtone downloads all change that shared state. answer()
 * gives null for a route that is not this group's. For Report and forumdisplay it also gives null
 * when the request belongs to another group, and categories() gives null when no category has the
 * type asked, so StandInServer can ask the next group. serve() likewise says false for routes and
 * ids it does not have, so an unknown ringtone, wallpaper, article, site or classified is left to
 * the other groups.
 */
class ConvenienceCalls extends Calls {

	ConvenienceCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "care.api.platform.example/getCareCategory":
			return categories(req);
		case "care.api.platform.example/getCareTelList":
			return ok("result", tels(req));
		case "care.api.platform.example/getCareSiteList":
			return ok("result", sites(req));
		case "ringtone.api.platform.example/getRingtoneList":
			return ok("result", rings(req));
		case "wallpaper.api.platform.example/getWallpaperList":
			return ok("result", obj("wallpaper_list", wallpapers(req)));
		case "article.api.platform.example/GetArticleList":
			return ok("list", articles(req));
		case "article.api.platform.example/GetArticleCommentList":
			return articleComments(req);
		case "article.api.platform.example/AddArticleComment":
			return addArticleComment(req);
		case "common.api.platform.example/Report":
			return "articlecomment".equals(strParam(req, "typename")) ? report(req) : null;
		case "/index.php?mod=forumdisplay":
			return req.has("searchsort") ? classifieds(req) : null;
		default:
			return null;
		}
	}

	/** The pages (web modules, joke, site and classified pages, the log-in hand-over) and the files (ringtones, wallpapers) of this group. */
	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		switch (route) {
		case "/conv/ring":
			return ring(ex, q);
		case "/conv/wallpaper":
			JsonObject paper = s.find("conv_wallpapers", "id", q.get("id"));
			if (paper == null) {
				return false;
			}
			send(ex, 200, "image/png", makePng(120, 200, Integer.parseInt(str(paper, "color").substring(1), 16)));
			return true;
		case "article.api.platform.example/ArticleView":
			return sendPage(ex, articlePage(s.find("conv_articles", "articleid", q.get("articleid"))));
		case "/conv/site":
			JsonObject site = s.find("conv_sites", "id", q.get("id"));
			return sendPage(ex, site == null ? null : "<h1>" + str(site, "sitename") + "</h1>");
		case "/conv/classinfo":
			JsonObject c = s.find("conv_classifieds", "id", q.get("id"));
			return sendPage(ex, c == null ? null : "<h1>" + str(c, "subject") + "</h1><p>" + str(c, "dizhi") + " " + str(c, "jiage") + "</p>");
		case "/setauth.php":
			JsonObject me = pageUser(ex);
			if (me != null) {
				ex.getResponseHeaders().add("Set-Cookie", "auth=" + str(me, "auth") + "; path=/");
			}
			return sendPage(ex, me == null ? "<p>未登录</p>" : "<p>" + str(me, "username") + "，已登录</p>");
		case "/api.php?mod=haodaibao":
			return sendPage(ex, loanPage());
		case "/api.php?mod=jifenshangchang":
			return sendPage(ex, mallPage(pageUser(ex)));
		case "/api.php?mod=yaoqingfriend":
			return sendPage(ex, invitePage(pageUser(ex)));
		case "/api.php?mod=meiriqiandao":
			return sendPage(ex, signPage(pageUser(ex), "sign".equals(q.get("act"))));
		case "www.platform.example/link":
			JsonObject visitor = s.userById(intParam(obj("uid", String.valueOf(q.get("uid"))), "uid", 0));
			return sendPage(ex, "<h1>林泉导航</h1><p>欢迎" + (visitor.has("username") ? str(visitor, "username") : "访客") + "</p>");
		default:
			return false;
		}
	}

	/** getCareCategory of the type asked (tel, ringtone, wallpaper, site); other types are not this group's. */
	JsonObject categories(JsonObject req) {
		String type = strParam(req, "type");
		JsonArray result = new JsonArray();
		for (JsonObject c : s.list("conv_categories")) {
			if (type.equals(str(c, "type"))) {
				result.add(obj("categoryid", str(c, "categoryid"), "categoryname", str(c, "categoryname")));
			}
		}
		return result.size() == 0 ? null : ok("result", result);
	}

	/** ConvPhoneDetailInfo: by keyword (name or number) when given, else by category ("0" = all numbers); paged. */
	JsonArray tels(JsonObject req) {
		String keyword = strParam(req, "keyword");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject t : s.list("conv_tels")) {
			if (keyword.length() > 0 ? str(t, "telname").contains(keyword) || str(t, "tel").contains(keyword) : inCategory(t, req)) {
				found.add(t);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject t : page(found, intParam(req, "page", 1))) {
			result.add(obj("id", str(t, "id"), "telname", str(t, "telname"), "tel", str(t, "tel")));
		}
		return result;
	}

	JsonArray sites(JsonObject req) {
		JsonArray result = new JsonArray();
		for (JsonObject t : page(inCategory("conv_sites", req), intParam(req, "page", 1))) {
			result.add(obj("id", str(t, "id"), "sitename", str(t, "sitename"), "icon", s.url(str(t, "icon")), "siteurl", s.url("conv/site?id=" + str(t, "id"))));
		}
		return result;
	}

	/** RingInfo_Abst: by keyword (title) when given, else by category; paged; url is the file this server serves. */
	JsonArray rings(JsonObject req) {
		String keyword = strParam(req, "keyword");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject r : s.list("conv_rings")) {
			if (keyword.length() > 0 ? str(r, "title").contains(keyword) : inCategory(r, req)) {
				found.add(r);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject r : page(found, intParam(req, "page", 1))) {
			result.add(obj("id", str(r, "id"), "title", str(r, "title"), "duration", str(r, "duration"), "size", str(r, "size"),
					"downloads", str(r, "downloads"), "dateline", seconds(str(r, "dateline")), "file_type", str(r, "file_type"),
					"url", s.url("conv/ring?id=" + str(r, "id"))));
		}
		return result;
	}

	JsonArray wallpapers(JsonObject req) {
		JsonArray result = new JsonArray();
		for (JsonObject p : page(inCategory("conv_wallpapers", req), intParam(req, "page", 1))) {
			result.add(obj("id", str(p, "id"), "viewnum", str(p, "viewnum"), "thumb", s.url("img/wp" + str(p, "id") + ".png"),
					"image", s.url("conv/wallpaper?id=" + str(p, "id"))));
		}
		return result;
	}

	/** ConvHappyInfo: the jokes of the category, newest first, paged, with their comment counts and page URLs. */
	JsonArray articles(JsonObject req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject a : s.newestFirst(s.list("conv_articles"))) {
			if (strParam(req, "categoryid").equals(str(a, "categoryid"))) {
				found.add(a);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject a : page(found, intParam(req, "page", 1))) {
			String id = str(a, "articleid");
			result.add(obj("articleid", id, "title", str(a, "title"), "summary", str(a, "summary"), "image", s.url(str(a, "image")),
					"dateline", seconds(str(a, "dateline")), "commentnum", "" + comments(id).size(),
					"url", "http://article.api.platform.example/android/1.0/ArticleView?articleid=" + id + "&uniqueid=mocuzuniqueid&mac=mocuzmac"));
		}
		return result;
	}

	JsonObject articleComments(JsonObject req) {
		String id = strParam(req, "articleid");
		if (s.find("conv_articles", "articleid", id) == null) {
			return fail("文章不存在");
		}
		JsonArray result = new JsonArray();
		for (JsonObject c : page(s.newestFirst(comments(id)), intParam(req, "page", 1))) {
			result.add(obj("id", str(c, "id"), "username", str(c, "username"), "avatar", s.url(str(c, "avatar")), "channelname", "",
					"message", str(c, "message"), "dateline", str(c, "dateline")));
		}
		return ok("result", result);
	}

	/** ConvHappyCommentInfo / Happytooneday: a comment of the named user (the app sends no auth) on an existing joke. */
	JsonObject addArticleComment(JsonObject req) {
		String id = strParam(req, "articleid");
		if (strParam(req, "username").length() == 0) {
			return fail("请先登录");
		}
		if (strParam(req, "message").length() == 0 || s.find("conv_articles", "articleid", id) == null) {
			return fail("评论失败");
		}
		s.db.getAsJsonArray("conv_article_comments").add(obj("id", nextId("conv_article_comments", "id"), "articleid", Integer.parseInt(id),
				"parentid", intParam(req, "parentid", 0), "username", strParam(req, "username"), "avatar", strParam(req, "avatar"),
				"message", strParam(req, "message"), "dateline", now()));
		return ok("msg", "评论成功");
	}

	/** Api_report_Info of a joke comment (typedata = its id): kept in conv_reports. */
	JsonObject report(JsonObject req) {
		if (s.find("conv_article_comments", "id", strParam(req, "typedata")) == null) {
			return fail("举报的评论不存在");
		}
		s.db.getAsJsonArray("conv_reports").add(obj("typename", strParam(req, "typename"), "typedata", strParam(req, "typedata"),
				"message", strParam(req, "message"), "username", strParam(req, "username"), "dateline", now()));
		return ok("msg", "举报成功");
	}

	/** ConvClassificationInfo (forumdisplay&we=1 with searchsort): the classified entries of a trade type ("all" = every one), paged. */
	JsonObject classifieds(JsonObject req) {
		String jiaoyi = strParam(req, "jiaoyi");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : s.list("conv_classifieds")) {
			if (jiaoyi.length() == 0 || "all".equals(jiaoyi) || jiaoyi.equals(str(c, "jiaoyi"))) {
				found.add(c);
			}
		}
		JsonArray threads = new JsonArray();
		for (JsonObject c : page(found, intParam(req, "page", 1))) {
			threads.add(obj("subject", str(c, "subject"), "dateline", str(c, "dateline"), "pageurl", s.url("conv/classinfo?id=" + str(c, "id")),
					"sortlist", obj("dizhi", str(c, "dizhi"), "jiage", str(c, "jiage"), "thumb", s.url(str(c, "thumb")))));
		}
		return ok("threadlist", threads, "categories", s.db.get("conv_classify_types"));
	}

	/** A ringtone file; a download (is_down=1) counts. */
	private boolean ring(HttpExchange ex, Map<String, String> q) throws IOException {
		JsonObject r = s.find("conv_rings", "id", q.get("id"));
		if (r == null) {
			return false;
		}
		if ("1".equals(q.get("is_down"))) {
			r.addProperty("downloads", r.get("downloads").getAsInt() + 1);
		}
		// The body is one line of text, "ID3 " then the title and duration, sent as audio/mpeg;
		// unlike a real MP3 file it holds no audio frames, so a player given this URL gets no
		// sound.
		send(ex, 200, "audio/mpeg", ("ID3 " + str(r, "title") + " " + str(r, "duration")).getBytes("UTF-8"));
		return true;
	}

	private String articlePage(JsonObject a) {
		if (a == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<h1>" + str(a, "title") + "</h1><p>" + str(a, "summary") + "</p>");
		for (JsonObject c : s.newestFirst(comments(str(a, "articleid")))) {
			html.append("<p>" + str(c, "username") + "：" + str(c, "message") + "</p>");
		}
		return html.toString();
	}

	private String loanPage() {
		StringBuilder html = new StringBuilder("<h1>好贷宝</h1>");
		for (JsonObject l : s.list("conv_loans")) {
			html.append("<p>" + str(l, "name") + " " + str(l, "rate") + " " + str(l, "limit") + "</p>");
		}
		return html.toString();
	}

	/** The points mall: the user's credits and the goods, each bought through the app's bridge (myjs.toPay, Ping++). */
	private String mallPage(JsonObject me) {
		if (me == null) {
			return "<p>请先登录</p>";
		}
		StringBuilder html = new StringBuilder("<h1>积分商城</h1><p>" + str(me, "username") + " 积分：" + totalCredits(me) + "</p>");
		for (JsonObject g : s.list("conv_mall")) {
			String pay = obj("title", str(g, "name"), "des", str(g, "name"), "price", str(g, "points"), "ordernumber", "JF" + str(g, "id") + "U" + str(me, "uid")).toString().replace("\"", "&quot;");
			html.append("<p>" + str(g, "name") + " " + str(g, "points") + "积分 <a href=\"javascript:myjs.toPay('" + pay + "','" + s.url("api.php?mod=jifenshangchang&act=charge")
					+ "','" + s.url("api.php?mod=jifenshangchang&act=paid") + "')\">兑换</a></p>");
		}
		return html.toString();
	}

	private String invitePage(JsonObject me) {
		if (me == null) {
			return "<p>请先登录</p>";
		}
		StringBuilder html = new StringBuilder("<h1>邀请好友</h1><p>我的邀请码：LQ" + str(me, "uid") + "</p>");
		for (JsonObject i : s.list("conv_invites")) {
			if (str(i, "uid").equals(str(me, "uid"))) {
				html.append("<p>已邀请：" + str(i, "invitee") + "</p>");
			}
		}
		return html.toString();
	}

	/** Daily sign-in: act=sign signs the user in for today (once a day); the page says whether today is signed and how many days. */
	private String signPage(JsonObject me, boolean sign) {
		if (me == null) {
			return "<p>请先登录</p>";
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int days = 0;
		boolean signed = false;
		for (JsonObject d : s.list("conv_signs")) {
			if (str(d, "uid").equals(str(me, "uid"))) {
				days++;
				signed |= today.equals(str(d, "date"));
			}
		}
		String note = "";
		if (sign && signed) {
			note = "<p>今天已经签到过了</p>";
		} else if (sign) {
			s.db.getAsJsonArray("conv_signs").add(obj("uid", me.get("uid").getAsInt(), "date", today));
			days++;
			signed = true;
			note = "<p>签到成功</p>";
		}
		return "<h1>每日签到</h1>" + note + "<p>" + str(me, "username") + (signed ? " 今日已签到" : " 今日未签到") + "，累计签到" + days + "天</p>"
				+ (signed ? "" : "<a href=\"" + s.url("api.php?mod=meiriqiandao&act=sign") + "\">签到</a>");
	}

	/** The user of a page: the "auth" header the app's WebView sends (ContentData.setWebHead), else the cookie setauth.php set. */
	private JsonObject pageUser(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("auth");
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (auth == null && cookie != null && cookie.contains("auth=")) {
			auth = cookie.substring(cookie.indexOf("auth=") + 5).split(";")[0];
		}
		return s.user(obj("auth", auth == null ? "" : auth));
	}

	private static boolean sendPage(HttpExchange ex, String html) throws IOException {
		if (html == null) {
			return false;
		}
		send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes("UTF-8"));
		return true;
	}

	private static boolean inCategory(JsonObject o, JsonObject req) {
		String category = strParam(req, "categoryid");
		return "0".equals(category) || category.equals(str(o, "categoryid"));
	}

	private List<JsonObject> inCategory(String key, JsonObject req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : s.list(key)) {
			if (inCategory(o, req)) {
				found.add(o);
			}
		}
		return found;
	}

	private List<JsonObject> comments(String articleid) {
		return s.where("conv_article_comments", "articleid", articleid);
	}

	private int nextId(String key, String idKey) {
		int max = 0;
		for (JsonObject o : s.list(key)) {
			max = Math.max(max, o.get(idKey).getAsInt());
		}
		return max + 1;
	}

}
