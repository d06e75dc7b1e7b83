/*
 * Static state shared across the app: two id strings, an update flag, and references to an
 * activity, a detail request and a layout.
 */
package com.brivotra.games.utils;

import android.app.Activity;
import android.widget.LinearLayout;

import com.brivotra.games.info.Game_Detial_Abst;

public class GameStatic {
	public static String catid="";
	public static String pid="";
	public static boolean updateFlag=false;
	public static Activity  mycontext;
	public static Game_Detial_Abst myAbst;
	public static LinearLayout bom_layout;
}
