/*
 * Supplies conversation rows to the CCPListAdapter base class. loadItems returns the conversations
 * from ConversationSqlManager, newest first, and getView builds each row in code: the name with
 * its unread count, the time, and a single-line preview of the last message.
 */
package com.brivotra.near.chatting.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.near.acty.CCPListAdapter;
import com.brivotra.near.chatting.Conversation;
import com.brivotra.near.chatting.ConversationSqlManager;

/** The conversations of the chat, newest first: name, unread count, last message and its time. */
public class ConversationAdapter extends CCPListAdapter<Conversation> {
	/**
	 * Formats as month-day and 24-hour time in the default time zone, leaving out the year. A
	 * SimpleDateFormat instance is not thread-safe, so it is used only from getView.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	public ConversationAdapter(Context context, OnListAdapterCallBackListener callBackListener) {
		super(context, callBackListener);
	}

	@Override
	protected List<Conversation> loadItems() {
		return ConversationSqlManager.getInstance().getConversations();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Builds the row views only when no recycled row is offered, with 10 dp of padding on
			// every side.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources()
					.getDisplayMetrics());
			LinearLayout item = new LinearLayout(mContext);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setPadding(pad, pad, pad, pad);
			LinearLayout top = new LinearLayout(mContext);
			holder = new ViewHolder();
			holder.name = new TextView(mContext);
			holder.name.setTextSize(16);
			holder.name.setTextColor(Color.parseColor("#333333"));
			holder.time = new TextView(mContext);
			holder.time.setTextSize(12);
			holder.time.setTextColor(Color.parseColor("#999999"));
			// A width of 0 with weight 1 lets the name take all space beside the time, pushing the
			// time to the right edge.
			top.addView(holder.name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			top.addView(holder.time);
			holder.content = new TextView(mContext);
			holder.content.setTextSize(14);
			holder.content.setTextColor(Color.parseColor("#666666"));
			// Keeps long messages to one line, so every row has the same height.
			holder.content.setSingleLine(true);
			item.addView(top);
			item.addView(holder.content);
			item.setTag(holder);
			convertView = item;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Conversation conversation = getItem(position);
		// Falls back to the sessionId only when username is null; an empty username stays empty.
		String name = conversation.getUsername() == null ? conversation.getSessionId() : conversation.getUsername();
		// An unread count of 3 shows "name (3)"; a count of 0 shows the bare name.
		holder.name.setText(conversation.getUnreadCount() > 0 ? name + " (" + conversation.getUnreadCount() + ")" : name);
		holder.time.setText(dateFormat.format(new Date(conversation.getDateTime())));
		holder.content.setText(conversation.getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
	}
}
