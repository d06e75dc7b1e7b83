/*
 * Binds thread beans to the rows of a search result list. setThreadData stores a shallow copy of
 * the data and refreshes the list. getView inflates or recycles a row, sizes its image slots from
 * the screen width when the row is first inflated, fills it through setThreadUI, and on a click
 * starts BbsPostDetailActy with the row's tid. getView and setThreadUI share state through the
 * threadBean and holder fields, so setThreadUI must run only after getView has assigned holder for
 * the current row. A row shows one large image, two or three small ones, or none, depending on how
 * many pics the bean has.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.entity.SectionListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.melmevio.bbs_mode.adapter 
 * @Description: 贴子列表 搜索页会用到
 */
public class SectionSeachAdapter extends BaseAdapter {

	/**内容集合*/
	private List<SectionListBean> threadList = new ArrayList<SectionListBean>();
	/**内容Bean*/
	private SectionListBean threadBean = new SectionListBean();
	/**
	 * Holder of the row being bound. getView sets it on every call and setThreadUI reads it, so it
	 * is valid only within one getView call.
	 */
	private Context context;
	private ViewHolder holder;
	/**
	 * 5 dp converted to pixels in the constructor. It is the gap unit for the image margins and
	 * the image width math.
	 */
	private int baseWW = 0;
	/**屏幕宽度*/
	public int windowWidth = 0;
	
	/**
	 * 构造函数
	 */
	public SectionSeachAdapter(Context context) {
		this.context = context;
		try {  
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
			baseWW = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		}catch (Exception e) {
			// If the metrics lookup fails, windowWidth and baseWW both stay 0, and the image width
			// that getView computes from them becomes 0 as well.
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置数据
	 */
	public void setThreadData(List<SectionListBean> threadList){
		
		if(threadList != null){
			// The cast means callers must pass an ArrayList; any other List type throws
			// ClassCastException here. The clone is shallow, so later adds or removes on the
			// caller's list do not show until setThreadData runs again, though the beans
			// themselves are shared.
			this.threadList = (List<SectionListBean>) ((ArrayList<SectionListBean>)threadList).clone();
		}else{
			this.threadList = new ArrayList<SectionListBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return threadList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the ViewHolder stored in the row's tag when convertView is given. Otherwise it
	 * inflates the row and fixes the image sizes once, then binds the bean and attaches a new
	 * click listener.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		threadBean = threadList.get(position);
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.toutiao_adapter_layout, parent, false);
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
			//多张图片
			int ww = (windowWidth - (baseWW*10))/3;
			LinearLayout.LayoutParams flp1 = new LinearLayout.LayoutParams(ww,TeamUtils.getListImg_HH(ww));
			// The first image gets only a top gap. The second and third also get a left gap, so
			// the three sit baseWW apart.
			flp1.setMargins(0, baseWW, 0, 0);
			holder.img_1.setLayoutParams(flp1);
			LinearLayout.LayoutParams flp2 = new LinearLayout.LayoutParams(ww,TeamUtils.getListImg_HH(ww));
			flp2.setMargins(baseWW, baseWW, 0, 0);
			holder.img_2.setLayoutParams(flp2);
			LinearLayout.LayoutParams flp3 = new LinearLayout.LayoutParams(ww,TeamUtils.getListImg_HH(ww));
			flp3.setMargins(baseWW, baseWW, 0, 0);
			holder.img_3.setLayoutParams(flp3);
			//单张图片
			holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
			// The single image is sized from the small-image width, so it scales with the same
			// screen math.
			int wwOne = TeamUtils.getListImgOne_WW(ww);
			LinearLayout.LayoutParams flp4 = new LinearLayout.LayoutParams(wwOne,TeamUtils.getListImgOne_HH(wwOne));
			flp4.setMargins(baseWW, baseWW, 0, 0);
			holder.img_one.setLayoutParams(flp4);
			// Layout params are set only when a row is first inflated; recycled rows keep the
			// sizes stored here.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		setThreadUI(threadBean);
		
		final View finalConvertView = convertView;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(finalConvertView);
				Intent intent = new Intent();
				intent.setClass(context, BbsPostDetailActy.class);
				// The tid is read from threadList when the click happens, so it comes from
				// whatever list setThreadData last stored at this position.
				intent.putExtra("tid", threadList.get(position).getTid());
				intent.putExtra("name", "帖子详情");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * 设置数据
	 */
	private void setThreadUI(SectionListBean threadBean){
		
		AppApplication.getGameImageLoader().DisplayImage(threadBean.getAvatar(),
				holder.user_img, R.drawable.default_round_head);
		holder.name_txt.setText(threadBean.getAuthor());
		holder.time_txt.setText(threadBean.getTime());
		holder.subject_txt.setText(threadBean.getSubject());
		TeamUtils.setTextViewText(holder.bankuai_txt);
		holder.bankuai_txt.setText(threadBean.getForumname());
		holder.likes_txt.setText(threadBean.getLikes());
		holder.replies_txt.setText(threadBean.getReplies());
		
		// All four image views are hidden first because rows are recycled. Without this step, a
		// row could keep the previous bean's images.
		holder.img_1.setVisibility(View.GONE);
		holder.img_2.setVisibility(View.GONE);
		holder.img_3.setVisibility(View.GONE);
		holder.img_one.setVisibility(View.GONE);
		// Null or empty pics leave every image hidden. More than three pics fall to the default
		// branch and also show none.
		if(threadBean.getPics()!=null && threadBean.getPics().size()>0){
			switch (threadBean.getPics().size()) {
			case 1:
				holder.img_one.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), 
						holder.img_one,R.drawable.img_default_gc_normal);
				break;

			case 2:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), 
						holder.img_1,R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), 
						holder.img_2,R.drawable.img_default_gc_normal);
				break;

			case 3:
				holder.img_1.setVisibility(View.VISIBLE);
				holder.img_2.setVisibility(View.VISIBLE);
				holder.img_3.setVisibility(View.VISIBLE);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(0), 
						holder.img_1,R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(1), 
						holder.img_2,R.drawable.img_default_gc_normal);
				AppApplication.getGameImageLoader().DisplayImage(threadBean.getPics().get(2), 
						holder.img_3,R.drawable.img_default_gc_normal);
				break;

			default:
				break;
			}
		}
		
	}

	/**
	 * UI控件相关的内部类
	 */
	class ViewHolder {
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
	}
}
