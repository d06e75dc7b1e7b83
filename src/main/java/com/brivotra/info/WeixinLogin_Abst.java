/*
 * Exchanges the authorization code held in wxBean for WeChat tokens. getUrl builds the request
 * from the app id, the secret constant and the code, so the code must be set first. setData writes
 * access_token, openid and refresh_token back into that same bean.
 */
package com.brivotra.info;

import com.pridaLio.ConstString;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONObject;

public class WeixinLogin_Abst extends MyHttpAbst {
	private WeiXinBean wxBean;
	public WeixinLogin_Abst( WeiXinBean wxBean) {
		super();
		this.wxBean=wxBean;
	}

	@Override
	public String getUrl() {
		return "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=" + ConstString.WX_appID + "&secret="

		+ ConstString.WX_appSecret + "&code=" + wxBean.getCode()

		+ "&grant_type=authorization_code";
	}

	@Override
	public JSONObject getParams() {
		JSONObject obj = new JSONObject();
		return obj;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				errMsg = jsonObject.optString("errmsg");
			} catch (Exception e) {
			e.printStackTrace();
			}
		
				// Any non-null reply sets erroCode to 0; a reply holding only an error leaves all
				// three fields as "" with errMsg filled.
				try {
					wxBean.setAccess_token(jsonObject.optString("access_token"));
					wxBean.setOpenid(jsonObject.optString("openid"));
					wxBean.setRefresh_token(jsonObject.optString("refresh_token"));
					erroCode = 0;

				} catch (Exception e) {
					e.printStackTrace();
					erroCode = 1;
				}
			}

	}
	public WeiXinBean getWxBean() {
		return wxBean;
	}

	public void setWxBean(WeiXinBean wxBean) {
		this.wxBean = wxBean;
	}

}
