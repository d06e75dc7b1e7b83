/*
 * Stand-in for the Ping++ payment SDK's PingppLog (billing service, not available here).
 */
package com.pingplusplus.android;

public class PingppLog {

	public static boolean DEBUG;
}
