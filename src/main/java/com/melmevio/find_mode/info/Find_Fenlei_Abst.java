/*
 * Requests the category index, which takes no parameters beyond what Util.getStatisticalData
 * supplies, and builds gameList for display. A successful non-empty reply adds a leading
 * all-categories entry, then one bean per category, and the list is then padded to an even size
 * with a blank-named bean.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindFenLeiBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Find_Fenlei_Abst extends MyHttpAbst {

	
	public Find_Fenlei_Abst(){
		this.gameList = new ArrayList<FindFenLeiBean>();		
	}
	

	
	@Override
	public String getUrl() {
		return "http://sdk1.sample-host.example/find_api/category/category/index";
	}

	@Override
	public JSONObject getParams() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return jsonObject;
	}
	

	/**
	 * Never cleared by this class, so each successful setData appends to the entries already held.
	 */
	private List<FindFenLeiBean> gameList ;//分类集合
	
	@Override
	public void setData(JSONObject jsonObject) {

		this.relust = jsonObject;
		if (jsonObject == null) {
			return;
		}

		try {
			errMsg = jsonObject.getString("errmsg");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		if (this.erroCode != 0) {
			return;
		}

		if (!StringUtils.JSONOK(jsonObject)) {
			this.erroCode = 1;
		} else {
			this.erroCode = 0;
		
			
		
			JSONArray result;
			try {
				result = jsonObject.optJSONArray("result");
				if (result != null && result.length() > 0) {
					//添加一个全部分类
					FindFenLeiBean ibean = new FindFenLeiBean();
					ibean.setName("全部分类");
					gameList.add(ibean);
					
					FindFenLeiBean ibean1;
					for (int i = 0; i < result.length(); i++) {
						ibean1 = gson.fromJson(result.getJSONObject(i)
								.toString(), FindFenLeiBean.class);					
						gameList.add(ibean1);
					}						
				} 
				
				//补空格
				if(gameList.size() % 2 != 0){
					FindFenLeiBean ibean = new FindFenLeiBean();
					ibean.setName("");
					gameList.add(ibean);
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}		
		}

	}

	public List<FindFenLeiBean> getGameList() {
		return gameList;
	}


	public void setGameList(List<FindFenLeiBean> gameList) {
		this.gameList = gameList;
	}



}
