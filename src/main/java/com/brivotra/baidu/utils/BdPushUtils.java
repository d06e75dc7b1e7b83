/*
 * One static helper that turns a comma-delimited tag string into a list.
 */
package com.brivotra.baidu.utils;

import java.util.ArrayList;
import java.util.List;

public class BdPushUtils {

	// splits a comma separated tag string into the list Baidu push expects
	public static List<String> getTagsList(String originalText) {
		// Null or empty input gives null, not an empty list, so callers must check for null.
		if (originalText == null || originalText.equals("")) {
			return null;
		}
		List<String> tags = new ArrayList<String>();
		int indexOfComma = originalText.indexOf(',');
		String tag;
		// Pieces are neither trimmed nor filtered: "a,,b " yields ["a", "", "b "], and a trailing
		// comma adds a final empty tag.
		while (indexOfComma != -1) {
			tag = originalText.substring(0, indexOfComma);
			tags.add(tag);
			originalText = originalText.substring(indexOfComma + 1);
			indexOfComma = originalText.indexOf(',');
		}
		tags.add(originalText);
		return tags;
	}
}
