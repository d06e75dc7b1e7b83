/*
 * Returns the device model from Build.MODEL after logging it.
 */
package com.brivotra.utils;

import android.os.Build;

public class PhoneTypeUtils {
	public static String getPhoneModel(){
		LogTools.printLog("手机型号："+Build.MODEL);
		return Build.MODEL;
	}
}
