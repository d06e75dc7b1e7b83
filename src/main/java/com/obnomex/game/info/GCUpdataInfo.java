/*
 * Asks the GetAppListForHash endpoint which local apps have updates. requestParams encodes each
 * app in AppModel's localApps as Base64 of "package|versionName" and sends the array as "hash",
 * along with the token and device identifiers. responseData turns each result entry into a
 * GuessGameItem, puts device values into its download URL, and stores it in updataItems in reply
 * order and in updataMap keyed by package name.
 */
package com.obnomex.game.info;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.game.appModel.AppModel;
import com.obnomex.game.item.GuessGameItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class GCUpdataInfo implements Info {
	
	public String requeString;
	public String responseString;
	/**
	 * Both collections are cleared at the start of every reply, even a failing one, so they only
	 * reflect the latest response.
	 */
	public ArrayList<GuessGameItem> updataItems = new ArrayList<GuessGameItem>();
	/**
	 * One entry per package name; if two results share a package_name, the later replaces the
	 * earlier here while updataItems keeps both.
	 */
	public HashMap<String, GuessGameItem> updataMap = new HashMap<String, GuessGameItem>();
	
	@Override
	public String requestUrl() {
		return ConstString.AppIP+"GetAppListForHash";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", Api_android.access_token);
			// Read at call time, so the hash list matches the apps known when the request is
			// built; an empty list sends an empty array.
			ArrayList<GuessGameItem> appItems = AppModel.getInstance().localApps;
			JSONArray jsonArray = new JSONArray();
			// 每个本地应用以 "包名|版本名" 的Base64形式上传
			for(int i = 0; i < appItems.size(); i++) {
				GuessGameItem itm = appItems.get(i);
				String str = itm.getLocalPackageName()+"|"+ itm.getLocalVersionName(); 
				byte[]  bt = str.getBytes();
				// NO_WRAP keeps each encoded string on one line with no trailing newline; getBytes
				// uses the platform default charset.
				str = Base64.encodeToString(bt, Base64.NO_WRAP);
				jsonArray.put(str);
			}
			jsonObject.put("hash", jsonArray);
			jsonObject.put("uniqueid", Util.getIMEI());
			jsonObject.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject response) {
		System.out.println("请求应用更新列表:"+response);
		responseString = response.toString();
		updataItems.clear();
		updataMap.clear();
		try {
			int code = response.getInt("code");
			// With a negative code both collections stay empty, since they were already cleared
			// above.
			if(code >= 0) {
				JSONArray jsonArray = response.optJSONArray("result");
				if(jsonArray != null && jsonArray.length() > 0) {
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.optJSONObject(i);
						GuessGameItem itm = new GuessGameItem();
						itm.setPid(obj.optString("pid"));
						itm.setPackage_name(obj.optString("package_name"));
						itm.setVersion(obj.optString("version"));
						itm.setName(obj.optString("name"));
						itm.setIcon(obj.optString("icon"));
						itm.setPrice(obj.optString("price"));
						itm.setPrice_format(obj.optString("price_format"));
						itm.setSize(obj.optString("size"));
						itm.setUrl(obj.optString("url"));
						itm.setUpdataContent(obj.optString("updata_content"));
						itm.setLocalVersionCode(obj.optString("local_version"));
						itm.setLocalPackageName(obj.optString("local_package_name"));
						// The "mocuzuniqueid" and "mocuzmac" tokens are replaced with the values
						// from Util.getIMEI and Util.getMacAddress; a URL holding neither token
						// stays unchanged.
						itm.setUrl(itm.getUrl().replace("mocuzuniqueid", Util.getIMEI()));
						itm.setUrl(itm.getUrl().replace("mocuzmac", Util.getMacAddress()));
						updataItems.add(itm);
						updataMap.put(itm.getPackage_name(), itm);
					}
				}
			}
		} catch (Exception e) {
			// An exception partway through keeps the items already added to both collections.
			e.printStackTrace();
		}
	}

	@Override
	public String requestResult() {
		return requeString;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray response) {

	}

	@Override
	public void setRequestResult(String requestString) {
		requeString = requestString;
	}

}
