package com.melmevio.index_mode.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Article of a reading (YueDu) channel
 */
public class YueDu_bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String pic;
	private String views;
	private String time;
	// raw "typedata" object of the item, set by YueDu_Abst
	private transient JSONObject typedata;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getViews() {
		return views;
	}

	public String getTime() {
		return time;
	}

	/**
	 * No getter exists, so the value can only be read inside this class.
	 */
	public void setTypedata(JSONObject typedata) {
		this.typedata = typedata;
	}
}
