/*
 * Feeds a list view with news items, each showing a title, a date and, when the item has pictures,
 * the first picture. getView reuses rows through a ViewHolder tag. On each bind it sets a fresh
 * click listener that starts GetNewsinformation with the item's nid and title as extras. SetList
 * swaps in a new list, which the view shows once it rebinds.
 */
package com.pridania.focus.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.cyvimex.linquanbbs.R;
import com.lidroid.xutils.BitmapUtils;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.focus.bean.Focus_newslist_bean;

/**
 * 资讯列表: title, date and first picture of each news; a click opens the news.
 */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	private List<Focus_newslist_bean> list;
	private BitmapUtils bitmapUtils;

	public NewsListAdapter(Context context, ArrayList<Focus_newslist_bean> list) {
		this.context = context;
		this.list = list;
		this.bitmapUtils = BitmapUtilsHelp.getImage(context, R.drawable.estate_default);
	}

	/**
	 * Only the reference changes; the list view redraws with the new list after
	 * notifyDataSetChanged.
	 */
	public void SetList(List<Focus_newslist_bean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.estate_listing, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.zixun_title);
			holder.date = (TextView) convertView.findViewById(R.id.zixun_date);
			holder.pic = (ImageView) convertView.findViewById(R.id.zixun_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture this row's item.
		final Focus_newslist_bean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		holder.date.setText(bean.getDateline());
		// Visibility is set in both branches because rows are recycled: a row that showed a
		// picture must hide it for an item with none.
		if (bean.getPicList() != null && bean.getPicList().size() > 0) {
			holder.pic.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.pic, bean.getPicList().get(0));
		} else {
			holder.pic.setVisibility(View.GONE);
		}
		// Replacing the listener on each bind makes a recycled row open the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GetNewsinformation.class);
				// nid goes in as an int extra and title as a string extra.
				intent.putExtra("nid", bean.getNid());
				intent.putExtra("title", bean.getTitle());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView title, date;
		ImageView pic;
	}
}
