/*
 * Shows a pageable set of images whose sources are the strings in list, one page per entry. The
 * constructor builds a BitmapUtils loader through BitmapUtilsHelp with img_default_happy as the
 * resource argument. instantiateItem inflates pager_image_item, hands its GestureImageView to the
 * loader, adds that view to the container and returns it as the page key. isViewFromObject matches
 * a page by identity with that key, and destroyItem removes the same view from the container.
 */
package com.pridania.bbs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.lidroid.xutils.BitmapUtils;
import com.cyvimex.linquanbbs.R;
import com.polites.android.GestureImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter{

	private List<String> list;
	private Context context;
	
	public ImagePagerAdapter(List<String> list, Context context) {
		super();
		this.context = context;
		this.list = list;
		utils=BitmapUtilsHelp.getImage(context, R.drawable.img_default_happy);
		
	}
	

	private BitmapUtils utils;
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page key is the view itself, so identity comparison is enough.
		return arg0==arg1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	private List<String> listnew=null;
	@Override
	public Object instantiateItem(View container, int position) {
		
		View view=LayoutInflater.from(context).inflate(R.layout.pager_image_item, null);
		
		GestureImageView image_look=(GestureImageView) view.findViewById(R.id.image_look);
		// The loader is given the string at this position and fills the gesture view.
		utils.display(image_look, list.get(position));
		
		((ViewGroup)container).addView(image_look);
		return image_look;
	}


	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup)container).removeView((GestureImageView)object);
	}



}
