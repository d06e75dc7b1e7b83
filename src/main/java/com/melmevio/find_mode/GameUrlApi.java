/*
 * Builds the find module's game API endpoints as string constants. Each one appends a path to
 * ServerAddress when the class is initialized.
 */
package com.melmevio.find_mode;

public class GameUrlApi {
	
	/**
	 * Every endpoint below is concatenated from this base, so changing it relocates all of them
	 * together.
	 */
	public static final String ServerAddress = "http://api.forumvendor.example/find_api/";
	
	//发现首页接口
	public static final String FindIndexUrl = ServerAddress+"home/home/index";
	
	//二级分类页接口
	public static final String CategoryIndexUrl = ServerAddress+"category/category/index";
	
	//分类游戏列表
	public static final String CategoryListUrl = ServerAddress+"category/category/list";
	
	//分类游戏搜索
	public static final String CategorySearchUrl = ServerAddress+"home/home/search";
	
	//分类游戏主题
	public static final String CategoryThemeUrl = ServerAddress+"category/category/theme";
	
	//分类游戏主题详情
	public static final String CategoryThemedetailUrl = ServerAddress+"category/category/themedetail";
	
	//分类游戏详情
	public static final String CategoryDetaillUrl = ServerAddress+"home/detail/index";
	
	//分类游戏评论
	public static final String CategoryCommentUrl = ServerAddress+"home/comment/comment";
	
	//分类游戏评论列表
	public static final String CategoryCommentlistUrl = ServerAddress+"home/comment/commentlist";
	
	//分类游戏下载统计
	public static final String DownCountUrl = ServerAddress+"home/click/download";

}
