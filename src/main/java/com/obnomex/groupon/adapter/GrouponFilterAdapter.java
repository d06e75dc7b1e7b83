/*
 * Lists filter categories, each row showing an icon, a name and a nested grid of the category's
 * children built by GrouponFilterGridAdapter. getView reuses row views through a holder kept in
 * the view's tag. On each bind it sets the nested grid's height in code from the number of
 * four-column rows needed, and shows the separator view only under the last category.
 */
package com.obnomex.groupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.obnomex.groupon.item.GrouponFilterItem;
import com.lidroid.xutils.BitmapUtils;
import com.cyvimex.linquanbbs.R;
import com.mp.utils.Util;

import java.util.List;

public class GrouponFilterAdapter extends BaseAdapter {

	private List<GrouponFilterItem> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private Context context;

	public GrouponFilterAdapter(List<GrouponFilterItem> list, Context context) {
		super();
		this.list = list;
		setContext(context);
		inflater = LayoutInflater.from(context);
		// The image loader comes from BitmapUtilsHelp; display() is then given each category's big
		// icon.
		bitmapUtils = BitmapUtilsHelp.getImage(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a position.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_groupon_filter_adapter, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.igfa_icon);
			holder.textView = (TextView) convertView.findViewById(R.id.igfa_title);
			holder.gridView = (GridView) convertView.findViewById(R.id.igfa_gridview);
			holder.view = convertView.findViewById(R.id.igfa_sep);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position < list.size()) {
			GrouponFilterItem item = list.get(position);
			bitmapUtils.display(holder.imageView, item.getBig_icon());
			holder.textView.setText(item.getName());

			// A new child adapter is built on every bind because row views are recycled between
			// categories. The category item is passed along so the padded "all" cell can open the
			// category itself.
			GrouponFilterGridAdapter adapter = new GrouponFilterGridAdapter(context, item.getChild_list(), item);
			holder.gridView.setAdapter(adapter);
			int line = 0;
			if (item.getChild_list() != null) {
				// Rows are the child count divided by four, rounded up. An empty list still counts
				// as one row because the child adapter pads it to four blank cells: 0 gives 1, 4
				// gives 1, 5 gives 2, and 8 gives 2.
				line = item.getChild_list().size() / 4;
				if (item.getChild_list().size() % 4 != 0 || item.getChild_list().size() == 0) {
					line++;
				}
				// A single row gets 45.5dp and more rows get 45dp each. The 45dp value is
				// truncated to int before multiplying, so 6 children give 2 rows, which is twice
				// dip2px(45).
				if (line == 1) {
					holder.gridView.getLayoutParams().height = (int) Util.dip2px(context, 45.5f);
				} else {
					holder.gridView.getLayoutParams().height = (int) Util.dip2px(context, 45) * line;
				}
				// When the last category needs only one row, the height drops back to 45dp instead
				// of 45.5dp.
				if (list.size() - 1 == position && line == 1) {
					holder.gridView.getLayoutParams().height = (int) Util.dip2px(context, 45);			
				} 
			
			} else {
				// A null child list still gets one row of height, matching the four padded cells
				// the child adapter reports for null.
				holder.gridView.getLayoutParams().height = (int) Util.dip2px(context, 45.5f);
			}

		}
		// Visibility is set on every bind because views are recycled. Without the GONE branch, a
		// view reused from the last row would keep its separator.
		if (position == list.size() - 1) {
			holder.view.setVisibility(View.VISIBLE);
		} else {
			holder.view.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView textView;
		GridView gridView;
		View view;

	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
