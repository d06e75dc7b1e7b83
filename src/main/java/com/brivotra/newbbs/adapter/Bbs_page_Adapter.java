/*
 * Lists page labels for a forum and highlights the entry at index selected. The selected index is
 * fixed at construction, so moving the highlight needs a new adapter.
 */
package com.brivotra.newbbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;

import java.util.List;

/** the pages of a forum to jump to; the current page is marked */
public class Bbs_page_Adapter extends BaseAdapter {
	private List<String> pages;
	private Context context;
	private int selected;

	public Bbs_page_Adapter(List<String> pages, Context context, int selected) {
		this.pages = pages;
		this.context = context;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tx_order;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bbs_orderby_class, null);
		}
		// Looks up the TextView on every bind, because no holder is cached in the tag.
		tx_order = (TextView) convertView.findViewById(R.id.tx_order);
		tx_order.setText(pages.get(position));
		// Both branches set the background and the text color, because a recycled view may come
		// from the selected row.
		if (position == selected) {
			tx_order.setBackgroundResource(R.drawable.bg_bbs_order_class_select);
			tx_order.setTextColor(context.getResources().getColorStateList(R.color.item_bbs_orderby_textview_select));
		} else {
			tx_order.setBackgroundResource(R.drawable.bg_bbs_order_class);
			tx_order.setTextColor(context.getResources().getColorStateList(R.color.item_bbs_orderby_textview));
		}
		return convertView;
	}
}
