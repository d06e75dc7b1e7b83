/*
 * Stand-in for the Baidu Location SDK's BDLocation (a device position: no locating here).
 * It carries the address that was found, or null where none was.
 */
package com.baidu.location;

public class BDLocation {

	private String addrStr;

	public BDLocation(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
