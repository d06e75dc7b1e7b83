/*
 * Loads one page of threads from the forum set in ConstString.biufid. A negative typeid asks for
 * the author filter ordered by dateline; otherwise that typeid is requested. setData reads the
 * totals, parses threadclass into both header and type beans, and parses threadlist into thread
 * beans. It then walks each thread to collect its reply count, image list and reply list into
 * three lists. Those lists are created once in the constructor and only appended to, so calling
 * setData twice on one instance accumulates entries.
 */
package com.brivotra.info;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFXlistInfo extends MyHttpAbst {
	
	private int page;
	private int typeid;
	private int totalcount;
	private int pagecount;
	private List<HeaderBean> ps;
	private List<WfxlistBean> beans;
	private List<WfxImgsBean> imgs;
	private List<ReplayBean> res;

	private List<TypeBean> typeList;

	private List<String> replies;
	/**
	 * These two lists get exactly one entry per thread, with an empty list when parsing fails, so
	 * index i lines up with thread i in beans.
	 */
	private List<List<WfxImgsBean>>imgsList;
	private List<List<ReplayBean>>repsList;

	public WFXlistInfo(int page, int typeid) {
		this.page = page;
		this.typeid = typeid;
		replies= new ArrayList();
		imgsList=new ArrayList<List<WfxImgsBean>>();
		repsList=new ArrayList<List<ReplayBean>>();
	}
	@Override
	public String getUrl() {
		return URLApiInfo.forum_thread;
	}
	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			if(AppApplication.userItem!=null){
				map.put("auth", AppApplication.userItem.getAuth());
			}else {
				// With Android's JSONObject, putting null removes the key, so guests send no auth
				// field.
				map.put("auth", null);
			}
			map.put("fid", ConstString.biufid);
			map.put("page", page);
			if (typeid<0) {
				map.put("filter", "author");
				map.put("orderby", "dateline");
			}else {
				map.put("typeid", typeid);
			}
			map=Util.getStatisticalData(map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	@Override
	public void setData(JSONObject js) {
		relust = js;
		if (js!=null) {
			try {
				errMsg=js.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// erroCode is 0 for any non-null reply, whatever the server reported. Parse failures
			// below only leave fields unset.
			erroCode=0;
			try {
				// total and pagecount arrive as strings. A missing or non-numeric value jumps to
				// the outer catch and skips all parsing after it.
				totalcount=Integer.parseInt(js.getString("total"));
				pagecount=Integer.parseInt(js.getString("pagecount"));
				ps=gson.fromJson(js.getString("threadclass"), new TypeToken<List<HeaderBean>>(){}.getType());
				beans=gson.fromJson(js.getString("threadlist"), new TypeToken<List<WfxlistBean>>(){}.getType());
				// The same threadclass array is parsed a second time, this time as TypeBean.
				typeList=gson.fromJson(js.getString("threadclass"), new TypeToken<List<TypeBean>>(){}.getType());
				JSONArray object=js.getJSONArray("threadlist");
				for (int i = 0; i < object.length(); i++) {
					JSONObject jsonObject=object.getJSONObject(i);
					try {
						// replies is added first in this try block. If "replies" is missing, this
						// thread gets no replies entry but still gets an empty image list, so
						// replies can end up shorter than imgsList.
						replies.add(jsonObject.getString("replies"));
						Log.i("ccc", "replies=="+jsonObject.getString("replies"));
						imgs=gson.fromJson(jsonObject.getString("sortlist"), new TypeToken<List<WfxImgsBean>>(){}.getType());
						imgsList.add(imgs);
					} catch (Exception e) {
						imgsList.add(new ArrayList<WfxImgsBean>());
						e.printStackTrace();
					}
					try {
						// After the loop, imgs and res hold only the last thread's lists; use
						// imgsList and repsList for per-thread data.
						res=gson.fromJson(jsonObject.getString("replylist"), new TypeToken<List<ReplayBean>>(){}.getType());
						repsList.add(res);
					} catch (Exception e) {
						repsList.add(new ArrayList<ReplayBean>());
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getTypeid() {
		return typeid;
	}
	public List<TypeBean> getTypeList() {
		return typeList;
	}
	public void setTypeList(List<TypeBean> typeList) {
		this.typeList = typeList;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	public int getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
	public int getPagecount() {
		return pagecount;
	}
	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}
	public List<HeaderBean> getPs() {
		return ps;
	}
	public void setPs(List<HeaderBean> ps) {
		this.ps = ps;
	}
	public List<WfxlistBean> getBeans() {
		return beans;
	}
	public void setBeans(List<WfxlistBean> beans) {
		this.beans = beans;
	}
	public List<WfxImgsBean> getImgs() {
		return imgs;
	}
	public void setImgs(List<WfxImgsBean> imgs) {
		this.imgs = imgs;
	}
	public List<ReplayBean> getRes() {
		return res;
	}
	public void setRes(List<ReplayBean> res) {
		this.res = res;
	}
	public List<List<WfxImgsBean>> getImgsList() {
		return imgsList;
	}
	public void setImgsList(List<List<WfxImgsBean>> imgsList) {
		this.imgsList = imgsList;
	}
	public List<List<ReplayBean>> getRepsList() {
		return repsList;
	}
	public void setRepsList(List<List<ReplayBean>> repsList) {
		this.repsList = repsList;
	}
	public List<String> getReplies() {
		return replies;
	}
	public void setReplies(List<String> replies) {
		this.replies = replies;
	}
	
	
}
