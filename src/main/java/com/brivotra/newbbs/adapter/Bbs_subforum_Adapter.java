/*
 * Lists sub-forums. A bean with fid 0 is a placeholder row that shows the first entry of adList in
 * place of forum content. Tapping that ad copies its fields into an AvertBean and passes it to
 * ADSUtil.adsJump. setData copies the list shallowly, setGuangGao keeps the ad list by reference,
 * and both trigger a redraw.
 */
package com.brivotra.newbbs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.brivotra.newbbs.bean.Bbs_ad_Bean;
import com.brivotra.newbbs.bean.Bbs_subforum_Bean;
import com.cyvimex.linquanbbs.R;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;

import java.util.ArrayList;

/** sub forums of a forum; the first item (empty bean) is the place of the forum ad */
public class Bbs_subforum_Adapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Bbs_subforum_Bean> data;
	/**
	 * Starts empty, so a placeholder row bound before the ads arrive hides its ad image.
	 */
	private ArrayList<Bbs_ad_Bean> adList = new ArrayList<Bbs_ad_Bean>();

	public Bbs_subforum_Adapter(Activity activity, ArrayList<Bbs_subforum_Bean> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setData(ArrayList<Bbs_subforum_Bean> data) {
		if (data != null) {
			// clone is shallow: the list is new but holds the same bean objects. Later adds or
			// removes on the caller's list do not reach the adapter.
			this.data = (ArrayList<Bbs_subforum_Bean>) data.clone();
		} else {
			this.data = new ArrayList<Bbs_subforum_Bean>();
		}
		notifyDataSetChanged();
	}

	public void setGuangGao(ArrayList<Bbs_ad_Bean> adList) {
		// A null ad list becomes empty, so the placeholder row hides its image.
		this.adList = adList == null ? new ArrayList<Bbs_ad_Bean>() : adList;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.bbs_subforum_item, null);
			holder = new ViewHolder();
			holder.ad = (ImageView) convertView.findViewById(R.id.bbs_sub_ad);
			holder.content = (LinearLayout) convertView.findViewById(R.id.bbs_sub_content);
			holder.icon = (ImageView) convertView.findViewById(R.id.bbs_sub_icon);
			holder.name = (TextView) convertView.findViewById(R.id.bbs_sub_name);
			holder.today = (TextView) convertView.findViewById(R.id.bbs_sub_today);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bbs_subforum_Bean bean = data.get(position);

		// Every row whose fid is 0 renders as the ad, not only the first row.
		if (bean.getFid() == 0) {
			// the ad place
			holder.content.setVisibility(View.GONE);
			// Only the first ad is shown; any further ads are ignored.
			if (adList.size() > 0) {
				final Bbs_ad_Bean ad = adList.get(0);
				holder.ad.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(ad.getImage(), holder.ad, R.drawable.estate_default);
				// The listener is reset on each bind, so a recycled placeholder row always jumps
				// to the current first ad.
				holder.ad.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AvertBean avert = new AvertBean();
						avert.setAd_id(ad.getAd_id());
						avert.setImage(ad.getImage());
						avert.setTitle(ad.getTitle());
						avert.setSource(ad.getSource());
						avert.setTypename(ad.getTypename());
						// A null typedata becomes an empty string; any other object is passed on
						// as its toString form.
						avert.setTypedata(ad.getTypedata() == null ? "" : ad.getTypedata().toString());
						ADSUtil.adsJump(avert, activity);
					}
				});
			} else {
				holder.ad.setVisibility(View.GONE);
			}
			return convertView;
		}

		// Restores the forum layout, because this recycled view may last have been a placeholder
		// row.
		holder.ad.setVisibility(View.GONE);
		holder.content.setVisibility(View.VISIBLE);
		AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(), holder.icon, R.drawable.estate_default);
		holder.name.setText(bean.getName());
		holder.today.setText(bean.getTodayposts());
		return convertView;
	}

	class ViewHolder {
		ImageView ad;
		LinearLayout content;
		ImageView icon;
		TextView name;
		TextView today;
	}
}
