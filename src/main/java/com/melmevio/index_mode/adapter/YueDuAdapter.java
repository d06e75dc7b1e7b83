/*
 * Lists YueDu_bean articles with the shared home-list item layout, showing only its news_mode
 * part. Tapping a row opens BbsPostDetailActy in reading mode. setData copies the given list
 * shallowly and refreshes. getView recycles rows through a ViewHolder tag and rebinds picture,
 * title, views and time on every call.
 */
package com.melmevio.index_mode.adapter;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.YueDu_bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles of a reading channel (YueDuFragment); a row opens the article page. Rows use the news part of the home list item.
 */
public class YueDuAdapter extends BaseAdapter {

	private FragmentActivity context;
	private List<YueDu_bean> dataList = new ArrayList<YueDu_bean>();

	/**
	 * Taking a FragmentActivity means the click handler always starts the detail page from an
	 * Activity context.
	 */
	public YueDuAdapter(FragmentActivity context) {
		this.context = context;
	}

	/**
	 * Requires an ArrayList, since it is cast before the shallow clone. The beans stay shared with
	 * the caller. null clears the list.
	 */
	public void setData(List<YueDu_bean> dataList) {
		if (dataList != null)
			this.dataList = (List<YueDu_bean>) ((ArrayList<YueDu_bean>) dataList).clone();
		else
			this.dataList = new ArrayList<YueDu_bean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// dataList is never null: it starts empty, and setData always assigns a list.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.index_childer_adapter_layout, parent, false);
			holder = new ViewHolder();
			// Hidden once at inflation. Rows reused by this adapter keep that state, so binding
			// leaves these sections alone.
			convertView.findViewById(R.id.news_thread_mid).setVisibility(View.GONE);
			convertView.findViewById(R.id.thread_mode).setVisibility(View.GONE);
			convertView.findViewById(R.id.gg_mode).setVisibility(View.GONE);
			convertView.findViewById(R.id.more_news).setVisibility(View.GONE);
			convertView.findViewById(R.id.news_mode).setVisibility(View.VISIBLE);
			holder.news_user_img = (ImageView) convertView.findViewById(R.id.news_user_img);
			holder.news_name_txt = (TextView) convertView.findViewById(R.id.news_name_txt);
			holder.news_views_txt = (TextView) convertView.findViewById(R.id.news_views_txt);
			holder.news_time_txt = (TextView) convertView.findViewById(R.id.news_time_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final YueDu_bean bean = dataList.get(position);
		// Visibility is chosen on each bind, because a reused row may last have shown an item with
		// a different picture state.
		if (StringUtils.isEmpty(bean.getPic())) {
			holder.news_user_img.setVisibility(View.GONE);
		} else {
			holder.news_user_img.setVisibility(View.VISIBLE);
			AppApplication.getGameImageLoader().DisplayImage(bean.getPic(), holder.news_user_img,
					R.drawable.juxing_img_defualt);
		}
		holder.news_name_txt.setText(bean.getTitle());
		// A null views value prints as the text null in front of the suffix.
		holder.news_views_txt.setText(bean.getViews() + "人气");
		holder.news_time_txt.setText(bean.getTime());
		// The listener is replaced on each bind, so the captured bean always matches the row's
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BbsPostDetailActy.class);
				// Unlike the news list, this passes the extra "yudefalg" as true, sends the
				// article id under "tid", and uses the article title as the page name.
				intent.putExtra("yudefalg", true);
				intent.putExtra("tid", bean.getId());
				intent.putExtra("name", bean.getTitle());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView news_user_img;
		TextView news_name_txt;
		TextView news_views_txt;
		TextView news_time_txt;
	}
}
