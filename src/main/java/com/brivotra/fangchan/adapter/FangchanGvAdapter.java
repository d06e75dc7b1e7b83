/*
 * Shows one checkbox per FcItem, labelled with the item's name and tagged with its id, for a grid
 * of selectable options. The checked state of each box comes from the parallel ischecks list, read
 * by position. Any toggle is reported by sending a Message to the supplied Handler, carrying only
 * the row position in its data bundle. A non-zero skin switches every box to the night text colour
 * and background.
 */
package com.brivotra.fangchan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brivotra.fangchan.entity.FcItem;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class FangchanGvAdapter extends BaseAdapter{
private Context context;
private LayoutInflater inflater;
/**
 * Read by the same index as amenitieslist, so it needs at least as many entries as there are
 * items.
 */
private List<Boolean> ischecks;
private List<FcItem> amenitieslist;
private Handler handler;
/**
 * Zero keeps the layout's own look; any other value applies the night styling in getView.
 */
private int skin;

	public FangchanGvAdapter(Context context,List<Boolean> ischecks,List<FcItem> amenitieslist,Handler handler,int skin){
	this.context=context;
	this.inflater = LayoutInflater.from(context);
	this.ischecks=ischecks;
	this.amenitieslist=amenitieslist;
	this.handler=handler;
	this.skin=skin;
	}

	@Override
	public int getCount() {
		
		return amenitieslist.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		Holdview holdview=null;
		if(view==null){
		    holdview=new Holdview();
			view=inflater.inflate(R.layout.estate_choose_adapter, null);
			holdview.ck=(CheckBox)view.findViewById(R.id.ck);
			view.setPadding(6, 6, 6, 6);
		view.setTag(holdview);	
			
		}else{
			holdview = (Holdview)view.getTag();
			
		}
		
		
		if(skin!=0){
		holdview.ck.setTextColor(context.getResources().getColor(R.color.fangchan_pop_text_night));
		holdview.ck.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.estate_choose_dia_bg_night));
		}
		
		// The checkbox tag holds the item id, so code that gets a checkbox can read which item it
		// belongs to.
		holdview.ck.setTag(amenitieslist.get(position).getId());
		holdview.ck.setText(amenitieslist.get(position).getName());
		// Removing the old listener first keeps the setChecked call below from firing it, which
		// would post a message for the position a recycled row showed before.
		holdview.ck.setOnCheckedChangeListener(null);
		
		if(ischecks.get(position)){
			holdview.ck.setChecked(true);
		}else{
			holdview.ck.setChecked(false);
		}
		
		// The message has no what code and no checked value, only "position"; the handler receives
		// the same message whether the box was checked or unchecked.
		holdview.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0,
					boolean arg1) {
				Message message=new Message();
				Bundle bundle=new Bundle();
				bundle.putInt("position", position);
				message.setData(bundle);
				handler.sendMessage(message);
				
			}});
		
		
		return view;
	}
class  Holdview{
	private CheckBox ck;
}	
}
