/*
 * Requests the thread classifications allowed when posting in one forum and keeps them for the
 * caller. getUrl and getParams build a request to the "post" endpoint that carries the forum id
 * plus the fields Util.getStatisticalData adds. setData parses the JSON reply into typeList and
 * the required flag. Read getThreadList and isRequired only after setData has run, because until
 * then they are empty and false.
 */
package com.melmevio.bbs_mode.info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.PosttypeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classifications (threadsorts) a new thread of a forum can take; required = a normal thread is not allowed
 */
public class PostType_Abst extends MyHttpAbst {

	private String fid;
	private boolean required = false;
	private List<PosttypeBean> typeList = new ArrayList<PosttypeBean>();

	public PostType_Abst(String fid) {
		this.fid = fid;
	}

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "post";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("fid", fid);
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject relust) {
		this.relust = relust;
		if (relust != null) {
			try {
				errMsg = relust.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Parsing runs only if erroCode from the base class is still 0 on entry. A reply that
			// StringUtils.JSONOK rejects sets erroCode to 1 and leaves the earlier list and flag
			// as they were.
			if (erroCode == 0) {
				if (!StringUtils.JSONOK(relust)) {
					erroCode = 1;
				} else {
					erroCode = 0;
					// The list is cleared first, so a second reply replaces the earlier
					// classifications instead of adding to them. If an error is thrown midway, the
					// list keeps the entries parsed before it.
					typeList.clear();
					try {
						JSONObject sorts = relust.optJSONObject("threadsorts");
						if (sorts != null) {
							// optInt gives 0 when the key is missing, so required is true only
							// when the server sends 1.
							required = sorts.optInt("required") == 1;
							JSONArray array = sorts.optJSONArray("types");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									PosttypeBean bean = gson.fromJson(array.getJSONObject(i).toString(), PosttypeBean.class);
									typeList.add(bean);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public List<PosttypeBean> getThreadList() {
		return typeList;
	}

	public boolean isRequired() {
		return required;
	}

	public String getFid() {
		return fid;
	}
}
