/*
 * Shows ChannelItem rows as the item name plus an icon chosen by that exact name. Rows are
 * recycled through a ViewHolder stored as the view's tag. Counts and items come from the list kept
 * here, which is the object passed to the constructor, or a new empty list when that was null.
 */
package com.pridania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.XYLog;
import com.pridania.bean.ChannelItem;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdatper extends ArrayAdapter<ChannelItem>{
	private Context mContext;
	private List<ChannelItem> list;
	public MenuAdatper(Context context, int textViewResourceId,List<ChannelItem> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		// Because the caller's own list is kept, its later edits show here once
		// notifyDataSetChanged is called.
		if(null != objects){
			list = objects;
		}else{
			list = new ArrayList<ChannelItem>();
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(int position,
			View convertView, ViewGroup parent) {
		if(null != list){
			ChannelItem mChannelItem = list.get(position);
			ViewHolder holder;
			// A recycled row already carries its ViewHolder, so inflation and findViewById are
			// skipped; a new row stores its holder with setTag so the cast above works on reuse.
			if(null != convertView){
				holder = (ViewHolder) convertView.getTag();
			}else{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dingyue, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			}
			holder.title.setText(mChannelItem.getName());
			// Names must match exactly, and any name not listed here gets the default bbs icon.
			if(mChannelItem.getName().equals("开心一刻")){
				holder.image.setBackgroundResource(R.drawable.happy);
			}else if(mChannelItem.getName().equals("团购")){
				holder.image.setBackgroundResource(R.drawable.mgroupon);
			}else if(mChannelItem.getName().equals("扫一扫")){
				holder.image.setBackgroundResource(R.drawable.carmer);
			}else if(mChannelItem.getName().equals("常用电话")){
				holder.image.setBackgroundResource(R.drawable.phone);
			}else if(mChannelItem.getName().equals("本地房产")){
				holder.image.setBackgroundResource(R.drawable.classification);
			}else if(mChannelItem.getName().equals("常用网址")){
				holder.image.setBackgroundResource(R.drawable.web);
			}else if(mChannelItem.getName().equals("铃声推荐")){
				holder.image.setBackgroundResource(R.drawable.ring);
			}else if(mChannelItem.getName().equals("壁纸精选")){
				holder.image.setBackgroundResource(R.drawable.pic);
			}else{
				holder.image.setBackgroundResource(R.drawable.img_sidebar_bbs);
			}
			XYLog.i("MainActivity", "msg"+mChannelItem.getName());
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		XYLog.i("dasda", "--s1-----");
	}


	private class ViewHolder{
		TextView title;
		ImageView image;
	}
}
