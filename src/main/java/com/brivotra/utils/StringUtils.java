package com.brivotra.utils;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.icu.text.Transliterator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class StringUtils {

	/**
	 * 1, then 3-9, then nine digits: eleven digits in all, e.g. 13812345678.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
	/**
	 * "12", "12.5" and "12.50" match. "12.", ".5", "-1" and "12.505" do not.
	 */
	private static final Pattern PRICE = Pattern.compile("^\\d+(\\.\\d{1,2})?$");

	private static Transliterator pinyin;

	/** null, blank and the text "null" (what ""+null gives) count as empty. */
	public static boolean isEmpty(String str) {
		// The text "null" counts as empty too, so values built with ""+null are rejected.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/** true when the list has nothing to show (null or empty). */
	public static boolean isList(List list) {
		return list == null || list.size() == 0;
	}

	/** Success test of the community server: errcode == 0 (number or text). */
	public static boolean JSONOK(JSONObject json) {
		return isZero(json, "errcode");
	}

	/** Success test of the platform hosts: code == 0 (number or text). */
	public static boolean JSONOK_Code(JSONObject json) {
		return isZero(json, "code");
	}

	private static boolean isZero(JSONObject json, String key) {
		// A missing or JSON-null code counts as failure. optString makes 0 and "0" alike, but 0.0
		// gives "0.0" and does not count.
		if (json == null || !json.has(key) || json.isNull(key)) {
			return false;
		}
		return "0".equals(json.optString(key).trim());
	}

	public static String StringGetValue(String key, JSONObject json, String defValue) {
		// An explicit JSON null also gives defValue instead of a text.
		if (json == null || !json.has(key) || json.isNull(key)) {
			return defValue;
		}
		return json.optString(key, defValue);
	}

	public static int IntGetValue(String key, JSONObject json, int defValue) {
		if (json == null || !json.has(key) || json.isNull(key)) {
			return defValue;
		}
		// Values that cannot be read as a number give defValue.
		return json.optInt(key, defValue);
	}

	/** Full pinyin of a text, lower case, without spaces ("张三" -> "zhangsan"). */
	public static String getPinYin(String str) {
		if (isEmpty(str)) {
			return "";
		}
		// The transliterator puts spaces between syllables; removing them gives one word.
		return getTransliterator().transliterate(str).replace(" ", "").toLowerCase();
	}

	/** Initials of a text ("张三" -> "zs"); other characters are kept. */
	public static String getPinYinSimple(String str) {
		if (isEmpty(str)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (isChinese(c)) {
				// Each character is transliterated on its own, and only the first letter of its
				// syllable is kept.
				String py = getTransliterator().transliterate(String.valueOf(c)).trim();
				if (py.length() > 0) {
					sb.append(Character.toLowerCase(py.charAt(0)));
				}
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	/**
	 * Created on first use and shared. synchronized so two threads never build it at the same
	 * time.
	 */
	private static synchronized Transliterator getTransliterator() {
		if (pinyin == null) {
			pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return pinyin;
	}

	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		// Only these three blocks count. Ideographs of the later extension blocks are treated as
		// other characters and kept as they are.
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
	}

	public static void hideSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/** Chinese mobile number: 11 digits starting with 1. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles.trim()).matches();
	}

	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str).matches();
	}

	/** A positive amount with at most two decimals. */
	public static boolean isPrice(String str) {
		return str != null && PRICE.matcher(str).matches();
	}

	/** Escapes a text for use inside a '...' literal of a javascript: URL. */
	public static String jsToString(String str) {
		if (str == null) {
			return "";
		}
		// Backslashes are doubled first, so the backslashes added for quotes are not doubled
		// again. Carriage returns are dropped and line feeds become \n.
		return str.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
				.replace("\r", "").replace("\n", "\\n");
	}

	/** Highlight colour of a thread: [r, g, b] (or ["#rrggbb"]) to "#rrggbb". */
	public static String toHexEncoding(JSONArray color) {
		if (color == null || color.length() == 0) {
			return "";
		}
		String first = color.optString(0);
		if (first.startsWith("#")) {
			return first;
		}
		StringBuilder sb = new StringBuilder("#");
		for (int i = 0; i < 3 && i < color.length(); i++) {
			// & 0xff keeps each part in 0-255, e.g. [255, 8, 0] gives "#ff0800". Fewer than three
			// entries give a shorter text, e.g. [255] gives "#ff".
			String hex = Integer.toHexString(color.optInt(i) & 0xff);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/** null / empty text to "". */
	public static String toMode(String str) {
		return isEmpty(str) ? "" : str;
	}

	/** null / empty number text to "0". */
	public static String toMode_Int(String str) {
		return isEmpty(str) ? "0" : str;
	}

	/** Random id of 32 hex characters. */
	public static String uuid32len() {
		// The UUID text is 36 characters with four dashes; removing them leaves 32.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
