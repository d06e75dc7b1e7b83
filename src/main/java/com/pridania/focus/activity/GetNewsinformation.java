/*
 * Shows one news item: onCreate builds the title bar, the comment-and-share bar and a
 * JavaScript-enabled WebView, then requests the item's details by nid through HttpApi. Each reply
 * comes back to donehandler, and the tag passed with the request selects the case: 1 loads the
 * article URL and reply count, 0 reports a submitted comment, and 2 reports a favourite toggle.
 * The request objects newslist, addcommentInfo and info are kept in fields so the handler can read
 * the parsed results from them. setauth refills the user identity fields before each news or
 * comment request.
 */
package com.pridania.focus.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.focus.info.CollectInfo;
import com.pridania.focus.info.Getapplication_ployInfo;
import com.pridania.focus.info.NewsInformationInfo;
import com.obnomex.BaseActy;
import com.obnomex.game.Listener.CommentCloseListener;
import com.obnomex.game.Listener.CommentSubmitListener;
import com.obnomex.game.view.CommentViewWithShare;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.entity.SharedBean;
import com.brivotra.webjs.Common_js;
import com.cyvimex.linquanbbs.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for the comment bar: commentSubmit and collect send requests, and close
 * does nothing.
 */
public class GetNewsinformation extends BaseActy implements CommentSubmitListener,CommentCloseListener {
	private TitleBar news_detail_titlebar;
	private WebView newsinfomation_detail_web;
	private CommentViewWithShare commentshare;
	private NewsInformationInfo newslist;
	private int newsnid;
	private Getapplication_ployInfo addcommentInfo;
	private String id;//用户id
	private String parentid;  // 父评论id
	private String username;  // 发表评论的用户名
	private String avater;   // 用户头像
	private String imei;  // imei
	private String mac;   // 设备 MAC
	private List<SharedBean> list;
	private String title;
	private int commentnum;
	private CollectInfo info;
	/**
	 * Results are read from the request objects stored in fields, not from msg; msg.what is the
	 * tag that was passed to doActionWithMsg.
	 */
	@SuppressLint("HandlerLeak")
	Handler donehandler = new Handler(){
		public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Reads the result from the same Getapplication_ployInfo sent by
					// commentSubmit; code 0 means the comment was accepted, and the comment list
					// for this nid is then opened.
					int code = getAddcommentInfo().code;//取得返回参
					if(code==0){
						commentshare.commentSucceed();
						Intent ip = new Intent(GetNewsinformation.this, GetNewsCommentList.class);
						ip.putExtra("nid", getNewsnid());
						startActivity(ip);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}else{
						commentshare.commentFailed();
					}
					
					break;
				case 1:
					// When the server says the item is already a favourite, the share entry with
					// id 7 is relabelled to cancel favourite before the page loads.
					if(newslist.getIs_favorite() == 1 ){
							for(int i = 0;i<list.size();i++){
								if(7 == list.get(i).getId()){
									list.get(i).setName("取消收藏");
								}
							} 
						
					}
					// The share text is the title followed directly by the URL, with no separator.
					commentshare.setShareMessageContent(newslist.getTitle() +newslist.getUrl());
					getWebView().loadUrl(newslist.getUrl());
					// A null, empty or "0" count shows the no-replies label; otherwise a count of
					// "5" gives the label "5人跟帖".
					if(TextUtils.isEmpty(newslist.getCommentnum()) || newslist.getCommentnum().equals("0")){
						news_detail_titlebar.setRightText("无人跟帖");
						System.out.println("newslist.getCommentnum()"+newslist.getCommentnum());
					}else{
						news_detail_titlebar.setRightText(newslist.getCommentnum()+"人跟帖");
					}
					break;
				case 2:
					int codeCollect = info.code;
					if(codeCollect==0){
						// The toggle direction comes from errmsg. The exact add-success text flips
						// entry 7 to cancel. Any other message with code 0 flips it back to
						// favourite. A non-zero code changes nothing and shows no toast.
						if(info.errmsg.equals("收藏成功")){
							for(int i = 0;i<list.size();i++){
								if(7==list.get(i).getId()){
									list.get(i).setName("取消收藏");
								}
							}
						}else{
							for(int i = 0;i<list.size();i++){
								if(7==list.get(i).getId()){
									list.get(i).setName("收藏");
								}
							}
						}
						Toast.makeText(GetNewsinformation.this,info.errmsg,Toast.LENGTH_LONG).show();
					}
					break;
				}
		}
	};
	
	/**
	 * Umeng social service, used here only to forward SSO login results in onActivityResult.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ArrayList<SharedBean>();
	    list=AppApplication.getSharedData(context, null);
		setContentView(R.layout.newsinformation);
		if(getIntent().hasExtra("title")){
			title = getIntent().getStringExtra("title");
		}
		// Order matters: title must be read before mationtitie uses it, init must create the
		// WebView before updateMode colours it, and list must be loaded before commentsharedinit
		// hands it to the comment bar.
		mationtitie();
		// A missing nid extra becomes 0.
		setNewsnid(getIntent().getIntExtra("nid", 0));
		newsnid = getIntent().getIntExtra("nid", 0);
		commentsharedinit();
		init();
		updateMode();
		uilweb(newsnid);
	}
	
	
	private void mationtitie() {
		news_detail_titlebar = (TitleBar) findViewById(R.id.news_detail_titlebar);
		news_detail_titlebar.setDrawableLeftBack();
		news_detail_titlebar.titleTV.setText("新闻详情");
		if(!TextUtils.isEmpty(title)){
			news_detail_titlebar.titleTV.setText(title);
		}
		news_detail_titlebar.rightTV.setBackgroundResource(R.drawable.paticipant_num_9);
		news_detail_titlebar.rightTV.setTextSize(12);
		news_detail_titlebar.backTV.setOnClickListener(this);
		news_detail_titlebar.rightTV.setOnClickListener(this);
		// The cast applies to getScreenScale() before the multiply, so a scale of 1.5 gives 1*34 =
		// 34.
		news_detail_titlebar.rightTV.getLayoutParams().height = (int) Util.getScreenScale()*34;
		// This listener replaces the activity set as rightTV's click handler just above. It opens
		// the comment list and adds share text only when the article URL is non-empty.
		news_detail_titlebar.rightTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent ip = new Intent(GetNewsinformation.this, GetNewsCommentList.class);
				ip.putExtra("nid", getNewsnid());
				if(!TextUtils.isEmpty(newslist.getUrl())){
					ip.putExtra("content", newslist.getTitle()+newslist.getUrl());	
				}
				
				startActivity(ip);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	 private void uilweb(int newsnid) {
		 // Fills id before building the request, so a logged-out user sends uid "0".
		 setauth();
		 newslist = new NewsInformationInfo(newsnid,getId());
		 HttpApi.getInstance().doActionWithMsg(newslist, donehandler, 1);
	}
	 //评论与分享栏
	private void commentsharedinit(){
		commentshare = (CommentViewWithShare)findViewById(R.id.newsinfomation_comment);
		commentshare.setList(list);
		commentshare.setCommentListener(this);
		commentshare.setCloseListener(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void init(){
		// mac and imei come from the onlyps preferences and default to empty strings; they are
		// sent with each comment.
		setMac(getSharedPreferences("onlyps", MODE_PRIVATE).getString("mac", ""));
		setImei(getSharedPreferences("onlyps", MODE_PRIVATE).getString("imei", ""));
		newsinfomation_detail_web = (WebView)findViewById(R.id.newsinfomation_detail_web); 
		WebSettings webSettings = newsinfomation_detail_web.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		// Exposes Common_js to page scripts under the name commonjs, which relies on JavaScript
		// being enabled on the line above.
		Common_js cmw =new Common_js(context, newsinfomation_detail_web);
		newsinfomation_detail_web.addJavascriptInterface(cmw, "commonjs");
		cmw.setMyWebViewClient();
		
		
	}
	
	
	private void getTextColor(WebView webView) {

	}
	
	
	private void updateMode() {
		SkinSettingManager ssm = new SkinSettingManager(this);
		int skinType = ssm.getSkinType();
		// Skin type 0 uses the day background; any other value uses the night one.
		if(skinType == 0){
			getWebView().setBackgroundColor(getResources().getColor(R.color.activity_bg_color));
		}else{
			getWebView().setBackgroundColor(getResources().getColor(R.color.bg_night_main ));
		}
	}

	public WebView getWebView() {
		return newsinfomation_detail_web;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public NewsInformationInfo getNewslist() {
		return newslist;
	}
	public void setNewslist(NewsInformationInfo newslist) {
		this.newslist = newslist;
	}
	public int getNewsnid() {
		return newsnid;
	}
	public void setNewsnid(int newsnid) {
		this.newsnid = newsnid;
	}
	
	public Getapplication_ployInfo getAddcommentInfo() {
		return addcommentInfo;
	}
	public void setAddcommentInfo(Getapplication_ployInfo addcommentInfo) {
		this.addcommentInfo = addcommentInfo;
	}
	//登陆取得用户信息
	private void setauth() {
		// A user counts as logged in only when userItem exists and has a non-empty auth. parentid
		// is always "0", so comments are posted at top level. When logged out, username and avater
		// keep whatever they held before.
		if(AppApplication.userItem!=null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())){
			setId(AppApplication.userItem.getUid());
			setUsername(AppApplication.userItem.getUsername());
			setAvater(AppApplication.userItem.getAvatar());
			setParentid("0");
		}else{
			setParentid("0");
			setId("0");
		}
		
	}
	@Override
	public void commentSubmit(String comment) {
		setauth();
		// The request object is kept in addcommentInfo so donehandler case 0 can read its code
		// after the reply.
		setAddcommentInfo(new Getapplication_ployInfo(getNewsnid(), getId(), getParentid(), getUsername(), getAvater(), comment, getImei(), getMac()));
		HttpApi.getInstance().doActionWithMsg(addcommentInfo, donehandler, 0);
		
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	} 
	public String getAvater() {
		return avater;
	}
	public void setAvater(String avater) {
		this.avater = avater;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	@Override
	public void close() { 
	}

	@Override
	public void collect() {
		info = new CollectInfo();
		info.setNid(newsnid);
		UserItem item =AppApplication.getUserItem();
	 
		// Only a user with a non-empty auth can toggle a favourite; the reply arrives in
		// donehandler case 2 through the info field.
		if(!TextUtils.isEmpty(item.getAuth())){ 
			info.setUid(item.getUid());
			HttpApi.getInstance().doActionWithMsg(info, donehandler, 2);
		}else{
			Toast.makeText(GetNewsinformation.this, "没有登录不能分享", Toast.LENGTH_LONG).show();
		}
	
		
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		try{
			// Hands the activity result to the Umeng SSO handler registered for this requestCode;
			// any exception is printed and swallowed so the activity keeps running.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	 }
	
}
