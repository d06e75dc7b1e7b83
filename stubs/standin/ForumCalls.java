/*
 * Stand-in server: the calls of the Forum (jobs 15-28), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ForumCalls extends Calls {

	ForumCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "/index.php?mod=forumindex":
			return forumIndex(req);
		default:
			return null;
		}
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
		JsonArray items = new JsonArray();
		for (JsonObject t : page(threads, intParam(req, "page", 1))) {
			JsonObject author = s.userById(t.get("authorid").getAsInt());
			items.add(obj("tid", str(t, "tid"), "fid", str(t, "fid"), "forumname", s.forumName(t), "subject", str(t, "subject"),
					"author", str(author, "username"), "avatar", s.url(str(author, "avatar")), "time", time(t, order),
					"replies", "" + t.getAsJsonArray("replies").size(), "likes", str(t, "likes"), "template", "8", "adtype", "0",
					"pics", s.urls(t.getAsJsonArray("pics"))));
		}
		return ok("total", pages(threads.size()), "order", order, "list", items);
	}
	/** The time a thread sorts by: its own dateline, or for "lastpost" that of its last reply. */
	private static String time(JsonObject thread, String order) {
		JsonArray replies = thread.getAsJsonArray("replies");
		if ("lastpost".equals(order) && replies.size() > 0) {
			return str(replies.get(replies.size() - 1).getAsJsonObject(), "dateline");
		}
		return str(thread, "dateline");
	}
}
