/*
 * List adapter over a caller-owned list of CardBuyInfo, held by reference, so changes to that list
 * appear after notifyDataSetChanged. Rows recycle their views through a ViewHolder kept in each
 * view's tag. The isShop flag is fixed at construction and picks which money value every row
 * shows.
 */
package com.brivotra.fivefold.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.fivefold.entity.CardBuyInfo;
import com.cyvimex.linquanbbs.R;

import java.util.List;

/**
 * consumption records of the discount card: for the member (shop name, money saved) or,
 * isShop, for the shop (member name, money paid)
 */
public class FiveCardAdapter extends BaseAdapter {
	private Context context;
	private List<CardBuyInfo> data;
	private boolean isShop;

	public FiveCardAdapter(Context context, List<CardBuyInfo> data, boolean isShop) {
		this.context = context;
		this.data = data;
		this.isShop = isShop;
	}

	@Override
	public int getCount() {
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
		// A row is inflated only when no recycled view is offered; otherwise the holder in the tag
		// supplies the three text views without new lookups.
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
		CardBuyInfo bean = data.get(position);
		holder.name.setText(bean.getName());
		// For a record with money 30 and save_money 3, the shop sees 消费30元 and the member sees
		// 节省3元; the name is shown unchanged in both modes.
		if (isShop) {
			holder.money.setText("消费" + bean.getMoney() + "元");
		} else {
			holder.money.setText("节省" + bean.getSave_money() + "元");
		}
		holder.time.setText(bean.getDateline());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView money;
		TextView time;
	}
}
