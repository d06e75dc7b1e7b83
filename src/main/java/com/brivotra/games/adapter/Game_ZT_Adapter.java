/*
 * Shows each topic's name in a one-text row. setData replaces the list with a shallow clone, or
 * with an empty list for null, then redraws. tid is carried in the bean but not shown.
 */
package com.brivotra.games.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.games.entity.ZhuangTiBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/** list of the game topics */
public class Game_ZT_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<ZhuangTiBean> data;

	public Game_ZT_Adapter(Context context, ArrayList<ZhuangTiBean> data) {
		this.context = context;
		this.data = data;
	}

	public void setData(ArrayList<ZhuangTiBean> data) {
		if (data != null) {
			this.data = (ArrayList<ZhuangTiBean>) data.clone();
		} else {
			this.data = new ArrayList<ZhuangTiBean>();
		}
		notifyDataSetChanged();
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
		if (convertView == null) {
			// Inflated with a null parent, so the layout_ attributes on the row's root view are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.game_zt_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.game_zt_name);
		name.setText(data.get(position).getName());
		return convertView;
	}
}
