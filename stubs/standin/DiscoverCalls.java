/*
 * Stand-in server: the calls of Discover, the app and game centre (jobs 36-43), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class DiscoverCalls extends Calls {

	DiscoverCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "api.service.example/find_api/home/home/index":
			return findIndex(req);
		default:
			return null;
		}
	}

	/** Finde_Index_Abst (Discover tab): apps, paged; result.total = number of pages. */
	JsonObject findIndex(JsonObject req) {
		JsonArray data = new JsonArray();
		for (JsonObject app : page(s.list("apps"), intParam(req, "page", 1))) {
			JsonObject item = app.deepCopy();
			item.addProperty("icon", s.url(str(app, "icon")));
			item.addProperty("url", s.url(str(app, "url")));
			data.add(item);
		}
		return ok("result", obj("total", "" + pages(s.list("apps").size()), "data", data));
	}
}
