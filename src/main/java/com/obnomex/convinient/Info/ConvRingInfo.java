/*
 * Builds the ringtone list request and turns its JSON reply into a paged list of ConvRingBean
 * objects. requestParams sends either a search keyword or a category id, plus the page number and
 * device identifiers. responseData fills ringBeans, resetting it when page is 1 and appending
 * otherwise. It marks the ringtone whose URL matches the shared MPMediaPlayer as paused or
 * playing, and sets hasMoreData so callers can tell whether another page exists.
 */
package com.obnomex.convinient.Info;

import android.text.TextUtils;

import com.Tools.MediaTool.MPMediaPlayer;
import com.Tools.UtilTool.Util;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.obnomex.convinient.beans.ConvRingBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 铃声列表接口
 */
 
public class ConvRingInfo  implements Info{

	public String categoryID;
	public int page=1;
	/**
	 * Empty means category mode; any non-empty value makes requestParams send keyword and leave
	 * out categoryid.
	 */
	private String key="";
	private String responseString;
	/**
	 * "1" when the last page held 20 or more items, "0" otherwise; null until a reply with a
	 * non-negative code has been parsed.
	 */
	private String hasMoreData;  //是否还有下一页
	
	public ArrayList<ConvRingBean> ringBeans=new ArrayList<ConvRingBean>();
	public String requestResult = "0";
	
	//1.请求URL
	@Override
	public String requestUrl() {
		return ConstString.RingIP+"getRingtoneList";
	}
	//2.请求参数
	@Override
	public JSONObject requestParams() {
		JSONObject objc = new JSONObject();
		try {
			objc.put("access_token",ConstString.conv_access_token);
			// 有搜索关键字时按关键字查询，否则按分类查询
			if(!TextUtils.isEmpty(key)){
				objc.put("keyword", key);
			}else {
			objc.put("categoryid", categoryID);
			}
			objc.put("page", page);
			objc.put("uniqueid", Util.getIMEI());
			objc.put("mac_address",Util.getMacAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objc;
	}
	//3.解析数据
	@Override
	public void responseData(JSONObject jsonObject) {
		System.out.println("请求铃声推荐数据"+jsonObject);
		setResponseString(jsonObject.toString());
		// The list is cleared before the code is checked, so a failed first-page reply leaves it
		// empty; later pages append to what is already there.
		if(page==1){
			ringBeans.clear();
		}
		try {
			int code = jsonObject.getInt("code");
			if (code >= 0) {
				// optJSONArray yields null when result is missing, so the loop below throws, the
				// catch logs it, and hasMoreData keeps its old value.
				JSONArray jarray = jsonObject.optJSONArray("result");
				MPMediaPlayer mp=MPMediaPlayer.getInstance();
				for( int i = 0; i < jarray.length(); i++)
				{
					JSONObject json = jarray.getJSONObject(i);
					ConvRingBean ringBean=new ConvRingBean();
					ringBean.setRingID(json.optString("id"));
					ringBean.setDuration(json.optString("duration"));
					ringBean.setTitle(json.optString("title"));
					ringBean.setDataLine(json.optInt("dateline"));
					ringBean.setSize(json.optString("size"));
					ringBean.setDownloadTimes(json.optString("downloads"));
					ringBean.setUrl(json.optString("url"));
					ringBean.setFile_type(json.optString("file_type"));
					ringBean.isSelected=false;
					ringBean.media_STATUS=ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
					// 与当前播放器中的铃声相同时同步其状态
					if(mp.url.equals(ringBean.url))
					{
						// A bean whose URL matches the player's defaults to paused and becomes
						// playing only if the player is running right now.
						ringBean.media_STATUS=ConvRingBean.MP_MEDIA_STATUS.MEDIA_PAUSE;//暂停状态
						if(mp.isPlaying())
						{
							ringBean.media_STATUS=ConvRingBean.MP_MEDIA_STATUS.MEDIA_PLAY;//播放状态
						}
					}
					ringBeans.add(ringBean);
				}
				// A page size of 20 is assumed: a full page such as 20 items sets "1", a short one
				// such as 15 sets "0".
				if(jarray.length()>=20)
					hasMoreData="1";
				else
					hasMoreData="0";
			} else {
				System.out.println("获取铃声推荐失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getHasMoreData() {
		return hasMoreData;
	}

	public void setHasMoreData(String hasMoreData) {
		this.hasMoreData = hasMoreData;
	}


	@Override
	public String requestResult() {
		return requestResult;
	}
	@Override
	public String getMessage() {
		return null;
	}
	@Override
	public void getFromDb(JSONArray jsonArray) {

	}
	@Override
	public void setRequestResult(String requestResult) {
		this.requestResult = requestResult;
	}
	public String getResponseString() {
		return responseString;
	}
	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
}
