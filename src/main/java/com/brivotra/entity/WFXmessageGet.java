/*
 * Request object for push messages. The getnum flag chooses between asking only for a count and
 * asking for the full message list, both in the request params and in how setData reads the reply.
 * Each setData call stores the raw JSON and fills only total or only list.
 */
package com.brivotra.entity;

import android.util.Log;

import com.Tools.UtilTool.Util;
import com.google.gson.reflect.TypeToken;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取微风行的推送消息
 * 
 * 
 */
public class WFXmessageGet extends MyHttpAbst {

	// 是否仅仅是获取未读数量
	private boolean getnum;
	private List<WFX_Message> list;
	private String total;

	public WFXmessageGet(boolean getnum) {
		this.getnum = getnum;
	}

	@Override
	public String getUrl() {
		return URLApiInfo.push_message;
	}

	@Override
	public JSONObject getParams() {
		JSONObject map = new JSONObject();
		try {
			// The flag must not change between building the params and parsing the reply, or
			// setData reads a key the server was not asked for.
			if (getnum) {
				map.put("push_num", "yes");
			} else {
				map.put("push_list", "yes");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns whatever Util.getStatisticalData makes of the map, not the map itself.
		return Util.getStatisticalData(map);
	}

	@Override
	public void setData(JSONObject js) {
		// relust is inherited from MyHttpAbst; it keeps the raw reply even if the parsing below
		// fails.
		relust = js;
		Log.i("ccc", "js==" + js);
		if (js != null) {
			try {
				if (getnum) {
					total = js.getString("total");
				} else {
					list = gson.fromJson(js.getString("message_list"),
							new TypeToken<List<WFX_Message>>() {
							}.getType());
				}
			} catch (Exception e) {
				// A missing key or bad JSON is logged here, leaving total or list at its previous
				// value, null at first.
				e.printStackTrace();
			}
		}
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public boolean isGetnum() {
		return getnum;
	}

	public void setGetnum(boolean getnum) {
		this.getnum = getnum;
	}

	public List<WFX_Message> getList() {
		return list;
	}

	public void setList(List<WFX_Message> list) {
		this.list = list;
	}

}
