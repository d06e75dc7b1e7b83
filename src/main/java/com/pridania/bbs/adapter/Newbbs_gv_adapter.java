/*
 * Shows a grid of FcItem options as check boxes, with checked state read from the parallel
 * ischecks list by position. Each change to a box is reported to the handler as a Message whose
 * data Bundle holds only the row position under "position". The adapter never writes ischecks. The
 * rebound state comes from that list alone, so it must be kept in step outside this class before a
 * redraw.
 */
package com.pridania.bbs.adapter;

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

import com.pridania.bbs.info.FcItem;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class Newbbs_gv_adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must be at least as long as amenitieslist, since getView indexes both lists with the same
	 * position.
	 */
	private List<Boolean> ischecks;
	private List<FcItem> amenitieslist;
	private Handler handler;
	private int skin;
	
	public Newbbs_gv_adapter(Context context, List<Boolean> ischecks,
			List<FcItem> amenitieslist, Handler handler,int skin) {
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.ischecks = ischecks;
		this.amenitieslist = amenitieslist;
		this.handler = handler;
		this.skin=skin;
	}
	
	class Holdview{
		CheckBox ck;
	}
	
	@Override
	public int getCount() {
		return amenitieslist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holdview holdview=null;
		if (convertView==null) {
			holdview=new Holdview();
			convertView=inflater.inflate(R.layout.estate_choose_adapter, null);
			holdview.ck=(CheckBox) convertView.findViewById(R.id.ck);
			// The padding is given in raw pixels, not dp.
			convertView.setPadding(6, 6, 6, 6);
			convertView.setTag(holdview);
		}else{
			holdview=(Holdview) convertView.getTag();
		}
		
		// A non-zero skin switches to the night text color and background. A zero skin leaves the
		// colors from the layout.
		if (skin!=0) {
			holdview.ck.setTextColor(context.getResources().getColor(R.color.fangchan_pop_text_night));
			holdview.ck.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.estate_choose_dia_bg_night));
		} 
		// The item id is stored on the box as its tag, so other code can read it from the view.
		holdview.ck.setTag(amenitieslist.get(position).getId());
		holdview.ck.setText(amenitieslist.get(position).getName());

		// The old listener is cleared first so that setChecked on a recycled box does not send a
		// message for the row it showed before.
		holdview.ck.setOnCheckedChangeListener(null);
		 if (ischecks.get(position)) {
			 holdview.ck.setChecked(true);
		} else {
			holdview.ck.setChecked(false);
		}
		// The listener is attached only after the state is set, so it fires only for changes made
		// later, such as a user tap.
		holdview.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton ck, boolean isChecked) {
				Message message=new Message();
				Bundle data=new Bundle();
				data.putInt("position", position);
				message.setData(data);
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

}
