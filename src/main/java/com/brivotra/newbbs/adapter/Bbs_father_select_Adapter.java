/*
 * Feeds the parent-category column of the forum picker, one text row per Bbs_index_Bean. The
 * highlighted row is the one whose position equals the static Bbs_Select_Acty.indexPosition.
 * Tapping a row writes its position there, sends an empty message 0 to handler_refresh and redraws
 * so the highlight moves.
 */
package com.brivotra.newbbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.newbbs.acty.Bbs_Select_Acty;
import com.brivotra.newbbs.bean.Bbs_index_Bean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class Bbs_father_select_Adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Bbs_index_Bean> arraylist_parent;
	/**
	 * Receives message 0 on every row tap.
	 */
	private Handler handler_refresh;

	public Bbs_father_select_Adapter(Context context,
			ArrayList<Bbs_index_Bean> arraylist_parent, Handler handler_refresh) {
		this.handler_refresh = handler_refresh;
		this.context = context;
		this.arraylist_parent = arraylist_parent;
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<Bbs_index_Bean> data) {
		if (data != null) {
			// ArrayList.clone is a shallow copy, so later adds or removes on the caller's list do
			// not reach this adapter while the beans stay shared; the constructor, by contrast,
			// keeps the given list itself.
			arraylist_parent = (ArrayList) data.clone();
		} else {
			arraylist_parent = new ArrayList<Bbs_index_Bean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arraylist_parent.size();
	}

	@Override
	public Object getItem(int position) {
		return arraylist_parent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder viewh;
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.bbs_index_parent, null);
			viewh = new ViewHolder();
			viewh.parent_text = (TextView) convertview
					.findViewById(R.id.parent_text);
			viewh.parent_line_left = convertview
					.findViewById(R.id.parent_line_left);
			viewh.parent_line_right = convertview
					.findViewById(R.id.parent_line_right);
			convertview.setTag(viewh);
		} else {
			viewh = (ViewHolder) convertview.getTag();
		}
		Bbs_index_Bean bean_group = arraylist_parent.get(position);
		viewh.parent_text.setText(bean_group.getName());

		// Both branches set text colour, both lines and the background, since a recycled row may
		// arrive styled for the other state. The selected row gets title_color text, the left line
		// and a white background; the rest get black text, the right line and gray.
		if (Bbs_Select_Acty.indexPosition == position) {
			viewh.parent_text.setTextColor(context.getResources()
					.getColorStateList(R.color.title_color));
			viewh.parent_line_left.setVisibility(View.VISIBLE);
			viewh.parent_line_right.setVisibility(View.GONE);
			convertview.setBackgroundResource(R.color.bbs_bg_white);
		} else {
			viewh.parent_text.setTextColor(context.getResources()
					.getColorStateList(R.color.bbs_text_black));
			viewh.parent_line_left.setVisibility(View.GONE);
			viewh.parent_line_right.setVisibility(View.VISIBLE);
			convertview.setBackgroundResource(R.color.bbs_bg_gray);
		}

		convertview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// position is final, so each listener keeps the row it was bound to; the static is
				// set first so the refresh handler and the redraw both read the new selection.
				Bbs_Select_Acty.indexPosition = position;
				handler_refresh.sendEmptyMessage(0);
				notifyDataSetChanged();
			}
		});
		return convertview;
	}

	static class ViewHolder {
		TextView parent_text;
		View parent_line_left;
		View parent_line_right;
	}

}
