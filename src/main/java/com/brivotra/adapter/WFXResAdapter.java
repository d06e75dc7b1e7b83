/*
 * Lists replies under a post, each row showing the author and the message. When the reply answers
 * someone, the row also shows a reply marker and that person's name. The row count is the size
 * passed to the constructor, not the list length.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.entity.ReplayBean;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class WFXResAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mLayoutInflater;
	private List<ReplayBean> reps;
	private int size;

	public WFXResAdapter(List<ReplayBean> reps,	LayoutInflater mLayoutInflater, Context context, int size) {
		this.mLayoutInflater = mLayoutInflater;
		this.context = context;
		this.size = size;
		this.reps = reps;
	}

	/**
	 * size must not exceed reps.size(), because getView and getItem index reps directly and throw
	 * IndexOutOfBoundsException for positions past its end.
	 */
	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return reps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.wfx_reslist, null);
			vHolder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
			vHolder.praise_name = (TextView) convertView.findViewById(R.id.praise_name);
			vHolder.praise_text = (TextView) convertView.findViewById(R.id.praise_text);
			vHolder.huifu = (TextView) convertView.findViewById(R.id.huifu);
			vHolder.requtename = (TextView) convertView.findViewById(R.id.requtename);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		String name = reps.get(position).getAuthor();
		String text = reps.get(position).getMessage();
		String requt = reps.get(position).getRequtename();
		// Example: author "A" and requtename "B" show "A ", then the visible reply marker and
		// "B：", then the message. With an empty requtename the row reads "A：" followed by the
		// message. The full-width colon is part of the displayed text.
		if (!StringUtils.isEmpty(requt)) {
			vHolder.huifu.setVisibility(View.VISIBLE);
			vHolder.requtename.setVisibility(View.VISIBLE);
			vHolder.requtename.setText(requt + "：");
			vHolder.praise_name.setText(name + " ");
		} else{
			// a recycled row may still show the previous reply target
			vHolder.huifu.setVisibility(View.GONE);
			vHolder.requtename.setVisibility(View.GONE);
			vHolder.praise_name.setText(name + "：");
		}
		vHolder.praise_text.setText(text);
		// ly is set visible on every bind; nothing in this class hides it.
		vHolder.ly.setVisibility(View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		LinearLayout ly;
		TextView praise_name, praise_text, huifu, requtename;
	}
}
