/*
 * Backs a list of news rows, each showing a FczixunBean's title, date and thumbnail loaded through
 * the application's image loader. Rows are inflated once and then reused, with their views cached
 * in a ViewHolder kept in the view tag. Tapping a row starts FangChanInfoActivity with that item's
 * url, title and description as extras. The list comes from the constructor or from setData, which
 * swaps in a new list and redraws.
 */
package com.brivotra.fangchan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.fangchan.acty.FangChanInfoActivity;
import com.brivotra.fangchan.entity.FczixunBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class FCzixunAdapter extends BaseAdapter {

	private Context context;
	private FczixunBean fcbean;
	private List<FczixunBean> data;

	public FCzixunAdapter(Context context, ArrayList<FczixunBean> fCbeans) {
		super();
		this.data = fCbeans;
		this.context = context;
	}

	/**
	 * Stores a shallow clone, so later adds or removes on the caller's list do not show until
	 * setData is called again; a null argument becomes an empty list.
	 */
	public void setData(ArrayList<FczixunBean> beans) {
		if (beans != null)
			data = (List<FczixunBean>) beans.clone();
		else
			data = new ArrayList<FczixunBean>();

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder  hv;
		// The fcbean field holds only the row being bound right now and is overwritten on every
		// call.
		fcbean=data.get(position);
		if (fcbean == null) {
			return null;
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.estate_listing, null);
				hv = new ViewHolder();

				hv.zixun_title=(TextView)convertView.findViewById(R.id.zixun_title);
				hv.zixun_date=(TextView)convertView.findViewById(R.id.zixun_date);
				hv.zixun_pic=(ImageView)convertView.findViewById(R.id.zixun_pic);
				convertView.setTag(hv);
			} else {
				hv = (ViewHolder) convertView.getTag();
			}
			hv.zixun_title.setText(fcbean.getTitle());
			AppApplication.getGameImageLoader().DisplayImage(fcbean.getThumb(), hv.zixun_pic, R.drawable.estate_default);
			hv.zixun_date.setText(fcbean.getDateline());
			// The listener is attached again on every bind, so a recycled row opens its current
			// position; it reads data at click time, so after setData it uses whatever item now
			// sits at that index.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, FangChanInfoActivity.class);
					intent.putExtra("url", data.get(position).getUrl());
					intent.putExtra("name", "资讯详情");
					intent.putExtra("title", data.get(position).getTitle());
					intent.putExtra("text", data.get(position).getDescription());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	
	
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView zixun_viewCount,zixun_title,zixun_date;
		ImageView zixun_pic;

	}

}
