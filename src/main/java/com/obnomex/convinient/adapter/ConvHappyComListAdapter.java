/*
 * Renders comments as rows with an avatar, user name, time text and message. The list is passed to
 * the constructor and can be swapped with setCommentBeans. Avatars load through an ImageLoader
 * made in the constructor, which is handed a default head drawable along with each request. The
 * context is used only to get an inflater and is not kept.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.beans.ConvHappyCommentBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;

/**
 * @packageName com.obnomex.convinient.adapter
 *
 */
@SuppressLint("InflateParams")
public class ConvHappyComListAdapter extends BaseAdapter {

	private ArrayList<ConvHappyCommentBean> commentBeans;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ConvHappyComListAdapter(Context context,
			ArrayList<ConvHappyCommentBean> list) {
		super();
		this.commentBeans = list;
		this.inflater = LayoutInflater.from(context);

		setImageLoader(new ImageLoader());
	}

	@Override
	public int getCount() {
		// A null list means zero rows, so getView is not called while the list is null.
		return commentBeans != null ? commentBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null, and out-of-range positions throw from ArrayList.get.
		return commentBeans != null ? commentBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Inflates once for each new row and caches the four child views in a holder kept as the
		// view's tag, so recycled rows skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conv_happy_com_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.headerView = (ImageView) convertView
					.findViewById(R.id.conv_happy_comlistitem_header);
			viewHolder.unameTextView = (TextView) convertView
					.findViewById(R.id.conv_happy_comlistitem_uname11);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.conv_happy_comlistitem_time11);
			viewHolder.msgTextView = (TextView) convertView
					.findViewById(R.id.conv_happy_comlistitem_comment);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ConvHappyCommentBean bean = commentBeans.get(position);

		// Passes the avatar value, the target view and the default head drawable to the loader on
		// every bind, so a recycled row gets a fresh request for its current comment.
		imageLoader.DisplayImage(bean.avatar,
				viewHolder.headerView, R.drawable.img_default_head);
		viewHolder.unameTextView.setText(bean.username);
		// dateline is shown as stored, with no formatting applied here.
		viewHolder.timeTextView.setText(bean.dateline);
		viewHolder.msgTextView.setText(bean.message);

		return convertView;
	}

	public ArrayList<ConvHappyCommentBean> getCommentBeans() {
		return commentBeans;
	}

	/**
	 * Swaps the list reference only. The view shows the new list after notifyDataSetChanged.
	 */
	public void setCommentBeans(ArrayList<ConvHappyCommentBean> commentBeans) {
		this.commentBeans = commentBeans;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	class ViewHolder {
		ImageView headerView;
		TextView unameTextView;
		TextView timeTextView;
		TextView msgTextView;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
}
