/*
 * Maps the active connection to WiFi, 2G or 3G codes and the SIM operator to operator codes, with
 * -1 meaning unmatched. getConnectNet combines both: WiFi passes, 3G passes only for the first two
 * operator codes, and every other case fails. isNetworkConn is a looser check through the
 * application context that passes if the active or mobile network is connected.
 */
package com.brivotra.myhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pridania.app.AppApplication;

public class NetHelp {
	public static final int netType2G = 102;
	public static final int netType3G = 101;
	public static final int netTypeWIFI = 103;
	
	public static final int operatorNameMove = 1001;
	public static final int operatorNameLink = 1002;
	public static final int operatorNameTelecom = 1003;
	
	// 获取SIM卡运营商
	public static int getOperatorName(Context context) {
		// Stays -1 when the operator string is null or matches none of the four codes.
		int operatorName = -1;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		if (operator != null) {
			// Two different operator strings map to the same code.
			if (operator.equals("46000") || operator.equals("46002")) {
				// 中国移动
				operatorName = operatorNameMove;
			}else if (operator.equals("46001")) {
				// 中国联通
				operatorName = operatorNameLink;
			}else if (operator.equals("46003")) {
				// 中国电信
				operatorName = operatorNameTelecom;
			}
		}
		return operatorName;
	}
	
	// 获取当前网络类型2G、3G
	public static int getNetworkType(Context context) {
		// Stays -1 when there is no active network or it is not connected.
		int netType = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null) {
			if (networkInfo.isConnected()) {
				int networkType = networkInfo.getType();
				if (networkType == ConnectivityManager.TYPE_WIFI) {
					netType = netTypeWIFI;
				}
				else if (networkType == ConnectivityManager.TYPE_MOBILE) {
					// Any subtype beyond the five listed, newer ones included, falls to the
					// default and counts as 3G.
					switch (networkInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_CDMA:
						netType = netType2G;
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						netType = netType3G;
						break;
					default:
						netType = netType3G;
						break;
					}
				} else {
					// 2G
					if (networkInfo != null
							&& (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
									|| networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || networkInfo
									.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)) {
						netType = netType2G;
					}

				}
			}
		}
		return netType;
	}

	/**
	 * 判断是否联网
	 * 
	 * @return true可以访问网络
	 */
	public static boolean getConnectNet(Context context) {
		boolean canConnect = false;
		int netType = getNetworkType(context);

		// Example: on a 3G subtype with SIM 46003, getOperatorName gives 1003, so the result is
		// false.
		if (netTypeWIFI == netType) {
			// WIFI
			canConnect = true;
		} else if (netType2G == netType) {
			// 2G网络
			canConnect = false;
		} else if (netType3G == netType) {
			// 3G网络
			int operator = getOperatorName(context);

			// An unknown operator (-1) also fails here.
			if (operatorNameMove == operator || operatorNameLink == operator ) {
				canConnect = true;
			} else {
				canConnect = false;
			}
		} else {
			canConnect = false;
		}

		return canConnect;
	}
	
	// 判断是否有网判断
	public static boolean isNetworkConn() {
		boolean netAble=false,wifiAble=false,Able=false;
    	//获取手机所有连接管理对象（wifi、net等）
		try {
	    	// Uses the application context, so no caller context is needed.
	    	ConnectivityManager cwjManager = (ConnectivityManager) AppApplication.getMyContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    	//获取当前活动网络的状态
	    	NetworkInfo wifiNetInfo = cwjManager.getActiveNetworkInfo();
	    	//获取mobile连接网络的状态码
	    	NetworkInfo netNetInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (wifiNetInfo!=null) {
				if (android.net.NetworkInfo.State.CONNECTED==wifiNetInfo.getState()) {
					wifiAble=true;
				}
			}
			if (netNetInfo!=null) {    				
				if (android.net.NetworkInfo.State.CONNECTED==netNetInfo.getState()) {
					netAble=true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the lookup throws, the method reports a connection rather than none.
			netAble=true;
		}
		Able=netAble||wifiAble;
		
		return Able;
	}
    
}
