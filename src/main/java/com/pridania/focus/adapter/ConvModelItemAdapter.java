/*
 * Binds a list of Mods to grid cells, each showing the module name and icon. getView inflates
 * conv_model_item once per cell, keeps the title and image views in a ViewHolder tag, and rebinds
 * them for each position. Icons load through BitmapUtils with a default image. MainGridAdapter
 * extends this class and builds on its getView.
 */
package com.pridania.focus.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.cyvimex.linquanbbs.R;
import com.lidroid.xutils.BitmapUtils;
import com.pridania.bbs.bean.Mods;

/**
 * 应用模块 grid items (icon and name of each Mods)
 */
public class ConvModelItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Mods> mods;
	private BitmapUtils bmp;

	public ConvModelItemAdapter(List<Mods> mods, Context context) {
		this.mods = mods;
		this.inflater = LayoutInflater.from(context);
		this.bmp = BitmapUtilsHelp.getImage(context, R.drawable.img_default_gc_normal);
	}

	@Override
	public int getCount() {
		// A null mods list gives zero cells.
		return mods == null ? 0 : mods.size();
	}

	@Override
	public Object getItem(int position) {
		return mods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conv_model_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.conv_modelitem_title);
			holder.image = (ImageView) convertView.findViewById(R.id.conv_modelitem_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The caller's list is read at each bind, so edits to it appear once the grid rebinds.
		Mods bean = mods.get(position);
		holder.title.setText(bean.getName());
		bmp.display(holder.image, bean.getIcon());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView image;
	}
}
