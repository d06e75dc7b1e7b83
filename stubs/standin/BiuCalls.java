/*
 * Stand-in server: the calls of Biu, the micro-share tab (jobs 30-35), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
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
		default:
			return null;
		}
	}

	/**
	 * WFXlistInfo / Wfx_Pub_Abst / Wfx_Pub_Biu_Abst (URLApiInfo.forum_thread): Biu posts, filtered by typeid (when >= 0)
	 * and, for ac=me, by author (param uid, else the logged-in user); orderby=heats sorts by heat, otherwise newest
	 * first. total/pagecount are strings; threadclass = the Biu categories with their totals and pictures.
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
				return byHeat ? heat(y) - heat(x) : str(y, "dateline").compareTo(str(x, "dateline"));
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
					"requtename", "", "message", str(r, "message")));
		}
		JsonObject author = s.userById(p.get("authorid").getAsInt());
		return obj("id", p.get("tid").getAsLong(), "tid", tid, "fid", str(s.db, "biu_fid"), "typeid", str(p, "typeid"),
				"typehtml", biuTypeName(p.get("typeid").getAsInt()), "displayorder", "0", "author", str(author, "username"),
				"avatar", s.url(str(author, "avatar")), "dateline", seconds(str(p, "dateline")), "showtime", str(p, "dateline"),
				"message", str(p, "message"), "views", str(p, "views"), "pratimes", "" + praiseNames.size(), "praid", praid,
				"praiselist", praiseNames, "detailurl", biuUrl(tid), "weiurl", biuUrl(tid), "sharetext", str(p, "message"),
				"replies", "" + replylist.size(), "sortlist", sortlist, "replylist", replylist);
	}
	private static int heat(JsonObject biu) {
		return biu.get("views").getAsInt() + 10 * biu.getAsJsonArray("praise").size() + 5 * biu.getAsJsonArray("replies").size();
	}
	/** A "yyyy-MM-dd HH:mm" time of the data file as Unix seconds, the form the Biu lists count minutes from. */
	private static String seconds(String time) {
		try {
			return "" + new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
		} catch (java.text.ParseException e) {
			return "0";
		}
	}
	private String biuTypeName(int typeid) {
		for (JsonObject t : s.list("biutypes")) {
			if (t.get("typeid").getAsInt() == typeid) {
				return str(t, "name");
			}
		}
		return "";
	}
	/** Same form as ConstString.Bui_Detail_IP (the page itself is not served yet). */
	private String biuUrl(String tid) {
		return s.getBase() + "/index.php?mod=biu_detail&sharehtml=1&tid=" + tid;
	}
}
