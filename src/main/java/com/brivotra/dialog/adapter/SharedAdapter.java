/*
 * Feeds a list of SharedBean items to an AdapterView, one row per item inflated from
 * share_dialog_item and showing a background resource and a name. Rows are recycled by keeping a
 * ViewHolder as each view's tag.
 */
package com.brivotra.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.SharedBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * 公共分享
 * 
 */
public class SharedAdapter extends BaseAdapter {
	private ArrayList<SharedBean> data;
	private Context context;

	/**
	 * Keeps the caller's list itself, unlike setData, which stores a copy.
	 */
	public SharedAdapter(Context context, ArrayList<SharedBean> data) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(ArrayList<SharedBean> data) {
		if (data != null) {
			// ArrayList.clone is shallow: later changes to the caller's list don't reach the
			// adapter, but the SharedBean objects are shared.
			this.data = (ArrayList<SharedBean>) data.clone();
		} else {
			// A null argument becomes an empty list, so getCount then returns 0.
			this.data = new ArrayList<SharedBean>();
		}
		notifyDataSetChanged();
	}

	/**
	 * Reassigned on every getView call; it only holds the item being bound.
	 */
	private SharedBean bean;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		bean = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.share_dialog_item, null);
			holder = new ViewHolder();
			holder.share_img = (TextView) convertView
					.findViewById(R.id.share_img);
			holder.share_name = (TextView) convertView
					.findViewById(R.id.share_name);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the ViewHolder set when it was inflated, so no lookups are
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.share_img.setBackgroundResource(bean.getRid());
		holder.share_name.setText(bean.getName());
		return convertView;
	}

	class ViewHolder {
		TextView share_img;
		TextView share_name;
	}
}
