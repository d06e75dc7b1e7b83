/*
 * Fills rows with a title and an icon for each model bean. A bean of type 0 uses an app drawable
 * given by resourceID. Any other type has its icon loaded by an xUtils BitmapUtils instance that
 * BitmapUtilsHelp.getImage builds with a default drawable. The title is set the same way for both
 * kinds.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.obnomex.convinient.beans.ConvModelBean;
import com.lidroid.xutils.BitmapUtils;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**便民Item适配器
 * @packageName com.obnomex.convinient.adapter
 *
 */
public class ConvModelItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ConvModelBean> pictures;
	private BitmapUtils bmp;
	
	public ConvModelItemAdapter( ArrayList<ConvModelBean> pictures,Context context) {
		super();
		this.pictures = pictures;
		this.inflater = LayoutInflater.from(context);
		// One BitmapUtils is made per adapter and shared by every bind.
		this.bmp=BitmapUtilsHelp.getImage(context,R.drawable.img_default_gc_normal );
	}

	@Override
	public int getCount() {
		// A null list means zero items.
		return pictures!=null?pictures.size():0;
	}

	@Override
	public Object getItem(int position) {
		return pictures != null ? pictures.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;

		// A holder is created only when a new view is inflated. Recycled views bring theirs back
		// through the tag.
		if (convertView == null) {
			
			System.out.println("------");
			convertView = inflater.inflate(R.layout.conv_model_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.conv_modelitem_title);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.conv_modelitem_image);
			convertView.setTag(viewHolder);
			System.out.println("------"+inflater);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		System.out.println("------");
		ConvModelBean bean = pictures.get(position);
		// Type 0 sets the resource image directly. For any other value, bean.icon is handed to
		// BitmapUtils.display for the same image view.
		if(bean.type==0){
			viewHolder.title.setText(bean.name);
			viewHolder.image.setImageResource(bean.resourceID);
		}else{
			
		  viewHolder.title.setText(bean.name);
		  this.bmp.display(viewHolder.image, bean.icon);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public ImageView image;
	}
	
	/**
	 * Holds a title and a drawable resource id, with plain getters and setters.
	 */
	class ConvModelPic {
		private String title;
		private int imageID;
		public ConvModelPic(String title, int imageId) {
			super();
			this.title = title;
			this.imageID = imageId;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getImageID() {
			return imageID;
		}
		public void setImageID(int imageID) {
			this.imageID = imageID;
		}
	}

}
