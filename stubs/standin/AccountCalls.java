/*
 * Stand-in server: the calls of the account: log in, register, password, profile, phone, wallet (jobs 44-53), answered from the state of StandInServer (data.json).
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonObject;

class AccountCalls extends Calls {

	AccountCalls(StandInServer s) {
		super(s);
	}

	@Override
	JsonObject answer(String route, JsonObject req) {
		switch (route) {
		case "/index.php?mod=login":
			return login(req);
		case "/index.php?mod=my_wallet":
			return wallet(req);
		default:
			return null;
		}
	}

	/** Login_Abst / LoginInfo: username + password of data.json -> the user with its tokens (auth, ttauth, houseauth). */
	JsonObject login(JsonObject req) {
		for (JsonObject u : s.list("users")) {
			if (str(u, "username").equals(strParam(req, "username")) && str(u, "password").equals(strParam(req, "password"))) {
				JsonObject a = ok("uid", u.get("uid").getAsInt(), "avatar", s.url(str(u, "avatar")), "affectivestatus", "",
						"isperfect", "1", "credits", "" + s.totalCredits(u));
				for (String key : new String[] { "username", "auth", "ttauth", "houseauth", "sightml", "gender", "birth", "grouptitle", "mobile" }) {
					a.addProperty(key, str(u, key));
				}
				return a;
			}
		}
		return fail("用户名或密码错误");
	}
	/** MyWallet_Abst: the logged-in user's credits. */
	JsonObject wallet(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		JsonObject get = s.db.getAsJsonObject("get_credits");
		return ok("total_credits", "" + s.totalCredits(me), "credits_rule", str(s.db, "credits_rule"),
				"get_credits", obj("get_credits_name", str(get, "get_credits_name"), "url", s.url(str(get, "url"))), "user_credits", me.get("credits"));
	}
}
