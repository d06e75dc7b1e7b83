/*
 * Fetches one page of a single topic, picked by tid, returning the topic header and its item list.
 * getParams sends type, tid and pageNum plus statistical fields. setData checks the reply's error
 * state, reads name, image and description from result.info, and converts result.list into
 * FindCommonBean entries appended to dataList. It also fills device placeholders in each item's
 * URL. Unlike the topic list request, it keeps no next-page flag.
 */
package com.brivotra.games.info;

import com.Tools.UtilTool.Util;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanTi_Detial_Abst extends MyHttpAbst {

	public String tid;
	public int pageNum = 0;
	public ArrayList<FindCommonBean> dataList = new ArrayList<FindCommonBean>();
	private int page_count;

	@Override
	public String getUrl() {
		
		return "http://www.apphost.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppTopicInfo";
	}
    /**
     * Fixed value sent as the type parameter with every request.
     */
    private String type="normal";
	@Override
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("type", type);
			params.put("tid", tid);
			params.put("page", pageNum);
			//添加统计参数
			params= Util.getStatisticalData(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * Empties dataList so a fresh load does not append to items from earlier pages.
	 */
	public void setCheck() {
		if (StringUtils.isList(dataList)){
			dataList=new ArrayList<>();
		}
		dataList.clear();
	}

	@Override
	public void setData(JSONObject jb) {
		this.relust = jb;
		if (relust != null) {
			try {
				errMsg = relust.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode != 0) {
				
				return;
			}
			if (!StringUtils.JSONOK_Code(jb)) {
				erroCode = 1;
				return;
			}
			erroCode = 0;
			if (StringUtils.isList(dataList)){
				dataList=new ArrayList<>();
			}
			try {
				// The header is read before the list, so a missing name, image or description
				// throws here and no items from that reply are added.
				JSONObject jobj = jb.getJSONObject("result");
				JSONObject info = jobj.getJSONObject("info");
				name = info.getString("name");
				image = info.getString("image");
				description = info.getString("description");
				JSONArray jsonArrayResult = jobj.optJSONArray("list");
				if (jsonArrayResult != null && jsonArrayResult.length() > 0) {
					for (int pos = 0; pos < jsonArrayResult.length(); pos++) {
						FindCommonBean gameItem = gson.fromJson(jsonArrayResult
								.getJSONObject(pos).toString(),
								FindCommonBean.class);
						// Each URL carries the markers mocuzuniqueid and mocuzmac, which are
						// replaced with the IMEI and MAC address from Util before the item is
						// stored.
						gameItem.setUrl(gameItem.getUrl().replace(
								"mocuzuniqueid", Util.getIMEI()));
						gameItem.setUrl(gameItem.getUrl().replace("mocuzmac",
								Util.getMacAddress()));
						dataList.add(gameItem);
					}
				}
			} catch (Exception exceptione) {
				exceptione.printStackTrace();
				return;
			}
		}
	}
	private String name;
	private String image;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
