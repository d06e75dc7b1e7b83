/*
 * Shows private message entries as rows of subject, message text and last update time. setData
 * stores a shallow copy of the given list, turning null into an empty list, and refreshes the
 * view. Later edits to the caller's list therefore reach the adapter only when setData is called
 * again.
 */
package com.brivotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.MyMsgBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

public class MyMsgAdapter extends BaseAdapter {
	private ArrayList<MyMsgBean> data;
	private Context context;
	private MyMsgBean bean;

	public MyMsgAdapter(Context context, ArrayList<MyMsgBean> list) {
		this.data = list;
		this.context = context;
	}

	public void setData(ArrayList<MyMsgBean> list) {
		if (list != null)
			this.data = (ArrayList<MyMsgBean>) list.clone();
		else
			this.data = new ArrayList<MyMsgBean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The null check covers a constructor given a null list; after any setData call data is
		// never null.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = data.get(position);
		// A null element in the list returns null for that position instead of a row view.
		if (bean == null) {
			return null;
		}

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personinfo_my_msg, null);
			holder = new ViewHolder();
			holder.im_tv_title = (TextView) convertView
					.findViewById(R.id.im_tv_title);
			holder.im_tv_content = (TextView) convertView
					.findViewById(R.id.im_tv_content);
			holder.im_tv_time = (TextView) convertView
					.findViewById(R.id.im_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.im_tv_title.setText(bean.getSubject());
		holder.im_tv_content.setText(bean.getMessage());
		// The last update value is shown exactly as the bean returns it; no date formatting
		// happens here.
		holder.im_tv_time.setText(bean.getLastupdate());

		return convertView;
	}

	class ViewHolder {
		TextView im_tv_title;
		TextView im_tv_content;
		TextView im_tv_time;
	}
}
