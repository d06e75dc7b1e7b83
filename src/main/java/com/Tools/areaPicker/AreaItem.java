/*
 * Data holder for one region: its numeric id, display name and a path string. areaPath is public
 * and has a setter but no getter.
 */
package com.Tools.areaPicker;

/**
 * 地区 (a row of the regions table)
 */
public class AreaItem {

	private int areaID;
	private String areaName;
	public String areaPath;

	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setAreaPath(String areaPath) {
		this.areaPath = areaPath;
	}
}
