/*
 * Supplies the cells of a grid of user accounts, each with an avatar loaded from its URL and the
 * user name, plus a trailing add tile while fewer than six accounts exist. The adapter also sizes
 * the grid. Once setGridView hands over the GridView, every notifyDataSetChanged recomputes its
 * height as one or two rows from the cell count. The GridView must therefore be attached before
 * data changes for the height to follow them.
 */
package com.obnomex.usecenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.usecenter.item.UserItem;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends BaseAdapter {

	/**
	 * The constructor keeps the caller's list itself, or a new empty list for null, so the
	 * caller's later edits show after notifyDataSetChanged.
	 */
	private List<UserItem> accountItems;
	private ImageLoader imageLoader;
	private Activity acty;
	/**
	 * Starts at 45 and is replaced in the constructor by Util.dip2px(ct, 45). It is the part of
	 * each row's height added to width.
	 */
	private float size = 45;
	private int width;
	private GridView gridView;

	private String TAG = "AccountAdapter";

	public AccountAdapter(Context ct, List<UserItem> items) {
		// The Context must be an Activity, or this cast throws ClassCastException.
		this.acty = (Activity) ct;
		this.size = Util.dip2px(ct, size);
		if (items == null) {
			this.accountItems = new ArrayList<UserItem>();
		} else {
			this.accountItems = items;
		}
		width = (int) Util.dip2px(acty, 70);
		imageLoader = new ImageLoader();
	}

	public void setGridView(GridView view) {
		gridView = view;
		inistGridViewHeight();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		inistGridViewHeight();
	}

	/**
	 * More than 3 cells take two rows, (width + size) * 2 + 10, and otherwise one row, width +
	 * size + 10. For example, with width 140 and size 90, four cells give 470 and two cells give
	 * 240.
	 */
	private void inistGridViewHeight() {
		if (gridView != null) {
			int height = gridView.getHeight();
			XYLog.i(TAG, "AccountAdapter中：height为：" + height);
			ViewGroup.LayoutParams params = gridView.getLayoutParams();

			if (getCount() == 0) {
				params.height = 0;
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						params);
				p.setMargins(0, 0, 0, 0);
				gridView.setLayoutParams(p);
			} else {
				XYLog.i(TAG, ":::::::::::::::::getCount():::::::::::::::::"
						+ getCount());
				if (getCount() > 3) {
					params.height = (width + (int) size) * 2 + 10;
				} else {
					params.height = width + (int) size + 10;
				}
				gridView.setLayoutParams(params);
			}
		}
	}

	/**
	 * One extra position is reported for the add tile, so 2 accounts give 3 cells, while 6 or more
	 * accounts give exactly the account count.
	 */
	@Override
	public int getCount() {
		// 当小于6时，需要显示添加图标
		return accountItems.size() < 6 ? accountItems.size() + 1
				: accountItems.size();
	}

	@Override
	public Object getItem(int position) {
		XYLog.i(TAG, "getItem():::position:::::::::" + position);
		return accountItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		XYLog.i(TAG, "getItemId():::position:::::::::" + position);
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XYLog.i(TAG, "getView():::position:::::::::" + position);
		XYLog.i(TAG, "parent.getChildCount():::::::::::" + parent.getChildCount());
		XYLog.i(TAG, "accountItems.size():::::::::::" + accountItems.size());
		
		AccountView accountView = null;
		// Reuses the holder stored in the recycled view's tag, so findViewById runs only when a
		// cell is first inflated.
		if (convertView != null) {
			accountView = (AccountView) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(acty).inflate(
					R.layout.item_account, null);
			accountView = new AccountView();

			accountView.imgeIV = (ImageView) convertView
					.findViewById(R.id.ia_riv_head);
			accountView.nameTV = (TextView) convertView
					.findViewById(R.id.ia_tv_userName);
			convertView.setTag(accountView);
		}

		// The position just past the last account is the add tile. Both branches set the text
		// color because a recycled view may still carry the other branch's color.
		if (position == accountItems.size()) {
			accountView.imgeIV.setImageResource(R.drawable.add_account_icon);
			accountView.nameTV.setText("添加马甲");
			accountView.nameTV.setTextColor(acty.getResources().getColor(
					R.color.txt_add_account));
		} else {
			UserItem accountItem = accountItems.get(position);
			imageLoader.DisplayImage(accountItem.getAvatar(),
					accountView.imgeIV, R.drawable.default_round_head);

			accountView.nameTV.setText(accountItem.getUsername());
			accountView.nameTV.setTextColor(acty.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}

	class AccountView {
		ImageView imgeIV;
		TextView nameTV;
	}
}
