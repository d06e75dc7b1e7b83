package com.pridania.view.Imageabout;

import org.xml.sax.XMLReader;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

/**
 * Tags of the post html that Html.fromHtml does not know: strike/del/s (strikethrough)
 * and li (one line per list item).
 */
public class MyTagHandler implements Html.TagHandler {

	private int strikeStart;

	public MyTagHandler(Context context) {
		// the context is not needed for these tags
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// Lowercased so that upper-case and lower-case tag names match alike.
		String name = tag.toLowerCase();
		if ("strike".equals(name) || "del".equals(name) || "s".equals(name)) {
			if (opening) {
				// The struck text starts at the current end of the output; the span itself is set
				// when the closing tag arrives.
				strikeStart = output.length();
			} else if (output.length() > strikeStart) {
				output.setSpan(new StrikethroughSpan(), strikeStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else if ("li".equals(name)) {
			if (opening) {
				// Each item starts on a new line, but no blank line is added when the text already
				// ends with one.
				if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
					output.append('\n');
				}
				output.append("• ");
			} else {
				// The closing tag ends the item's line.
				output.append('\n');
			}
		}
	}
}
