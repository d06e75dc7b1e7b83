/*
 * Shows a list of images as full-screen swipeable pages, starting at a chosen page, and closes
 * when any image is tapped. onCreate reads the "ibs" list and the "select" index from the intent,
 * then getView builds one page per entry, each starting its image load and showing an "(n/total)"
 * counter. Once every page exists, a message to mHander builds the adapter and moves to the
 * selected page.
 */
package com.brivotra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.view.imageshow.TouchImageView;
import com.brivotra.adapter.ViewPagerAdapter;
import com.brivotra.entity.ImagePageBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * 显示大图
 */
public class ImageViewPagerActivity extends Activity {

	private DisplayMetrics dm;
	private ViewPager viewPager;
	/**
	 * After the page loop this holds only the last page's image view, so onDestroy clears only
	 * that one bitmap.
	 */
	private TouchImageView iv;
	private ViewPagerAdapter mAdapter;
	private ArrayList<View> pageViews;
	private ImageLoader imageLoader;
	private static final int LOADING_IMAGE = 0;
	private ArrayList<ImagePageBean> ibs;
	private int selectIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewpager);
		pageViews = new ArrayList<View>();
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The caller must put an ArrayList of ImagePageBean under "ibs"; getView reads its size
		// with no null check.
		ibs = (ArrayList<ImagePageBean>) getIntent().getSerializableExtra("ibs");
		
		// With no "select" extra the gallery opens on the first page.
		selectIndex = getIntent().getIntExtra("select", 0);
		dm = new DisplayMetrics();
		imageLoader = new ImageLoader();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		getView(ibs);
	}

	private void getView(ArrayList<ImagePageBean> list) {
		pageViews.clear();
		final int count = list.size();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.find_viewpager_header, null);
			iv = (TouchImageView) view.findViewById(R.id.imge);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImageViewPagerActivity.this.finish();
					
				}
			});
			TextView mcount = (TextView) view.findViewById(com.quanonix.one.R.id.count);
			// The counter is 1-based, so with 3 images the first page shows "(1/3)".
			mcount.setText(String.format("(%s/%s)", i+1,count));
			imageLoader.DisplayImage(list.get(i).getImgUrl(), iv,
					R.drawable.person_btn);
			iv.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			pageViews.add(view);
		}
		// The adapter is built in the handler only after this loop, so it always receives the full
		// pageViews list.
		mHander.sendEmptyMessage(LOADING_IMAGE);
	}

	private Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING_IMAGE:
				mAdapter = new ViewPagerAdapter(pageViews);
				viewPager.setAdapter(mAdapter);
				// An out-of-range index is clamped by ViewPager to a valid page.
				viewPager.setCurrentItem(selectIndex);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (viewPager != null) {
			viewPager.removeAllViews();
		}
		viewPager = null;
		if (iv != null) {
			// 解除对该OBject的应用
			iv.setImageBitmap(null);
			iv = null;
		}
		System.gc();
		super.onDestroy();
	}
}
