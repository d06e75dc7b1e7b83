/*
 * Static helpers for logging, caller lookup and ID creation, plus shared flags, a message counter
 * and one AES instance. printLog has an empty body, so the logging calls produce no output; only
 * the tagged printException also prints the stack trace. createId joins the current millisecond
 * time with a two-digit random suffix built through leftPad.
 */
package com.brivotra.near.utils;

import android.util.Log;

import java.util.Random;

public class NearUtils {
	private static final String KEY_TAG_VOIP = "near";
	public static boolean hasMeaasge = false;
	public static int smscount = 0;

	public static AES aes = new AES();

	public static boolean isEncrypt = true;

	public static void printException(Exception e, String mTag) {
		// A null or blank tag falls back to "near".
		printLog(mTag == null || mTag.trim().length() == 0 ? KEY_TAG_VOIP : mTag.trim(),
				e.getMessage(), Log.ERROR);
		e.printStackTrace();
	}

	public static void printLog(String mTag, String mLog, int mLogLevel) {
	}

	public static void printException(Exception e) {
		printLog(KEY_TAG_VOIP, "[+++Exception+++]:  " + getCaller() + "!  exception is :" + e.getMessage(),
				Log.ERROR);
	}

	public static String getCaller() {
		final StackTraceElement[] stack = Thread.currentThread().getStackTrace();

		// Frame 4 is read as the caller's file, method and line; a stack with fewer than 5 frames
		// gives the fallback text.
		return (stack != null && stack.length >= 5)
				? stack[4].getFileName() + "." + stack[4].getMethodName() + "[" + stack[4].getLineNumber() + "]"
				: "not find caller.";
	}

	/**
	 * 创建动态ID
	 */
	public static String createId() {
		long mTime = System.currentTimeMillis();
		// nextInt(99) yields 0 to 98, so leftPad always gives two digits, for example 7 becomes
		// "07" and the id ends in "-07".
		int mRandom = new Random().nextInt(99);
		return mTime + "-" + leftPad(2, mRandom + "", "0");
	}

	/**
	 * 在数字的左边补空格或0
	 */
	public static String leftPad(int len, String value, String defaultChar) {
		if (defaultChar == null || "".equals(defaultChar)) {
			defaultChar = " ";
		}
		String s = (value == null) ? "" : value.trim();
		// Prepends defaultChar until the length reaches len; e.g. leftPad(2, "7", "0") gives "07".
		// Longer values come back trimmed but not cut.
		while (s.length() < len) {
			s = defaultChar + s;
		}
		return s;
	}
}
