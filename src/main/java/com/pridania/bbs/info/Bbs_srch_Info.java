/*
 * Runs a forum search through the "search" endpoint and collects one Bbs_srch per thread hit. The
 * constructor fixes the search text, auth and page, and requestParams sends them with submod
 * "forum" plus the statistical parameters. responseData keeps the raw reply and records errmsg. It
 * sets result to "0" on errcode 0 or "1" otherwise, derives allPage from total and perpage, and
 * appends the hits to bbs_srch. Callers read getResult, getAllPage and getBbs_srch after
 * responseData returns.
 */
package com.pridania.bbs.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.bbs.bean.Bbs_srch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bbs_srch_Info implements Info {
	private String responString;
	private String srchText;
	/**
	 * "0" after a successful reply, "1" after an error reply, and null until a reply with a
	 * readable errcode arrives.
	 */
	private String result;
	private ArrayList<Bbs_srch> bbs_srch;
	private String auth;
	private int page;
	public  int perpage;
	public  int total;
	private int allPage;
    private String  errmsg;
	public int getAllPage() {
		return allPage;
	}

	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}

	public Bbs_srch_Info(String srchtext,String auth,int page) {
		this.srchText = srchtext;
		this.auth=auth;
		this.bbs_srch = new ArrayList<Bbs_srch>();
		this.page=page;
	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "search";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("srchtxt", srchText);
			json.put("submod", "forum");
			json.put("auth", auth);
			json.put("page", page);
			/**
			 * 添加统计数据格式化参数s
			 */
			json = Util.getStatisticalData(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responString = jsonObject.toString();
		/**
		 * "threadlist":[{"fid":"99","tid":"3037","author":"...","dateline":"2013-04-15 09:52
		 * ","message":"我们","subject":"丰富撒早啊 我们","replies":"0","views":"1490",
		 * "forumname":"面试表白"}
		 */
		try {
			int code = jsonObject.getInt("errcode");
			try {
				// errmsg is optional on success; the empty catch keeps the previous errmsg when it
				// is absent.
				setErrmsg(jsonObject.getString("errmsg"));
			} catch (Exception e) {
	
			}
			if(code==0){
				result="0";
				perpage=jsonObject.getInt("perpage");
				total=jsonObject.getInt("total");
				// Ceiling division: total 25 with perpage 10 gives 25/10 = 2, plus one for the
				// remainder 5, so 3 pages; total 20 gives exactly 2. A perpage of 0 throws
				// ArithmeticException here, which the outer catch takes, with result already "0"
				// and no hits added.
				allPage=total/perpage;
				if(total%perpage==0){
				    allPage=allPage;
				}else{
					allPage++;
				}
				// bbs_srch is not cleared here, so hits from each parsed page accumulate in the
				// same list.
				JSONArray srcharray = jsonObject.getJSONArray("threadlist");
				for (int i = 0; i < srcharray.length(); i++) {
					Bbs_srch bean_srch = new Bbs_srch();		
					// org.json getInt also accepts numeric strings, so quoted values such as
					// "fid":"99" in the sample parse. A missing or non-numeric field throws and
					// stops the loop, keeping earlier hits.
					bean_srch.setFid(srcharray.getJSONObject(i).getInt("fid"));
					bean_srch.setTid(srcharray.getJSONObject(i).getInt("tid"));
					bean_srch.setAuthor(srcharray.getJSONObject(i).getString("author"));
					bean_srch.setDateline(srcharray.getJSONObject(i).getString("dateline"));
					bean_srch.setMessage(srcharray.getJSONObject(i).getString("message"));
					bean_srch.setSubject(srcharray.getJSONObject(i).getString("subject"));
					bean_srch.setReplies(srcharray.getJSONObject(i).getInt("replies"));
					bean_srch.setViews(srcharray.getJSONObject(i).getInt("views"));
					bean_srch.setForumname(srcharray.getJSONObject(i).getString("forumname"));
					bbs_srch.add(bean_srch);
				}
			}else{
				result="1";
				// A reply with a nonzero errcode but no errmsg throws here and leaves errmsg at
				// its prior value.
				setErrmsg(jsonObject.getString("errmsg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return responString;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray objects) {

	}

	@Override
	public void setRequestResult(String result) {

	}
	public String getResponString() {
		return responString;
	}

	public void setResponString(String responString) {
		this.responString = responString;
	}

	public String getSrchText() {
		return srchText;
	}

	public void setSrchText(String srchText) {
		this.srchText = srchText;
	}

	public ArrayList<Bbs_srch> getBbs_srch() {
		return bbs_srch;
	}

	public void setBbs_srch(ArrayList<Bbs_srch> bbs_srch) {
		this.bbs_srch = bbs_srch;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

}
