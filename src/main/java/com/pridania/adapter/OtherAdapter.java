/*
 * Shows ChannelItem rows as text plus an icon chosen by exact channel name, using a day image when
 * the skin type is 0 and a night image for any other value. The skin type is read once in the
 * constructor, so a later skin change needs a new adapter. The public list is edited in place by
 * addItem and remove, and both refresh the view. Removal takes two steps: setRemove picks the
 * index and remove deletes it.
 */
package com.pridania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.bean.ChannelItem;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.cyvimex.linquanbbs.R;

import java.util.List;

/**
 * 展示频道分类
 */
public class OtherAdapter extends BaseAdapter {

	/** 是否可见 */
	boolean isVisible = true;
	/** 要删除的position */
	public int remove_position = -1;
	/** TextView 频道内容 */
	private TextView item_text;
	/** 频道列表 */
	public List<ChannelItem> channelList;
	private Context context;
	private int skin=0;
	private ImageView imageView;

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
		// The context must be an Activity, or this cast throws ClassCastException.
		skin=new SkinSettingManager((Activity) context).getSkinType();
	}

	@Override
	public int getCount() {
		return (null == channelList ? 0 : channelList.size());
	}

	@Override
	public ChannelItem getItem(int position) {
		// Returns null for a null or empty list; on a non-empty list, an index out of range throws
		// from List.get.
		if(null == channelList || 0 == channelList.size()) return null;
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so item_text and
		// imageView hold only the last row built.
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
		item_text = (TextView) view.findViewById(R.id.text_item);
		ChannelItem channel = getItem(position);
		item_text.setText(channel.getName());
		imageView=(ImageView) view.findViewById(R.id.iamge);
		imageView.setVisibility(View.VISIBLE);
		// Any name not matched below falls through to the bbs subscription icons.
		if(channel.getName().equals("开心一刻")){
			if (skin==0) {
				imageView.setBackgroundResource(R.drawable.img_subscript_happy);
			}else {
				imageView.setBackgroundResource(R.drawable.img_subscript_happy_night);
			}
			
		}else if(channel.getName().equals("团购")){
			if (skin==0) {
				imageView.setBackgroundResource(R.drawable.img_subscript_groupon);
			}else {
				imageView.setBackgroundResource(R.drawable.img_subscript_groupon_night);
			}
		}else if(channel.getName().equals("扫一扫")){
			if (skin==0) {
				imageView.setBackgroundResource(R.drawable.img_subscript_carmer);
			}else {
				imageView.setBackgroundResource(R.drawable.img_subscript_carmer_night);
			}
		}else if(channel.getName().equals("常用电话")){
			if (skin==0) {
				imageView.setBackgroundResource(R.drawable.img_subscript_phone);
			}else {
				imageView.setBackgroundResource(R.drawable.img_subscript_phone_night);
			}
		}else if(channel.getName().equals("本地房产")){
			if (skin==0) {
				imageView.setBackgroundResource(R.drawable.img_subscript_classification);
			}else {
				imageView.setBackgroundResource(R.drawable.img_subscript_classification_night);
			}
		}else if(channel.getName().equals("常用网址")){
			if (skin==0) {
				imageView.setBackgroundResource(R.drawable.img_subscript_web);
			}else {
				imageView.setBackgroundResource(R.drawable.img_subscript_web_night);
			}
		}else if(channel.getName().equals("铃声推荐")){
			if (skin==0) {
				imageView.setBackgroundResource(R.drawable.img_subscript_ring);
			}else {
				imageView.setBackgroundResource(R.drawable.img_subscript_ring_night);
			}
		}else if(channel.getName().equals("壁纸精选")){
			if (skin==0) {
				imageView.setBackgroundResource(R.drawable.img_subscript_pic);
			}else {
				imageView.setBackgroundResource(R.drawable.img_subscript_pic_night);
			}
		}else{
			if (skin==0) {
				imageView.setBackgroundResource(R.drawable.img_bbs_subscription);
			}else {
				imageView.setBackgroundResource(R.drawable.img_subscript_bbs_night);
			}
		}
		return view;
	}

	/** 获取频道列表 */
	public List<ChannelItem> getChannnelLst() {
		return channelList;
	}

	/** 添加频道列表 */
	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}
	/** 设置删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除频道列表 */
	public void remove() {
		// Needs an earlier setRemove with a valid index, because List.remove(int) throws on -1.
		// Resetting to -1 afterwards means a second call without a new setRemove throws.
		channelList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}
	/** 设置频道列表 */
	public void setListDate(List<ChannelItem> list) {
		// Replaces the list without notifying, so notifyDataSetChanged must be called for the view
		// to show it.
		channelList = list;
	}
	/** 获取是否可见 */
	public boolean isVisible() {
		// The flag is only stored and returned here, and getView does not read it.
		return isVisible;
	}
	/** 设置是否可见 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
}
