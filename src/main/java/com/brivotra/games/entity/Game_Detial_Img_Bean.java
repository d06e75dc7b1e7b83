package com.brivotra.games.entity;

public class Game_Detial_Img_Bean {
	private String thumb;
	private String width;
	private String height;

	public String getThumb() {
		return thumb;
	}

	/** true when the screenshot is wider than high (landscape) */
	public boolean getWH() {
		// A null or non-numeric side gives false, and so do equal sides. E.g. "640"/"360" gives
		// true, "640"/null gives false.
		try {
			return Integer.parseInt(width) > Integer.parseInt(height);
		} catch (Exception e) {
			return false;
		}
	}
}
