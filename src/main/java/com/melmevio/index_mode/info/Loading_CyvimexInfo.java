/*
 * Serializable holder for a module's startup data: top navigation items, a status string, hot and
 * recommended Mods, and several AvertBean entries and lists. Each field has a plain getter and
 * setter; getters return the stored object itself, and setters store the given reference without
 * checks. Serializing an instance succeeds only if the element classes are serializable as well.
 */
package com.melmevio.index_mode.info;

import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;
import com.melmevio.index_mode.entity.Top_nav_bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模块开机启动
 */
public class Loading_CyvimexInfo implements Serializable{

	/**
	 * Starts as an empty list; a setter can replace it with any reference, null included.
	 */
	private List<Top_nav_bean> TopNavList = new ArrayList<Top_nav_bean>();// 头部导航数据
	/**
	 * Starts null until setGame_status is called, unlike the list fields.
	 */
	private String game_status;				//竞猜按钮状态
	private List<Mods> hotlifemods = new ArrayList<Mods>();// 热门模块
	private AvertBean firstBean;			// 轮转图第一屏
	/**
	 * Both firstBean and lastBean start null, while qiDong_GG and indexLeft_GG start as new empty
	 * beans.
	 */
	private AvertBean lastBean;
	private AvertBean qiDong_GG=new AvertBean();	//启动页广告
	private AvertBean indexLeft_GG=new AvertBean();	//首页通栏（左栏）
	/**
	 * These five AvertBean lists each start empty and non-null.
	 */
	private List<AvertBean> indexToplist_GG= new ArrayList<AvertBean>();
	private List<AvertBean> wfxToplist_GG= new ArrayList<AvertBean>();
	private List<AvertBean> indexlist_GG= new ArrayList<AvertBean>();
	private List<AvertBean> bbsIndexList_GG= new ArrayList<AvertBean>();
	private List<AvertBean> bbsModeList_GG= new ArrayList<AvertBean>();
	private List<Mods> recommend_lifemods=new ArrayList<Mods>();//推荐模块

	/**
	 * Returns the live list, so changes by the caller show in this instance.
	 */
	public List<Top_nav_bean> getTopNavList() {
		return TopNavList;
	}

	public void setTopNavList(List<Top_nav_bean> topNavList) {
		TopNavList = topNavList;
	}

	public String getGame_status() {
		return game_status;
	}

	public void setGame_status(String game_status) {
		this.game_status = game_status;
	}

	public List<Mods> getHotlifemods() {
		return hotlifemods;
	}

	public void setHotlifemods(List<Mods> hotlifemods) {
		this.hotlifemods = hotlifemods;
	}

	public AvertBean getFirstBean() {
		return firstBean;
	}

	public void setFirstBean(AvertBean firstBean) {
		this.firstBean = firstBean;
	}

	public AvertBean getLastBean() {
		return lastBean;
	}

	public void setLastBean(AvertBean lastBean) {
		this.lastBean = lastBean;
	}

	public AvertBean getQiDong_GG() {
		return qiDong_GG;
	}

	public void setQiDong_GG(AvertBean qiDong_GG) {
		this.qiDong_GG = qiDong_GG;
	}

	public AvertBean getIndexLeft_GG() {
		return indexLeft_GG;
	}

	public void setIndexLeft_GG(AvertBean indexLeft_GG) {
		this.indexLeft_GG = indexLeft_GG;
	}

	public List<AvertBean> getIndexToplist_GG() {
		return indexToplist_GG;
	}

	public void setIndexToplist_GG(List<AvertBean> indexToplist_GG) {
		this.indexToplist_GG = indexToplist_GG;
	}

	public List<AvertBean> getWfxToplist_GG() {
		return wfxToplist_GG;
	}

	public void setWfxToplist_GG(List<AvertBean> wfxToplist_GG) {
		this.wfxToplist_GG = wfxToplist_GG;
	}

	public List<AvertBean> getIndexlist_GG() {
		return indexlist_GG;
	}

	public void setIndexlist_GG(List<AvertBean> indexlist_GG) {
		this.indexlist_GG = indexlist_GG;
	}

	public List<AvertBean> getBbsIndexList_GG() {
		return bbsIndexList_GG;
	}

	public void setBbsIndexList_GG(List<AvertBean> bbsIndexList_GG) {
		this.bbsIndexList_GG = bbsIndexList_GG;
	}

	public List<AvertBean> getBbsModeList_GG() {
		return bbsModeList_GG;
	}

	public void setBbsModeList_GG(List<AvertBean> bbsModeList_GG) {
		this.bbsModeList_GG = bbsModeList_GG;
	}

	/**
	 * Returns the stored list itself; it starts empty like hotlifemods.
	 */
	public List<Mods> getRecommend_lifemods() {
		return recommend_lifemods;
	}

	public void setRecommend_lifemods(List<Mods> recommend_lifemods) {
		this.recommend_lifemods = recommend_lifemods;
	}
	
}
