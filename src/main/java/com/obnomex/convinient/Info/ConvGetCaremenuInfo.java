/*
 * Builds the items of the menu grid. The constructor adds one default item (type 0) per image,
 * holding its local resource id. responseData appends server-defined items (type 1) from the
 * result array, then pads with blank default items so the total is a multiple of four.
 * requestResult returns whatever setRequestResult stored.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvModelBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvGetCaremenuInfo implements Info {

	public ArrayList<ConvModelBean> modelBeans = new ArrayList<ConvModelBean>();
	public String requestString;// 返回的数据
	public String responseString;

	/**
	 * names must have at least as many elements as images, or the loop throws.
	 */
	public ConvGetCaremenuInfo(String[] names, int[] images) {
		for (int i = 0; i < images.length; i++) {
			ConvModelBean bean = new ConvModelBean();
			bean.name = names[i];
			bean.type = 0;// 0表示默认菜单
			bean.resourceID = images[i];
			modelBeans.add(bean);
		}

	}

	@Override
	public String requestUrl() {
		return ConstString.CareIP + "getCaremenuList";
	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("access_token", ConstString.conv_access_token);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		System.out.println("自定义菜单:" + responseString);

		try {
			int code = jsonObject.getInt("code");

			if (code == 0) {

				JSONArray jsonarray = jsonObject.optJSONArray("result");

				// A code of 0 without a result array makes jsonarray null, so this line throws;
				// the exception is only logged.
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonObjc = jsonarray.getJSONObject(i);
					ConvModelBean carenuBean = new ConvModelBean();

					carenuBean.modelID = jsonObjc.optInt("id");

					carenuBean.name = jsonObjc.optString("name");
					carenuBean.icon = jsonObjc.optString("icon");
					carenuBean.link = jsonObjc.optString("link");
					carenuBean.requiredlogin = jsonObjc
							.optString("requiredlogin");
					carenuBean.type = 1;// type为1表示自定义菜单
					modelBeans.add(carenuBean);// 加入自定义菜单

				}
				if (jsonarray.length() != 0) {// 自定义选项不等于0时，对默认菜单和自定义菜单进行操作
					// Pads to a full row of four. With 6 items, (4 - 6 % 4) % 4 = 2 blanks are
					// added; with 8 items the outer % 4 turns 4 into 0. Padding happens only when
					// the server returned at least one item.
					int complementCount = (4 - modelBeans.size() % 4) % 4;
					for (int i = 0; i < complementCount; i++) {// 用空白的菜单补位
						ConvModelBean carenuBean = new ConvModelBean();
						carenuBean.type = 0;
						carenuBean.name = "";
						carenuBean.resourceID = 0;
						modelBeans.add(carenuBean);// 加入空白菜单
					}

				}

			} else {
				System.out.println("错误" + jsonObject);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String requestResult() {
		return this.requestString;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray array) {

	}

	@Override
	public void setRequestResult(String item) {
		this.requestString = item;
	}

}
