package com.brivotra.near.chatting;

import com.cyvimex.linquanbbs.BuildConfig;

public class CCPAppManager {
	/** package name of the app (its data directory) */
	public static String pkgName = BuildConfig.APPLICATION_ID;
}
