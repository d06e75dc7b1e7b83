/*
 * Listener for a dialog's no and yes buttons, each passed a string tag.
 */
package com.brivotra.dialog.info;

public interface CallBackDialog {
	public void no_btn(String tag);

	public void yes_btn(String tag);
}
