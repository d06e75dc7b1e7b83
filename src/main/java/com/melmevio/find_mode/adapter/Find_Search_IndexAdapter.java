/*
 * Shows FindCommonBean apps as grid cells with name and icon, using the same item layout and
 * ViewHold reuse pattern as the category grid. setData replaces the list with a shallow copy and
 * calls notifyDataSetChanged. Each bind loads the icon through the shared image loader, with a
 * default drawable.
 */
package com.melmevio.find_mode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the recommended apps on the Discover search page (icon and name)
 */
public class Find_Search_IndexAdapter extends BaseAdapter {
	private Context context;
	private List<FindCommonBean> data;

	public Find_Search_IndexAdapter(Context context, List<FindCommonBean> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Only an ArrayList can be passed, because it is cast to call clone. The clone shares the bean
	 * objects with the caller's list. null becomes an empty list, so later calls never see null
	 * from here.
	 */
	public void setData(List<FindCommonBean> data) {
		if (data != null)
			this.data = (List<FindCommonBean>) ((ArrayList<FindCommonBean>) data).clone();
		else
			this.data = new ArrayList<FindCommonBean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Guards the case where the constructor was given null.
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
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.indexmode_adapter, null);
			viewHolder = new ViewHold();
			viewHolder.title = (TextView) convertView.findViewById(R.id.conv_modelitem_title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.conv_modelitem_image);
			convertView.setTag(viewHolder);
		} else {
			// A recycled cell already holds its ViewHold in the tag, so the findViewById lookups
			// run only once per inflated cell.
			viewHolder = (ViewHold) convertView.getTag();
		}
		FindCommonBean bean = data.get(position);
		// Title and icon are set on every bind, because a reused cell still shows the values of
		// the item it held before.
		viewHolder.title.setText(bean.getName());
		AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(), viewHolder.image,
				R.drawable.main_title_item_default);
		return convertView;
	}

	class ViewHold {
		private TextView title;
		private ImageView image;
	}
}
