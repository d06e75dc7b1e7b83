/*
 * Lists filter choices as text rows built from the ShopinfoArea names. The row whose name equals
 * the checked string gets the highlight colour and every other row is black. The checked value is
 * only set in the constructor, so showing a different choice needs a new adapter. Rows are
 * recycled, but the TextView is looked up again on each bind.
 */
package com.brivotra.fivefold.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.fivefold.entity.ShopinfoArea;
import com.cyvimex.linquanbbs.R;

import java.util.List;

/** choices of a shop list filter (category, area, order); the chosen one is marked */
public class FiveItemAdapter extends BaseAdapter {
	private Context context;
	private List<ShopinfoArea> data;
	private String checked;

	public FiveItemAdapter(Context context, List<ShopinfoArea> data, String checked) {
		this.context = context;
		this.data = data;
		this.checked = checked;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ShopinfoArea getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.five_item_text, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.five_item_text);
		String name = data.get(position).getArea_name();
		text.setText(name);
		// Both branches set the colour because a recycled row may still carry the highlight of
		// another choice. A null name is never highlighted.
		if (name != null && name.equals(checked)) {
			text.setTextColor(Color.parseColor("#f79325"));
		} else {
			text.setTextColor(Color.parseColor("#000000"));
		}
		return convertView;
	}
}
