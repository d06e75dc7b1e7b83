/*
 * Fetches the WeChat user profile: getUrl takes the access token and openid from wxBean, as
 * WeixinLogin_Abst fills them, and getParams is empty.
 */
package com.brivotra.info;

import com.brivotra.entity.WeiXinBean;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONObject;

public class WeixinUser_Abst extends MyHttpAbst {
  private WeiXinBean wxBean;
	public WeixinUser_Abst( WeiXinBean wxBean) {
		super();
		this.wxBean = wxBean;
	}

	@Override
	public String getUrl() {
		// https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID  
		return "https://api.weixin.qq.com/sns/userinfo?" + "access_token=" + wxBean.getAccess_token() + "&openid=" + wxBean.getOpenid();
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
			
				try {
					// Replaces wxBean with a new object parsed from the whole reply, so callers
					// must fetch it again through getWxBean. Fields the reply lacks are not
					// carried over from the old bean.
					wxBean = gson.fromJson(jsonObject.toString(), WeiXinBean.class);
					
					// Any non-null reply that parses counts as success.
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
