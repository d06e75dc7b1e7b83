/*
 * Reuses ConvModelItemAdapter to draw each module cell and adds a click listener that passes the
 * activity, the clicked Mods and its position to ADSUtil.jump.
 */
package com.pridania.focus.adapter;

import java.util.List;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.bbs.bean.Mods;

/**
 * 首页的应用模块 grid: like ConvModelItemAdapter, a click opens the module.
 */
public class MainGridAdapter extends ConvModelItemAdapter {

	private FragmentActivity activity;
	/**
	 * A second reference to the list handed to the parent, whose own field is private.
	 */
	private List<Mods> mods;

	public MainGridAdapter(FragmentActivity activity, List<Mods> mods) {
		super(mods, activity);
		this.activity = activity;
		this.mods = mods;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// The listener is replaced on each bind, so a recycled cell opens the module now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ADSUtil.jump(activity, mods.get(position), position);
			}
		});
		return convertView;
	}
}
