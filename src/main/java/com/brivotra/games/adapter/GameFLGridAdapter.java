/*
 * Grid adapter that shows each category's name in one TextView per cell and inflates a cell only
 * when no recycled one is given. setData copies the list it receives, so later changes to the
 * caller's list reach the grid only through another setData call.
 */
package com.brivotra.games.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.games.entity.GameFenLeiBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

/** grid of the game / app categories */
public class GameFLGridAdapter extends BaseAdapter {
	private Activity activity;
	private List<GameFenLeiBean> data;

	public GameFLGridAdapter(Activity activity, List<GameFenLeiBean> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setData(List<GameFenLeiBean> data) {
		if (data != null) {
			// A copy is taken and a null input becomes an empty list, so the grid shows no cells
			// instead of failing.
			this.data = new ArrayList<GameFenLeiBean>(data);
		} else {
			this.data = new ArrayList<GameFenLeiBean>();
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.game_fl_grid_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.game_fl_name);
		name.setText(data.get(position).getCategoryname());
		return convertView;
	}
}
