/*
 * Shows category names as tappable rows, with the selected one in blue and the rest in black.
 * Tapping a name clears isSelected on every bean, sets it on the tapped bean, redraws the list and
 * sends an empty message to the supplied Handler. That message's what field is the tapped index.
 * Selection is stored on the beans themselves, so any holder of the same list sees the change.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnomex.convinient.beans.ConvCategoryBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * @packageName com.obnomex.convinient.adapter
 * 
 */
@SuppressLint({ "InflateParams", "ResourceAsColor" })
public class ConvPhoneCategoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ConvCategoryBean> arrayList;
	// Receives the tapped index as Message.what. It must be non-null before any row is tapped.
	private Handler mHandler;

	public ConvPhoneCategoryAdapter(Context context,
			ArrayList<ConvCategoryBean> arrayList, Handler mHandler) {
		super();
		this.arrayList = arrayList;
		this.mHandler = mHandler;
		setInflater(LayoutInflater.from(context));
	}

	// Private, so rebinding is triggered only from the click handler in this class.
	private void reloadData() {

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList != null ? arrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrayList != null ? arrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conv_category_item1, null);
			viewHolder = new ViewHolder();
			viewHolder.categoryName = (TextView) convertView
					.findViewById(R.id.conv_category_item1_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 每次绑定时重设监听，保证回收复用的行使用当前位置
		final int index = position;
		viewHolder.categoryName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 修改状态
				for (int i = 0; i < arrayList.size(); i++) {
					ConvCategoryBean bean = arrayList
							.get(i);
					bean.isSelected = false;
				}
				ConvCategoryBean categoryBean = arrayList
						.get(index);
				categoryBean.isSelected = true;
				reloadData();
				mHandler.sendEmptyMessage(index);
			}
		});

		ConvCategoryBean bean = arrayList.get(position);
		viewHolder.categoryName.setText(bean.categoryName);
		// Black is set first so a recycled row that was selected loses its blue before the current
		// bean's state is checked.
		viewHolder.categoryName.setTextColor(Color.BLACK);
		if (bean.getIsSelected())
			viewHolder.categoryName.setTextColor(inflater.getContext()
					.getResources().getColor(R.color.blue));
		return convertView;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	class ViewHolder {
		TextView categoryName;

	}
}
