/*
 * Holds the request identifiers the client sends to its servers, all as compile-time string
 * constants. They come in three shapes: bare action names such as index or space, full query
 * fragments of the form mod=…&code=…, and house fragments of the form m=…&a=…. Several constants
 * share a value. Because final String constants are inlined into the classes that read them,
 * changing a value means recompiling those callers. The one non-final field, access_token, starts
 * empty and is shared mutable state for any code that assigns it.
 */
package com.pridaLio;

/**
 * Every member is static, so callers read values straight from the class and never create an
 * instance.
 */
public class Api_android  {
	public static final String INDEX = "index";
	public static final String FORUMINDEX = "forumindex";
	public static final String viewthread = "viewthread";
	public static final String newthread = "newthread";
	public static final String topicadmin = "topicadmin";
	/**
	 * Holds the same text as topicadmin, so a request built with either constant is identical, and
	 * editing one of them leaves the other unchanged.
	 */
	public static final String DELETETHEME = "topicadmin";
	public static final String newreply = "newreply";
	public static final String subforum = "subforum";
	public static final String misc = "misc";
	public static final String EDITPOST = "editpost";
	/**
	 * access_app and bbs_news hold the same word, so the request alone does not show which of the
	 * two constants built it.
	 */
	public static final String access_app = "news";
	public static final String bbs_news = "news";
	/**
	 * Unlike the bare names above, this value already carries a key and an equals sign, so it is a
	 * ready key=value pair.
	 */
	public static final String housethread = "mod=housethread";// 帖子详情
	public static final String GETLIFEMODS = "getlifemods";// 圈子
	/**
	 * Holds the same text as api_NewsFavoriteAction further down; they are separate constants that
	 * happen to match.
	 */
	public static final String COLLECT = "NewsFavoriteAction";// 收藏
	/**
	 * The text spacecp is also the value of spacecp, api_spacecp, api_deleteMessageInfo and
	 * api_sendMessageInfo, so five constants yield the same action name.
	 */
	public static final String BBSCOLLECT = "spacecp";// 新版收藏
	public static final String favorite = "favorite";// 新版收藏2
	public static final String group = "group";// 圈子
	public static final String ranklist = "ranklist";
	public static final String spacecp = "spacecp";

	public static final String api_bind = "bind";// 绑定手机
	public static final String api_findpwd = "verifycode";// 验证邮箱
	public static final String api_getcode = "getcode";// 验证手机
	public static final String api_register = "register";// 账号认证

	public final static String api_AddAppComment = "AddAppComment";// 添加App评论
	public final static String api_AddArticleComment = "AddArticleComment";// 添加文章评论
	public static final String api_AddNewsComment = "AddNewsComment";// 发表评论
	public final static String api_GetAppCategoryList = "GetAppCategoryList";// 应用分类
	public static final String api_GetAppCenter = "GetAppCenter";// 应用详情
	public static final String api_GetAppInfo = "GetAppInfo";// 应用详情

	public final static String api_GetAppCommentList = "GetAppCommentList";// 获取App文章列表
	public final static String api_GetAppHotKeywords = "GetAppHotKeywords";// 热门主题
	public final static String api_GetAppListForHash = "GetAppListForHash";// 推荐应用列表
	public static final String api_GetAppList = "GetAppList";// 应用列表
	public static final String api_GetAppSlideList = "GetAppSlideList";// 应用轮播
	public final static String api_GetAppTopicInfo = "GetAppTopicInfo";// 热门主题列表
	public final static String api_GetAppTopicList = "GetAppTopicList";// 热门主题详细
	public final static String api_GetGuessAppList = "GetGuessAppList";// 猜你喜欢
	public static final String api_GetLuanch_image = "GetLuanch_image";// 获取启动图

	public final static String api_GetNewsCategoryList = "GetNewsCategoryList";// 新闻分类
	public final static String api_GetNewsCommentList = "GetNewsCommentList";// 文章评论列表
	public static final String api_GetNewsList = "GetNewsList";// 资讯列表
	public static final String api_GetNewsInfo = "GetNewsInfo";// 资讯详情
	/**
	 * The constant name drops the word News but the value keeps it, so searching by value finds
	 * GetNewsSlideList, not GetSlideList.
	 */
	public static final String api_GetSlideList = "GetNewsSlideList";// 轮播
	public final static String advertClickStats = "advertClickStats";// 广告流量统计
	/**
	 * This value starts lower-case while the other Get names start upper-case, and the exact case
	 * is what gets sent.
	 */
	public static final String GETADVERTLLIST = "getAdvertList";// 广告列表
	public static final String getCaremenuList = "getCaremenuList";// 知识等级


	public final static String api_GetUsersNewsCommentList = "GetUsersNewsCommentList";// 用户资讯评论列表
	public final static String api_GetUsersNewsFavoriteList = "GetUsersNewsFavoriteList";// 用户资讯收藏列表
	public static final String api_loginstatus = "status";// 登陆状态
	public static final String api_login = "login";// 登陆
	/**
	 * The text space is shared by api_loginspace, api_space, api_getUserPublicPosts,
	 * api_getUserReplyPostsInfo and api_getUserMessageInfo; these constants differ only in name.
	 */
	public static final String api_loginspace = "space";
	public final static String api_NewsFavoriteAction = "NewsFavoriteAction";// 收藏/取消收藏资讯
	public static final String api_space = "space";// 空间
	public static final String api_spacecp = "spacecp";
	public final static String api_Report = "Report";// 举报
	/**
	 * The value holds two parts joined by a colon, unlike the single-word names around it.
	 */
	public static final String api_sign = "cyvimex_app_exchange:api";// 签到
	// 推送
	public final static String Push_Common_New = "push_common_new";// recommand
																	// #新闻频道
	public final static String Forum_misc = "Forum_misc";// recommand
															// #论坛频道
	public static String access_token = "";
	/**
	 * These house fragments use the keys m and a rather than the mod and code pair used further
	 * down, so the two forms are not interchangeable.
	 */
	public static final String newhouselist = "m=house&a=GetNewList";
	public static final String salehouselist = "m=house&a=GetSaleList";
	public static final String hirehouselist = "m=house&a=GetHireList";
	public static final String sumbithouse = "m=house&a=PublishHouse";
	public static final String sumbithouseinfo = "m=house&a=PublishInfo";
	public static final String sumbithousereport = "m=house&a=Report";

	// 微信支付
	public static final String order_info = "mod=user&code=order_info"; // 订单总信息接口
	/**
	 * Each mod=…&code=… value is a complete two-parameter fragment. Splitting it on the ampersand
	 * gives the module first and the action code second, for example mod=user and
	 * code=coupon_list.
	 */
	public static final String coupon_list = "mod=user&code=coupon_list"; // 优惠券列表接口
	public static final String choose_pay = "mod=order&code=choose_pay"; // 选择支付方式接口

    public static final String S2Phone = "mod=order&code=S2Phone";
    public static final String bind_phone = "mod=user&code=bind_phone";
    public static final String checkout_pay = "mod=order&code=checkout_pay";
    public static final String self_pay = "mod=callback&code=self_pay";
	public static final String pay_success = "mod=index&code=pay_success"; // 微信支付回调

	// 第三方api接口
	public static final String expresslist = "mod=order&code=expresslist";
	
	// 支付宝支付
	public static final String order_list = "mod=user&code=order_list"; // 全部订单页
	public static final String buy = "mod=order&code=buy"; // 大闸蟹领取页
	public static final String checkout_prize = "mod=order&code=checkout_prize"; // 大闸蟹领取确认+登录页
	public static final String prize_info = "mod=user&code=prize_info"; // 邮寄地址/邮箱地址
	public static final String post_order = "mod=order&code=post_order"; // 大闸蟹-邮寄地址
	public static final String post_comment = "mod=user&code=post_comment"; // 评价
	public static final String post_refund = "mod=order&code=post_refund"; // 申请退款
	public static final String trade_confirm = "mod=order&code=trade_confirm"; // 确认收货
	public static final String vfsend = "mod=user&code=vfsend"; // 提交物流信息
	public static final String address_save = "mod=user&code=address_save"; // 保存地址
	public static final String address_del = "mod=user&code=address_del"; // 删除地址
	public static final String GetUserAddressList = "mod=user&code=GetUserAddressList"; // 地址列表
	/**
	 * Unlike its neighbours, this is a bare name without mod or code keys, even though it sits in
	 * the same group.
	 */
	public static final String forum_post = "forum_post"; // 发帖回帖

	// 新版本帖子评论接口
	public static final String postclassification = "post";// 发帖 回帖

	/**
	 * Differs from Forum_misc above only in letter case; the values differ too, so the two are not
	 * interchangeable.
	 */
	public static final String forum_misc = "forum_misc";// 收藏点赞帖子
	// 获取编辑帖子内容
	public static final String get_editpost = "get_editpost";
    public static final String forumpost = "get_forum_post";

	/**
	 * The value appends a second parameter, we=1, after the action name, so any URL built from it
	 * carries that parameter as well; forumdisplay_30 is the same action without it.
	 */
	public static final String forumdisplay = "forumdisplay&we=1";// 新版帖子列表
	public static final String forumdisplay_30 = "forumdisplay";
	
	public static final String grouponInfo = "mod=user&code=main"; // 大闸蟹帖子
	// 团购
	public static final String GetTuanCenter = "mod=index&code=GetTuanCenter";
	public static final String GetCatalogList = "mod=index&code=GetCatalogList";
	public static final String GetProductList = "mod=index&code=GetProductList";
	public static final String GetProductInfo = "mod=index&code=GetProductInfo";
	public static final String GetCommentList = "mod=index&code=GetCommentList";
    public static final String mygroup = "mygroup";
    public static final String search = "search";
    public static final String my_wallet = "my_wallet";
    public  static final String myfous = "focus";
    public  static final String api_client_update_warn = "client_update_warn";// 更新提醒
    public  static final String api_authVerify = "auth_verify";
    public  static final String api_getUserPublicPosts = "space";//获取我的公共帖子列表
    public  static final String api_getUserReplyPostsInfo = "space";//获取我的回复帖子列表
    public  static final String api_getUserMessageInfo = "space";//获取我的信息列表
    public  static final String api_deleteMessageInfo = "spacecp";//删除短信息
    public  static final String api_sendMessageInfo = "spacecp";//发送短信息
    public  static final String api_firstStart = "first_start";//第一次启动APP
    public  static final String api_forum_info = "forum_info";
	/**
	 * api_profile and api_avatar carry the same comment but different values, so choose between
	 * them by value.
	 */
	public  static final String api_profile = "profile";//更新用户个人资料及头像
	public  static final String api_avatar = "avatar";//更新用户个人资料及头像

	
}
