/*
 * Groups the four lists a feed adapter reads into one holder: posts, reply strings, per-post image
 * lists and per-post reply lists. The four-argument constructor and the setters store the caller's
 * list objects, so changes made through either side are seen by both. The no-argument constructor
 * starts with four empty lists.
 */
package com.brivotra.fragment;

import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;

import java.util.ArrayList;
import java.util.List;

public class WFXadapterItem {
	private List<WfxlistBean> ListData;//数据结合
	private List<String> replies;//回复
	private List<List<WfxImgsBean>> imgsData;// 获取解析图片路径列表数据
	private List<List<ReplayBean>> repData;// 回复数据
	public WFXadapterItem(List<WfxlistBean> listData, List<String> replies,
			List<List<WfxImgsBean>> imgsData, List<List<ReplayBean>> repData) {
		this.ListData = listData;
		this.replies = replies;
		this.imgsData = imgsData;
		this.repData = repData;
	}
    public WFXadapterItem() {
		ListData = new ArrayList<WfxlistBean>();
		replies = new ArrayList<String>();
		imgsData = new ArrayList<List<WfxImgsBean>>();
		repData = new ArrayList<List<ReplayBean>>();
	}
	public List<WfxlistBean> getListData() {
		return ListData;
	}
	public void setListData(List<WfxlistBean> listData) {
		ListData = listData;
	}

	public List<String> getReplies() {
		return replies;
	}
	public void setReplies(List<String> replies) {
		this.replies = replies;
	}
	public List<List<WfxImgsBean>> getImgsData() {
		return imgsData;
	}
	public void setImgsData(List<List<WfxImgsBean>> imgsData) {
		this.imgsData = imgsData;
	}
	public List<List<ReplayBean>> getRepData() {
		return repData;
	}
	public void setRepData(List<List<ReplayBean>> repData) {
		this.repData = repData;
	}
	/**
	 * Empties the lists in place rather than replacing them, so anyone else holding these lists
	 * sees them emptied too.
	 */
	public void clear() {
		ListData.clear();
		replies.clear();
		imgsData.clear();
		repData.clear();	
	}
}
