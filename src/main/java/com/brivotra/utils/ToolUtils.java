/*
 * Two static helpers that reach Android system services through the given Context: one puts text
 * on the clipboard, the other toggles the soft keyboard.
 */
package com.brivotra.utils;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.inputmethod.InputMethodManager;

public class ToolUtils {

	// copies the text to the clipboard
	@SuppressWarnings("deprecation")
	public static void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// null is copied as an empty string.
		cmb.setText(content == null ? "" : content.trim());
	}

	// toggles the soft keyboard
	public static void showInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles: shows the keyboard when hidden, hides it when shown.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
