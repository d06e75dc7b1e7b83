/*
 * Converts dp values to pixels using the display density.
 */
package com.pridania.tool;

import android.content.Context;

public class DataTools {

	/** dp to pixels. */
	public static float dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The added 0.5 makes a later int cast round: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return dpValue * scale + 0.5f;
	}
}
