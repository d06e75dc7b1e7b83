/*
 * Multi-select list of sort choices drawn as check boxes. checkChoose holds the fieldid of every
 * chosen option, getView paints each row from that list, and clicking a box adds or removes its
 * fieldid. Two drawables shared by all rows give the chosen and unchosen looks. The check-change
 * listener only restyles the box, while the click listener updates checkChoose. Callers read the
 * result through getCheckChoose or seed it with setCheckChoose.
 */
package com.melmevio.bbs_mode.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.entity.SortChoicesBean;

import java.util.ArrayList;

/**
 * @Package com.melmevio.bbs_mode.adapter 
 * @Description: 多选
 */
public class SortCheckboxAdapter extends BaseAdapter {

	/**分类选项集合*/
	private ArrayList<SortChoicesBean> arrayChoices = new ArrayList<SortChoicesBean>();
	private Context context;
	/**选中的集合*/
	private ArrayList<String> checkChoose = new ArrayList<String>();
	/**
	 * Built once in the constructor and set as the background of every chosen row; unpressGd plays
	 * the same role for every unchosen row.
	 */
	GradientDrawable pressGd = new GradientDrawable();
    GradientDrawable unpressGd = new GradientDrawable();
    /**
     * The stroke width and corner radius are in pixels, which is the unit GradientDrawable takes.
     */
    int strokeWidth = 1;
	int roundRadius = 5;
	/**
	 * 构造函数
	 */
	public SortCheckboxAdapter(Context context) {
		this.context = context;
		pressGd.setCornerRadius(roundRadius);
        pressGd.setStroke(strokeWidth, TeamUtils.getBaseColor());
        pressGd.setColor(context.getResources().getColor(R.color.bg_white));
        unpressGd.setCornerRadius(roundRadius);
        unpressGd.setStroke(strokeWidth, context.getResources().getColor(R.color.sort_item_stroke));
        unpressGd.setColor(context.getResources().getColor(R.color.bg_white));
	}
	
	/**
	 * 设置数据
	 */
	public void setThreadData(ArrayList<SortChoicesBean> arrayChoices){
		
		if(arrayChoices != null){
			this.arrayChoices = (ArrayList<SortChoicesBean>) arrayChoices.clone();
		}else{
			this.arrayChoices = new ArrayList<SortChoicesBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayChoices.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayChoices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sort_checkbox_item, null);
			viewHolder = new ViewHold();
			viewHolder.checkSort = (CheckBox) convertView.findViewById(R.id.checkSort);	
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHold) convertView.getTag();
		}
		
		viewHolder.checkSort.setText(arrayChoices.get(position).getFieldname());
		// Row state comes from checkChoose, not from the recycled CheckBox, so a reused view shows
		// the state of its new position.
		if(checkChoose.contains(arrayChoices.get(position).getFieldid())){
			viewHolder.checkSort.setBackgroundDrawable(pressGd);
			TeamUtils.setTextViewText(viewHolder.checkSort);
			viewHolder.checkSort.setChecked(true);
		}else{
			viewHolder.checkSort.setBackgroundDrawable(unpressGd);
			viewHolder.checkSort.setTextColor(context.getResources().getColor(R.color.font_2));
			viewHolder.checkSort.setChecked(false);
		}
		
		final ViewHold hold = viewHolder;
		// This listener only restyles the box. It never touches checkChoose, which the click
		// listener below keeps up to date.
		viewHolder.checkSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					hold.checkSort.setBackgroundDrawable(pressGd);
					TeamUtils.setTextViewText(hold.checkSort);
				}else{
					hold.checkSort.setBackgroundDrawable(unpressGd);
					hold.checkSort.setTextColor(context.getResources().getColor(R.color.font_2));
				}
			}
		});
		
		viewHolder.checkSort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// By the time onClick runs, the CheckBox has already toggled, so isChecked is the
				// new state. The contains checks keep each fieldid in the list at most once.
				if(hold.checkSort.isChecked()){
					if(!checkChoose.contains(arrayChoices.get(position).getFieldid())){
						checkChoose.add(arrayChoices.get(position).getFieldid());
					}
				}else{
					if(checkChoose.contains(arrayChoices.get(position).getFieldid())){
						checkChoose.remove(arrayChoices.get(position).getFieldid());
					}
				}
			}
		});
		
		return convertView;
	}

	/**
	 * UI控件相关的内部类
	 */
	class ViewHold {
		CheckBox checkSort;
	}

	/**
	 * 结果
	 */
	public ArrayList<String> getCheckChoose() {
		// Returns the live list, not a copy, so a caller holding it sees later clicks.
		return checkChoose;
	}

	public void setCheckChoose(ArrayList<String> checkChoose) {
		// After this call, clicks add and remove ids in the caller's list directly. No refresh is
		// triggered, so rows repaint from the new list only on their next getView.
		this.checkChoose = checkChoose;
	}
	
}
