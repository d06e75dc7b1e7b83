/*
 * Feeds a list view with news comments, each row showing the commenter's avatar, user name, date
 * and message. getView inflates the row layout once per row, caches its four child views in a
 * ViewHolder set as the row's tag, and rebinds the cached views for every position. Avatars load
 * through an xUtils BitmapUtils that uses the default head image.
 */
package com.pridania.focus.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.cyvimex.linquanbbs.R;
import com.lidroid.xutils.BitmapUtils;
import com.pridania.focus.bean.Focus_newsCommentlist;

/**
 * 资讯评论列表
 */
public class CommentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Focus_newsCommentlist> list;
	private BitmapUtils bitmapUtils;

	public CommentListAdapter(Context context, ArrayList<Focus_newsCommentlist> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.bitmapUtils = BitmapUtilsHelp.getImage(context, R.drawable.img_default_head);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id can change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conv_happy_com_list_item, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.conv_happy_comlistitem_header);
			holder.username = (TextView) convertView.findViewById(R.id.conv_happy_comlistitem_uname11);
			holder.dateline = (TextView) convertView.findViewById(R.id.conv_happy_comlistitem_time11);
			holder.message = (TextView) convertView.findViewById(R.id.conv_happy_comlistitem_comment);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Focus_newsCommentlist comment = list.get(position);
		// display runs on every bind, so a recycled row shows this comment's avatar instead of the
		// previous one.
		bitmapUtils.display(holder.avatar, comment.getAvatar());
		holder.username.setText(comment.getUsername());
		holder.dateline.setText(comment.getDateline());
		holder.message.setText(comment.getMessage());
		return convertView;
	}

	class ViewHolder {
		ImageView avatar;
		TextView username, dateline, message;
	}
}
