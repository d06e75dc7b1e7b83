/*
 * Adapts a list of SendType entries into popup rows, each a single text view showing the entry's
 * name. The row at the index given to setData gets the gray background and white/blue text
 * selectors, and every other row gets the white background and blue/gray selectors. Calling
 * setData and then notifying the list is how the highlighted row changes.
 */
package com.brivotra.myviews.popupbutton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.entity.SendType;
import com.cyvimex.linquanbbs.R;

import java.util.List;

public class PopupAdapter extends BaseAdapter {
	private List<SendType> data;
	private Context context;
	private SendType bean;
	/**
	 * Index of the highlighted row; as an int field it starts at 0, so the first row is
	 * highlighted until setData says otherwise.
	 */
	private int position;
	private int type;

	class ViewHolder{
		TextView mytitle;
	}

	public PopupAdapter(Context context, List<SendType> data,int type) {
		this.context = context;
		this.data = data;
		this.type = type;
	}

	/**
	 * Replaces the list and the highlighted index together; the caller must still notify the list
	 * for the rows to redraw.
	 */
	public void setData(List<SendType> data, int position) {
		this.data = data;
		this.position = position;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup arg2) {
		bean = data.get(index);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_item, null);
			holder = new ViewHolder();
			holder.mytitle = (TextView) convertView.findViewById(R.id.mytitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == index) {
			holder.mytitle.setBackgroundResource(R.drawable.btn_gray_selector_fang);
			holder.mytitle.setTextColor(context.getResources().getColorStateList(R.color.text_white_blue_selector));
		} else {
			holder.mytitle.setBackgroundResource(R.drawable.btn_while_selector_fang);
			holder.mytitle.setTextColor(context.getResources().getColorStateList(R.color.text_blue_gray_selector));
		}
		holder.mytitle.setText(bean.getName());
		holder.mytitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

}
