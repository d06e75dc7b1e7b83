/*
 * Fills a grid with category names. The entry at a chosen index is highlighted in the title
 * colour, and the rest use the normal or night colour depending on skin. Both the index and skin
 * are given at construction. setPosition moves the highlight but does not redraw, so the caller
 * must notify the adapter.
 */
package com.obnomex.convinient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaLio.XYLog;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class PopClassConvficationAdapter extends BaseAdapter {

	private ArrayList<ConvCategoryBean> jarrylist;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * position is the highlighted index. skin 0 selects the normal colour, and any other value
	 * selects the night colour.
	 */
	private int position,skin;
	
	public PopClassConvficationAdapter(Context context,ArrayList<ConvCategoryBean> jarrylist,int position,int skin){
		inflater = LayoutInflater.from(context);
		this.position = position;
		this.jarrylist = jarrylist;
		this.context = context;
		this.skin = skin;
	}
	
	@Override
	public int getCount() {
		return jarrylist!=null?jarrylist.size():0;
	}

	@Override
	public ConvCategoryBean getItem(int position) {
		return jarrylist!=null?jarrylist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ConvertView Convert;
		
		if(convertView==null){
			convertView = inflater.inflate(R.layout.pop_convenclass_gridview, null);
			Convert = new ConvertView();
			Convert.conv_text_item = (TextView)convertView.findViewById(R.id.conv_text_item);
			convertView.setTag(Convert);
		}else{
			Convert = (ConvertView)convertView.getTag();
		}
		// A null list gives getCount 0, so this is never reached with a null item from that cause.
		ConvCategoryBean catebean = getItem(position);
		XYLog.i("url",catebean.getName()+"----");
		Convert.conv_text_item.setText(catebean.getName());
		// The getView parameter shadows the field, hence this.position. Example: with the field at
		// 2, row 2 gets title_color and every other row gets the skin colour.
		if(position==this.position){
			Convert.conv_text_item.setTextColor(context.getResources().getColor(R.color.title_color));
		}else{
			if(skin==0){
				Convert.conv_text_item.setTextColor(context.getResources().getColor(R.color.txt_normal_title));
			}else{
				Convert.conv_text_item.setTextColor(context.getResources().getColor(R.color.txt_night_title));
			}
		}
		return convertView;
	}
	/**
	 * Does not notify; call notifyDataSetChanged afterwards for the highlight to move.
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	
	class ConvertView{
		TextView conv_text_item;
	}

}
