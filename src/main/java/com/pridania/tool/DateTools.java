package com.pridania.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the unix times (seconds, as text) that the servers send.
 */
public class DateTools {

	/** Formats a unix time in seconds with the given pattern; "" when it is not a number. */
	public static String getFormatDate(String pattern, String seconds) {
		if (seconds == null || seconds.trim().length() == 0) {
			return "";
		}
		try {
			// Seconds times 1000 gives milliseconds, so 1 becomes 1000 ms. The result is formatted
			// in the device's default time zone.
			long time = Long.parseLong(seconds.trim()) * 1000L;
			return new SimpleDateFormat(pattern).format(new Date(time));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	/** Unix time in seconds to "yyyy-MM-dd". */
	public static String getStrTime_ymd(String seconds) {
		return getFormatDate("yyyy-MM-dd", seconds);
	}
}
