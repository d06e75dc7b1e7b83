/*
 * Loads one page of comments for a news item from GetNewsCommentList. The constructor takes the
 * news id and page number; requestParams sends them with the conversation access token and device
 * identifiers. responseData records the total page count in allpage and converts each result into
 * a Focus_newsCommentlist appended to the list, or stores the server message in errorString when
 * code is non-zero.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.focus.bean.Focus_newsCommentlist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCommentListInfo implements Info {

	private String responseString;
	private int page;
	private int nid;

	public int allpage;
	public String errorString;


	/**
	 * Never cleared by responseData, so reusing one instance for several pages accumulates their
	 * comments in order.
	 */
	private ArrayList<Focus_newsCommentlist> focus_newsCommentlist_arraylist;

	public NewsCommentListInfo(int nid,int page) {
		super();
		this.page=page;
		this.nid=nid;
		focus_newsCommentlist_arraylist = new ArrayList<Focus_newsCommentlist>();
	}

	@Override
	public String requestUrl() {
		return ConstString.NewsIP+"GetNewsCommentList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject=new JSONObject ();
		try {
			jsonObject.put("access_token", ConstString.conv_access_token);
			jsonObject.put("nid", nid);
			jsonObject.put("page", page);
			jsonObject.put("uniqueid", Util.getIMEI());
			jsonObject.put("mac_address", Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		try {
			int code = jsonObject.getInt("code");
			// Read before the code check: a reply without "pages" throws here, so neither the list
			// nor errorString is filled, even when code is 0.
			allpage = jsonObject.getInt("pages");
			if (code == 0) {
				JSONArray jso = jsonObject.getJSONArray("result");
				for (int i = 0; i < jso.length(); i++) {
					Focus_newsCommentlist focuscomment = new Focus_newsCommentlist();
					// Each field is read with a getter that throws on a missing key, so one
					// incomplete comment stops the loop and keeps only the comments before it.
					focuscomment.setId(jso.getJSONObject(i)
							.getInt("id"));
					focuscomment.setUsername(jso.getJSONObject(i)
							.getString("username"));
					focuscomment.setAvatar(jso.getJSONObject(i)
							.getString("avatar"));
					focuscomment.setMessage(jso.getJSONObject(i)
							.getString("message"));
					focuscomment.setDateline(jso.getJSONObject(i)
							.getString("dateline"));
					focus_newsCommentlist_arraylist.add(focuscomment);
				}
			}else {
				errorString=jsonObject.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getFromDb(JSONArray jsonArray) {

	}

	@Override
	public String requestResult() {
		return responseString;
	}

	@Override
	public void setRequestResult(String data) {

	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public ArrayList<Focus_newsCommentlist> getFocus_newsCommentlist_arraylist() {
		return focus_newsCommentlist_arraylist;
	}

	public void setFocus_newsCommentlist_arraylist(
			ArrayList<Focus_newsCommentlist> focus_newsCommentlist_arraylist) {
		this.focus_newsCommentlist_arraylist = focus_newsCommentlist_arraylist;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Changing page or nid only affects the next requestParams call; comments already in the list
	 * stay.
	 */
	public void setPage(int page) {
		this.page = page;
	}
	
}
