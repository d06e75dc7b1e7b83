/*
 * Shows each CheckInfo as a checkbox that is labelled with its name, tagged with its id and
 * checked from isIscheck. Toggling a box only sends its row position to the handler given at
 * construction. This adapter does not change the CheckInfo itself, so the receiver must update the
 * list and refresh the view.
 */
package com.pridania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pridania.bbs.info.CheckInfo;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

import java.util.List;

public class NewBbsAdapter extends BaseAdapter{
	private LayoutInflater inflater; // 视图容器
	private Context context;
	private List<CheckInfo> amenitieslist;
	private int skin;
	private Handler handler;

	public NewBbsAdapter(Context context, List<CheckInfo> amenitieslist,
			int skin, Handler handler) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.amenitieslist = amenitieslist;
		this.handler = handler;
		this.skin = skin;
	}

	@Override
	public int getCount() {
		return amenitieslist.size();// 返回数组的长度
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so callers cannot look up items through
		// the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View amenitiesview,
			ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is ignored, so no listener from an
		// earlier row is carried over.
		View view = inflater.inflate(R.layout.estate_choose_adapter, null);

		CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.ck);
		// Three shapes make up the background: the first uses #DFDFDF, and the other two use
		// #4FA5F1 when TeamUtils.isWhile() is true or TeamUtils.getBaseColor() otherwise; the text
		// colours make the same choice against black.
		mCheckBox.setBackgroundDrawable(TeamUtils.addStateDrawable(
				context,
				TeamUtils.createShape(1, 8, Color.parseColor("#DFDFDF"),
						Color.parseColor("#ffffff")),
				TeamUtils.createShape(1, 8,

				TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils
						.getBaseColor(), Color.parseColor("#ffffff")),
				TeamUtils.createShape(1, 8,
						TeamUtils.isWhile() ? Color.parseColor("#4FA5F1")
								: TeamUtils.getBaseColor(), Color
								.parseColor("#ffffff"))));
		mCheckBox.setTextColor(TeamUtils.createColorStateList(context
				.getResources().getColor(R.color.black),
				TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils
						.getBaseColor()));
		mCheckBox.setTag(amenitieslist.get(position).getId());
		mCheckBox.setText(amenitieslist.get(position).getName());

		// The checked state is set before the listener is attached, so filling in the row sends no
		// message.
		if (amenitieslist.get(position).isIscheck()) {
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the position goes into the bundle; isChecked is not sent.
						Message message = new Message();

						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						message.setData(bundle);
						handler.sendMessage(message);

					}
				});

		return view;
	}
}
