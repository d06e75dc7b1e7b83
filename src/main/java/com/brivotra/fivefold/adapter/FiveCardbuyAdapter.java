/*
 * Backs a list with the cards the member has bought. Each row shows the name and duration, the
 * price followed by 元, and the date, all taken from one BuyCardInfo. Rows are recycled through a
 * ViewHolder kept in the view tag, so the three findViewById lookups run only when a row is first
 * inflated.
 */
package com.brivotra.fivefold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.fivefold.entity.BuyCardInfo;
import com.cyvimex.linquanbbs.R;

import java.util.List;

/** the discount cards the member has bought */
public class FiveCardbuyAdapter extends BaseAdapter {
	private Context context;
	private List<BuyCardInfo> data;

	public FiveCardbuyAdapter(Context context, List<BuyCardInfo> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getItem or getView for a
		// position.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.five_card_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.five_card_name);
			holder.money = (TextView) convertView.findViewById(R.id.five_card_money);
			holder.time = (TextView) convertView.findViewById(R.id.five_card_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BuyCardInfo bean = data.get(position);
		// Name and duration are joined with one space: name "Gold" and duration "12 months" give
		// "Gold 12 months". A null part prints as "null".
		holder.name.setText(bean.getName() + " " + bean.getDuration());
		holder.money.setText(bean.getPrice() + "元");
		holder.time.setText(bean.getDateline());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView money;
		TextView time;
	}
}
