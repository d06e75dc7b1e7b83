/*
 * Shows section beans by name and, when a row is clicked, starts BbsSectionListActy with that
 * row's fid. setThreadData replaces the data with a shallow copy and refreshes the list, and
 * getView reuses rows through the ViewHold tag.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.entity.SectionSubBean;

import java.util.ArrayList;

/**
 * @Package com.melmevio.bbs_mode.adapter 
 * @Description: 版块列表
 */
public class SectionSubAdapter extends BaseAdapter {

	/**内容集合*/
	private ArrayList<SectionSubBean> arraySub = new ArrayList<SectionSubBean>();
	private Context context;
	
	/**
	 * 构造函数
	 */
	public SectionSubAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * 设置数据
	 */
	public void setThreadData(ArrayList<SectionSubBean> arraySub){
		
		if(arraySub != null){
			// The clone is shallow: the adapter keeps its own list, so changes the caller makes to
			// its list after this call do not show until setThreadData runs again.
			this.arraySub = (ArrayList<SectionSubBean>) arraySub.clone();
		}else{
			this.arraySub = new ArrayList<SectionSubBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arraySub.size();
	}

	@Override
	public Object getItem(int position) {
		return arraySub.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder = null;
		if(convertView==null){
			// Inflated with a null parent, so the root layout params from the item XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.section_sub_item, null);
			viewHolder = new ViewHold();
			viewHolder.textSub = (TextView) convertView.findViewById(R.id.textSub);	
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHold) convertView.getTag();
		}
			
		viewHolder.textSub.setText(arraySub.get(position).getName());
		// A new listener replaces the old one on each bind, so a recycled row opens the fid of its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, BbsSectionListActy.class);
				intent.putExtra("fid", arraySub.get(position).getFid());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * UI控件相关的内部类
	 */
	class ViewHold {
		TextView textSub;
	}
}
