/*
 * Lazily creates one shared Setting holding half the screen width and half the screen height in
 * pixels.
 */
package com.brivotra.utils.picselect.core.data;

import android.util.DisplayMetrics;

import com.pridania.app.AppApplication;

/** Settings of the picture picker: pictures are decoded to about the screen size. */
public class SettingManager {

	private static Setting setting;

	public static Setting getSetting() {
		if (setting == null) {
			DisplayMetrics dm = AppApplication.getMyContext().getResources().getDisplayMetrics();
			// On a 1080x1920 screen this gives 540x960. The values are fixed at the first call, so
			// a later rotation does not change them.
			setting = new Setting(dm.widthPixels / 2, dm.heightPixels / 2);
		}
		return setting;
	}

	public static class Setting {
		private int reqHalfWidth;
		private int reqHalfHeight;

		public Setting(int reqHalfWidth, int reqHalfHeight) {
			this.reqHalfWidth = reqHalfWidth;
			this.reqHalfHeight = reqHalfHeight;
		}

		public int getReqHalfWidth() {
			return reqHalfWidth;
		}

		public int getReqHalfHeight() {
			return reqHalfHeight;
		}
	}
}
