package com.melmevio.mineviews;

import android.graphics.drawable.AnimationDrawable;

/**
 * Frame animation that keeps looping only while xunHuanFlag is set
 */
public class MyAnimationDrawable extends AnimationDrawable {

	// loop switch, cleared when the loading dialog closes
	public static boolean xunHuanFlag = true;

	@Override
	public void run() {
		// The flag is static, so clearing it stops every instance at its next frame until it is
		// set true again.
		if (!xunHuanFlag) {
			stop();
			return;
		}
		super.run();
	}
}
