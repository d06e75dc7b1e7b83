package com.brivotra.myviews.pubu;

/** Tag of one picture item of the waterfall: which picture it shows and how wide it is drawn. */
public class FlowTag {
	private int flowId;
	private FileReference picBean;
	private String fileName;
	private int itemWidth;

	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}

	public void setPicBean(FileReference picBean) {
		this.picBean = picBean;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}
}
