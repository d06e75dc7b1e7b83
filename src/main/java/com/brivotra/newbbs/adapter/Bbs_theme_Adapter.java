/*
 * Fills the rows of a forum's thread list from a list of Bbs_theme_Bean, reusing each row's views
 * through a ViewHolder kept as the row's tag. A bean whose tid is 0 becomes the advert row: it
 * shows the first entry of adList, which setGuangGao supplies, and opens it through ADSUtil on a
 * tap. Every other bean shows its subject, author, date, counts and up to three pictures. setData
 * and setGuangGao each replace their list and then call notifyDataSetChanged, so the list view
 * asks for its rows again.
 */
package com.brivotra.newbbs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.brivotra.newbbs.bean.Bbs_ad_Bean;
import com.brivotra.newbbs.bean.Bbs_theme_Bean;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;

import java.util.ArrayList;

/**
 * threads of a forum; the first item of the list (the empty bean the requests put first) is the
 * place of the forum ad
 */
public class Bbs_theme_Adapter extends BaseAdapter {
	protected Context context;
	private ArrayList<Bbs_theme_Bean> data;
	/**
	 * Starts empty, and setGuangGao turns null into an empty list, so getView can call size() on
	 * it without a null check.
	 */
	private ArrayList<Bbs_ad_Bean> adList = new ArrayList<Bbs_ad_Bean>();
	// show the thread pictures (Bbs_pic_Adapter)
	protected boolean showPics = false;

	/**
	 * Keeps the given list itself, whereas setData stores a copy.
	 */
	public Bbs_theme_Adapter(Context context, ArrayList<Bbs_theme_Bean> data) {
		this.context = context;
		this.data = data;
	}

	public void setData(ArrayList<Bbs_theme_Bean> data) {
		if (data != null) {
			// A shallow clone: later adding or removing beans in the caller's list does not change
			// the rows, but edits to a shared bean do.
			this.data = (ArrayList<Bbs_theme_Bean>) data.clone();
		} else {
			// A null list becomes empty, so getCount returns 0 rather than failing.
			this.data = new ArrayList<Bbs_theme_Bean>();
		}
		notifyDataSetChanged();
	}

	public void setGuangGao(ArrayList<Bbs_ad_Bean> adList) {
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
		// Ids are positions, not thread ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and looks up every view once; a recycled row takes them
		// back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_theme_item, null);
			holder = new ViewHolder();
			holder.ad = (ImageView) convertView.findViewById(R.id.bbs_theme_ad);
			holder.content = (LinearLayout) convertView.findViewById(R.id.bbs_theme_content);
			holder.subject = (TextView) convertView.findViewById(R.id.bbs_theme_subject);
			holder.author = (TextView) convertView.findViewById(R.id.bbs_theme_author);
			holder.dateline = (TextView) convertView.findViewById(R.id.bbs_theme_dateline);
			holder.replies = (TextView) convertView.findViewById(R.id.bbs_theme_replies);
			holder.views = (TextView) convertView.findViewById(R.id.bbs_theme_views);
			holder.pics = (LinearLayout) convertView.findViewById(R.id.bbs_theme_pics);
			holder.pic[0] = (ImageView) convertView.findViewById(R.id.bbs_theme_pic1);
			holder.pic[1] = (ImageView) convertView.findViewById(R.id.bbs_theme_pic2);
			holder.pic[2] = (ImageView) convertView.findViewById(R.id.bbs_theme_pic3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bbs_theme_Bean bean = data.get(position);

		// A tid of 0 marks the advert row, which skips all thread fields and returns early.
		if (bean.getTid() == 0) {
			// the ad place
			holder.content.setVisibility(View.GONE);
			// With no advert loaded, the row hides both the advert and the content, so it takes no
			// space.
			if (adList.size() > 0) {
				final Bbs_ad_Bean ad = adList.get(0);
				holder.ad.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(ad.getImage(), holder.ad, R.drawable.estate_default);
				holder.ad.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AvertBean avert = new AvertBean();
						avert.setAd_id(ad.getAd_id());
						avert.setImage(ad.getImage());
						avert.setTitle(ad.getTitle());
						avert.setSource(ad.getSource());
						avert.setTypename(ad.getTypename());
						// A null typedata becomes "" so the AvertBean always gets text.
						avert.setTypedata(ad.getTypedata() == null ? "" : ad.getTypedata().toString());
						ADSUtil.adsJump(avert, context);
					}
				});
			} else {
				holder.ad.setVisibility(View.GONE);
			}
			return convertView;
		}

		// A recycled view may have been the advert row, so both visibilities are set again here.
		holder.ad.setVisibility(View.GONE);
		holder.content.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(bean.getTypeName())) {
			holder.subject.setText(bean.getSubject());
		} else {
			// For example, typeName "Help" and subject "Lost key" give "[Help]Lost key".
			holder.subject.setText("[" + bean.getTypeName() + "]" + bean.getSubject());
		}
		// Resets to black first, because a recycled row may still carry another thread's color. An
		// unparsable color string throws, is caught, and leaves black.
		holder.subject.setTextColor(Color.BLACK);
		if (!StringUtils.isEmpty(bean.getColor())) {
			try {
				holder.subject.setTextColor(Color.parseColor(bean.getColor()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.author.setText(bean.getAuthor());
		holder.dateline.setText(bean.getDateline());
		holder.replies.setText(bean.getReplies());
		holder.views.setText(bean.getViews());

		// The pictures show only when showPics is set and the thread has at least one picture url.
		// For example, 2 urls fill pic[0] and pic[1] and hide pic[2].
		if (showPics && bean.getSortList().size() > 0) {
			holder.pics.setVisibility(View.VISIBLE);
			for (int i = 0; i < holder.pic.length; i++) {
				if (i < bean.getSortList().size()) {
					holder.pic[i].setVisibility(View.VISIBLE);
					AppApplication.getGameImageLoader().DisplayImage(bean.getSortList().get(i), holder.pic[i],
							R.drawable.estate_default);
				} else {
					// INVISIBLE rather than GONE keeps the empty slot's space, so the shown
					// pictures keep their positions and sizes.
					holder.pic[i].setVisibility(View.INVISIBLE);
				}
			}
		} else {
			holder.pics.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ad;
		LinearLayout content;
		TextView subject;
		TextView author;
		TextView dateline;
		TextView replies;
		TextView views;
		LinearLayout pics;
		ImageView[] pic = new ImageView[3];
	}
}
