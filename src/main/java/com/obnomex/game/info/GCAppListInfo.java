/*
 * Holds the request and the parsed reply for the GetAppList call. requestParams builds the body,
 * adding a category id when type is 1, a search keyword when type is 2 and neither for other
 * values, plus the page and device identifiers. responseData rebuilds list from the "result" array
 * when the reply code is not negative. Each item's URL has its two placeholders filled with the
 * device id and MAC address.
 */
package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.item.GuessGameItem;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCAppListInfo implements Info {
	public int type = 0;
	/**
	 * Sent only when type is 1; the default 1 is used unless the caller changes it.
	 */
	public int catid = 1;
	public int page = 0;
	/**
	 * Sent only when type is 2.
	 */
	public String keyword = "";

	public String responseString;
	private String requestString;

	public ArrayList<GuessGameItem> list = new ArrayList<GuessGameItem>();

	private Gson gson = new Gson();

	public GCAppListInfo(int type, int page) {
		this.type = type;
		this.page = page;
	}

	@Override
	public String requestUrl() {
		return ConstString.AppIP + "GetAppList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", Api_android.access_token);
			if (type == 1) {
				jsonObject.put("catid", catid);
			} else if (type == 2) {
				jsonObject.put("keyword", keyword);
			}
			jsonObject.put("page", page);
			jsonObject.put("uniqueid", Util.getIMEI());
			jsonObject.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("请求应用列表（搜索）数据" + jsonObject);
		responseString = jsonObject.toString();

		// The list is cleared before parsing, so a negative code or a missing "result" array
		// leaves it empty.
		list.clear();
		try {
			int code = jsonObject.getInt("code");
			if (code >= 0) {
				JSONArray datas = jsonObject.optJSONArray("result");
				if (null != datas && datas.length() > 0) {
					for (int i = 0; i < datas.length(); i++) {
						// Gson copies matching JSON fields onto a new GuessGameItem for each array
						// entry.
						GuessGameItem item = gson.fromJson(datas.getJSONObject(i).toString(), GuessGameItem.class);
						item.setLayout(R.layout.item_download_app_options);
						// An item with no URL throws here; the catch below ends the loop and keeps
						// the items already added.
						item.setUrl(item.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
						item.setUrl(item.getUrl().replace("mocuzmac", Util.getMacAddress()));
						list.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {

		return requestString;
	}

	@Override
	public void setRequestResult(String paramString) {
		requestString = paramString;
	}

	@Override
	public void getFromDb(JSONArray array) {

	}

	@Override
	public String getMessage() {
		return null;
	}

	public String getRequestString() {
		return requestString;
	}

	public void setRequestString(String requestString) {
		this.requestString = requestString;
	}

}
