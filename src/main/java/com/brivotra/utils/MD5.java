package com.brivotra.utils;

import java.security.MessageDigest;

public class MD5 {

	// md5 of a string as 32 lower case hex chars (used as a cache file name)
	public static String compile(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				int v = bytes[i] & 0xff;
				// Pads values below 16 so every byte gives two characters, e.g. 0x0a gives "0a",
				// not "a".
				if (v < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// This fallback is the decimal hash code, not 32 hex characters.
			return String.valueOf(str.hashCode());
		}
	}
}
