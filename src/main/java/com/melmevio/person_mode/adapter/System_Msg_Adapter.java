/*
 * Shows stored system and reply notices as list rows, each with a colored type tag, the text, an
 * unread dot and a relative age. setData copies the caller's list and redraws. getView fills a
 * recycled row and attaches a click handler. That handler marks the notice read through DBService
 * and refreshes the list. It then either opens GetNewfriendsActivity or passes the notice's custom
 * content to MyPushMessageReceiver.checkClick.
 */
package com.melmevio.person_mode.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.baidu.receiver.MyPushMessageReceiver;
import com.brivotra.db.DBService;
import com.brivotra.near.acty.GetNewfriendsActivity;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;

public class System_Msg_Adapter extends BaseAdapter {
	private List<SystemMsgBean> dataList = new ArrayList<SystemMsgBean>();
	private ViewHolder holder;
	/**
	 * Reassigned on every getView call, so it only holds the last bound row; the click handler
	 * therefore reads dataList by position instead.
	 */
	private SystemMsgBean iBean = new SystemMsgBean();
	private DBService db;
	private FindCommonBean myGameBean;
	private Context context;

	class ViewHolder {
		TextView time_txt;
		TextView subject_txt;
		View dian_txt;
	}

	public System_Msg_Adapter(Context content) {
		this.db = new DBService(content);
		this.context = content;
	}

	public void setData(List<SystemMsgBean> dataList) {
		if (dataList != null) {
			// ArrayList.clone copies only the list, so the beans stay shared with the caller and a
			// later setClick changes the caller's objects too; an argument that is not an
			// ArrayList fails this cast.
			this.dataList = (List<SystemMsgBean>) (((ArrayList<SystemMsgBean>) dataList)
					.clone());
		} else {
			this.dataList = new ArrayList<SystemMsgBean>();
		}
		notifyDataSetChanged();
	}

	public void clear() {
		this.dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		iBean = dataList.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.system_msg_adapter_layout, parent, false);

			holder.time_txt = (TextView) convertView
					.findViewById(R.id.time_txt);
			holder.subject_txt = (TextView) convertView
					.findViewById(R.id.subject_txt);
			holder.dian_txt = convertView.findViewById(R.id.dian_txt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StringBuffer sbf = new StringBuffer();
		if ("0".equals(iBean.getType())) {
			sbf.append("[系统消息] ");
		} else {
			sbf.append("[回复提醒] ");
		}
		sbf.append(iBean.getDescription());
		SpannableStringBuilder style = new SpannableStringBuilder(
				sbf.toString());
		// Both prefixes are seven characters long, so the span 0..6 colors the bracketed tag and
		// leaves the trailing space and the description uncolored.
		style.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.font_6)), 0, 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.subject_txt.setText(style);

		holder.dian_txt.setVisibility(View.GONE);
		// Click "0" marks an unread notice; any other value, including null, leaves the dot
		// hidden.
		if ("0".equals(iBean.getClick())) {
			holder.dian_txt.setVisibility(View.VISIBLE);
		}

		// minutes elapsed since the message time (seconds)
		int dTime = (int) (System.currentTimeMillis() / 1000 - Long
				.parseLong(iBean.getTime())) / 60;
		String time = "";
		// Example: a notice 150 minutes old gives dTime 150, takes the hour branch and shows 2;
		// exactly 60 minutes still takes this first branch and shows 60 minutes.
		if (dTime <= 60) {
			time = dTime + "分钟之前";
		} else if (60 <= dTime && dTime <= 24 * 60) {
			time = dTime / 60 + "小时之前";
		} else {
			time = (dTime / 60 / 24) + "天之前";
		}
		// Anything under one minute divides down to 0, which is shown as the just-now label
		// instead.
		if ("0分钟之前".equals(time)) {
			time = "刚刚";
		}
		holder.time_txt.setText(time);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TeamUtils.singleCheck(v);
					// The notice is marked read, saved and redrawn before navigating, so the dot
					// disappears even if the navigation step throws.
					dataList.get(position).setClick("1");
					db.sytemMsg_Udpate(dataList.get(position));
					System_Msg_Adapter.this.notifyDataSetChanged();

					if (dataList.get(position).getDescription()
							.equals("您有一条新消息")) {
						Intent mIntent = new Intent(context,
								GetNewfriendsActivity.class);
						// The same intent is broadcast with this action first and then reused to
						// start the activity; FLAG_ACTIVITY_NEW_TASK lets startActivity work when
						// context is not an Activity.
						mIntent.setAction("NOTIFY_NEWFRIEND_COUNT_UPDATE");
						context.sendBroadcast(mIntent);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(mIntent);
					} else {
						MyPushMessageReceiver.checkClick(context,
								dataList.get(position)
										.getCustomContentString());
					}
				} catch (Exception err) {
					err.printStackTrace();
				}
			}
		});

		return convertView;
	}
}
