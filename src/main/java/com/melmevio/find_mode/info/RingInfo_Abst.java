/*
 * Fetches one page of ringtones, either by search keyword or by category, and builds dataList from
 * the reply. Callers set categoryID or key and pageNum, then the inherited request sends getParams
 * and passes the reply to setData. While mapping, each ring is compared with the url held by the
 * MPMediaPlayer from getInstance, so the list shows its play or pause state. isNextPage is derived
 * from the page size, and setCheck empties the list before a new query.
 */
package com.melmevio.find_mode.info;

import android.text.TextUtils;

import com.Tools.MediaTool.MPMediaPlayer;
import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.obnomex.convinient.beans.ConvRingBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingInfo_Abst extends MyHttpAbst {
	private String responseString;
	public String requestResult;
	
	public int pageNum=0;
	public boolean isNextPage=false;
	/**
	 * key starts empty, so the category is used until setKey supplies a keyword.
	 */
	private String key="";
	public String categoryID;
	
	public ArrayList<ConvRingBean> dataList=new ArrayList<ConvRingBean>();
	@Override
	public String getUrl() {
		return ConstString.RingIP+"getRingtoneList";
	}
	
	@Override
	public JSONObject getParams() {
		JSONObject objc=new JSONObject();
		try {
			objc.put("access_token", ConstString.conv_access_token);
			// a search keyword takes precedence over the category
			if (!TextUtils.isEmpty(key)) {
				// With a keyword set, categoryid is left out of the request entirely.
				objc.put("keyword", key);
			}else {
				objc.put("categoryid", categoryID);
			}
			objc.put("page", pageNum);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address", Util.getMacAddress());
			objc=Util.getStatisticalData(objc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}
	
	public void setCheck(){
		if (StringUtils.isList(dataList)) {
			dataList=new ArrayList<ConvRingBean>();
		}
		dataList.clear();
	}

	@Override
	public void setData(JSONObject datas) {
		isNextPage=false;
		relust=datas;
		if (datas !=null) {
			try {
				errMsg=datas.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode!=0) {
				isNextPage=false;
				return;
			}
			// As with the category request, this reply uses the msg key and the JSONOK_Code check,
			// and a failed check sets erroCode to 1.
			if (!StringUtils.JSONOK_Code(datas)) {
				erroCode=1;
				return;
			}
			erroCode=0;
			
			if (StringUtils.isList(dataList)) {
				dataList=new ArrayList<ConvRingBean>();
			}
			try{
				JSONArray jsonArray=datas.optJSONArray("result");
				MPMediaPlayer mPMediaPlayer=MPMediaPlayer.getInstance();
				JSONObject jsonObject;
				ConvRingBean ringBean=null;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject=jsonArray.getJSONObject(i);
					ringBean=new ConvRingBean();
					ringBean.setRingID(jsonObject.optString("id"));
					ringBean.setDuration(jsonObject.optString("duration"));
					ringBean.setTitle(jsonObject.optString("title"));
					// dateline is read as an int, and optInt yields 0 when it is absent or not
					// numeric.
					ringBean.setDataLine(jsonObject.optInt("dateline"));
					ringBean.setSize(jsonObject.optString("size"));
					ringBean.setDownloadTimes(jsonObject.optString("downloads"));
					ringBean.setUrl(jsonObject.optString("url"));
					ringBean.setFile_type(jsonObject.optString("file_type"));
					ringBean.isSelected=false;
					ringBean.media_STATUS=ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
					// reflect the state of the ring currently loaded in the player
					if (mPMediaPlayer.url.equals(ringBean.url)) {
						ringBean.media_STATUS=ConvRingBean.MP_MEDIA_STATUS.MEDIA_PAUSE;
						if (mPMediaPlayer.isPlaying()) {
							ringBean.media_STATUS=ConvRingBean.MP_MEDIA_STATUS.MEDIA_PLAY;
						}
					}

					dataList.add(ringBean);
				}
				// A full page is taken as 20 entries, so 20 or more implies another page: 20
				// entries give true and 13 give false.
				if (jsonArray.length()>=20) {
					isNextPage=true;
				}else {
					isNextPage=false;
				}
			}catch(Exception e){
				isNextPage=false;
				e.printStackTrace();
			}
		}
	}
	
	
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}



	public ArrayList<ConvRingBean> getDataList() {
		return dataList;
	}
	public void setDataList(ArrayList<ConvRingBean> dataList) {
		this.dataList = dataList;
	}
	
	
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}


}
