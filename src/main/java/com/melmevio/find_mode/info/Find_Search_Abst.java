/*
 * Runs a search and fills gameList with the matching items followed by recommended items. sub
 * selects the mode, and with "1" the flag, tag_id and name filters are sent too. gameList is
 * cleared only by setCheck, so callers clear it before each new search while setData appends.
 */
package com.melmevio.find_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Find_Search_Abst extends MyHttpAbst {

	public Find_Search_Abst(){
		this.gameList = new ArrayList<FindCommonBean>();	
		
	}
	
	public void setCheck(){
		if(gameList != null)
			gameList.clear();	
		else
			gameList = new ArrayList<FindCommonBean>();
	}
	
	/**
	 * Sent as given; any value other than "1" sends only sub plus the statistical data.
	 */
	public String sub = "";//1 分类搜索
	public String flag = "";
	public String tag_id = "";
	public String name = "";
	
	@Override
	public String getUrl() {
		return "http://sdk1.sample-host.example/find_api/home/home/search";
	}

	@Override
	public JSONObject getParams() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sub", sub);		
			//分类搜索
			if ("1".equals(sub)) {	
				jsonObject.put("flag", flag);
				jsonObject.put("tag_id", tag_id);
				jsonObject.put("name", name);
			}			

			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}


	private List<FindCommonBean> gameList ;//搜索结果与推荐集合
	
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
		
			
			JSONObject rst ;
			try {
				rst = jsonObject.optJSONObject("result");			
				// A missing result object makes rst null, so this call throws and neither results
				// nor recommendations are added.
				JSONArray result = rst.optJSONArray("data");						
				if (result != null && result.length() > 0) {
					FindCommonBean ibean;
					for (int i = 0; i < result.length(); i++) {
						ibean = gson.fromJson(result.getJSONObject(i)
								.toString(), FindCommonBean.class);					
						gameList.add(ibean);
					}						
				} 
				
				//空格
				if("0".equals(sub) && gameList.size() % 2 !=0){
					FindCommonBean ibean = new FindCommonBean();
					ibean.setName("");
					gameList.add(ibean);
				}
				
				//推荐信息
				JSONArray result2 = rst.optJSONArray("recommend");		
				if (result2 != null && result2.length() > 0) {
					FindCommonBean ibean2;
					for (int i = 0; i < result2.length(); i++) {
						ibean2 = gson.fromJson(result2.getJSONObject(i).toString(), FindCommonBean.class);
						if(i == 0)
							ibean2.setSearchFlag(true);
						gameList.add(ibean2);
					}	
					
				}
				
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}		
		}

	}

	public List<FindCommonBean> getGameList() {
		return gameList;
	}


	public void setGameList(List<FindCommonBean> gameList) {
		this.gameList = gameList;
	}



}
