/*
 * Lists topic entries as a large banner image with a title below it. The constructor sizes the
 * banner once from the screen width. getView applies that fixed height to each newly inflated row,
 * then loads the entry's image and title.
 */
package com.melmevio.find_mode.adapter;

import android.content.Context;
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
import com.brivotra.games.utils.GameUtils;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.find_mode.entity.Find_ZhuangTiBean;

import java.util.ArrayList;
import java.util.List;

public class Find_ZhuanTi_Adapter extends BaseAdapter {

	private List<Find_ZhuangTiBean> data;

	private Context context;

	private int imgWW = 0, imagHH = 0;
	private Find_ZhuangTiBean bean;

	/**
	 * Keeps the caller's list itself, unlike setData, which copies it. The banner width is the
	 * screen width less 20dp: at 1080px wide and density 3 that is 1080 - 60 = 1020px, and
	 * GameUtils.getZTHH derives the height from that width.
	 */
	public Find_ZhuanTi_Adapter(Context context, List<Find_ZhuangTiBean> bean) {
		this.data = bean;
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources()
						.getDisplayMetrics());
		imgWW = dm.widthPixels - pageMargin;
		imagHH = GameUtils.getZTHH(imgWW);
	}

	public void setData(ArrayList<Find_ZhuangTiBean> bean) {
		if (bean != null) {
			// A shallow copy, so later changes to the caller's ArrayList do not reach the adapter;
			// null leaves an empty list.
			this.data = (List<Find_ZhuangTiBean>) bean.clone();
		} else {
			this.data = new ArrayList<Find_ZhuangTiBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj;
		// An out-of-range position, or a null list, falls back to returning the position itself.
		try {
			obj = data.get(position);
		} catch (Exception e) {
			obj = position;
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = data.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.find_zt_item_adapter, null);
			viewHolder = new ViewHolder();

			viewHolder.zt_img = (ImageView) convertView
					.findViewById(R.id.zt_img);
			viewHolder.zt_txt = (TextView) convertView
					.findViewById(R.id.zt_txt);
			// Layout params are set only when a row is inflated; recycled rows keep the banner
			// height and 10dp top margin they were given then.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					imagHH);
			int baseWW = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
							.getDisplayMetrics());
			lp.setMargins(0, baseWW, 0, 0);
			viewHolder.zt_img.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!StringUtils.isEmpty(bean.getImage()))
		AppApplication.getGameImageLoader().DisplayImage(bean.getImage(),
				viewHolder.zt_img, R.drawable.img_default_focus);
		viewHolder.zt_txt.setText(bean.getTitle());

		return convertView;
	}

	class ViewHolder {
		public ImageView zt_img;
		public TextView zt_txt;
	}

}
