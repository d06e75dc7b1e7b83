package com.melmevio;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridania.app.AppApplication;

/**
 * Theme colour of the app (sent by the server at start-up, kept in the preferences)
 * and the sizes / drawables the screens build from it.
 */
public class TeamUtils {

	/**
	 * Preference keys. SHARED_ZHUTICOLOR holds the theme colour as text.
	 */
	public static String SHARED_GGDATA = "shared_ggdata";
	public static String SHARED_ZHUTICOLOR = "shared_zhuticolor";

	/**
	 * Used when no colour is stored, or when the stored text cannot be parsed.
	 */
	public static final String DEFAULT_COLOR = "#78BD50";
	// accent used instead of the theme colour when the theme is white
	private static final int WHITE_ACCENT = Color.parseColor("#4FA5F1");

	// height of the status bar, measured by IndexPageActivity
	public static int topHeight = 0;

	// home page: 0 = news, 1 = threads and news, 2 = news on top of the threads
	private static final int INDEX_MODE = 1;

	public static int getIndexMode() {
		return INDEX_MODE;
	}

	/** The theme colour chosen on the server. */
	public static int getBaseColor() {
		try {
			// parseColor throws on a text it cannot read, which falls back to the default green.
			return Color.parseColor(getColorText());
		} catch (Exception e) {
			return Color.parseColor(DEFAULT_COLOR);
		}
	}

	/** true when the theme is white (the bars are white, accents blue). */
	public static boolean isWhile() {
		String color = getColorText().trim();
		// Only these three spellings count as white, in any case, e.g. "#FFFFFF". "white" and
		// "#FFFFFE" do not.
		return "#ffffff".equalsIgnoreCase(color) || "#ffffffff".equalsIgnoreCase(color)
				|| "#fff".equalsIgnoreCase(color);
	}

	private static String getColorText() {
		return AppApplication.getInstance().shared.getString(SHARED_ZHUTICOLOR, DEFAULT_COLOR);
	}

	private static int getAccentColor() {
		return isWhile() ? WHITE_ACCENT : getBaseColor();
	}

	/** Rounded rectangle: stroke width, corner radius, stroke colour, fill colour. */
	public static Drawable createShape(int strokeWidth, int radius, int strokeColor, int fillColor) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(radius);
		gd.setStroke(strokeWidth, strokeColor);
		gd.setColor(fillColor);
		return gd;
	}

	/** Background with a normal, a pressed and a checked / selected look. */
	public static Drawable addStateDrawable(Context context, Drawable normal, Drawable pressed, Drawable checked) {
		StateListDrawable sd = new StateListDrawable();
		// The first matching state wins, so pressed comes before checked and the empty default set
		// must stay last.
		sd.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sd.addState(new int[] { android.R.attr.state_checked }, checked);
		sd.addState(new int[] { android.R.attr.state_selected }, checked);
		sd.addState(new int[] {}, normal);
		return sd;
	}

	/** Text colours: normal, and pressed / checked / selected. */
	public static ColorStateList createColorStateList(int normal, int checked) {
		// Same order as addStateDrawable: pressed, checked, selected, then the default.
		int[][] states = new int[][] { { android.R.attr.state_pressed }, { android.R.attr.state_checked },
				{ android.R.attr.state_selected }, {} };
		int[] colors = new int[] { checked, checked, checked, normal };
		return new ColorStateList(states, colors);
	}

	/** Rounded button in the given colour, darker while pressed. */
	public static Drawable getBtnBg(String color) {
		int base;
		try {
			base = Color.parseColor(color);
		} catch (Exception e) {
			base = Color.parseColor(DEFAULT_COLOR);
		}
		float[] hsv = new float[3];
		Color.colorToHSV(base, hsv);
		// Brightness times 0.85, e.g. 1.0 becomes 0.85. The alpha of the base colour is kept.
		hsv[2] = hsv[2] * 0.85f;
		int pressed = Color.HSVToColor(Color.alpha(base), hsv);
		// addStateDrawable does not use its context, so null is passed. The corners are 8 px.
		return addStateDrawable(null, createShape(0, 8, base, base), createShape(0, 8, pressed, pressed),
				createShape(0, 8, pressed, pressed));
	}

	/** Text in the accent colour. */
	public static void setTextViewText(TextView textView) {
		textView.setTextColor(getAccentColor());
	}

	/** Background in the accent colour. */
	public static void setTextViewBag(View view) {
		view.setBackgroundColor(getAccentColor());
	}

	/** Download bar in the accent colour. */
	public static void setProgressBar(ProgressBar progressBar) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#DFDFDF"));
		GradientDrawable progress = new GradientDrawable();
		progress.setColor(getAccentColor());
		// The clip shows the accent from the left in proportion to the progress level.
		ClipDrawable clip = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		LayerDrawable layer = new LayerDrawable(new Drawable[] { bg, clip });
		// These ids let ProgressBar find its background and progress layers.
		layer.setId(0, android.R.id.background);
		layer.setId(1, android.R.id.progress);
		progressBar.setProgressDrawable(layer);
	}

	/** Blocks a second tap on a button for a moment. */
	public static void singleCheck(final View view) {
		// Enabled again after 1000 ms.
		view.setEnabled(false);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 1000);
	}

	/** Full-screen guide picture. */
	public static View getView(Context context, int drawableId) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageResource(drawableId);
		view.setClickable(true);
		return view;
	}

	/** After loading more rows: shows the first new row near the top of the list. */
	public static void showLisvLast(FragmentActivity activity, final ListView listView, final int position,
			final boolean smooth, final int windowHeight) {
		// Can be called from any thread; the scroll runs on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (smooth) {
					// The row lands a third of windowHeight below the top, e.g. 1920 gives 640.
					listView.smoothScrollToPositionFromTop(position, windowHeight / 3);
				} else {
					listView.setSelectionFromTop(position, windowHeight / 3);
				}
			}
		});
	}

	// heights of pictures for a given width
	/** One of three pictures in a row. */
	public static int getListImg_HH(int width) {
		// 4:3, e.g. 300 gives 225.
		return width * 3 / 4;
	}

	/** Width of a single picture, from the width of one of three. */
	public static int getListImgOne_WW(int width) {
		// Two of the three-in-a-row widths, e.g. 300 gives 600.
		return width * 2;
	}

	public static int getListImgOne_HH(int width) {
		// 16:9 with integer division, e.g. 600 gives 337.
		return width * 9 / 16;
	}

	/** Advert strip in a list. */
	public static int getListGG_HH(int width) {
		// 4:1, e.g. 1080 gives 270.
		return width / 4;
	}

	/** Banner of the home page. */
	public static int getIndex_HH(int width) {
		// 5:2, e.g. 1080 gives 432.
		return width * 2 / 5;
	}

	/** Picture of an event. */
	public static int getHuoDong_HH(int width) {
		// 12:5, e.g. 1080 gives 450.
		return width * 5 / 12;
	}

	/** Device description sent with download counts. */
	public static Map<String, String> getPhoneInfo() {
		// Insertion order is kept, so the joined text always lists the keys in this order.
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("brand", Build.BRAND);
		info.put("model", Build.MODEL);
		info.put("release", Build.VERSION.RELEASE);
		info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
		info.put("version", AppApplication.getVersion());
		return info;
	}

	/** Joins the device description as key=value pairs with the separator. */
	public static String getDeviceIdentifyParam(Map<String, String> info, String separator) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : info.entrySet()) {
			// The separator goes only between pairs, e.g. "brand=x&model=y" with "&".
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
