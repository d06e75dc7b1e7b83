/*
 * Describes one advert-list request and holds the parsed reply. Callers set positionId and any of
 * fid, tid, device name, device version and latlng; requestParams builds the JSON body for the
 * getAdvertList address from requestUrl. responseData then fills the notice id and title, the
 * quick-navigation mods, activity_num, the advert list and the bottom-right advert. The list,
 * firstBean, lastBean and rightAver are shared between parsing and the getters, so they only hold
 * reply data after responseData has run.
 */
package com.pridania.bbs.info;

import android.text.TextUtils;

import com.Tools.UtilTool.Util;
import com.pridaLio.Api_android;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridaLio.XYLog;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告的 接口数据
 */
public class AvertInfo implements Info{
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	private String id;
	private String title;
	private List<Mods> hotlifemods = new ArrayList<Mods>();
	/**
	 * Stays -1 until a reply is parsed. A missing code key makes getInt throw, leaving the
	 * previous value, and only 0 lets the rest of the reply be read.
	 */
	private int code=-1;
	private List<AvertBean> list=new ArrayList<AvertBean>();
	private int positionId;//广告位id
	private String fid;
	private String tid;
	private String device_version;
	private String device_name;
	private String latlng;
	private String result;//需要的结果
	private String responseString;//服务器返回的结果
	/**
	 * firstBean and lastBean hold the first and last entries of the result array, kept so the list
	 * can be padded at both ends for the app and focus positions.
	 */
	private AvertBean firstBean;//第一个AvertBean
	private AvertBean lastBean;//最后一个AvertBean
	private AvertBean rightAver;//右下的广告位
	private String activity_num;
	@Override
	public String requestUrl() {
		return ConstString.CommonIP+"getAdvertList";
	}
	@Override
	public JSONObject requestParams() {
		// Token, position, platform and device identifiers are always sent. Each optional field
		// below is added only when non-empty, so an unset or empty value leaves its key out. Any
		// exception is caught and whatever was built so far is returned.
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("access_token", Api_android.access_token);
			params.put("positionid", positionId);
			params.put("platform", "android");
			params.put("mac_address", Util.getMacAddress());
			params.put("uniqueid", Util.getIMEI());
			if(!TextUtils.isEmpty(fid)){
				params.put("fid", fid);
			}
			if(!TextUtils.isEmpty(tid)){
				params.put("tid",tid);
			}
			if(!TextUtils.isEmpty(device_name)){
				params.put("device_name", device_name);
			}
			if(!TextUtils.isEmpty(device_version)){
				params.put("device_version", device_version);
			}
			if(!TextUtils.isEmpty(latlng)){
				params.put("latlng", latlng);
			}
			
			XYLog.i("json", "===advertrequestparams: "+params.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	@Override
	public void responseData(JSONObject json) {
		// The raw reply is saved and the advert list is emptied before parsing, so a repeated call
		// replaces the adverts rather than appending to them.
		this.responseString=json.toString();
		this.list.clear();
		try {
			code=json.getInt("code");
			if(code==0){
				//获得公告栏
                if(json.has("notice")) {
                    JSONObject node = json.optJSONObject("notice");
                    this.id=node.optString("tid");
                    this.title=node.optString("title") ;
                }
				//快速导航
				if(json.has("hotlifemods")) {
					// Each mod needs all five string keys. getString throws on a missing one and
					// the outer catch absorbs it, so the advert result below is then not read
					// either.
					JSONArray hotlfies = json.getJSONArray("hotlifemods");
					for (int i = 0; i < hotlfies.length(); i++) {
						// The check runs before adding, so only indices 0 to 15 are kept and at
						// most 16 mods are added per call.
						if (i == 16) {  //不能超过16个分类的数据
							XYLog.e("FOCUS ERROR", "FOCUS CAT 数量超出16个");
							break;
						}
						Mods mods = new Mods();
						mods.setCode(hotlfies.optJSONObject(i).getString("code"));
						mods.setName(hotlfies.optJSONObject(i).getString("name"));
						mods.setIcon(hotlfies.optJSONObject(i).getString("icon"));
						mods.setData(hotlfies.optJSONObject(i).getString("data"));
						mods.setRequiredlogin(hotlfies.optJSONObject(i).getString("requiredlogin"));
						this.hotlifemods.add(mods);
					}
				}
				this.activity_num = json.optString("activity_num");
				// getJSONArray throws when result is absent, and the outer catch then also skips
				// the advert_index block.
				JSONArray mJSONArray =json.getJSONArray("result");
				if(mJSONArray.length()>0){
					for(int i=0;i<mJSONArray.length();i++)	{
						XYLog.i("URL", i+"------------------"+mJSONArray.getJSONObject(i).optString("image"));
						AvertBean mBean=new AvertBean();
						mBean.setImage(mJSONArray.getJSONObject(i).optString("image"));
						mBean.setAd_id(mJSONArray.getJSONObject(i).optInt("ad_id"));
						mBean.setAd_name(mJSONArray.getJSONObject(i).optString("ad_name"));
						mBean.setSource("");
						mBean.setTypename(mJSONArray.getJSONObject(i).optString("typename"));
						JSONObject typedata = mJSONArray.getJSONObject(i).optJSONObject("typedata");
						// typedata is stored as its JSON text, or as an empty string when it is
						// missing or not an object.
						mBean.setTypedata(typedata == null ? "" : typedata.toString());
						mBean.setTitle(mJSONArray.getJSONObject(i).optString("title"));
						list.add(mBean);
						if(i==0){
							firstBean=mBean;
						}
						if(i==mJSONArray.length()-1){
							lastBean=mBean;
						}
					}
					// For the app and focus positions the list is padded at both ends. Adverts A,
					// B, C become C, A, B, C, A, and a single advert A becomes A, A, A. Other
					// positions keep the server order.
					if(positionId == ConstString.AD_POSITIOPN_ID_APP || positionId == ConstString.AD_POSITIOPN_ID_FOCUS){
						list.add(0, lastBean);//需要把最后一张广告放到第一位
						list.add(list.size(), firstBean);//需要第一张广告放到最后
					}
				}
				//获取右下角的广告
				try{
					// This has its own try, so a missing advert_index leaves the adverts above in
					// place. rightAver is replaced on each pass, so only the last entry is kept,
					// and an empty array keeps the previous value.
					JSONArray mJSONArray1 =json.getJSONArray("advert_index");
					for(int i=0;i<mJSONArray1.length();i++)	{
						rightAver = new AvertBean();
						rightAver.setImage(mJSONArray1.getJSONObject(i).optString("image"));
						rightAver.setAd_id(mJSONArray1.getJSONObject(i).optInt("ad_id"));
						rightAver.setAd_name(mJSONArray1.getJSONObject(i).optString("ad_name"));
						rightAver.setSource("");
						rightAver.setTypename(mJSONArray1.getJSONObject(i).optString("typename"));
						rightAver.setTypedata(mJSONArray1.getJSONObject(i).optString("typedata"));
						rightAver.setTitle(mJSONArray1.getJSONObject(i).optString("title"));
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String requestResult() {
		XYLog.i("url", "msg"+this.responseString);
		return result;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public void getFromDb(JSONArray array) {
	}
	@Override
	public void setRequestResult(String result) {
		this.result=result;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getDevice_version() {
		return device_version;
	}
	public void setDevice_version(String device_version) {
		this.device_version = device_version;
	}
	public String getDevice_name() {
		return device_name;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public String getLatlng() {
		return latlng;
	}
	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}
	public List<AvertBean> getList() {
		return list;
	}
	public void setList(List<AvertBean> list) {
		this.list = list;
	}
	public String getResponseString() {
		return responseString;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	public int getPositionId() {
		return positionId;
	}
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	public AvertBean getRightAver() {
		return rightAver;
	}
	public void setRightAver(AvertBean rightAver) {
		this.rightAver = rightAver;
	}
	public List<Mods> getHotlifemods() {
		return hotlifemods;
	}
	public void setHotlifemods(List<Mods> hotlifemods) {
		this.hotlifemods = hotlifemods;
	}
	public String getActivity_num() {
		return activity_num;
	}
	public void setActivity_num(String activity_num) {
		this.activity_num = activity_num;
	}
}
