/*
 * Serializable holder for the forum startup data: the settings bean plus lists of news, threads,
 * top blocks and channel Mods, each exposed through a plain getter and setter pair.
 */
package com.melmevio.index_mode.info;

import com.pridania.bbs.bean.Mods;
import com.melmevio.bbs_mode.entity.BbsTopBean;
import com.melmevio.index_mode.entity.Newslist_Bean;
import com.melmevio.index_mode.entity.Setting_Bean;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛开机实体
 */
public class Loading_BbsInfo implements Serializable {

    /**
     * Every field starts as a non-null empty object, but the setters store whatever reference they
     * get, null included.
     */
    private Setting_Bean setting_Bean = new Setting_Bean();// 系统设置
    private List<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();// 推荐新闻
    private List<Threadlist_Bean> threadList = new ArrayList<Threadlist_Bean>();// 推荐帖子
    private List<BbsTopBean> blocklist = new ArrayList<BbsTopBean>();// 顶部模块
    private List<Mods> channel = new ArrayList<Mods>();

    public Setting_Bean getSetting_Bean() {
        return setting_Bean;
    }

    public void setSetting_Bean(Setting_Bean setting_Bean) {
        this.setting_Bean = setting_Bean;
    }

    /**
     * Returns the stored list itself, so callers that add to it, as the startup parser does,
     * change this instance directly.
     */
    public List<Newslist_Bean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<Newslist_Bean> newsList) {
        this.newsList = newsList;
    }

    public List<Threadlist_Bean> getThreadList() {
        return threadList;
    }

    public void setThreadList(List<Threadlist_Bean> threadList) {
        this.threadList = threadList;
    }

    public List<BbsTopBean> getBlocklist() {
        return blocklist;
    }

    public void setBlocklist(List<BbsTopBean> blocklist) {
        this.blocklist = blocklist;
    }

	public List<Mods> getChannel() {
		return channel;
	}

	public void setChannel(List<Mods> channel) {
		this.channel = channel;
	}
    
}
