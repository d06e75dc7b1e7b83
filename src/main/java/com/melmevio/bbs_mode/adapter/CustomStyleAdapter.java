/*
 * Feeds a list with forum threads mixed with ad rows. setAvertBean stores the ads, then
 * setThreadData copies the threads and splices one ad row into the copy per ad, so ads must be set
 * first to appear. getView inflates one layout with four alternative sections and sizes its image
 * views once from the screen width. It then shows only the section for the row: ad rows (adtype
 * "1") get the ad section, and thread rows (adtype "0") get the section for template "7", "8" or
 * "9". Each fill helper writes through the shared holder field, which getView points at the
 * current row first.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

public class CustomStyleAdapter extends BaseAdapter {
	/**
	 * Rows shown by the list, threads plus inserted ad rows; replaced on every setThreadData call.
	 */
	private List<SectionListBean> threadList = new ArrayList<SectionListBean>();
	/**
	 * Ads waiting to be spliced in by the next setThreadData call.
	 */
	private List<AvertBean> averBeanList = new ArrayList<AvertBean>();
	/**
	 * Bean of the row getView is building; overwritten on each getView call, so the click listener
	 * reads threadList instead.
	 */
	private SectionListBean threadBean = new SectionListBean();
	private Context context;
	private SmileyParser parser;
	/**
	 * Holder of the row being bound; setDefaultUI, setThreadUI, setOtherUI and setGGUI write into
	 * it, so they are only valid right after getView assigns it.
	 */
	private ViewHolder holder;
	/**
	 * Gap unit of 5dp converted to pixels, e.g. 15 on a screen with density 3.
	 */
	private int baseWW = 0;
	private int windowWidth = 0;
	/**
	 * Border width in pixels for the info boxes drawn by setOtherUI.
	 */
	int strokeWidth = 1;
	// pix
	int roundRadius = 5;

	/**
	 * Caches the smiley parser, the screen width and the 5dp gap in pixels, which getView uses to
	 * size image views.
	 */
	public CustomStyleAdapter(Context context) {
		this.context = context;
		parser = SmileyParser.getInstance();
		// If reading the metrics fails, both sizes stay 0, which makes every computed image width
		// 0.
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
							.getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setThreadData(List<SectionListBean> threadList) {
		if (threadList != null) {
			// The cast requires an ArrayList, and any other List type throws ClassCastException.
			// Cloning keeps later edits to the caller's list out of the adapter.
			this.threadList = (List<SectionListBean>) ((ArrayList<SectionListBean>) threadList)
					.clone();
		} else {
			this.threadList = new ArrayList<SectionListBean>();
		}
		// Ads go in in list order, and each insertion shifts the rows after it, so a later ad's
		// position counts the ads already inserted. hangnums is one-based: "3" inserts at index 2
		// of a five-row list, making the ad the third row. "6" on five rows gives index 5 and
		// appends, while "7" gives 6, larger than the size, and that ad is dropped.
		for (int i = 0; i < averBeanList.size(); i++) {
			// A fresh bean per ad is marked adtype "1" so getView and the click listener route it
			// to the ad section.
			SectionListBean bean = new SectionListBean();
			int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums()) - 1;
			if (hangnum <= this.threadList.size()) {
				bean.setAvertBean(averBeanList.get(i));
				bean.setAdtype("1");
				this.threadList.add(hangnum, bean);
			}
		}
		// Tells the list to rebuild its rows from the new threadList.
		this.notifyDataSetChanged();
	}

	/**
	 * Only stores a copy; nothing changes on screen until setThreadData runs and reads this list.
	 */
	public void setAvertBean(List<AvertBean> averBeanList) {
		if (averBeanList != null) {
			// Same ArrayList requirement and clone as in setThreadData.
			this.averBeanList = (List<AvertBean>) ((ArrayList<AvertBean>) averBeanList)
					.clone();
		} else {
			this.averBeanList = new ArrayList<AvertBean>();
		}
	}

	@Override
	public int getCount() {
		return threadList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the row's bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		threadBean = threadList.get(position);
		// Views are looked up and sized only on first inflation; recycled views reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.custom_adapter_item, parent, false);
			holder.custom_style1 = (LinearLayout) convertView
					.findViewById(R.id.custom_style1);
			holder.custom_style2 = (LinearLayout) convertView
					.findViewById(R.id.custom_style2);
			holder.custom_style3 = (LinearLayout) convertView
					.findViewById(R.id.custom_style3);
			holder.custom_gg = (LinearLayout) convertView
					.findViewById(R.id.custom_gg);

			holder.user_img = (ImageView) convertView
					.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView
					.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView
					.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView
					.findViewById(R.id.subject_txt);
			holder.textWarn = (TextView) convertView
					.findViewById(R.id.textWarn);
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			holder.layoutWarn = (RelativeLayout) convertView
					.findViewById(R.id.layoutWarn);

			holder.imagePic = (ImageView) convertView
					.findViewById(R.id.imagePic);
			holder.textSubject = (TextView) convertView
					.findViewById(R.id.textSubject);
			holder.textTime = (TextView) convertView
					.findViewById(R.id.textTime);
			holder.textIntrduce = (TextView) convertView
					.findViewById(R.id.textIntrduce);
			holder.textWarn2 = (TextView) convertView
					.findViewById(R.id.textWarn2);
			holder.textInfo1 = (TextView) convertView
					.findViewById(R.id.textInfo1);
			holder.textInfo2 = (TextView) convertView
					.findViewById(R.id.textInfo2);
			holder.textInfo3 = (TextView) convertView
					.findViewById(R.id.textInfo3);
			holder.layoutInfo1 = (LinearLayout) convertView
					.findViewById(R.id.layoutInfo1);
			holder.layoutInfo2 = (LinearLayout) convertView
					.findViewById(R.id.layoutInfo2);
			holder.layoutInfo3 = (LinearLayout) convertView
					.findViewById(R.id.layoutInfo3);

			holder.default_user_img = (ImageView) convertView
					.findViewById(R.id.default_user_img);
			holder.default_name_txt = (TextView) convertView
					.findViewById(R.id.default_name_txt);
			holder.default_time_txt = (TextView) convertView
					.findViewById(R.id.default_time_txt);
			holder.default_subject_txt = (TextView) convertView
					.findViewById(R.id.default_subject_txt);
			holder.default_bankuai_txt = (TextView) convertView
					.findViewById(R.id.default_bankuai_txt);
			holder.default_bankuai_layout = (LinearLayout) convertView
					.findViewById(R.id.default_bankuai_layout);
			holder.default_likes_txt = (TextView) convertView
					.findViewById(R.id.default_likes_txt);
			holder.default_replies_txt = (TextView) convertView
					.findViewById(R.id.default_replies_txt);
			holder.default_img_1 = (ImageView) convertView
					.findViewById(R.id.default_img_1);
			holder.default_img_2 = (ImageView) convertView
					.findViewById(R.id.default_img_2);
			holder.default_img_3 = (ImageView) convertView
					.findViewById(R.id.default_img_3);
			holder.default_img_one = (ImageView) convertView
					.findViewById(R.id.default_img_one);

			holder.gg_img = (ImageView) convertView.findViewById(R.id.gg_img);
			holder.gg_txt = (TextView) convertView.findViewById(R.id.gg_txt);

			// 修改图片的大小
			int ww = (windowWidth - baseWW * 10) / 3;
			// Three thumbnails share the width left after ten gap units: with a 1080px screen and
			// baseWW 15, (1080 - 150) / 3 = 310px each. Their heights come from TeamUtils for that
			// width.
			LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww,
					TeamUtils.getListImg_HH(ww));
			// The first thumbnail has only a top gap; the second and third also get a left gap of
			// baseWW.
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
			// The single-image width is derived from ww by TeamUtils, and its height from that
			// width.
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(
					wwOne, TeamUtils.getListImgOne_HH(wwOne));
			holder.img_one.setLayoutParams(flp4);

			// The ad banner spans the row, with its height computed from the screen width minus
			// four gap units.
			LinearLayout.LayoutParams flp5 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					TeamUtils.getListGG_HH(windowWidth - baseWW * 4));
			flp5.setMargins(0, baseWW, 0, 0);
			holder.gg_img.setLayoutParams(flp5);

			// Template 7 images reuse the same LayoutParams objects as template 8, so both
			// sections get identical sizes, and changing one params object changes both.
			holder.default_img_1.setLayoutParams(flp1);
			holder.default_img_2.setLayoutParams(flp2);
			holder.default_img_3.setLayoutParams(flp3);
			holder.default_img_one.setLayoutParams(flp4);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Exactly one of the four sections is made visible per row. Other template values, or
		// adtype values other than "0" and "1", change no visibility and fill no views, so such a
		// row keeps whatever a recycled view last showed.
		if (threadBean.getAdtype().equals("0")) {
			if (threadBean.getTemplate().equals("7")) {
				holder.custom_style1.setVisibility(View.GONE);
				holder.custom_style2.setVisibility(View.GONE);
				holder.custom_style3.setVisibility(View.VISIBLE);
				holder.custom_gg.setVisibility(View.GONE);
				setDefaultUI(threadBean);
			} else if (threadBean.getTemplate().equals("8")) {
				holder.custom_style1.setVisibility(View.VISIBLE);
				holder.custom_style2.setVisibility(View.GONE);
				holder.custom_style3.setVisibility(View.GONE);
				holder.custom_gg.setVisibility(View.GONE);
				setThreadUI(threadBean);
			} else if (threadBean.getTemplate().equals("9")) {
				holder.custom_style1.setVisibility(View.GONE);
				holder.custom_style2.setVisibility(View.VISIBLE);
				holder.custom_style3.setVisibility(View.GONE);
				holder.custom_gg.setVisibility(View.GONE);
				setOtherUI(threadBean);
			}
		} else if (threadBean.getAdtype().equals("1")) {
			holder.custom_style1.setVisibility(View.GONE);
			holder.custom_style2.setVisibility(View.GONE);
			holder.custom_style3.setVisibility(View.GONE);
			holder.custom_gg.setVisibility(View.VISIBLE);
			setGGUI(threadBean.getAvertBean());
		}

		final View finalConvertView = convertView;
		// A new listener replaces the previous one on every bind, so a recycled view acts on its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TeamUtils.singleCheck(finalConvertView);
				// Reads threadList at click time by the captured position rather than the
				// threadBean field, which later getView calls overwrite.
				if (threadList.get(position).getAdtype().equals("0")) {
					// Opens the detail screen with the thread id under "tid" and a fixed title
					// under "name".
					Intent intent = new Intent();
					intent.setClass(context, BbsPostDetailActy.class);
					intent.putExtra("tid", threadList.get(position).getTid());
					intent.putExtra("name", "帖子详情");
					context.startActivity(intent);
				} else if (threadList.get(position).getAdtype().equals("1")) {
					ADSUtil.adsJump(threadList.get(position).getAvertBean(),
							context);
				}
			}
		});

		return convertView;
	}

	/**
	 * Fills template 7 from the bean; the board label area is made invisible but keeps its space.
	 */
	private void setDefaultUI(SectionListBean threadBean) {
		holder.default_bankuai_layout.setVisibility(View.INVISIBLE);
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(),
				holder.default_user_img, R.drawable.default_round_head);
		holder.default_name_txt.setText(threadBean.getAuthor());
		holder.default_time_txt.setText(threadBean.getTime());
		holder.default_subject_txt.setText(threadBean.getSubject());
		holder.default_likes_txt.setText(threadBean.getLikes());
		holder.default_replies_txt.setText(threadBean.getReplies());

		// All images are hidden first because the view may be recycled from a row with more
		// pictures.
		holder.default_img_1.setVisibility(View.GONE);
		holder.default_img_2.setVisibility(View.GONE);
		holder.default_img_3.setVisibility(View.GONE);
		holder.default_img_one.setVisibility(View.GONE);

		// One picture uses the large single view, and two or three use the thumbnail row. Four or
		// more match no case, so no image is shown.
		if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
			switch (threadBean.getPics().size()) {
			case 1:
				holder.default_img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.default_img_one,
						R.drawable.juxing_img_defualt);
				break;
			case 2:
				holder.default_img_1.setVisibility(View.VISIBLE);
				holder.default_img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.default_img_1,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), holder.default_img_2,
						R.drawable.juxing_img_defualt);
				break;
			case 3:
				holder.default_img_1.setVisibility(View.VISIBLE);
				holder.default_img_2.setVisibility(View.VISIBLE);
				holder.default_img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.default_img_1,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), holder.default_img_2,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(2), holder.default_img_3,
						R.drawable.juxing_img_defualt);
				break;
			}
		}
	}

	/**
	 * Fills the ad section: the title is parsed as HTML, smiley spans are added to the result, and
	 * the ad image is loaded into the banner.
	 */
	private void setGGUI(AvertBean threadBean) {
		Html.ImageGetter imageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				try {
					int rId = Integer.parseInt(source);
					drawable = context.getResources().getDrawable(rId);
				} catch (NumberFormatException e) {
					return null;
				} catch (Resources.NotFoundException e) {
					return null;
				}
				// Bounds are set to the intrinsic size because a drawable with unset bounds draws
				// with zero size inside the text.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}

		};

		String msg = threadBean.getTitle();
		holder.gg_txt.setText(parser.addSmileySpans(android.text.Html.fromHtml(
				msg, imageGetter, null)));

		AppApplication.getGameImageLoader().DisplayImage(threadBean.getImage(),
				holder.gg_img, R.drawable.juxing_img_defualt);
	}

	private void setOtherUI(SectionListBean threadBean) {
		// Each info box gets its own drawable because a Drawable holds one set of bounds and one
		// callback and cannot serve several views at once.
		GradientDrawable gd1 = new GradientDrawable();
		gd1.setCornerRadius(roundRadius);
		gd1.setStroke(strokeWidth, TeamUtils.getBaseColor());
		GradientDrawable gd2 = new GradientDrawable();
		gd2.setCornerRadius(roundRadius);
		gd2.setStroke(strokeWidth, TeamUtils.getBaseColor());
		GradientDrawable gd3 = new GradientDrawable();
		gd3.setCornerRadius(roundRadius);
		gd3.setStroke(strokeWidth, TeamUtils.getBaseColor());

		// Only the first picture is shown, and the view is hidden when there are none so a
		// recycled row does not keep an old image.
		if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
			holder.imagePic.setVisibility(View.VISIBLE);
			AppApplication.getGameImageLoader().DisplayImage(
					threadBean.getPics().get(0), holder.imagePic,
					R.drawable.juxing_img_defualt);
		} else {
			holder.imagePic.setVisibility(View.GONE);
		}
		holder.textSubject.setText(threadBean.getSubject());
		holder.textTime.setText(threadBean.getTime());
		// Each optional field is shown only when StringUtils.isEmpty is false for it, and hidden
		// otherwise.
		if (!StringUtils.isEmpty(threadBean.getField1())) {
			holder.textIntrduce.setVisibility(View.VISIBLE);
			holder.textIntrduce.setText(threadBean.getField1());
		} else {
			holder.textIntrduce.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(threadBean.getField2())) {
			holder.textWarn2.setVisibility(View.VISIBLE);
			holder.textWarn2.setText(threadBean.getField2());
		} else {
			holder.textWarn2.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(threadBean.getField3())) {
			holder.textInfo1.setVisibility(View.VISIBLE);
			holder.textInfo1.setText(threadBean.getField3());
			holder.layoutInfo1.setBackgroundDrawable(gd1);
		} else {
			// When a field is empty, only its text view is hidden; the surrounding layout keeps
			// its visibility and any border set for an earlier row.
			holder.textInfo1.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(threadBean.getField4())) {
			holder.textInfo2.setVisibility(View.VISIBLE);
			holder.textInfo2.setText(threadBean.getField4());
			holder.layoutInfo2.setBackgroundDrawable(gd2);
		} else {
			holder.textInfo2.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(threadBean.getField5())) {
			holder.textInfo3.setVisibility(View.VISIBLE);
			holder.textInfo3.setText(threadBean.getField5());
			holder.layoutInfo3.setBackgroundDrawable(gd3);
		} else {
			holder.textInfo3.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills template 8 with avatar, author, time and subject, plus up to three pictures by the
	 * same count rules as setDefaultUI, and a warning strip.
	 */
	private void setThreadUI(SectionListBean threadBean) {
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(),
				holder.user_img, R.drawable.default_round_head);
		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getTime());
		holder.subject_txt.setText(threadBean.getSubject());

		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);

		if (threadBean.getPics() != null && threadBean.getPics().size() > 0) {
			switch (threadBean.getPics().size()) {
			case 1:
				holder.img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.img_one,
						R.drawable.juxing_img_defualt);
				break;
			case 2:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.img_1,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), holder.img_2,
						R.drawable.juxing_img_defualt);
				break;
			case 3:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				holder.img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(0), holder.img_1,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(1), holder.img_2,
						R.drawable.juxing_img_defualt);
				AppApplication.getGameImageLoader().DisplayImage(
						threadBean.getPics().get(2), holder.img_3,
						R.drawable.juxing_img_defualt);
				break;
			}
		}

		// The warning strip shows field1 and is hidden whenever field1 is empty.
		if (StringUtils.isEmpty(threadBean.getField1())) {
			holder.layoutWarn.setVisibility(View.GONE);
		} else {
			holder.layoutWarn.setVisibility(View.VISIBLE);
			holder.textWarn.setText(threadBean.getField1());
		}

	}

	/**
	 * Caches the views of all four sections of one inflated row so recycled views skip
	 * findViewById; stored as the row's tag.
	 */
	class ViewHolder {
		/** 模板8 */
		LinearLayout custom_style1;
		/** 模板9 */
		LinearLayout custom_style2;
		/** 模板7（默认） */
		LinearLayout custom_style3;
		/** 广告 */
		LinearLayout custom_gg;

		// 模板8
		ImageView user_img;
		TextView name_txt;
		TextView time_txt;
		TextView subject_txt;
		ImageView img_1;
		ImageView img_2;
		ImageView img_3;
		ImageView img_one;
		TextView textWarn;
		RelativeLayout layoutWarn;

		// 模板9
		ImageView imagePic;
		TextView textSubject;
		TextView textTime;
		TextView textIntrduce;
		TextView textWarn2;
		TextView textInfo1;
		TextView textInfo2;
		TextView textInfo3;
		LinearLayout layoutInfo1;
		LinearLayout layoutInfo2;
		LinearLayout layoutInfo3;

		// 模板7
		ImageView default_user_img;
		TextView default_name_txt;
		TextView default_time_txt;
		TextView default_subject_txt;
		TextView default_bankuai_txt;
		LinearLayout default_bankuai_layout;
		TextView default_likes_txt;
		TextView default_replies_txt;
		ImageView default_img_1;
		ImageView default_img_2;
		ImageView default_img_3;
		ImageView default_img_one;

		// 广告
		ImageView gg_img;
		TextView gg_txt;
	}
}
