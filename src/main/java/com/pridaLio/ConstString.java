/*
 * Collects app-wide settings as static fields: fixed strings, key names and broadcast-action names
 * in two nested classes, paging sizes, ad position numbers and server base URLs. Most fields are
 * not final, so any code can reassign them and every reader sees the change. The URL fields are
 * built once during class initialization. Some of them read Android string resources through
 * AppApplication.getInstance(), so this class must not load before that call can return the
 * application, or initialization fails.
 */
package com.pridaLio;

import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.cyvimex.linquanbbs.R;

public class ConstString {
	
	public static final String VERSION = "V1.0.0";
	public static final String mWebAddress = "";
	/**
	 * Unlike VERSION, this flag is not final, so it can be switched at runtime for every reader.
	 */
	public static boolean mDebug = true;
	public static String downalImageUrl = "";
	public static final int MSG_TIME_OUT_Length = 15000;
	public static boolean hasNet = false;
	/**
	 * The eight key values all differ, so no two settings share a key; keep any new key distinct
	 * as well.
	 */
	public static class SPF {
		public static final String SPF_INIT = "init";// 启动时间
		public static final String SPF_SKIN = "skin"; // 换肤
		public static final String SPF_EXPAND = "expand"; // 收起
		public static final String SPF_USER_INFO = "userItem"; // userItem
		public static final String SPF_sUSER_INFO = "suserItem"; // suserItem
		public static final String SPF_CHANNEL_INIT = "channel_init";//频道
		public static final String SPF_IS_NORMAL = "skin_is_normal";//模式
		public static final String SPF_REMIND = "remind";
	}

	/**
	 * Action strings compare case-sensitively, so broad_update_WFX and broad_message_wfx must be
	 * matched exactly as spelled here.
	 */
	public static class BroadCast {
		public static final String BROAD_UPDATE_HEAD = "broad_update_head";// 更新头像
		public static final String BROAD_UPDATE_SKIN = "broad_update_skin"; // 更换皮肤
		public static final String BROAD_UPDATE_WFX = "broad_update_WFX"; // 无线星任务
		public static final String BROAD_UPDATE_LOGIN_STATE = "broad_update_login_state";
		public static final String BROAD_MESSAGE_WFX = "broad_message_wfx";
		public static final String BROAD_UPDATE_FRIEND = "broad_update_friend"; // 好友来啦
		public static final String BROAD_UPDATE_FIVE = "broad_update_FIVE";
	}

	/**
	 * A mutable static, so a new value applies to every later reader; with 20 per page, the third
	 * page spans items 41 to 60.
	 */
	public static int perPage = 20; // 每页
	public static int wallpaperPage = 18;

	public static int AD_POSITIOPN_ID_LAUNCH = 13; // 启动页
	public static int AD_POSITIOPN_ID_BBSLIST = 12; // 移动社区列表
	public static int AD_POSITIOPN_ID_BBSDETAIL = 11; // 移动社区内容
	public static int AD_POSITIOPN_ID_APP = 10; // 应用
	public static int AD_POSITIOPN_ID_FOCUS = 9;
	public static int AD_POSITIOPN_ID_REAL = 14; // 真人
	public static int AD_POSITIOPN_ID_WFX = 16; // 无线星活动

	// ----------------------------------------------------------服务器地址
	public static String InterfaceVersion = "1.0/";
	/**
	 * Computed once from InterfaceVersion at class load, so reassigning InterfaceVersion later
	 * leaves Domain as built, here ending in android/1.0/.
	 */
	public static String Domain = ".api.platform.example/android/" + InterfaceVersion;

	// 公共接口版本取自 ht_verson
	public static String CommonIP_InterfaceVersion = AppApplication
			.getInstance().getResources().getString(R.string.ht_verson) + "/";
	public static String CommonIP_Domain = ".api.platform.example/android/"
			+ CommonIP_InterfaceVersion;

	/**
	 * Each service URL repeats the host suffix and InterfaceVersion itself instead of using
	 * Domain, so changing Domain does not move RingIP or the URLs below it.
	 */
	public static String RingIP = "http://ringtone" + ".api.platform.example/android/" + InterfaceVersion;

	// 壁纸
	public static String WallPaperIP = "http://wallpaper" + ".api.platform.example/android/" + InterfaceVersion;

	// 资讯
	public static String NewsIP = "http://news" + ".api.platform.example/android/" + InterfaceVersion;

	// 段子
	public static String ArticleIP = "http://article" + ".api.platform.example/android/" + InterfaceVersion;

	// 圈子
	public static String CareIP = "http://care" + ".api.platform.example/android/" + InterfaceVersion;
	// 应用专区
	public static String AppIP = "http://app" + ".api.platform.example/android/" + InterfaceVersion;

	// 公共接口地址( 推荐，应用列表等 )
	public static String CommonIP = "http://common" + ".api.platform.example/android/" + CommonIP_InterfaceVersion;
	// 广告接口地址( 启动页，首页 )
	public static String AVERTLIST = "http://www.platform.example/api/";

	// 微社区

	public static String Bbs_Detail_IP = URLApiInfo.ServerAddress
			+ "/index.php?mod=viewthread&ishtml=1&tid=";
	/**
	 * Uses the same thread-detail form as Bbs_Detail_IP but with item_view=1 instead of ishtml=1.
	 * Both end in tid=, so the thread id is appended directly, and ServerAddress is read only
	 * once, at class load.
	 */
	public static String Bbs_Detail_NEXT_IP = URLApiInfo.ServerAddress
			+ "/index.php?mod=viewthread&item_view=1&tid=";

	public static String login_bbs_plus_url = URLApiInfo.ServerAddress_Base
			+ "/plugin.php?id=";

	public static String Bui_Detail_IP = URLApiInfo.ServerAddress
			+ "/index.php?mod=biu_detail&sharehtml=1&tid="; // biu详情


	// 团购相关
	
	public static String grouponIP = "http://"
			+ AppApplication.getInstance().getResources().getString(R.string.baseIP)
			+ "/tuan/cyvimex_api.php?";	

	// 今日房产
	public static String login_bbs_register_Ip = "";
	/**
	 * Ends in a question mark, so a fragment such as m=house&a=GetNewList can be appended to form
	 * the query.
	 */
	public static String login_fc_list_Ip = "http://house.portal.example/service/index.php?";
	
	//服务器token
	public static String conv_access_token = "";
	
	//忘记密码 问卷
	public final static String []safetyQuestions = {"母亲的名字","爷爷的名字","父亲出生的城市","您其中一位老师的名字","您个人计算机的型号","您最喜欢的餐馆名称","驾驶执照最后四位数字"};

	//申请退款list
	public final static String []applyRefundStrs = {"买多了/买错了","计划有变，没时间消费","去过了，不太满意","其它原因"};

    public static String WX_appID = "";
    public static String WX_appSecret = "";

	public static String QQ_appID = "";
	public static String QQ_appKey = "";

	//推流id
	public static String ChannelId = "";
	
	public static boolean BBS_Web_NightMode = false;
	
	public static String citys = "";
	
	//biuid
	public static String biufid = "";

	public static String APPID ="";
	public static String APPTOKEN ="";
	public static String ChannelName ="";
}
