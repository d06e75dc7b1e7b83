/*
 * Builds a row of four wheels for the counts of 室, 厅, 厨 and 卫 and puts it into the given view in
 * place of its children. getTime and getTag read the chosen values back, as text or as digits.
 * Each wheel shows the values from MIN to MAX of its unit, and its index is the value minus MIN,
 * so the read-back adds MIN again. initDateTimePicker must run before getTime or getTag, because
 * the wheels array holds nulls until then.
 */
package com.widget.time;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.areaPicker.wheel.WheelView;
import com.Tools.areaPicker.wheel.adapter.AbstractWheelTextAdapter;

/**
 * 房型选择: four wheels (室 1-9, 厅/厨/卫 0-5) added to the given view.
 * getTime() gives the text ("2室1厅1厨1卫"), getTag() the digits ("2111").
 */
public class WheelMain {

	private static final String[] UNITS = { "室", "厅", "厨", "卫" };
	private static final int[] MIN = { 1, 0, 0, 0 };
	private static final int[] MAX = { 9, 5, 5, 5 };

	/** screen height in pixels, sizes the wheel text */
	public int screenheight;

	private View view;
	private WheelView[] wheels = new WheelView[UNITS.length];

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
	}

	/**
	 * Shows the wheels at shi室 ting厅 chu厨 wei卫 (the last value is not used by this picker)
	 */
	public void initDateTimePicker(int shi, int ting, int chu, int wei, int unused) {
		Context context = view.getContext();
		int[] values = { shi, ting, chu, wei };
		// The division comes first, so a 1920 pixel screen gives 19 times 3, a 57 pixel text size.
		// With screenheight unset the size is 0 and the adapter's own text size is kept.
		final int textSize = screenheight > 0 ? screenheight / 100 * 3 : 0;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < UNITS.length; i++) {
			final int unit = i;
			WheelView wheel = new WheelView(context);
			wheel.setVisibleItems(5);
			wheel.setViewAdapter(new AbstractWheelTextAdapter(context) {
				@Override
				public int getItemsCount() {
					return MAX[unit] - MIN[unit] + 1;
				}

				@Override
				protected CharSequence getItemText(int index) {
					return (MIN[unit] + index) + UNITS[unit];
				}

				@Override
				protected void configureTextView(TextView view) {
					super.configureTextView(view);
					if (textSize > 0) {
						view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					}
				}
			});
			// The starting value becomes a zero-based index, so shi 2 selects index 1; values
			// outside MIN to MAX are not clamped here.
			wheel.setCurrentItem(values[i] - MIN[i]);
			wheels[i] = wheel;
			row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// Only a ViewGroup receives the row; any other view leaves the wheels built but not shown.
		if (view instanceof ViewGroup) {
			((ViewGroup) view).removeAllViews();
			((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public String getTime() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < wheels.length; i++) {
			text.append(MIN[i] + wheels[i].getCurrentItem()).append(UNITS[i]);
		}
		return text.toString();
	}

	/**
	 * The digits are joined without separators, which stays unambiguous because every MAX is below
	 * 10: 2室1厅1厨1卫 gives "2111".
	 */
	public String getTag() {
		StringBuilder tag = new StringBuilder();
		for (int i = 0; i < wheels.length; i++) {
			tag.append(MIN[i] + wheels[i].getCurrentItem());
		}
		return tag.toString();
	}
}
