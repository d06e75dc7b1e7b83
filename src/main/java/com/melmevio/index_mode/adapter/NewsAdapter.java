/*
 * Lists Newslist_Bean items with the shared home-list item layout, hiding every part except
 * news_mode. Tapping a row opens BbsPostDetailActy with the item's tid and a fixed title. setData
 * swaps in a shallow copy of the given list and refreshes. getView reuses rows through a
 * ViewHolder tag and rebinds the picture, subject, views and date each time.
 */
package com.melmevio.index_mode.adapter;

import android.content.Context;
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
import com.melmevio.index_mode.entity.Newslist_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * News list (NewsActivity); a row opens the news thread. Rows use the news part of the home list item.
 */
public class NewsAdapter extends BaseAdapter {

	private Context context;
	private List<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();

	public NewsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list must be an ArrayList, since it is cast before clone. The copy shares the beans with
	 * the caller. null becomes an empty list.
	 */
	public void setData(List<Newslist_Bean> newsList) {
		if (newsList != null)
			this.newsList = (List<Newslist_Bean>) ((ArrayList<Newslist_Bean>) newsList).clone();
		else
			this.newsList = new ArrayList<Newslist_Bean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No null check is needed: the field starts as an empty list, and setData always assigns a
		// non-null one.
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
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
			// Section visibility is set only when a row is inflated. Recycled rows from this
			// adapter already carry the same layout state.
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
		final Newslist_Bean bean = newsList.get(position);
		// The image visibility is set on every bind. A recycled row may come from an item without
		// a picture, and without the VISIBLE branch its image would stay hidden.
		if (StringUtils.isEmpty(bean.getPic())) {
			holder.news_user_img.setVisibility(View.GONE);
		} else {
			holder.news_user_img.setVisibility(View.VISIBLE);
			AppApplication.getGameImageLoader().DisplayImage(bean.getPic(), holder.news_user_img,
					R.drawable.juxing_img_defualt);
		}
		holder.news_name_txt.setText(bean.getSubject());
		// views is joined with a fixed suffix, so a null value shows as the text null before the
		// suffix.
		holder.news_views_txt.setText(bean.getViews() + "人气");
		holder.news_time_txt.setText(bean.getDate());
		// A new listener is attached on each bind, so a recycled row opens the item it now shows,
		// not the one it first held.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The constructor's context should be an Activity. Starting an activity from
				// another kind of context without FLAG_ACTIVITY_NEW_TASK throws.
				Intent intent = new Intent(context, BbsPostDetailActy.class);
				intent.putExtra("tid", bean.getTid());
				intent.putExtra("name", "帖子详情");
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
