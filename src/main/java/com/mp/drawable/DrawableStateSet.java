/*
 * Shared state-set arrays for drawables: empty, enabled plus pressed, and enabled plus focused,
 * using Android attribute ids.
 */
package com.mp.drawable;

public class DrawableStateSet {

	public static final int[] EMPTY_STATE_SET = new int[] {};

	public static final int[] ENABLED_PRESSED_STATE_SET = new int[] {
		android.R.attr.state_enabled, 
		android.R.attr.state_pressed 
	};

	public static final int[] ENABLED_FOCUSED_STATE_SET = new int[] {
		android.R.attr.state_enabled, 
		android.R.attr.state_focused 
	};
}
