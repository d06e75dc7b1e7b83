/*
 * Exposes phone identity and telephony state through static getters, each of which looks up
 * WifiManager or TelephonyManager from AppApplication.getMyContext() on every call and returns the
 * platform value unchanged. Nothing is cached and no state is shared between calls, so each result
 * reflects the device at the moment of the call. Unlike the matching helpers in Util, no null or
 * empty checks are made, so callers receive whatever the service returns. The telephony getters
 * depend on the app holding the permissions the platform demands for them.
 */
package com.Tools.UtilTool;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import com.pridania.app.AppApplication;

import java.util.List;

/** 
 * 功能描述：关于手机设备的一些信息类 
 */  
public class DeviceUtil { 
	
	/** 获取手机的MAC地址 
	 */     
	public static  String getMacAddress(){
		// The value goes straight from WifiInfo to the caller with no null or empty check;
		// Util.getMacAddress wraps the same lookup and turns those cases into an empty string.
		WifiManager wifi = (WifiManager) AppApplication.getMyContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	/** 
	 * 获取手机的IMEI 
	 */  
	public static String getIMEI(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Returns getDeviceId unchanged, while Util.getIMEI maps a null or empty id to an empty
		// string.
		return tm.getDeviceId();
	}
	/** 
	 * 获取手机设备的名称 
	 */  
	public static String getDeviceName(){
		// A fixed label is returned; nothing is read from the device.
		return "安卓设备名称";
	}
	/** 
	 * 获取手机系统版本号 
	 */  
	public static String getDeviceVersion(){
		// Prefixes Build.VERSION.RELEASE, the user-visible release string, with a fixed label.
		return "Android 版本 " + Build.VERSION.RELEASE;
	}
	
	/** 
	 * 返回设备当前的状态 CALL_STATE_IDLE：无任何状态  CALL_STATE_OFFHOOK：接起电话  CALL_STATE_RINGING：电话进来
	 */  
	public static int getCallState(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getCallState();
	}
	
	/** 
	 * 返回当前位置信息 
	 */
	public static CellLocation getCellLocation(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The declared type is the base CellLocation; callers cast to GsmCellLocation or
		// CdmaCellLocation after checking getPhoneType.
		return tm.getCellLocation();
	}
	
	/** 
	 * 获取信号设备系统版本 
	 */  
	public static String getDeviceSoftwareVersion(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceSoftwareVersion();
	}	
	
	/** 
	 * 返回手机号码 
	 */  
	public static String getLine1Number(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}
	
	
	/** 
	 * 返回邻区基站信息 
	 */  
	public static List<NeighboringCellInfo> getNeighboringCellInfo(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNeighboringCellInfo();
	}
	
	/** 
	 * 返回当前运营商国家代码 
	 */  
	public static String getNetworkCountryIso(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkCountryIso();
	}
	
	/** 
	 * 返回运营商代码，MCC+MNC 
	 */  
	public static String getNetworkOperator(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		// In MCC+MNC form the first three characters are the country code and the rest the network
		// code, so a five-character value splits 3 + 2.
		return tm.getNetworkOperator();
	}
	
	/** 
	 * 返回运营商名称 
	 */  
	public static String getNetworkOperatorName(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}
	
	
	/** 
	 * 返回手机当前网络类型 
	 */  
	public static int getNetworkType(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Compare the int with the TelephonyManager.NETWORK_TYPE_ constants.
		return tm.getNetworkType();
	}
	/** 
	 * 返回手机类型  PHONE_TYPE_CDMA：手机的类型是CDMA   PHONE_TYPE_GSM：手机类型是GSM  PHONE_TYPE_NONE:手机类型未知
	 */  
	public static int getPhoneType(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getPhoneType();
	}
	/** 
	 * 返回SIM卡国家代码，如中国返回：CN 
	 */  
	public static String getSimCountryIso(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimCountryIso();
	}
	/** 
	 * 获取SIM卡运营商代码，即MCC+MNC 
	 */  
	public static String getSimOperator(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}
	
	/** 
	 * 获取SIM卡运营商名称
	 */  
	public static String getSimOperatorName(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperatorName();
	}
	
	
	/** 
	 * 返回SIM卡序列号 
	 */  
	public static String getSimSerialNumber(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}
	
	
	/** 
	 * 返回SIM卡的状态 
	 */  
	public static int getSimState(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Compare the int with the TelephonyManager.SIM_STATE_ constants.
		return tm.getSimState();
	}
	
	/** 
	 * 返回用户唯一标识（IMSI）, Return null if it is unavailable
	 */  
	public static String getSubscriberId(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
	
	/** 
	 * 返回语音信箱的标识, Return null if it is unavailable
	 */  
	public static String getVoiceMailAlphaTag(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getVoiceMailAlphaTag();
	}
	
	/** 
	 * 返回语音信箱号码, Return null if it is unavailable
	 */  
	public static String getVoiceMailNumber(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getVoiceMailNumber();
	}
	
	/** 
	 * hasIccCard() 当前手机是否有SIM卡
	 */ 
	public static boolean hasIccCard(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Checks only whether a SIM is present; use getSimState to learn whether it is ready.
		return tm.hasIccCard();
	}
	
	
	/** 
	 * isNetworkRoaming() 是否处于漫游 
	 */ 
	public static boolean isNetworkRomaing(){
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.isNetworkRoaming();
	}

	
}
