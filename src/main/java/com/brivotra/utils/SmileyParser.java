/*
 * Reads the smiley list from smiley.xml in the assets with a SAX handler, keeps only the codes
 * that have a matching drawable, and builds a code-to-resource map plus one alternation regex over
 * those codes. addSmileySpans runs that regex over a text and lays an ImageSpan over each code it
 * finds. init must be called before getInstance returns anything but null, and the map and pattern
 * are not changed after construction.
 */
package com.brivotra.utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.pridania.bbs.bean.SmileyBean;

/**
 * Replaces the smiley codes of assets/smiley.xml in a text by their pictures (res/drawable, named after the smiley file).
 */
public class SmileyParser {

	/**
	 * Set only by init, so it stays null until init has run once.
	 */
	private static SmileyParser sInstance;

	private final Context mContext;
	private final HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>();
	private Pattern mPattern;

	public static SmileyParser getInstance() {
		return sInstance;
	}

	public static void init(Context context) {
		if (sInstance == null) {
			// The application context is kept, so the singleton does not hold on to the screen
			// that called init.
			sInstance = new SmileyParser(context.getApplicationContext());
		}
	}

	private SmileyParser(Context context) {
		mContext = context;
		try {
			InputStream is = context.getAssets().open("smiley.xml");
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			com.pridania.bbs.bean.SmileyParser handler = new com.pridania.bbs.bean.SmileyParser();
			parser.parse(is, handler);
			is.close();
			List<SmileyBean> smileys = handler.getBooks();
			StringBuilder patternString = new StringBuilder();
			patternString.append('(');
			for (int i = 0; i < smileys.size(); i++) {
				String name = smileys.get(i).getName();
				// Drops the last four characters of the file name, a four-character extension, to
				// get the drawable name; for example "smile.gif" becomes "smile".
				int id = context.getResources().getIdentifier(name.substring(0, name.length() - 4), "drawable",
						context.getPackageName());
				// An id of 0 means no such drawable, so the code is left out of both the map and
				// the pattern and stays plain text.
				if (id == 0) {
					continue;
				}
				mSmileyToRes.put(smileys.get(i).getStr(), id);
				// Quoted so characters such as ")" or "?" in a code match literally; at one
				// position the regex takes the first listed code that matches.
				patternString.append(Pattern.quote(smileys.get(i).getStr()));
				patternString.append('|');
			}
			if (!mSmileyToRes.isEmpty()) {
				// Swaps the trailing '|' for ')'; two codes a and b give "(\Qa\E|\Qb\E)". With no
				// usable codes the pattern stays null.
				patternString.replace(patternString.length() - 1, patternString.length(), ")");
				mPattern = Pattern.compile(patternString.toString());
			}
		} catch (Exception e) {
			// A parse failure leaves whatever was read so far, and possibly a null pattern.
			e.printStackTrace();
		}
	}

	public CharSequence addSmileySpans(CharSequence text) {
		if (text == null) {
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		if (mPattern == null) {
			// Without a pattern the text comes back as an unchanged copy.
			return builder;
		}
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			int resId = mSmileyToRes.get(matcher.group());
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a smiley out of its picture.
			builder.setSpan(new ImageSpan(mContext, resId), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
