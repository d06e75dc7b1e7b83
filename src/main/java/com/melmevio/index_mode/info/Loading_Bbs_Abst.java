/*
 * Builds the forum startup request and parses its reply into a Loading_BbsInfo instance. getParams
 * sends only the statistical data from Util; setData reads the settings, channel, news, thread and
 * block sections in that order and appends each parsed item to the matching list of the held info
 * object. The remaining getters and setters forward to that object.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.pridania.bbs.bean.Mods;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;
import com.melmevio.bbs_mode.entity.BbsTopBean;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.melmevio.index_mode.entity.Setting_Bean;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛开机数据
 */
public class Loading_Bbs_Abst extends MyHttpAbst {

    /**
     * All list getters and setters below read or write this object, so replacing it changes what
     * every delegate returns.
     */
    private Loading_BbsInfo loading_bbsInfo=new Loading_BbsInfo();

    @Override
    public String getUrl() {
        return URLApiInfo.bootStart;
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = Util.getStatisticalData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 返回json数据
     */
    @Override
    public void setData(JSONObject jsonObject) {
        // The reply is kept even when null; parsing runs only when it is non-null and erroCode is
        // still 0.
        relust = jsonObject;
        if (null != jsonObject) {
            try {
                errMsg = jsonObject.getString("errmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (erroCode == 0) {
                if (!StringUtils.JSONOK(jsonObject)) {
                    // A reply failing StringUtils.JSONOK gets code 1 and none of its sections are
                    // read.
                    erroCode = 1;
                } else {
                    erroCode = 0;
                    try {
                    	// Settings are parsed first; if "setting" is missing or malformed, the
                    	// outer catch skips every section after it.
                    	loading_bbsInfo.setSetting_Bean(gson.fromJson(jsonObject.getString("setting"),
                                Setting_Bean.class));
                    	// Only the news list is emptied here; the channel, thread and block lists
                    	// are appended to as they stand.
                    	if (!StringUtils.isList(loading_bbsInfo.getNewsList())) {
                    		loading_bbsInfo.getNewsList().clear();
                        }
                    	// Channel parsing has its own try, so a missing or bad "channel" section
                    	// does not stop the news, thread and block sections.
                    	try {
                    		if (jsonObject.has("channel")) {
                    			JSONArray array=jsonObject.getJSONArray("channel");
                    			for (int i = 0; i < array.length(); i++) {
                    				Mods mods =gson.fromJson(array.getJSONObject(i).toString(), Mods.class);
                    				loading_bbsInfo.getChannel().add(mods);
                    			}
                    		}
						} catch (Exception e) {
							e.printStackTrace();
						}
                        // getJSONArray throws when "newslist" is absent, which jumps to the outer
                        // catch and leaves threads and blocks unparsed.
                        JSONArray jsonArray = jsonObject.getJSONArray("newslist");

                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {// 遍历
                                Newslist_Bean ibean = gson.fromJson(jsonArray
                                        .getJSONObject(i).toString(),
                                        Newslist_Bean.class);
                                loading_bbsInfo.getNewsList().add(ibean);
                            }
                        }

                        // Same rule for "threadlist": if it is missing, the block list is not
                        // read.
                        jsonArray = jsonObject.getJSONArray("threadlist");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {// 遍历
                                Threadlist_Bean ibeans = gson.fromJson(jsonArray
                                        .getJSONObject(i).toString(),
                                        Threadlist_Bean.class);
                                loading_bbsInfo.getThreadList().add(ibeans);
                            }
                        }

                        // Block entries are parsed last, so any earlier failure in the outer try
                        // leaves this list untouched.
                        jsonArray = jsonObject.getJSONArray("blocklist");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {// 遍历
                                BbsTopBean blockBean = gson.fromJson(jsonArray
                                        .getJSONObject(i).toString(),
                                        BbsTopBean.class);
                                loading_bbsInfo.getBlocklist().add(blockBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

	public Setting_Bean getSetting_Bean() {
		return loading_bbsInfo.getSetting_Bean();
	}

	public void setSetting_Bean(Setting_Bean setting_Bean) {
		this.loading_bbsInfo.setSetting_Bean(setting_Bean);
	}

	public List<Newslist_Bean> getNewsList() {
		return loading_bbsInfo.getNewsList();
	}

	public void setNewsList(List<Newslist_Bean> newsList) {
		this.loading_bbsInfo.setNewsList(newsList);
	}

	public List<Threadlist_Bean> getThreadList() {
		return loading_bbsInfo.getThreadList();
	}

	public void setThreadList(List<Threadlist_Bean> threadList) {
		this.loading_bbsInfo.setThreadList(threadList);
	}

	public List<Mods> getChannel() {
		return loading_bbsInfo.getChannel();
	}

	public void setChannel(List<Mods> channel){
		this.loading_bbsInfo.setChannel(channel);
	}

	public List<BbsTopBean> getBlocklist() {
		return loading_bbsInfo.getBlocklist();
	}

	public void setBlocklist(List<BbsTopBean> blocklist) {
		this.loading_bbsInfo.setBlocklist(blocklist);
	}

	/**
	 * Returns the held object itself, with the lists setData filled.
	 */
	public Loading_BbsInfo getLoading_bbsInfo() {
		return loading_bbsInfo;
	}

	public void setLoading_bbsInfo(Loading_BbsInfo loading_bbsInfo) {
		this.loading_bbsInfo = loading_bbsInfo;
	}
    
}
