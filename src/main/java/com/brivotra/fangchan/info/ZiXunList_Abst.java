/*
 * Pages through a list of articles. Items from every page accumulate in dataList, and on the first
 * page the categories go into cat_List. from_type, cat_id and page are sent as request fields.
 * setData appends the parsed items and sets nextPage when the list grew, and clearList resets the
 * accumulated state so loading can start over from page 1.
 */
package com.brivotra.fangchan.info;

import com.brivotra.fangchan.entity.FcItem;
import com.brivotra.fangchan.entity.FczixunBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZiXunList_Abst extends MyHttpAbst {

	private int page;
	private int oldSize;
	private boolean nextPage;
	
	private int from_type;
	private int cat_id;

	public ZiXunList_Abst(int from_type,int cat_id,int page) {
		super();
		oldSize = 0;
		this.nextPage = false;
		this.page = 1;
		this.from_type = 2;
		this.cat_id = 0;
		this.from_type = from_type;
		this.cat_id = cat_id;
		this.page = page;
	}
	
	/**
	 * Empties both lists and resets oldSize and page, so the next load is treated as a fresh first
	 * page.
	 */
	public void clearList(){
		dataList.clear();
		cat_List.clear();
		oldSize = 0;
		page = 1;
	}
	
	@Override
	public String getUrl() {
		return "http://house.portal.example/article/cyvimex/index.php?m=api&a=getarticlelist";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("from_type", from_type);
			jsonObject.put("cat_id", cat_id);
			jsonObject.put("page", page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	private ArrayList<FczixunBean> dataList = new ArrayList<FczixunBean>();  //列表
	private ArrayList<FcItem> cat_List = new ArrayList<FcItem>();  //分类列表

	
	@Override
	public void setData(JSONObject jsonObject) {
		try{
			nextPage = false;
			// code is read as a string and then parsed, so a non-numeric code throws and the catch
			// skips everything after it. msg is read for any code, and if it is absent, parsing
			// stops there too.
			erroCode = Integer.parseInt(jsonObject.getString("code"));
			errMsg = jsonObject.getString("msg"); 
			JSONObject json = jsonObject.getJSONObject("res");
			// categories come only with the first page
			if (1 == page && from_type > 0) {
				// Categories are appended, so parsing page 1 again without clearList adds them a
				// second time.
				JSONArray result_cat = json.optJSONArray("cat_list");
				if (result_cat != null && result_cat.length() > 0) {
					for(int i=0; i<result_cat.length(); i++){
						FcItem fcitem = gson.fromJson(result_cat.getJSONObject(i).toString(), FcItem.class);
						cat_List.add(fcitem);
					}
				}
			}
			JSONArray result = json.optJSONArray("list");
			if (result != null && result.length() > 0) {
				for(int i=0; i<result.length(); i++){
					FczixunBean guessGameItem = gson.fromJson(result.getJSONObject(i).toString(), FczixunBean.class);
					dataList.add(guessGameItem);
				}
			}
			if (!StringUtils.isList(dataList)) {
				// nextPage is true only when this reply added items. A first page of 10 gives
				// oldSize 0 < 10, so nextPage becomes true and oldSize becomes 10. A following
				// empty page leaves the size at 10, so nextPage stays false.
				if (oldSize < dataList.size()) {
					nextPage = true;
					oldSize = dataList.size();
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public ArrayList<FczixunBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<FczixunBean> dataList) {
		this.dataList = dataList;
	}

	public ArrayList<FcItem> getCat_List() {
		return cat_List;
	}

	public void setCat_List(ArrayList<FcItem> cat_List) {
		this.cat_List = cat_List;
	}

	public int getFrom_type() {
		return from_type;
	}

	public void setFrom_type(int from_type) {
		this.from_type = from_type;
	}

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public boolean isNextPage() {
		return nextPage;
	}

	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}
	
	
}
