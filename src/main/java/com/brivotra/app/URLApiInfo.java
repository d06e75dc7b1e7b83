package com.brivotra.app;

import android.net.Uri;

/**
 * Server endpoints. Every address is built on ONE base setting, the system property
 * "linquanbbs.server" (default http://127.0.0.1:8089, the local stand-in server).
 * Each endpoint is ServerAddress + "/api.php?mod=" + the field name; the BBS calls that
 * go through ConstString.login_bbs_register_Ip use ServerAddress + "/index.php?mod=".
 */
public class URLApiInfo {

	public static final String SERVER_PROPERTY = "linquanbbs.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8089";

	// base address of the community server, without a trailing "/"
	public static String ServerAddress = readServer();
	// base of the plugin pages (plugin.php)
	public static String ServerAddress_Base = ServerAddress;

	private static final String API = ServerAddress + "/api.php?mod=";

	// startup and home feed
	public static String bootStart = API + "bootStart";
	public static String indexthread = API + "indexthread";
	public static String news = API + "news";
	public static String focuslist = API + "focuslist";
	public static String getnewscat = API + "getnewscat";

	// Biu
	public static String forum_thread = API + "forum_thread";
	public static String getsharecat = API + "getsharecat";
	public static String newthread = API + "newthread";
	public static String push_message = API + "push_message";
	public static String praisethread = API + "praisethread";
	public static String reward = API + "reward";
	public static String qiandao_sign = API + "qiandao_sign";

	// forum / user
	public static String sendPost = API + "sendPost";
	public static String myhuifu = API + "myhuifu";
	public static String thread_others = API + "thread_others";
	public static String checkReg = API + "checkReg";

	// nearby people / friends
	public static String nearPerson = API + "nearPerson";
	public static String near_ibs_gotye = API + "near_ibs_gotye";
	public static String near_wshinfo = API + "near_wshinfo";
	public static String near_getFriend_Url = API + "near_getFriend_Url";
	public static String near_black_Url = API + "near_black_Url";
	public static String near_beblack_Url = API + "near_beblack_Url";
	public static String updateLocation = API + "updateLocation";

	// third-party login
	public static String qq_Login_Url = API + "qq_Login_Url";
	public static String qqWebClient = API + "qqWebClient";
	public static String weixin_Login_Url = API + "weixin_Login_Url";
	public static String weixin_Zhuce_Url = API + "weixin_Zhuce_Url";

	// web pages
	public static String mianzeshengming = API + "mianzeshengming";
	public static String aboutus = API + "aboutus";
	public static String haodaibao = API + "haodaibao";
	public static String jifenshangchang = API + "jifenshangchang";
	public static String yaoqingfriend = API + "yaoqingfriend";
	public static String meiriqiandao = API + "meiriqiandao";

	// discount card (fivefold)
	public static String FiveMainInfo_URL = API + "FiveMainInfo_URL";
	public static String Five_CARDINFO = API + "Five_CARDINFO";
	public static String Five_GETLIST = API + "Five_GETLIST";
	public static String Five_HLEVEL = API + "Five_HLEVEL";
	public static String Five_OPEN = API + "Five_OPEN";
	public static String Five_LOGIN = API + "Five_LOGIN";
	public static String FiveListInfo_URL = API + "FiveListInfo_URL";
	public static String SHOP_ACTCODE = API + "SHOP_ACTCODE";
	public static String SHOP_CASTINFO = API + "SHOP_CASTINFO";
	public static String SHOP_EDPWD = API + "SHOP_EDPWD";
	public static String SHOP_GETORDER = API + "SHOP_GETORDER";
	public static String SHOP_INFO = API + "SHOP_INFO";
	public static String SHOP_PRAISE = API + "SHOP_PRAISE";
	public static String SHOP_RECORD = API + "SHOP_RECORD";
	public static String SHOP_PAY = API + "SHOP_PAY";
	public static String CARD_BUY = API + "CARD_BUY";
	public static String CARD_BUYCARD = API + "CARD_BUYCARD";

	/** Whether an address is on this server's host, or on the host of the page shown (when given): the sites the app's web views with script bridges keep inside. */
	public static boolean isOwnSite(String url, String shown) {
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && (host.equalsIgnoreCase(Uri.parse(ServerAddress).getHost())
				|| shown != null && host.equalsIgnoreCase(Uri.parse(shown).getHost()));
	}

	private static String readServer() {
		String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER).trim();
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server;
	}
}
