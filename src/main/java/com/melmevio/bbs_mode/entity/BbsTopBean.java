/*
 * Serializable holder for one hot block's name, icon and target id; BbsModeFragment passes
 * target_id and blockname to the section list when a grid item is tapped.
 */
package com.melmevio.bbs_mode.entity;

import java.io.Serializable;

public class BbsTopBean implements Serializable {
	private String blockname;
	private String icon;
	private String target_id;

	public String getBlockname() {
		return blockname;
	}

	public void setBlockname(String blockname) {
		this.blockname = blockname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTarget_id() {
		return target_id;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

}
