/*
 * Pager adapter that creates one centre-cropped ImageView per url in the list, loads the picture
 * into it through BitmapUtils and reports taps, with their page index, to an optional listener.
 * Pages are added to the container on instantiate and removed on destroy, and the view itself
 * serves as the page key.
 */
package com.Tools.ToolView.FocusPicView;

import java.util.ArrayList;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.lidroid.xutils.BitmapUtils;

/**
 * 轮播图适配器: one ImageView per picture url
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> picList;
	private MyViewPagerClickedListener listener;
	private BitmapUtils bitmapUtils;

	public MyViewPagerAdapter(Context context, ArrayList<String> picList, MyViewPagerClickedListener listener) {
		this.context = context;
		this.picList = picList;
		this.listener = listener;
		this.bitmapUtils = BitmapUtilsHelp.getImage(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return picList == null ? 0 : picList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the ImageView itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bitmapUtils.display(imageView, picList.get(position));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// position is captured when the page is created, so it stays the index of that
					// picture.
					listener.viewPagerOnClickListener(v, position);
				}
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
