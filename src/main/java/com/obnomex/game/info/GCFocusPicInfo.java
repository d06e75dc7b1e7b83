package com.obnomex.game.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.focus.bean.Application_viewpager_bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the slides from the GetAppSlideList call for an image carousel. responseData saves the
 * raw reply and, when the code is not negative, turns each "result" entry into a bean with image,
 * title, type name and type data. It then adds a copy of the last slide at the front and of the
 * first slide at the end, so the carousel can wrap around: slides [A,B,C] become [C,A,B,C,A].
 */
public class GCFocusPicInfo implements Info {
	public ArrayList<Application_viewpager_bean> focusPicBeans = new ArrayList<Application_viewpager_bean>();
	/**
	 * Starts as an empty string rather than null and is overwritten by each responseData call.
	 */
	public String responseString = "";
	private String requestString;

	@Override
	public String requestUrl() {
		return ConstString.AppIP + "GetAppSlideList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", Api_android.access_token);
			jsonObject.put("uniqueid", Util.getIMEI());
			jsonObject.put("mac_address", Util.getMacAddress());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("请求应用焦点图数据" + jsonObject);
		setResponseString(jsonObject.toString());
		try {
			int code = jsonObject.getInt("code");
			if (code >= 0) {
				JSONArray datas = jsonObject.optJSONArray("result");
				// Only set inside the loop; they stay null when the array is empty, and the
				// padding step below then does not run.
				Application_viewpager_bean applicationViewpageBeanFrist = null;
				Application_viewpager_bean applicationViewpageBeanLast = null;
				// Cleared only when the code is not negative, so an error reply keeps the previous
				// slides.
				focusPicBeans.clear();
				if (datas != null) {
					for (int i = 0; i < datas.length(); i++) {
					    
						// getJSONObject throws for an entry that is not an object, ending the loop
						// through the catch; the padding is then skipped.
						JSONObject fcJsonJsonObject = datas.getJSONObject(i);
						Application_viewpager_bean applicationViewpageBean = new Application_viewpager_bean();
						applicationViewpageBean.setImage(fcJsonJsonObject.optString("image"));
						applicationViewpageBean.setTitle(fcJsonJsonObject.optString("title"));
						applicationViewpageBean.setTypedata(fcJsonJsonObject.optString("typedata"));
						applicationViewpageBean.setTypename(fcJsonJsonObject.optString("typename"));
						focusPicBeans.add(applicationViewpageBean);
						if (i == 0) {
							applicationViewpageBeanFrist = applicationViewpageBean;
						}
						// For a single slide both checks pass at i == 0, so first and last are the
						// same bean and [A] becomes [A,A,A].
						if (i == (datas.length() - 1)) {
							applicationViewpageBeanLast = applicationViewpageBean;
						}
					}
					// 首尾各补一张，用于循环轮播
					if (datas.length() > 0) {
						// The front copy is added first; the end index is computed after it, so
						// the first-slide copy lands last.
						focusPicBeans.add(0, applicationViewpageBeanLast);
						focusPicBeans.add(focusPicBeans.size(), applicationViewpageBeanFrist);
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

	public ArrayList<Application_viewpager_bean> getFocusPicBeans() {
		return focusPicBeans;
	}

	public void setFocusPicBeans(ArrayList<Application_viewpager_bean> focusPicBeans) {
		this.focusPicBeans = focusPicBeans;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

}
