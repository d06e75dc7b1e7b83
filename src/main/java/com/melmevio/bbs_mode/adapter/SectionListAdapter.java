/*
 * Merges forum thread rows and ad rows into one list. setAvertBean stores the ads; setThreadData
 * copies the threads, inserts each ad at its hangnums position tagged with adtype "1", and
 * refreshes. getView inflates a row and sizes its image views only when no recycled view is given,
 * then picks the thread or ad layout by adtype. It fills the row through setThreadUI or setGGUI,
 * which write through the shared holder field, so holder must be set before those calls. Ads are
 * merged only inside setThreadData, so setAvertBean has to run before it for ads to appear.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseAdapter {

	private Context context;
	private List<SectionListBean> threadList = new ArrayList<SectionListBean>();
	private List<AvertBean> averBeanList = new ArrayList<AvertBean>();
	
	private AvertBean avertBean = new AvertBean();
	private SectionListBean threadBean = new SectionListBean();
	private SmileyParser parser;
	/**
	 * Points at the holder of the row currently being bound; getView sets it before setThreadUI
	 * and setGGUI use it.
	 */
	private ViewHolder holder;
	/**
	 * Five dp converted to pixels; it is the base unit for image margins and widths. It stays 0 if
	 * reading display metrics fails.
	 */
	private int baseWW = 0;
	public int windowWidth = 0;

	public SectionListAdapter(Context context) {
		this.context = context;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;

			// For example, at density 3 this gives 15 px.
			baseWW = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
							.getDisplayMetrics());

		} catch (Exception e) {
			e.printStackTrace();
		}
		parser = SmileyParser.getInstance();
	}

	public void setAvertBean(List<AvertBean> averBeanList){
		if(averBeanList != null){
			// The list must be an ArrayList, or this cast throws ClassCastException.
			this.averBeanList = (List<AvertBean>) ((ArrayList<AvertBean>) averBeanList)
					.clone();
		} else{
			this.averBeanList = new ArrayList<AvertBean>();
		}
	}

	public void setThreadData(List<SectionListBean> threadDate) {
		if (threadDate != null) {

			this.threadList = (List<SectionListBean>) ((ArrayList<SectionListBean>) threadDate)
					.clone();

		} else {
			this.threadList = new ArrayList<SectionListBean>();
		}
		
		// threadList is rebuilt from a fresh copy on each call, so calling this again does not
		// duplicate ads. Each ad goes in at hangnums minus one: hangnums "3" puts it at index 2,
		// the third row. Earlier insertions shift later rows. The bound check compares against the
		// original thread count, not the growing list. A hangnums that is not an integer throws
		// NumberFormatException.
		for (int i = 0; i < averBeanList.size(); i++) {// 插入广告
			SectionListBean bean = new SectionListBean();
			int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums()) - 1;
			if (hangnum <= (threadDate != null ? threadDate.size() : 0)) {
				bean.setAvertBean(averBeanList.get(i));
				bean.setAdtype("1");//1是广告；0是文章
				threadList.add(hangnum, bean);
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return threadList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the bean.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row data is read from the merged list, so positions count ad rows too.
		threadBean = threadList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.section_list_item, parent, false);

			holder.section_mode = (LinearLayout) convertView
					.findViewById(R.id.section_mode);
			holder.gg_mode = (LinearLayout) convertView
					.findViewById(R.id.gg_mode);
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
			holder.likes_txt = (TextView) convertView
					.findViewById(R.id.likes_txt);
			holder.replies_txt = (TextView) convertView
					.findViewById(R.id.replies_txt);

			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			holder.gg_img = (ImageView) convertView.findViewById(R.id.gg_img);
			holder.gg_txt = (TextView) convertView.findViewById(R.id.gg_txt);

			// Three thumbnails share the width left after ten base units. For example, (1080 - 10
			// * 15) / 3 = 310 px.
			int ww = (windowWidth - baseWW * 10) / 3;
			LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			flp1.setMargins(0, baseWW, 0, 0);
			holder.img_1.setLayoutParams(flp1);

			LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			flp2.setMargins(baseWW, baseWW, 0, 0);
			holder.img_2.setLayoutParams(flp2);

			LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			flp3.setMargins(baseWW, baseWW, 0, 0);
			holder.img_3.setLayoutParams(flp3);

			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(
					wwOne, TeamUtils.getListImgOne_HH(wwOne));
			flp4.setMargins(baseWW, baseWW, 0, 0);
			holder.img_one.setLayoutParams(flp4);

			// The ad image spans the row, and its height comes from the width minus four base
			// units, e.g. 1080 - 60 = 1020.
			LinearLayout.LayoutParams flp5 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					TeamUtils.getListGG_HH(windowWidth - baseWW * 4));
			flp5.setMargins(0, baseWW, 0, 0);
			holder.gg_img.setLayoutParams(flp5);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// adtype "0" is a thread and "1" is an ad. Any other value leaves both layouts visible or
		// hidden as the recycled view had them.
		if (threadBean.getAdtype().equals("0")) {
			holder.section_mode.setVisibility(View.VISIBLE);
			holder.gg_mode.setVisibility(View.GONE);
			setThreadUI(threadBean);
		} else if (threadBean.getAdtype().equals("1")) {
			holder.section_mode.setVisibility(View.GONE);
			holder.gg_mode.setVisibility(View.VISIBLE);
			setGGUI(threadBean.getAvertBean());
		}

		final View finalConvertView = convertView;
		// The click branch reads threadList again at tap time, so it follows the row's current
		// type.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(finalConvertView);
				if (threadList.get(position).getAdtype().equals("0")) {// 文章
					Intent intent = new Intent();
					intent.setClass(context, BbsPostDetailActy.class);
					intent.putExtra("tid", threadList.get(position).getTid());
					intent.putExtra("name", "帖子详情");
					context.startActivity(intent);
				} else if (threadList.get(position).getAdtype().equals("1")) {// 广告
					// 跳转广告详情
					ADSUtil.adsJump(threadList.get(position).getAvertBean(),
							context);
				}
			}
		});

		// This opens the section list for the row's fid. It is attached on ad rows too, where
		// section_mode is hidden.
		holder.bankuai_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(finalConvertView);
				Intent intent = new Intent();
				intent.setClass(context, BbsSectionListActy.class);
				intent.putExtra("fid", threadList.get(position).getFid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private void setGGUI(AvertBean threadBean) {
		// Each img src in the ad title must be an integer drawable resource id. A non-numeric src
		// throws inside Html.fromHtml and is caught below, leaving the text unset.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int rId = Integer.parseInt(source);
				Drawable drawable = context.getResources().getDrawable(rId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};

		String msg = threadBean.getTitle();
		try {
			// An empty title leaves gg_txt with whatever text the recycled row had.
			if (!StringUtils.isEmpty(msg)) {
				holder.gg_txt.setText(parser.addSmileySpans(Html.fromHtml(msg,
						imageGetter, null)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppApplication.getGameImageLoader().DisplayImage(
				threadBean.getImage(), this.holder.gg_img,
				R.drawable.juxing_img_defualt);
	}

	private void setThreadUI(SectionListBean threadBean) {
		AppApplication.getGameImageLoader().DisplayImage(
				threadBean.getAvatar(), this.holder.user_img,
				R.drawable.default_round_head);
		this.holder.name_txt.setText(threadBean.getAuthor());
		this.holder.time_txt.setText(threadBean.getTime());
		this.holder.subject_txt.setText(threadBean.getSubject());

		TeamUtils.setTextViewText(this.holder.bankuai_txt);
		this.holder.bankuai_txt.setText(threadBean.getForumname());

		this.holder.likes_txt.setText(threadBean.getLikes());
		this.holder.replies_txt.setText(threadBean.getReplies());

		// All four image views are hidden first, so a recycled row never keeps images from a
		// previous thread. Then the view count depends on the picture count: 1 uses the larger
		// single view, 2 or 3 use the row of thumbnails, and more than 3 shows none.
		this.holder.img_1.setVisibility(View.GONE);
		this.holder.img_2.setVisibility(View.GONE);
		this.holder.img_3.setVisibility(View.GONE);
		this.holder.img_one.setVisibility(View.GONE);
		if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
			switch (threadBean.getPics().size()) {
			case 1:
				this.holder.img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), this.holder.img_one,
						R.drawable.juxing_img_defualt);
				break;
			case 2:
				this.holder.img_1.setVisibility(View.VISIBLE);
				this.holder.img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), this.holder.img_1,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), this.holder.img_2,
						R.drawable.juxing_img_defualt);
				break;
			case 3:
				this.holder.img_1.setVisibility(View.VISIBLE);
				this.holder.img_2.setVisibility(View.VISIBLE);
				this.holder.img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), this.holder.img_1,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), this.holder.img_2,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(2), this.holder.img_3,
						R.drawable.juxing_img_defualt);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Cached child views for both layouts, stored as the row's tag and reused for recycled rows.
	 */
	class ViewHolder {
		LinearLayout section_mode;
		LinearLayout gg_mode;

		ImageView user_img;
		TextView name_txt;
		TextView time_txt;
		TextView subject_txt;
		TextView bankuai_txt;
		TextView likes_txt;
		TextView replies_txt;

		ImageView img_1;
		ImageView img_2;
		ImageView img_3;
		ImageView img_one;

		// 广告
		ImageView gg_img;
		TextView gg_txt;

	}

}
