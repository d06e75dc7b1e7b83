/*
 * Feeds a list view with collected-thread beans, and each row shows the title and date line. The
 * constructor keeps the caller's list as it is, while setData swaps in a copy (or an empty list
 * for null) and asks the view to redraw. Rows are recycled through a ViewHolder kept in each
 * view's tag, so the text views are looked up only once per inflated row.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.MyCollectPostsBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/** the threads the user has collected */
public class CollectPostsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyCollectPostsBean> data;

	public CollectPostsAdapter(Context context, ArrayList<MyCollectPostsBean> data) {
		this.context = context;
		this.data = data;
	}

	public void setData(ArrayList<MyCollectPostsBean> data) {
		if (data != null) {
			// clone copies the list but not the beans: adding or removing items in the caller's
			// list no longer changes the rows, but editing a bean still does.
			this.data = (ArrayList<MyCollectPostsBean>) data.clone();
		} else {
			this.data = new ArrayList<MyCollectPostsBean>();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_posts_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.collect_title);
			holder.time = (TextView) convertView.findViewById(R.id.collect_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCollectPostsBean bean = data.get(position);
		holder.title.setText(bean.getTitle());
		holder.time.setText(bean.getDateline());
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView time;
	}
}
