/*
 * Lists game comments with the user name, date and message, using the comment row layout of the
 * find module. When a row is first inflated, its avatar, board label, app block and more-comments
 * views are hidden. The holder with the three text views is then stored in the tag, and recycled
 * rows keep that state. setData takes a shallow clone of the list and redraws.
 */
package com.brivotra.games.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.games.entity.Game_PinLun_Bean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/** comments on a game (same item layout as the find module's comments) */
public class Game_Detial_Pinlun_Adapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Game_PinLun_Bean> data;

	public Game_Detial_Pinlun_Adapter(Activity activity, ArrayList<Game_PinLun_Bean> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setData(ArrayList<Game_PinLun_Bean> data) {
		if (data != null) {
			// clone copies the list but not the beans. Adding or removing items in the caller's
			// list leaves this adapter unchanged, while edits to a bean still show on the next
			// redraw.
			this.data = (ArrayList<Game_PinLun_Bean>) data.clone();
		} else {
			this.data = new ArrayList<Game_PinLun_Bean>();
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the layout's own row
			// parameters without attaching the view twice.
			convertView = LayoutInflater.from(activity).inflate(R.layout.find_pinlun_adapter_layout, parent, false);
			holder = new ViewHolder();
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			convertView.findViewById(R.id.user_img).setVisibility(View.GONE);
			convertView.findViewById(R.id.bankuai_txt).setVisibility(View.GONE);
			convertView.findViewById(R.id.app_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.more_pinlun).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Game_PinLun_Bean bean = data.get(position);
		holder.name_txt.setText(bean.getUsername());
		holder.time_txt.setText(bean.getDateline());
		holder.subject_txt.setText(bean.getMessage());
		return convertView;
	}

	class ViewHolder {
		TextView name_txt;
		TextView time_txt;
		TextView subject_txt;
	}
}
