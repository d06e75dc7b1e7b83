package com.brivotra.activity;

import com.melmevio.IndexPageActivity;

/** the old name of the home screen: IndexPageActivity is the main screen */
public class MainActivity extends IndexPageActivity {
	/** the login state must be checked again (reset when the user logs out) */
	public static boolean CHECK_LOGIN;
}
