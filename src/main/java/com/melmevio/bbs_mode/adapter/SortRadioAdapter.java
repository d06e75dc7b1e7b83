/*
 * Single-select list of sort choices. isselected maps each position to whether it is chosen, and
 * initData(pos) sets every other position to false and toggles pos. getView paints each row
 * pressed or unpressed from that map. setThreadData copies the data and calls initData(0), so on a
 * fresh map position 0 starts selected. The choice changes only through initData or setIsselected,
 * and getIsselected reads it back.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.entity.SortChoicesBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Package com.melmevio.bbs_mode.adapter
 * @Description: 单选
 */
public class SortRadioAdapter extends BaseAdapter {

	int strokeWidth = 1;
	int roundRadius = 5;
	/** 各选项是否选中 */
	private HashMap<Integer, Boolean> isselected = new HashMap<Integer, Boolean>();
	/** 布尔变量 */
	private Boolean flag = true;
	/** 分类选项集合 */
	private ArrayList<SortChoicesBean> arrayChoices = new ArrayList<SortChoicesBean>();
	private Context context;

	/**
	 * 构造函数
	 */
	public SortRadioAdapter(Context context) {
		this.context = context;
	}

	// 初始化HashMap对象
	public void initData(int pos) {
		// Example with four items and pos 2: positions 0, 1 and 3 become false. Position 2 becomes
		// true if it was absent or false, and false if it was true, so calling twice with the same
		// pos deselects it.
		for (int i = 0; i < arrayChoices.size(); i++) {
			if (i != pos) {
				isselected.put(i, false);
			} else {
				if (isselected.get(i) == null) {
					isselected.put(i, true);
				} else if (isselected.get(i).booleanValue()) {
					isselected.put(i, false);
				} else {
					isselected.put(i, true);
				}
			}
		}
	}

	/**
	 * 设置数据
	 */
	public void setThreadData(ArrayList<SortChoicesBean> arrayChoices) {

		if (arrayChoices != null) {
			this.arrayChoices = (ArrayList<SortChoicesBean>) arrayChoices
					.clone();
		} else {
			this.arrayChoices = new ArrayList<SortChoicesBean>();
		}
		// On an empty list the loop in initData runs zero times and leaves the map unchanged.
		initData(0);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayChoices.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayChoices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sort_radio_item, null);
			viewHolder = new ViewHold();
			viewHolder.radioSort = (TextView) convertView
					.findViewById(R.id.radioSort);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		// Both drawables are rebuilt on every bind, so each row gets its own instances.
		GradientDrawable pressGd = new GradientDrawable();
		pressGd.setCornerRadius(roundRadius);
		pressGd.setStroke(strokeWidth, TeamUtils.getBaseColor());
		pressGd.setColor(context.getResources().getColor(R.color.bg_white));
		GradientDrawable unpressGd = new GradientDrawable();
		unpressGd.setCornerRadius(roundRadius);
		unpressGd.setStroke(strokeWidth,context.getResources().getColor(R.color.sort_item_stroke));
		unpressGd.setColor(context.getResources().getColor(R.color.bg_white));

		viewHolder.radioSort.setText(arrayChoices.get(position).getFieldname());
		// Every row is first reset to the unpressed look, since a recycled view may still carry
		// the pressed style.
		viewHolder.radioSort.setBackgroundDrawable(unpressGd);
		viewHolder.radioSort.setTextColor(context.getResources().getColor(R.color.font_2));

		// The map needs an entry for each shown position; initData fills every index below the
		// list size.
		if (isselected.get(position)) {
			viewHolder.radioSort.setBackgroundDrawable(pressGd);
			TeamUtils.setTextViewText(viewHolder.radioSort);
		}

		return convertView;
	}

	/**
	 * UI控件相关的内部类
	 */
	class ViewHold {
		TextView radioSort;
	}

	/**
	 * 结果
	 */
	public HashMap<Integer, Boolean> getIsselected() {
		// Live map keyed by position, in which a true value marks the chosen option.
		return isselected;
	}

	public void setIsselected(HashMap<Integer, Boolean> isselected) {
		this.isselected = isselected;
	}

}
