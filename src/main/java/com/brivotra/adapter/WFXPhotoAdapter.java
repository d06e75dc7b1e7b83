/*
 * Supplies a grid of image thumbnails, each loaded from a URL string through the application's
 * image loader. One constructor collects the thumb URL of each WfxImgsBean into a new list. The
 * other uses the given string list as is and sets a square cell size from
 * DensityUtil.dip2px(context, 109).
 */
package com.brivotra.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pridania.app.AppApplication;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.near.chatting.DensityUtil;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class WFXPhotoAdapter extends BaseAdapter {

	private List<String> imgs;
	private LayoutInflater mLayoutInflater;
	private Context context;
	private int[] photos = new int[] { R.drawable.alert_dialog_ext2,
			R.drawable.ags_search_btn, R.drawable.wiper_switch_on_btn,
			R.drawable.arrow_drawer, R.drawable.app_prodect,
			R.drawable.alarm_infrared };
	private Matrix savedMatrix = new Matrix();

	private float oldDist;
	private float scale;

	private float tempHeight;
	private float tempWidth;

	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float imageWidth;
	private float imageHeight;

	// 不做任何操作
	private static final int NONE = 0;
	// 拖动
	private static final int DRAG = 1;
	// 缩放
	private static final int ZOOM = 2;
	private int mode = NONE;

	private Matrix matrix = new Matrix();
	private boolean isFirst = false;
	
	/**
	 * Zero means the layout's own image size is kept; only the string-list constructor sets a
	 * value.
	 */
	private int width = 0;

	public WFXPhotoAdapter(List<WfxImgsBean> imagelist,
			LayoutInflater mLayoutInflater, Context context) {
		// Builds a separate list, so later changes to imagelist are not reflected; an empty
		// imagelist gives a count of zero.
		imgs = new ArrayList<String>();
		for (int i = 0; i < imagelist.size(); i++) {
			imgs.add(imagelist.get(i).getThumb());
		}
		this.mLayoutInflater = mLayoutInflater;
		this.context = context;
	}

	public WFXPhotoAdapter(List<String> imagelist, List<String> img,
			LayoutInflater mLayoutInflater, Context context) {
		// Keeps the caller's list reference, so changes to that list appear once the adapter is
		// refreshed; a null list gives a count of zero.
		imgs = imagelist;
		this.mLayoutInflater = mLayoutInflater;
		this.context = context;
		width = DensityUtil.dip2px(context, 109);
	}

	public int getCount() {
		return imgs == null ? 0 : imgs.size();
	}

	public Object getItem(int position) {
		return imgs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.wfx_photo_adapter,
					null);
			mHolder.mImg = (ImageView) convertView.findViewById(R.id.img);
			// The cast requires the img view to sit inside a RelativeLayout in wfx_photo_adapter;
			// width and height both get the same value, which makes the cell square.
			if(width!=0){
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) mHolder.mImg.getLayoutParams();
				layoutParams.width=width;
				layoutParams.height=width;
				mHolder.mImg.setLayoutParams(layoutParams);
			}
			// This placeholder is set only when a row is first inflated; after that, each bind
			// hands the image loader img_default_gc_normal as its default.
			mHolder.mImg.setImageResource(R.drawable.estate_default);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		AppApplication.getGameImageLoader().DisplayImage(imgs.get(position),
				mHolder.mImg, R.drawable.img_default_gc_normal);

		return convertView;
	}
	class ViewHolder {
		ImageView mImg;
	}
}
