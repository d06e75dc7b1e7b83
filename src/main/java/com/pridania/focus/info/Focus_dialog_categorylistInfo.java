/*
 * Fetches the news category list from GetNewsCategoryList and turns each result entry into a
 * Focus_dialog_categorylist held in the public dialog_list. The constructor creates the list,
 * requestParams sends the shared access token with device identifiers, and responseData refills
 * the list on success or sets errmsg otherwise, while requestResult returns the raw reply text.
 */
package com.pridania.focus.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.focus.bean.Focus_dialog_categorylist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Focus_dialog_categorylistInfo implements Info {

	public String errmsg;
	private String responseString;
	public ArrayList<Focus_dialog_categorylist> dialog_list;

	public Focus_dialog_categorylistInfo() {
		dialog_list = new ArrayList<Focus_dialog_categorylist>();
	}

	@Override
	public String requestUrl() {
		return ConstString.NewsIP + "GetNewsCategoryList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", Api_android.access_token);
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
			// Runs only after "code" was read, so a reply without it leaves the previous list
			// untouched; otherwise each call replaces the contents rather than appending, and a
			// non-zero code leaves the list empty.
			dialog_list.clear();
			if (code == 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					Focus_dialog_categorylist dia_categoryList = new Focus_dialog_categorylist();
					// Entries are added one at a time, so a bad field partway through leaves only
					// the earlier entries in the list, and the exception is dropped silently.
					dia_categoryList.setCategoryid(jsonArray.getJSONObject(i)
							.getInt("categoryid"));
					dia_categoryList.setCategoryname(jsonArray
							.getJSONObject(i).getString("categoryname"));
					dialog_list.add(dia_categoryList);
				}
			} else {
				// Reached only for a non-zero code; on success errmsg keeps whatever value it had
				// before.
				errmsg = jsonObject.getString("msg");
			}
		} catch (Exception e) {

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

	public ArrayList<Focus_dialog_categorylist> getDialog_list() {
		return dialog_list;
	}

	public void setDialog_list(
			ArrayList<Focus_dialog_categorylist> dialog_list) {
		this.dialog_list = dialog_list;
	}

}
