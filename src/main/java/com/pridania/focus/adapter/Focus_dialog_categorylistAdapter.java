/*
 * Builds plain TextView cells for a list of news categories and colours one red as the selected
 * entry. The selected index lives in the position field; setPosition sets it and getView compares
 * against it on every bind. It starts at 0, so the first category is red until setPosition is
 * called.
 */
package com.pridania.focus.adapter;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.focus.bean.Focus_dialog_categorylist;

/**
 * 资讯分类 grid: the category at setPosition() is shown selected.
 */
public class Focus_dialog_categorylistAdapter extends BaseAdapter {

	private Context context;
	private List<Focus_dialog_categorylist> list;
	private int position;

	public Focus_dialog_categorylistAdapter(Context context, List<Focus_dialog_categorylist> list) {
		this.context = context;
		this.list = list;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to TextView, which holds because this adapter creates
		// no other view type.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// 8 dp in pixels, truncated: at density 1.5 this gives 12 px.
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		textView.setText(list.get(position).getCategoryname());
		// The colour is set on every bind, so a recycled cell that was red turns grey again. A
		// change made through setPosition shows only after the grid rebinds its cells.
		textView.setTextColor(position == this.position ? Color.RED : Color.DKGRAY);
		return textView;
	}
}
