/*
 * Loads slide data for one news category from GetNewsSlideList. responseData reads the notice
 * title and tid, converts each result entry into an Application_viewpager_bean, then pads the list
 * with the last and first entries at the two ends. Callers read viewpager_beans through its getter
 * together with the public title and tid.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.focus.bean.Application_viewpager_bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*** 信息中心 viewpage数据 */

public class GetListInfo implements Info {

	private String responseString;
	/**
	 * Initialised here and again in the constructor; responseData appends to it and never clears
	 * it, so parsing a second reply adds to the first.
	 */
	private ArrayList<Application_viewpager_bean> viewpager_beans = new ArrayList<Application_viewpager_bean>();
	public String title;
	public String tid;
	private int categoryid;

	public GetListInfo(int categoryid) {
		super();
		viewpager_beans = new ArrayList<Application_viewpager_bean>();
		this.categoryid = categoryid;
	}


	public ArrayList<Application_viewpager_bean> getViewpager_beans() {
		return viewpager_beans;
	}

	public void setViewpager_beans(
			ArrayList<Application_viewpager_bean> viewpager_beans) {
		this.viewpager_beans = viewpager_beans;
	}

	@Override
	public String requestUrl() {
		return ConstString.NewsIP+"GetNewsSlideList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject=new JSONObject ();
		try {
			System.out.println("新闻传参");
			jsonObject.put("access_token", ConstString.conv_access_token);
			jsonObject.put("categoryid", categoryid);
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
		Application_viewpager_bean contentInfo = null;
		Application_viewpager_bean lastcontentInfo = null;

		try {
			int code = jsonObject.getInt("code");
			if (code == 0) {
				// getJSONObject throws when "notice" is missing, which skips all result parsing
				// and leaves the list as it was.
				JSONObject jsnT = jsonObject.getJSONObject("notice");
				title = jsnT.getString("title");
				tid = jsnT.getString("tid");

				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					Application_viewpager_bean bean = new Application_viewpager_bean();
					bean.setImage(object.getString("image"));
					bean.setTitle(object.getString("title"));
					bean.setTypename(object.getString("typename"));
					bean.setTypedata(object.getString("typedata"));
					viewpager_beans.add(bean);
					// Keeps references to the first and last beans, the same objects that are
					// already in the list.
					if (i == 0){//保存要轮播的值
						contentInfo = bean;
					}
					if (i == jsonArray.length()-1){
						lastcontentInfo = bean;
					}
				}
				// Wraps the slides: results A, B, C become C, A, B, C, A. Skipped for an empty
				// array, where both references stay null.
				if (jsonArray.length() > 0) {
					//添加最后一张为第一张
					viewpager_beans.add(0, lastcontentInfo);
					//添加第一张为最后一张
					viewpager_beans.add(viewpager_beans.size(), contentInfo);
				}
			} else {
				System.out.println("error"
						+ jsonObject.getString("message"));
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
}
