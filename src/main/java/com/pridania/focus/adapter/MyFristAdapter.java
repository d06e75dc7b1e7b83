/*
 * Splits a Mods list into pager pages, each a four-column GridView backed by a MainGridAdapter
 * over that page's slice. getCount rounds up the page count, instantiateItem builds the page's
 * grid and adds it to the container, and destroyItem removes it. The grid itself is the page's key
 * object.
 */
package com.pridania.focus.adapter;

import java.util.List;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pridania.bbs.bean.Mods;

/**
 * 应用模块 pages: 8 modules (2 rows of 4) per page, a click opens the module.
 */
public class MyFristAdapter extends PagerAdapter {

	private static final int PAGE_SIZE = 8;

	private List<Mods> mods;
	private FragmentActivity activity;

	public MyFristAdapter(List<Mods> mods, FragmentActivity activity) {
		this.mods = mods;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Ceiling division: 9 modules give (9+7)/8 = 2 pages, and 0 modules give 0.
		return mods == null ? 0 : (mods.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridView = new GridView(activity);
		gridView.setNumColumns(4);
		gridView.setVerticalScrollBarEnabled(false);
		int start = position * PAGE_SIZE;
		// Page 1 of 9 modules covers indices 8 up to 9, a single module. The slice is a view of
		// mods, not a copy.
		gridView.setAdapter(new MainGridAdapter(activity, mods.subList(start, Math.min(start + PAGE_SIZE, mods.size()))));
		container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
