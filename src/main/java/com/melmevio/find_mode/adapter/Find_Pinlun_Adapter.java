/*
 * Feeds a ListView with comment rows from Fing_PingLun_Bean items. It shows either all of them or,
 * in preview mode, at most six, with the sixth turned into a link to the full comment screen.
 * setData replaces the list and refreshes, setShowMore picks the mode, and setMyGameBean supplies
 * what the link passes on. getView reuses rows through a ViewHolder kept in each row's tag.
 */
package com.melmevio.find_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.activity.Find_Pinlun_Acty;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.entity.Fing_PingLun_Bean;

import java.util.ArrayList;
import java.util.List;

public class Find_Pinlun_Adapter extends BaseAdapter {
	private List<Fing_PingLun_Bean> dataList = new ArrayList<Fing_PingLun_Bean>();
	private Context context;
	/**
	 * Scratch fields overwritten on every getView call; they carry nothing from one row to the
	 * next.
	 */
	private ViewHolder holder;
	private Fing_PingLun_Bean threadBean = new Fing_PingLun_Bean();
	private boolean showMore = false;
	private FindCommonBean myGameBean;

	public Find_Pinlun_Adapter(Context context) {
		showMore = false;
		if (dataList != null) {
			dataList = (List<Fing_PingLun_Bean>) ((ArrayList<Fing_PingLun_Bean>) dataList)
					.clone();
		} else {
			dataList = new ArrayList<Fing_PingLun_Bean>();
		}
		this.context = context;
	}

	/**
	 * The link's listener reads this field when tapped, so a bean set after the rows are drawn is
	 * still the one sent.
	 */
	public void setMyGameBean(FindCommonBean bean){
		myGameBean = bean;
	}
	@SuppressWarnings("unchecked")
	public void setData(List<Fing_PingLun_Bean> data) {

		// The list is cast to ArrayList, so callers must pass an ArrayList or a subclass. The
		// shallow copy keeps later changes to the caller's list out until setData runs again,
		// though the beans themselves are shared. Null clears the list.
		if (data != null) {
			dataList = (List<Fing_PingLun_Bean>) ((ArrayList<Fing_PingLun_Bean>) data)
					.clone();
		} else {
			dataList = new ArrayList<Fing_PingLun_Bean>();
		}
		notifyDataSetChanged();
	}

	/**
	 * Does not refresh by itself; the new mode shows on the next redraw, for example after
	 * setData.
	 */
	public void setShowMore(boolean show) {
		showMore = show;
	}

	@Override
	public int getCount() {
		int num = 0;
		// Preview mode caps the count at six: 10 comments give 6 rows, 4 comments give 4.
		if(showMore)
			num = dataList.size()>6?6:dataList.size();
		else
			num = dataList.size();
		return num;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the comment bean.
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		threadBean = dataList.get(position);
		// Rows are inflated only when no recycled view is offered; otherwise the ViewHolder in the
		// tag spares the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.find_pinlun_adapter_layout, parent, false);
			holder.user_img = (ImageView) convertView
					.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView
					.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView
					.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView
					.findViewById(R.id.subject_txt);
			holder.bankuai_txt = (TextView) convertView
					.findViewById(R.id.bankuai_txt);
			holder.app_layout = (LinearLayout) convertView
					.findViewById(R.id.app_layout);
			holder.more_pinlun = (LinearLayout) convertView
					.findViewById(R.id.more_pinlun);
			holder.more_pinlun_txt = (TextView) convertView
					.findViewById(R.id.more_pinlun_txt);
			TeamUtils.setTextViewText(holder.more_pinlun_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both layouts are reset first because a recycled row may last have been the link row.
		holder.more_pinlun.setVisibility(View.GONE);
		holder.app_layout.setVisibility(View.VISIBLE);

		if (showMore) {
			// Position 5 is the sixth and last preview row, so with six or more comments it shows
			// the link and five comments remain visible; with fewer than six comments this branch
			// is never reached.
			if (position == 5) {
				holder.more_pinlun.setVisibility(View.VISIBLE);
				holder.app_layout.setVisibility(View.GONE);
			} else {
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getUser_portrait(),
						holder.user_img, R.drawable.default_round_head);
				holder.name_txt.setText(threadBean.getUser_name());
				holder.time_txt.setText(threadBean.getCreated());
				if (StringUtils.isEmpty(threadBean.getContent()))
					holder.subject_txt.setVisibility(View.GONE);
				else {
					holder.subject_txt.setVisibility(View.VISIBLE);
					holder.subject_txt.setText(threadBean.getContent());
				}
				holder.bankuai_txt.setText(threadBean.getChannel_name());
			}
		} else {
			AppApplication.getGameImageLoader().DisplayImage(threadBean.getUser_portrait(),
					holder.user_img, R.drawable.default_round_head);
			holder.name_txt.setText(threadBean.getUser_name());
			holder.time_txt.setText(threadBean.getCreated());
			if (StringUtils.isEmpty(threadBean.getContent()))
				holder.subject_txt.setVisibility(View.GONE);
			else {
				holder.subject_txt.setVisibility(View.VISIBLE);
				holder.subject_txt.setText(threadBean.getContent());
			}
			holder.bankuai_txt.setText(threadBean.getChannel_name());
		}

		// The listener is attached on every row, but more_pinlun is visible only on the link row;
		// it opens Find_Pinlun_Acty with myGameBean under the key "ibean".
		holder.more_pinlun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Find_Pinlun_Acty.class);
				Bundle bdl = new Bundle();
				bdl.putSerializable("ibean", myGameBean);
				intent.putExtras(bdl);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView user_img;

		TextView name_txt;

		TextView time_txt;

		TextView subject_txt;

		TextView bankuai_txt;

		LinearLayout app_layout;

		LinearLayout more_pinlun;

		TextView more_pinlun_txt;

	}
}
