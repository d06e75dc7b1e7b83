/*
 * Full-screen preview that pages through the bitmaps in the static bitmap list with a ViewPager on
 * a black background. The list is shared static state: callers fill it before starting the
 * activity, and the adapter reads its size and entries straight from it.
 */
package com.pridania.bbs.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片预览: pages through the chosen pictures (bitmap).
 */
public class PhotoActivity extends Activity {

	/** 选中的图片 */
	public static List<Bitmap> bitmap = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return bitmap.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a new ImageView, and destroyItem removes it again, so the
				// container holds only the pages the pager keeps alive.
				ImageView imageView = new ImageView(PhotoActivity.this);
				imageView.setImageBitmap(bitmap.get(position));
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}
}
