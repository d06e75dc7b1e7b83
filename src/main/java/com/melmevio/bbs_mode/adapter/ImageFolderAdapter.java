/*
 * Backs a ListView of image folders, each row a map holding the folder's name, its image count and
 * the path of one image used as its icon. getView fills the two texts, sets a placeholder icon and
 * asks AsyncImageLoader for the bitmap. The path stored as the ImageView tag lets a late result
 * find the row again.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.melmevio.bbs_mode.util.AsyncImageLoader;

import java.util.HashMap;
import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {

	/**
	 * data
	 */
	private List<HashMap<String, String>> arrayFolder;
	
	/**
	 * These three strings are the keys read from each row map; a row lacking one gets null from
	 * get for that text or path.
	 */
	private String filename="filename";
	
	private String filecount="filecount";
	
	private String imgpath="imgpath";

	/**
	 * context
	 */
	private Context context;

	/**
	 * 动态载入
	 */
	private AsyncImageLoader asyncImageLoader = null;
	
	/**
	 * 文件夹
	 */
	private ListView listFolder;

	public ImageFolderAdapter(Context context,
			List<HashMap<String, String>> arrayFolder, ListView listFolder) {
		this.context = context;
		// The list is kept by reference, so the caller's later edits show once
		// notifyDataSetChanged is called.
		this.arrayFolder = arrayFolder;		
		asyncImageLoader = new AsyncImageLoader(context);
		this.listFolder = listFolder;
	}

	@Override
	public int getCount() {
		return arrayFolder.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayFolder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_folder_item, null);

			viewHolder = new ViewHold();
			viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
			viewHolder.textName = (TextView) convertView.findViewById(R.id.textName);
			viewHolder.textCount= (TextView) convertView.findViewById(R.id.textCount);		
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		// Tagging with the path lets listFolder.findViewWithTag reach this icon only while the row
		// still shows that folder.
		viewHolder.imageIcon.setTag(arrayFolder.get(position).get(imgpath));
		viewHolder.textName.setText(arrayFolder.get(position).get(filename));
		viewHolder.textCount.setText(arrayFolder.get(position).get(filecount));
		viewHolder.imageIcon.setImageResource(R.drawable.imgbg);
		
		Bitmap bmp = asyncImageLoader.loadDrawable(arrayFolder.get(position).get(imgpath), new AsyncImageLoader.MyPicDownSelf_Callback() {

			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				try {
				    ImageView imageViewByTag =(ImageView) listFolder.findViewWithTag(imageUrl);
					if (imageViewByTag != null) {
						imageViewByTag.setImageBitmap(imageDrawable);
					}					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// A bitmap handed back directly is shown now; otherwise the callback sets it when it
		// arrives.
		if (bmp != null) {
			viewHolder.imageIcon.setImageBitmap(bmp);
		}

		return convertView;
	}

	class ViewHold {
		ImageView imageIcon;
		TextView textName;
		TextView textCount;
	}
	
}
