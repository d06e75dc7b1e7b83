/*
 * Stand-in server: the calls of the account: log in, register, password, profile, phone, wallet (jobs 44-53), answered from the state of StandInServer (data.json).
 * Also the plain stand-ins of the sign-in services: WeChat's api.weixin.qq.com (a code of "code-" + openid of data.json's "weixin_users")
 * and the QQ web log-in page (URLApiInfo.qqWebClient, the QQ accounts of "qq_users"). No SMS gateway: the last code sent to a phone
 * stays in "sms_codes" {mobile: code}.
 */
package standin;

import static standin.StandInServer.*;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

class AccountCalls extends Calls {

	private final Random random = new Random();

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
		case "/index.php?mod=status":
			JsonObject setting = s.db.getAsJsonObject("setting");
			return ok("findpwdbyphone", str(setting, "findpwdbyphone"), "register_phone", str(setting, "register_phone"),
					"register_username", str(setting, "register_username"), "login_qq", str(setting, "login_qq"), "login_wechat", str(setting, "login_wechat"));
		case "/index.php?mod=register":
			return register(req);
		case "/index.php?mod=verifycode":
			return verifycode(req);
		case "/index.php?mod=spacecp":
			return "profile".equals(strParam(req, "ac")) ? profile(req) : null;
		case "/index.php?mod=avatar":
			return avatar(req);
		case "/api.php?mod=weixin_Login_Url":
			JsonObject bound = userBy("wx_openid", strParam(req, "openid"));
			return bound == null ? ok("tag", "0") : withTag(account(bound));
		case "/api.php?mod=weixin_Zhuce_Url":
			if (strParam(req, "openid").length() == 0) {
				return fail("微信授权已失效，请重新登录");
			}
			JsonObject wx = newUser(req, "");
			if (wx == null) {
				return fail("该用户名已被注册");
			}
			wx.addProperty("wx_openid", strParam(req, "openid"));
			wx.addProperty("iswechat", "1");
			return withTag(account(wx));
		default:
			return null;
		}
	}

	/** WeChat's sign-in service (api.weixin.qq.com, plain JSON) and the QQ web log-in page. */
	@Override
	boolean serve(String route, HttpExchange ex, byte[] body) throws IOException {
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		if (String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("api.weixin.qq.com")) {
			JsonObject wx = null;
			for (JsonObject w : s.list("weixin_users")) {
				// Any "code-<openid>" or "token-<openid>" works any number of times, and appid and
				// secret are never checked; WeChat's codes work only once and expire within
				// minutes.
				if (("code-" + str(w, "openid")).equals(query.get("code")) || ("token-" + str(w, "openid")).equals(query.get("access_token"))) {
					wx = w;
				}
			}
			// Every path except /sns/oauth2/access_token gets the user's data.json entry
			// unchanged, while WeChat answers each path in its own form. A refresh call that
			// carries only refresh_token matches no user here and gets errcode 40029.
			JsonObject a = wx == null ? obj("errcode", 40029, "errmsg", "invalid code")
					: ex.getRequestURI().getPath().equals("/sns/oauth2/access_token") ? obj("access_token", "token-" + str(wx, "openid"), "expires_in", 7200,
							"refresh_token", "refresh-" + str(wx, "openid"), "openid", str(wx, "openid"), "scope", "snsapi_userinfo") : wx;
			send(ex, 200, "application/json; charset=utf-8", a.toString().getBytes("UTF-8"));
			return true;
		}
		if (!route.equals("/api.php?mod=qqWebClient")) {
			return false;
		}
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>QQ登录</title></head><body>");
		String openid = query.get("openid");
		if (openid == null) {
			page.append("<h3>QQ授权登录</h3>");
			for (JsonObject q : s.list("qq_users")) {
				page.append("<p><a href=\"").append(s.url("api.php?mod=qqWebClient&openid=" + str(q, "openid"))).append("\">")
						.append(str(q, "nickname")).append("</a></p>");
			}
		} else {
			JsonObject user = userBy("qq_openid", openid);
			JsonObject a = user != null ? account(user) : obj("code", 1, "msg", "该QQ尚未绑定账号", "errcode", 1, "errmsg", "该QQ尚未绑定账号",
					"qq_openid", openid, "con_request_conuin", openid, "con_request_conuin_secret", "secret-" + openid,
					"con_request_conuintoken", "token-" + openid, "con_request_isqqshow", "1");
			page.append("<script>myjs.qqconnect('").append(a.toString().replace("\\", "\\\\").replace("'", "\\'")).append("');</script>");
		}
		send(ex, 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes("UTF-8"));
		return true;
	}

	/**
	 * Login_Abst / LoginInfo: username + password of data.json -> the user with its tokens (auth, ttauth, houseauth); a user with a
	 * security question gets errcode -499 until the request answers it; a QQ log-in (type "qq") binds the QQ openid to the user.
	 */
	JsonObject login(JsonObject req) {
		JsonObject u = userBy("username", strParam(req, "username"));
		if (u == null || !str(u, "password").equals(strParam(req, "password"))) {
			return fail("用户名或密码错误");
		}
		if (str(u, "questionid").length() > 0 && !(str(u, "questionid").equals(strParam(req, "questionid")) && str(u, "answer").equals(strParam(req, "answer")))) {
			return req.has("answer") ? fail("安全提问回答错误") : obj("errcode", -499, "errmsg", "请回答安全提问", "code", -499, "msg", "请回答安全提问");
		}
		if ("qq".equals(strParam(req, "type"))) {
			u.addProperty("qq_openid", strParam(req, "qq_openid"));
		}
		return account(u);
	}

	/** The log-in answer of a user (also WeChat's and the QQ page's). */
	JsonObject account(JsonObject u) {
		JsonObject a = ok("uid", u.get("uid").getAsInt(), "avatar", s.url(str(u, "avatar")), "isperfect", "1", "credits", "" + s.totalCredits(u));
		for (String key : new String[] { "username", "auth", "ttauth", "houseauth", "sightml", "gender", "birth", "affectivestatus", "grouptitle", "mobile", "iswechat" }) {
			a.addProperty(key, str(u, key));
		}
		return a;
	}

	JsonObject withTag(JsonObject account) {
		account.addProperty("tag", "1");
		return account;
	}

	JsonObject userBy(String key, String value) {
		for (JsonObject u : s.list("users")) {
			if (value.length() > 0 && value.equals(str(u, key))) {
				return u;
			}
		}
		return null;
	}

	/** A new user of the request's username (null when the name is taken), uid max + 1. */
	JsonObject newUser(JsonObject req, String password) {
		String name = strParam(req, "username");
		if (userBy("username", name) != null) {
			return null;
		}
		int uid = 0;
		for (JsonObject u : s.list("users")) {
			uid = Math.max(uid, u.get("uid").getAsInt());
		}
		uid++;
		JsonObject u = obj("uid", uid, "username", name, "password", password, "auth", "auth-" + uid, "ttauth", "tt-" + uid, "houseauth", "house-" + uid,
				"avatar", "", "gender", "0", "birth", "0000-00-00", "sightml", "", "grouptitle", "新手上路", "mobile", strParam(req, "mobile"),
				"credits", s.db.getAsJsonArray("new_user_credits").deepCopy());
		s.db.getAsJsonArray("users").add(u);
		return u;
	}

	/** Register_Abst: by name (regtype "u") or by phone (regtype "m", with the phone's last SMS code); a QQ openid is bound at once. */
	JsonObject register(JsonObject req) {
		if (strParam(req, "username").length() == 0 || strParam(req, "password").length() < 6) {
			return fail("请填写用户名和至少6位的密码");
		}
		if ("m".equals(strParam(req, "regtype")) && !codeRight(req, "code")) {
			return fail("验证码错误");
		}
		JsonObject u = newUser(req, strParam(req, "password"));
		if (u == null) {
			return fail("该用户名已被注册");
		}
		if ("qq".equals(strParam(req, "type"))) {
			u.addProperty("qq_openid", strParam(req, "qq_openid"));
		}
		return ok("errmsg", "注册成功", "uid", u.get("uid").getAsInt());
	}

	/** The request's code is the last one sent to its mobile (used up then). */
	boolean codeRight(JsonObject req, String key) {
		JsonObject codes = s.db.getAsJsonObject("sms_codes");
		boolean right = strParam(req, key).length() > 0 && strParam(req, key).equals(str(codes, strParam(req, "mobile")));
		if (right) {
			codes.remove(strParam(req, "mobile"));
		}
		return right;
	}

	/**
	 * Get_YanZM_Abst ("verifycode"), FindPassword_Abst ("lostpasswdsend", "lostpasswd"), GetCode_Abst ("bind_send", "bind",
	 * "unbind_send", "unbind_check"): the *send actions keep a new code for the mobile, the others check it.
	 */
	JsonObject verifycode(JsonObject req) {
		String action = strParam(req, "action");
		String mobile = strParam(req, "mobile");
		JsonObject owner = userBy("mobile", mobile);
		JsonObject me = s.user(req);
		if (mobile.length() != 11) {
			return fail("请输入正确的手机号");
		}
		if (action.equals("verifycode") || action.equals("bind_send")) {
			if (owner != null) {
				return fail("该手机号已被绑定");
			}
		} else if (action.equals("lostpasswdsend")) {
			if (owner == null) {
				return fail("该手机号未绑定账号");
			}
		} else if (action.equals("unbind_send")) {
			if (me == null || owner != me) {
				return fail("该手机号不是您绑定的手机号");
			}
		} else if (action.equals("unbind_check")) {
			return codeRight(req, "verifycode") ? ok("errmsg", "验证成功") : fail("验证码错误");
		} else if (action.equals("lostpasswd")) {
			if (owner == null || !codeRight(req, "verifycode")) {
				return fail("验证码错误");
			}
			owner.addProperty("password", strParam(req, "new_password"));
			return ok("errmsg", "密码已重置");
		} else if (action.equals("bind")) {
			if (me == null) {
				return fail("请先登录");
			}
			if (!codeRight(req, "verifycode")) {
				return fail("验证码错误");
			}
			me.addProperty("mobile", mobile);
			return ok("errmsg", "绑定成功");
		} else {
			return fail("未知操作");
		}
		s.db.getAsJsonObject("sms_codes").addProperty(mobile, "" + (100000 + random.nextInt(900000)));
		return ok("errmsg", "验证码已发送");
	}

	/** spacecp ac=profile: SaveData_Abst (profilesubmit) saves the profile, ChangePassword_Abst (op=password) the password. */
	JsonObject profile(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		if ("password".equals(strParam(req, "op"))) {
			if (!"1".equals(str(me, "iswechat")) && !str(me, "password").equals(strParam(req, "oldpassword"))) {
				return fail("原密码错误");
			}
			me.addProperty("password", strParam(req, "newpassword"));
			return ok("errmsg", "密码修改成功");
		}
		for (String key : new String[] { "sightml", "gender", "affectivestatus" }) {
			me.addProperty(key, strParam(req, key));
		}
		me.addProperty("birth", strParam(req, "birthyear") + "-" + strParam(req, "birthmonth") + "-" + strParam(req, "birthday"));
		return ok("errmsg", "资料保存成功");
	}

	/** AvatarAbst / ChangeAvatar_Abst: the Base64 picture becomes an upload the server serves, the user's new avatar. */
	JsonObject avatar(JsonObject req) {
		JsonObject me = s.user(req);
		if (me == null) {
			return fail("请先登录");
		}
		String path = "img/up" + (s.uploads.size() + 1) + ".png";
		s.uploads.put(path, Base64.getMimeDecoder().decode(strParam(req, "avatar")));
		me.addProperty("avatar", path);
		return ok("errmsg", "头像修改成功", "avatar", s.url(path));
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
