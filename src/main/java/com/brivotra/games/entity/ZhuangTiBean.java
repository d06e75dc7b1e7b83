/*
 * Topic with tid and name. Game_ZT_Adapter shows only the name.
 */
package com.brivotra.games.entity;

public class ZhuangTiBean {
	private String tid;
	private String name;

	public String getName() {
		return name;
	}

	public String getTid() {
		return tid;
	}
}
