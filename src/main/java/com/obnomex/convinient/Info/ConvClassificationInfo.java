/*
 * Request descriptor for one page of forum listings in the trade category held in thisjiaoyi. It
 * supplies the URL and a JSON body with the page, fixed forum and sort ids, and device
 * identifiers. It then parses the response into listing beans and category beans. Page 1 replaces
 * earlier listings and later pages append, so callers set page before each request. While reading
 * categories it also stores the name of the category that matches thisjiaoyi in thisname.
 */
package com.obnomex.convinient.Info;

import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.beans.ConvClassificationBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvClassificationInfo implements Info {

	public String categoryID;// 分类ID
	private String sortList;// 排序方式
	public String thisjiaoyi;// 交易区
	public String thisname;// 分类名字
	public int page;// 分类页码

	/**
	 * Set only through setRequestResult. requestResult() returns responseString instead, which
	 * holds the raw JSON text of the last response.
	 */
	public String requestResult;
	private String responseString;
	private ArrayList<ConvClassificationBean> classificationBeans;

	private ArrayList<ConvCategoryBean> jiaoyiarray;

	public ConvClassificationInfo(String thisjiaoyi) {
		this.thisjiaoyi = thisjiaoyi;
		classificationBeans = new ArrayList<ConvClassificationBean>();
		jiaoyiarray = new ArrayList<ConvCategoryBean>();

	}

	@Override
	public String requestUrl() {
		return ConstString.login_bbs_register_Ip + "forumdisplay&we=1";

	}

	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("page", page);
			objc.put("fid", 175);
			objc.put("sortlist", 1);
			objc.put("filter", "sortid");
			objc.put("sortid", 106);
			objc.put("searchsort", 1);
			objc.put("jiaoyi", thisjiaoyi);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
			XYLog.i("url", "msg"+objc.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}

	@Override
	public void responseData(JSONObject jsonObject) {
		responseString = jsonObject.toString();
		System.out.println("分类信息:" + responseString);

		try {
			if (page == 1) {//第一页时先清除旧数据
				classificationBeans.clear();
			}
			// Only errcode 0 parses data. Any other code leaves both lists untouched, except for
			// the page-1 clear already done above.
			int errcode = jsonObject.getInt("errcode");
			if (errcode == 0) {

				JSONArray jsonarray = jsonObject.optJSONArray("threadlist");// 帖子内容
				if (jsonarray != null) {
					System.out.println("房产数据" + jsonarray.toString());
					for (int i = 0; i < jsonarray.length(); i++) {
						ConvClassificationBean strBean = new ConvClassificationBean();
						strBean.setTitle(jsonarray.getJSONObject(i).getString("subject"));//标题
						strBean.setDetailURL(jsonarray.getJSONObject(i).getString("pageurl"));//获取数据地址
						strBean.setTime(jsonarray.getJSONObject(i).getString("dateline"));//时间
						// Every thread entry must carry a sortlist object with dizhi, jiage and
						// thumb. A missing object or key throws, which ends the loop and skips the
						// categories below while keeping the entries already added.
						JSONObject thisObjc = jsonarray.optJSONObject(i).optJSONObject("sortlist");
						strBean.setAddress(thisObjc.getString("dizhi"));//地址
						strBean.setJiage(thisObjc.getString("jiage"));//价格
						strBean.setCover(thisObjc.getString("thumb"));//封面
								
						classificationBeans.add(strBean);
						
					}

				}

				JSONArray categories = jsonObject.optJSONArray("categories");// 分类内容
				if (categories != null) {
					System.out.println("房产分类"+categories.toString());	
					// Categories are replaced on every successful response, not only on page 1.
					jiaoyiarray.clear();
					//小分类
					for (int j = 0; j < categories.length(); j++) {
						ConvCategoryBean strBeans = new  ConvCategoryBean();
						strBeans.setJiaoyi(categories.getJSONObject(j).getString("jiaoyi"));
						strBeans.setName(categories.getJSONObject(j).getString("name"));
						XYLog.i("url", categories.getJSONObject(j).getString("name")+"----");
						// If no category's jiaoyi equals thisjiaoyi, thisname keeps its previous
						// value.
						if (categories.getJSONObject(j).getString("jiaoyi").equals(thisjiaoyi)) {
							thisname=categories.getJSONObject(j).getString("name");
						}
						jiaoyiarray.add(strBeans);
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
		return this.responseString;
	}

	/**
	 * Always returns null; no message is kept from the response.
	 */
	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray array) {

	}

	@Override
	public void setRequestResult(String item) {
		this.requestResult = item;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getSortList() {
		return sortList;
	}

	public void setSortList(String sortList) {
		this.sortList = sortList;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public String getThisjiaoyi() {
		return thisjiaoyi;
	}

	public void setThisjiaoyi(String thisjiaoyi) {
		this.thisjiaoyi = thisjiaoyi;
	}

	public String getThisname() {
		return thisname;
	}

	public void setThisname(String thisname) {
		this.thisname = thisname;
	}

	public ArrayList<ConvClassificationBean> getClassificationBeans() {
		return classificationBeans;
	}

	public void setClassificationBeans(
			ArrayList<ConvClassificationBean> classificationBeans) {
		this.classificationBeans = classificationBeans;
	}

	public ArrayList<ConvCategoryBean> getJiaoyiarray() {
		return jiaoyiarray;
	}

	public void setJiaoyiarray(ArrayList<ConvCategoryBean> jiaoyiarray) {
		this.jiaoyiarray = jiaoyiarray;
	}

	public String getRequestResult() {
		return requestResult;
	}

}
