/*
 * Splits a catalog list across at most two pager pages and shows each page as a grid. getCount
 * returns one page for eight or fewer items and two pages otherwise. instantiateItem takes the
 * sublist for the requested page, wraps it in a GrouponGridAdapter and adds the grid to the pager
 * container. The grid is also returned as the page key that isViewFromObject compares and
 * destroyItem removes.
 */
package com.obnomex.groupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pridaLio.XYLog;
import com.obnomex.groupon.item.GrouponCatalogItem;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class GrouponCatalogAdapter extends PagerAdapter {
	private List<GrouponCatalogItem> list;
	private Context context;
	List<GrouponCatalogItem> listnew = null;

	public GrouponCatalogAdapter(List<GrouponCatalogItem> list, Context context) {
		super();
		this.context = context;
		this.list = list;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the grid view itself as the page object, so comparing by
		// identity matches a page to its view.
		return view == object;
	}

	@Override
	public int getCount() {

		// Eight items fill one page: 8 items give one page and 9 give two. Page two's sublist runs
		// to the end of the list, so item 17 and later also land on page two.
		if (list.size() > 8) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.main_title, null);
		GridView gridView = (GridView) view.findViewById(R.id.mainGridView);
		if (list.size() > 8) {
			if (position == 0) {
				// subList gives views over the backing list. For example, with 12 items page 0
				// shows indices 0 to 7 and page 1 shows indices 8 to 11.
				listnew = list.subList(0, 8);
			} else {
				listnew = list.subList(8, list.size());
			}
		} else {

			listnew = list.subList(0, list.size());
		}
		XYLog.i("jsoup", "msg1234" + listnew.size() + "---" + list.size());
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(new GrouponGridAdapter(context, listnew));
		((ViewGroup) container).addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	class Viewhold {
		GridView gridView;
	}
}
