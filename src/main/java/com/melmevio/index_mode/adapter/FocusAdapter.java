/*
 * Binds a list of thread beans to rows in an Android list. Each row shows the author's avatar,
 * name and time, a subject with HTML and smiley spans, the forum name, likes, replies and up to
 * three thumbnails. setThreadData stores a copy of the list and triggers a redraw. getView
 * inflates or recycles a row, sizes its image views once at inflation from the screen width, then
 * calls setOneUI to fill it. The holder and threadBean fields are overwritten on every getView
 * call, and setOneUI reads holder, so it relies on getView having set it first. Tapping a row
 * opens the post detail screen for that thread.
 */
package com.melmevio.index_mode.adapter;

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

import com.pridania.app.AppApplication;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.entity.Threadlist_Bean;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends BaseAdapter {

	/**
	 * The adapter's own copy of the rows; it is never null because setThreadData replaces a null
	 * argument with an empty list.
	 */
	private List<Threadlist_Bean> threadList=new ArrayList<Threadlist_Bean>();
	private	Threadlist_Bean threadBean = new Threadlist_Bean();
	private Context context;
	private ViewHolder holder; 
	private SmileyParser parser;
	
	/**
	 * Spacing unit of 5 dip in pixels, e.g. 10 px at density 2.0; it stays 0 if reading the
	 * display metrics throws.
	 */
	private int baseWW = 0;
	public int windowWidth = 0;

	public FocusAdapter(Context context){
		this.context = context;
		try{
			// If init or getInstance throws, the exception is only printed and parser stays null.
			SmileyParser.init(context);
			parser = SmileyParser.getInstance();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
					context.getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setThreadData(List<Threadlist_Bean> threadList){
		if (null !=threadList) {
			// The argument must be an ArrayList for this cast to succeed; the shallow clone means
			// later adds or removes on the caller's list do not change this adapter, though the
			// beans themselves are shared.
			this.threadList=(List<Threadlist_Bean>) ((ArrayList<Threadlist_Bean>)threadList).clone(); 
		}else {
			this.threadList = new ArrayList<Threadlist_Bean>();
		}
		// Makes the list re-query getCount and getView so the new rows are drawn.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return  threadList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		threadBean = threadList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.index_fouce_adapter_layout, parent, false);
			holder.one_mode = (LinearLayout) convertView.findViewById(R.id.one_mode);
			holder.two_mode = (LinearLayout) convertView.findViewById(R.id.two_mode);
			holder.thread_mode = (LinearLayout) convertView.findViewById(R.id.thread_mode);
			
			holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView.findViewById(R.id.subject_txt);
			holder.bankuai_txt = (TextView) convertView.findViewById(R.id.bankuai_txt);
			holder.likes_txt = (TextView) convertView.findViewById(R.id.likes_txt);
			holder.replies_txt = (TextView) convertView.findViewById(R.id.replies_txt);
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			
			// Width of each of the three thumbnails: screen width minus ten spacing units, split
			// three ways; e.g. 1080 px wide with a 15 px unit gives (1080 - 150) / 3 = 310 px.
			int ww = (windowWidth - baseWW * 10) / 3;
			LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
			// The first thumbnail gets only a top margin; the second and third also get a left
			// margin of one unit to space them apart.
			flp1.setMargins(0, baseWW, 0, 0);
			holder.img_1.setLayoutParams(flp1);
			
			LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
			flp2.setMargins(baseWW, baseWW, 0, 0);
			holder.img_2.setLayoutParams(flp2);
			
			LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww, TeamUtils.getListImg_HH(ww));
			flp3.setMargins(baseWW, baseWW, 0, 0);
			holder.img_3.setLayoutParams(flp3);
			
			
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			// The single-image view's width is derived from the three-thumbnail width.
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(wwOne, TeamUtils.getListImgOne_HH(wwOne));
			flp4.setMargins(baseWW, baseWW, 0, 0);
			holder.img_one.setLayoutParams(flp4);
			
			
			
			// Sizing runs only when a row is inflated; recycled rows keep these layout params and
			// reuse the stored view references.
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		
		// All three modes are hidden first; setOneUI then shows only one_mode.
		holder.one_mode.setVisibility(View.GONE);
		holder.two_mode.setVisibility(View.GONE);
		holder.thread_mode.setVisibility(View.GONE);
		
		setOneUI(threadBean);
		
		// The listener captures the final position and reads threadList when clicked, so it uses
		// whatever entry is at that position in the current list.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				Intent intent = new Intent(context, BbsPostDetailActy.class);
				intent.putExtra("tid",threadList.get(position).getTid());
				// Passes a fixed title string for the detail screen.
				intent.putExtra("name", "帖子详情");
				intent.putExtra("view_pid", threadList.get(position).getPid());
				intent.putExtra("page", threadList.get(position).getPidpage());
				context.startActivity(intent);
			}
		});
		
		
		return convertView;
	}

	
	@SuppressWarnings("deprecation")
	private void setOneUI(Threadlist_Bean threadBean){
		holder.one_mode.setVisibility(View.VISIBLE);
		holder.two_mode.setVisibility(View.GONE);
		holder.thread_mode.setVisibility(View.GONE);
		
		AppApplication.getGameImageLoader().DisplayImage( threadBean.getAvatar(), holder.user_img, R.drawable.default_round_head);
		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getTime());
		// The subject is parsed as HTML, with imageGetter resolving img tags, and smiley spans are
		// added on top; an empty subject hides the view.
		if (!StringUtils.isEmpty(threadBean.getSubject()) ) {
			holder.subject_txt.setVisibility(View.VISIBLE);
			holder.subject_txt.setText(parser.addSmileySpans(Html.fromHtml(threadBean.getSubject(), imageGetter, null)));
		}else {
			holder.subject_txt.setVisibility(View.GONE);
		}
		TeamUtils.setTextViewText(holder.bankuai_txt);
		holder.bankuai_txt.setText(threadBean.getForumname());
		holder.likes_txt.setText(threadBean.getLikes());
		holder.replies_txt.setText(threadBean.getReplies());
		// Every image view is hidden first so a recycled row does not keep pictures from its
		// previous thread.
		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);
		
		if (null != threadBean.getPics()  && threadBean.getPics().size() > 0) {
			// One picture uses the large single view, two or three fill the thumbnail row, and any
			// other count, e.g. four, leaves all image views hidden.
			switch (threadBean.getPics().size()) {
			case 1:
				holder.img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_one, R.drawable.img_default_gc_normal);
				break;
			case 2:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1, R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2, R.drawable.img_default_gc_normal);
				break;
			case 3:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				holder.img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), holder.img_1, R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), holder.img_2, R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(2), holder.img_3, R.drawable.img_default_gc_normal);
				break;
			default:
				break;
			}
		}
	} 
	
	// Image sources in the subject HTML are drawable resource ids
	final  Html.ImageGetter imageGetter = new Html.ImageGetter() {
		// Parses the img source as an integer resource id and loads that drawable; a non-numeric
		// source or an unknown id returns null.
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			int rId;
			try {
				rId = Integer.parseInt(source);
				drawable = context.getResources().getDrawable(rId);
			} catch (NumberFormatException e) {
				return null;
			} catch (android.content.res.Resources.NotFoundException e) {
				return null;
			}
			if (drawable == null) {
				return null;
			}
			// Bounds are set to the drawable's intrinsic size, since a drawable with empty bounds
			// draws nothing inside the text.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};
	/**
	 * Caches a row's view references in its tag so findViewById runs only when the row is
	 * inflated.
	 */
	class ViewHolder {
		LinearLayout one_mode,two_mode,thread_mode;
		ImageView user_img,img_1,img_2,img_3,img_one;
		TextView name_txt,time_txt,subject_txt,bankuai_txt,likes_txt,replies_txt;
	}
}
