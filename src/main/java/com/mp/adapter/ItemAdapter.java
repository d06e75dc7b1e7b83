/*
 * Keeps a list of Item objects and binds each one to a row view inflated from the item's own
 * layout, so one list can mix layouts. The mutators only change the list and do not call
 * notifyDataSetChanged; the caller must do that after a change.
 */
package com.mp.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mp.item.Item;
import com.mp.itemview.ItemView;

/**
 * Adapter for lists of Item: each row is inflated from item.getItemLayoutId(),
 * whose root view is an ItemView that fills itself from the item.
 */
public class ItemAdapter extends BaseAdapter {

	public interface OnViewClickListener {
		public void onViewClick(View view, int position);
	}

	private LayoutInflater inflater;
	private List<Item> items = new ArrayList<Item>();
	private OnViewClickListener onViewClickListener;

	public ItemAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}

	public void add(Item item) {
		items.add(item);
	}

	public void addItems(List<? extends Item> list) {
		if (list != null) {
			items.addAll(list);
		}
	}

	public void addItems(int index, List<? extends Item> list) {
		if (list != null) {
			items.addAll(index, list);
		}
	}

	public void remove(int position) {
		items.remove(position);
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are added or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = items.get(position);
		int layoutId = item.getItemLayoutId();
		// reuse the row only when it was inflated from the same layout
		if (convertView == null || !Integer.valueOf(layoutId).equals(convertView.getTag(layoutId))) {
			// A new row is inflated when none is offered or the offered one came from another
			// layout. Its root must be an ItemView because it is cast, and findViewsByIds runs
			// only here, once per row, while setObject runs on every call.
			convertView = inflater.inflate(layoutId, parent, false);
			// The layout id is both the tag key and the value, so only rows inflated from that
			// layout pass the check above; a keyed tag needs a resource id, which a layout id is.
			convertView.setTag(layoutId, Integer.valueOf(layoutId));
			((ItemView) convertView).findViewsByIds();
		}
		((ItemView) convertView).setObject(item, position, onViewClickListener);
		return convertView;
	}
}
