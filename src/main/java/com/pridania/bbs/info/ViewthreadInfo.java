/*
 * Loads one page of a thread and turns each post into display data. requestParams sends the thread
 * id, page, author id and, when set, auth. responseData computes the page count, copies the thread
 * fields, and builds a Bbs_viewthread_bean for each postlist entry, splitting the message HTML
 * into text and image pieces. Image URLs and video URLs collect in list and videos across posts.
 * Reusing one instance for successive pages appends beans, while a page 1 reply clears the beans
 * and videos first.
 */
package com.pridania.bbs.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.bbs.bean.Bbs_viewthread_bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewthreadInfo implements Info {

	private int pid;
	private int page;
	public  int allpage;
	public int authorId;
//判断是否收藏
	private String ifshoucang;
	//判断是否收藏
	public  String getIfshoucang() {
		return ifshoucang;
	}
	public  void setIfshoucang(String ifshoucang) {
		this.ifshoucang = ifshoucang;
	}
	// 帖子主题
	private String subject;
	public int pag;

	public String forumname;

	public String typehtml;

	public String getTypehtml() {
		return typehtml;
	}
	public void setTypehtml(String typehtml) {
		this.typehtml = typehtml;
	}
	public String getForumname() {
		return forumname;
	}
	public void setForumname(String forumname) {
		this.forumname = forumname;
	}
	/**
	 * pid is sent as tid, so it must hold the thread id. authorId goes out as authorid and is
	 * replaced by the thread's author id in responseData.
	 */
	public ViewthreadInfo(int pid,int page,int authorId){
		this.pid=pid;
		this.page=page;
		this.authorId=authorId;
		viewthread_arraylist=new ArrayList<Bbs_viewthread_bean>();
	}

	private ArrayList<String> list  = new ArrayList<String>();
	private List<String> videos = new ArrayList<String>();

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	public List<String> getVideos() {
		return videos;
	}

	public void setVideos(List<String> videos) {
		this.videos = videos;
	}

	private String shareLink;
	public String views,replies;//浏览次数  回复次数
	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getSharetext() {
		return sharetext;
	}

	public void setSharetext(String sharetext) {
		this.sharetext = sharetext;
	}

	private String sharetext;
    private String responeString;


	public String getResponeString() {
		return responeString;
	}

	public void setResponeString(String responeString) {
		this.responeString = responeString;
	}

	public ArrayList<Bbs_viewthread_bean> getViewthread_arraylist() {
		return viewthread_arraylist;
	}

	public void setViewthread_arraylist(ArrayList<Bbs_viewthread_bean> viewthread_arraylist) {
		this.viewthread_arraylist = viewthread_arraylist;
	}

	private ArrayList<Bbs_viewthread_bean> viewthread_arraylist;

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "viewthread";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jo = new JSONObject();

		try {
			jo.put("tid", pid);
			jo.put("page", page);
			jo.put("authorid", authorId);
			// auth is added only when non-empty, so setAuth must be called before requestParams
			// for it to be sent.
			if(!TextUtils.isEmpty(auth)){
				jo.put("auth", auth);
			}
			// Exceptions here are swallowed, so a failure returns the object only as far as it was
			// built.
			jo = Util.getStatisticalData(jo);
			XYLog.i("json", jo.toString());
		} catch (Exception e) {

		}
		return jo;
	}
	private String auth;
	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}
	@Override
	public void responseData(JSONObject jsonObject) {
		responeString = jsonObject.toString();
		System.out.println(jsonObject.toString());
		try {
			int code = jsonObject.getInt("errcode");

			// page, total and perpage are read as strings and then parsed. A non-numeric value
			// throws and skips all the parsing below.
			pag = Integer.valueOf(String.valueOf(jsonObject.getString("page")));
			int total = Integer.valueOf(String.valueOf(jsonObject.getString("total")));
			int perpage = Integer.valueOf(String.valueOf(jsonObject.getString("perpage")));
			XYLog.i("post", "msg"+perpage+"page");
			// Ceiling division: total 45 and perpage 10 give 4, then 40 < 45 raises it to 5, while
			// total 40 stays at 4. A perpage of 0 throws and aborts the rest. This runs before the
			// errcode check.
			allpage = total/perpage;
			if(allpage*perpage < total)
				allpage++;

			if (code == 0) {
				JSONObject th = jsonObject.getJSONObject("thread");
				authorId = th.getInt("authorid");
				forumname = th.getString("forumname");
				typehtml = th.getString("typehtml");
				views = th.getString("views");
				replies = th.getString("replies");
				JSONArray vthread = jsonObject.getJSONArray("postlist");

				shareLink = th.getString("sharelink");
				sharetext = th.getString("sharetext");
				typehtml = th.getString("typehtml");
				forumname = th.getString("forumname");
				subject = th.getString("subject");
				// Only a page 1 reply clears the beans and videos; later pages append to them.
				if (page == 1) {
					viewthread_arraylist.clear();
					videos.clear();
				}

				for (int i = 0; i < vthread.length(); i++) {
					Bbs_viewthread_bean bene = new Bbs_viewthread_bean();
					bene.setSubject(vthread.getJSONObject(i).getString("subject"));
					bene.setPid(vthread.getJSONObject(i).getInt("pid"));
					bene.setFid(vthread.getJSONObject(i).getInt("fid"));
					bene.setTid(vthread.getJSONObject(i).getInt("tid"));
					bene.setAvatar(vthread.getJSONObject(i).getString("avatar"));
					bene.setAuthortitle(vthread.getJSONObject(i).getString("authortitle"));
					bene.setAuthor(vthread.getJSONObject(i).getString("author"));
					bene.setDateline(vthread.getJSONObject(i).getString("dateline"));
					bene.setFloortitle(vthread.getJSONObject(i).getString("floortitle"));
					bene.setMessage(vthread.getJSONObject(i).getString("message"));

					List<HashMap<String,String>> listMap =new ArrayList<HashMap<String, String>>();
					// Each match is the shortest run of text followed by one tag or by the end of
					// input. For example, "a<p>b<br>" yields "a<p>", then "b<br>", then an empty
					// match at the end.
					String math = "(.*?)(<[^>]+>|\\Z)";
					Pattern pattern = Pattern.compile(math);
					Matcher matcher = pattern.matcher(vthread.getJSONObject(i).getString("message"));
					while (matcher.find()){
						String content = matcher.group(0);
						// Empty pieces and bare <p> or </p> tags are dropped. A piece like "a<p>"
						// is not equal to "<p>", so it is kept and later becomes the text "a".
						if(TextUtils.isEmpty(content) || content.equals("<p>") || content.equals("</p>")){

						}else{
							// Any piece containing "<img" becomes a type 1 entry whose text is the
							// src value. If several src attributes appear, the last one wins in
							// the map.
							if(content.contains("<img")){
								HashMap<String,String> map = new HashMap<String,String>();
								String imgMathString = "(?<=src=\")[^\"]+";
								Pattern pattern1 = Pattern.compile(imgMathString);
								Matcher matcher2 = pattern1.matcher(content);
								while (matcher2.find()){
									System.out.println(matcher2.group(0)+"feng");
									map.put("type","1");
									map.put("text",matcher2.group(0));
									// Only sources containing .jpg or .png are added to list,
									// which collects across all posts and pages.
									if(matcher2.group(0).contains(".jpg") || matcher2.group(0).contains(".png") ){
										list.add(matcher2.group(0));
									}

								}
								int width = 0,height;
								String imgMathW = "(?<=width=\")[^\"]+";
								Pattern patternW = Pattern.compile(imgMathW);
								Matcher matcherW = patternW.matcher(content);

								while (matcherW.find()){
									System.out.println(matcherW.group(0)+"feng");
									try {
										width = Integer.parseInt(matcherW.group(0));
									} catch (NumberFormatException e) {
										width = 0;
									}
									// The stored width is the screen width, not the tag's width.
									// The parsed tag width is kept only to scale the height, and a
									// non-numeric width becomes 0.
									map.put("width",Util.getScreenWidth()+"");
								}


								String imgMathH = "(?<=height=\")[^\"]+";
								Pattern patternH = Pattern.compile(imgMathH);
								Matcher matcherH = patternH.matcher(content);
								while (matcherH.find()){
									System.out.println(matcherH.group(0)+"feng");
									// The height is scaled to keep the aspect ratio at screen
									// width: screen 1080, width 540 and height 300 give
									// 1080*300/540 = 600. With no usable width, no height key is
									// stored. A non-numeric height throws and ends parsing of the
									// whole reply.
									if (width > 0) {
										height = Integer.parseInt(matcherH.group(0));
										int newheight = (int) (Util.getScreenWidth()*height/width);
										map.put("height",newheight+"");
									}
								}

								listMap.add(map);

							}else {
								// Text pieces have <p> removed, but other tags such as </p> or
								// <br> stay in the text.
								content = content.replace("<p>","");
								content = content.replace("<p>","");
								HashMap<String,String> map =new HashMap<String,String>();
								map.put("type","0");
								map.put("text",content);
								listMap.add(map);
							}
						}
					}
					XYLog.i("Jsoup",listMap.toString());
					bene.setListMap(listMap);
					bene.setFirst(vthread.getJSONObject(i).getInt("first"));
					XYLog.i("url",""+vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowdelpost"));
					XYLog.i("url",""+vthread.getJSONObject(i).getJSONObject("perms").getBoolean("alloweditpost"));
					XYLog.i("url",""+vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowpostreply"));
					XYLog.i("url",""+vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowpostreview"));
					// perms and its four booleans are required. A post without them aborts parsing
					// and keeps the beans already added.
					bene.setAllowdelpost(vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowdelpost"));
					bene.setAlloweditpost(vthread.getJSONObject(i).getJSONObject("perms").getBoolean("alloweditpost"));
					bene.setAllowpostreply(vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowpostreply"));
					bene.setAllowpostreview(vthread.getJSONObject(i).getJSONObject("perms").getBoolean("allowpostreview"));

					// videolist is optional. Its URLs go both to this post's own list and to the
					// thread-wide videos list, and an empty array leaves the bean's videos unset.
					if(vthread.getJSONObject(i).has("videolist")){
						JSONArray array = vthread.getJSONObject(i).getJSONArray("videolist");
						if(array.length() > 0){
							List<String> postVideos = new ArrayList<String>();
							for(int j=0;j<array.length();j++){
								postVideos.add(array.getString(j));
								videos.add(array.getString(j));
							}
							bene.setVideos(postVideos);
						}


					}
					viewthread_arraylist.add(bene);

				}

			} else {
				// With a nonzero errcode, only the page fields computed above change, and the bean
				// list keeps its earlier contents.
				System.out.println("errcode:" + jsonObject.getString("errmsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
	@Override
	public String requestResult() {
		return responeString;
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}
	@Override
	public void setRequestResult(String string) {

	}
	@Override
	public String getMessage() {
		return null;
	}

}
