/*
 * Loads one page of comments for the app given by pid and reports the total comment count to the
 * rest of the app by broadcast. getParams sends pid and pageNum. setData reads page_count and
 * counts through StringUtils helpers, appends each "result" entry to dataList as a
 * Game_PinLun_Bean, and sets isNextPage while pageNum is below page_count. After each accepted
 * reply the finally block sends the broadcast, even when parsing failed.
 */
package com.brivotra.games.info;

import android.content.Intent;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.games.entity.Game_PinLun_Bean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用评论列表 类
 * 
 */
public class Game_PinLun_Abst extends MyHttpAbst {
	public int pageNum = 0;
	private int page_count;
	public boolean isNextPage = false;
	public ArrayList<Game_PinLun_Bean> dataList = new ArrayList<Game_PinLun_Bean>();
	public String pid = "";
	/**
	 * Total comment count from the reply, kept as text and broadcast with each accepted reply;
	 * null until one has been read.
	 */
	private String counts;

	public Game_PinLun_Abst() {
		super();


	}

	@Override
	public String getUrl() {
		return "http://api.gamecenter.example/api_index/index/device/android/version/2.0/mod/app/act/GetAppCommentList";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pid", pid);
			jsonObject.put("page", pageNum);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * dataList ends empty either way: swapped for a new list when StringUtils.isList reports true,
	 * otherwise cleared.
	 */
	public void setCheck() {
		if (StringUtils.isList(dataList)) {
			dataList = new ArrayList<Game_PinLun_Bean>();
		}
		dataList.clear();

	}

	@Override
	public void setData(JSONObject jsonObject) {
		isNextPage = false;
		// 错误信息
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				if (!StringUtils.JSONOK_Code(jsonObject)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					if (StringUtils.isList(dataList)) {
						dataList = new ArrayList<Game_PinLun_Bean>();
					}
					try {
						// Read with 0 as the helper's last argument. A page_count of 0 never
						// yields a next page for pageNum 0, since 0 < 0 is false.
						page_count = StringUtils.IntGetValue("page_count",
								jsonObject, 0);
						counts = StringUtils.StringGetValue("counts",
								jsonObject, "0");
						// result
						JSONArray result = jsonObject.optJSONArray("result");
						if (result != null && result.length() > 0) {
							for (int i = 0; i < result.length(); i++) {
								Game_PinLun_Bean guessGameItem = gson
										.fromJson(
												result.getJSONObject(i)
														.toString(),
												Game_PinLun_Bean.class);
								dataList.add(guessGameItem);
							}
							if (pageNum < page_count) {
								isNextPage = true;
							}

						}
					} catch (Exception e) {
						isNextPage = false;
						e.printStackTrace();
					} finally {
						// 刷新UI
						Intent intent = new Intent();
						// Sent in finally, so listeners of this action get the "nums" extra after
						// every accepted reply, whether or not the comment list parsed.
						intent.setAction("broad_update_pinlun_nums");
						intent.putExtra("nums", counts);
						AppApplication.getMyContext().sendBroadcast(intent);
						// Example: pageNum 1 with page_count 4 sets the flag. This repeat of the
						// check runs even after a caught exception.
						if (pageNum < page_count) {
							isNextPage = true;
						}
					}
				}
			}
		}
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

}
