/*
 * Fills a four-column grid with the child filters of one category. getCount pads the child count
 * up to a multiple of four, and getView labels each real child with its name. Clicking a child
 * opens GrouponIndexActy with that child's flag and name. When there are no children, the first
 * padding cell becomes an "all" entry that opens the parent category; the other padding cells are
 * blank.
 */
package com.obnomex.groupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnomex.groupon.acty.GrouponIndexActy;
import com.obnomex.groupon.item.GrouponFilterChildItem;
import com.obnomex.groupon.item.GrouponFilterItem;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class GrouponFilterGridAdapter extends BaseAdapter {

	private List<GrouponFilterChildItem> list;
	private LayoutInflater inflater;
	private GrouponFilterItem filterItem;
	private Context context;

	public GrouponFilterGridAdapter(Context context, List<GrouponFilterChildItem> data, GrouponFilterItem item) {
		this.list = data;
		this.context = context;
		filterItem = item;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Padding trace: 5 children leave a remainder of 1, which adds 3 blanks for 8 cells. 4
		// children add no blanks. An empty list adds 4 blanks, and a null list also gives 4 cells.
		int line = 0;
		int number = 0;
		if (list != null) {
			number = list.size();
			if (number % 4 != 0 || number == 0) {
				line = 4 - number % 4;
			}
		} else {
			line += 4;
		}
		return line + number;
	}

	@Override
	public Object getItem(int position) {
		// With a null or empty list, every position returns a fresh placeholder whose id is "0".
		if (list != null && list.size() > 0) {
			return list.get(position);
		} else {
			GrouponFilterChildItem item = new GrouponFilterChildItem();
			item.setId("0");
			return item;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_groupon_filter_gridview, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.igfg_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null && position < list.size()) {
			final GrouponFilterChildItem item = list.get(position);
			holder.textView.setText(item.getName());
			holder.textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,GrouponIndexActy.class);
					intent.putExtra("catalog_flag", item.getFlag());
					intent.putExtra("name", item.getName());
					context.startActivity(intent);
				}
			});
		} else {
			// This branch runs at position 0 only when the list is null or empty, because any real
			// child would take that position. The cell then opens the parent category through
			// filterItem.
			if (position == 0) {
				holder.textView.setText("全部");
				holder.textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,GrouponIndexActy.class);
						intent.putExtra("catalog_flag", filterItem.getFlag());
						intent.putExtra("name", filterItem.getName());
						context.startActivity(intent);						
						// 全部的跳转
					}
				});
			} else {
				holder.textView.setText("");
				// Blank cells get a do-nothing listener so that a recycled view drops the listener
				// from its earlier bind, which would otherwise start an activity.
				holder.textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}

		}
		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}
}
