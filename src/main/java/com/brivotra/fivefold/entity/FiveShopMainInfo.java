/*
 * Base record of a shop row. FiveMainAdapter passes sid on tap and shows name, pic, address and
 * either level1_des or level2_des. That adapter does not read level.
 */
package com.brivotra.fivefold.entity;

public class FiveShopMainInfo {
	private String sid;
	private String name;
	private String pic;
	private String address;
	private String level;
	private String level1_des;
	private String level2_des;

	public String getSid() {
		return sid;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getAddress() {
		return address;
	}

	public String getLevel() {
		return level;
	}

	public String getLevel1_des() {
		return level1_des;
	}

	public String getLevel2_des() {
		return level2_des;
	}
}
