/*
 * Backs the child-forum list of the forum picker screen: each row shows a forum's name, icon and
 * today's post count. Section headings are shown or hidden by comparing the row position with the
 * static Bbs_Select_Acty.myfocusNum, so followed forums must fill the first myfocusNum rows.
 * Tapping a row opens a new-thread screen for that forum's fid and closes the host Activity.
 * dataInsert and deleteItem edit the row list in place, deleteItem also posts a message to
 * handler_focus, and both redraw through notifyDataSetChanged.
 */
package com.brivotra.newbbs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.ImageTool.RoundImageView;
import com.pridania.app.AppApplication;
import com.brivotra.newbbs.acty.Bbs_Select_Acty;
import com.brivotra.newbbs.acty.Bbs_newthread_YangGuang;
import com.brivotra.newbbs.acty.NewBbs_newthread;
import com.brivotra.newbbs.bean.Bbs_index_children_Bean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bbs the select listview of adapter
 */
public class Bbs_Select_Adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Rows in display order, followed forums first and hot forums after; the list is kept by
	 * reference, so edits here also change the caller's list.
	 */
	private List<Bbs_index_children_Bean> arraylist_children;
	/**
	 * Scratch copy used only by dataInsert while it rebuilds arraylist_children.
	 */
	private List<Bbs_index_children_Bean> arraylist_children_temp;
	/**
	 * Receives the what=2 focus-change messages posted by deleteItem.
	 */
	private Handler handler_focus;
	/**
	 * When false, getView sets the heading views; when true that step is skipped. It starts null
	 * and getView unboxes it, so setIsItemGone has to be called before the list first draws.
	 */
	private Boolean isItemGone;

	public Bbs_Select_Adapter(Context context,
			List<Bbs_index_children_Bean> arraylist_children,
			Handler handler_focus) {
		this.context = context;
		this.arraylist_children = arraylist_children;
		this.handler_focus = handler_focus;
		this.arraylist_children_temp = new ArrayList<Bbs_index_children_Bean>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument becomes an empty list so getCount always has a list to measure; a non-null
	 * list is kept by reference, not copied.
	 */
	public void setData(List<Bbs_index_children_Bean> data) {
		if (data != null) {
			arraylist_children = data;
		} else {
			arraylist_children = new ArrayList<Bbs_index_children_Bean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arraylist_children.size();
	}

	@Override
	public Bbs_index_children_Bean getItem(int position) {
		return arraylist_children.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when rows are inserted or removed.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		ViewHolder viewh;
		// Inflate and look up the children only for a fresh row; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.bbs_indexs_children, null);
			viewh = new ViewHolder();
			viewh.child_name = (TextView) convertview
					.findViewById(R.id.child_name);
			viewh.child_todayposts = (TextView) convertview
					.findViewById(R.id.child_todayposts);
			viewh.child_title_up = (TextView) convertview
					.findViewById(R.id.child_title_up);
			viewh.child_title_down = (TextView) convertview
					.findViewById(R.id.child_title_down);
			viewh.child_myfocus = (Button) convertview
					.findViewById(R.id.child_myfocus);
			viewh.index_item_imageview = (RoundImageView) convertview
					.findViewById(R.id.index_item_imageview);
			viewh.child_line_up = convertview
					.findViewById(R.id.child_line_up);
			viewh.child_line_down = convertview
					.findViewById(R.id.child_line_down);
			viewh.child_focus_layout = (RelativeLayout) convertview
					.findViewById(R.id.child_focus_layout);
			viewh.myfocus_layout = (RelativeLayout) convertview
					.findViewById(R.id.myfocus_layout);
			viewh.select = (TextView) convertview.findViewById(R.id.select);

			convertview.setTag(viewh);
		} else {
			viewh = (ViewHolder) convertview.getTag();
		}

		final Bbs_index_children_Bean bean_child = arraylist_children
				.get(position);

		viewh.child_name.setText(bean_child.getName());
		// display the image of forum's icon
		AppApplication.getGameImageLoader().DisplayImage(bean_child.getIcon(),
				viewh.index_item_imageview, R.drawable.estate_default);
		viewh.child_todayposts.setText("今日更新:"
				+ bean_child.getTodayposts());
		// 隐藏“关注按钮”，显示选择标记
		viewh.child_myfocus.setVisibility(View.GONE);
		viewh.select.setVisibility(View.VISIBLE);
		// Headings are placed purely by position. With no followed forums, row 0 carries both the
		// followed and hot headings plus the focus layout; otherwise row 0 carries the followed
		// heading and row myfocusNum the hot heading, e.g. with myfocusNum 3 rows 0 to 2 are
		// followed and row 3 starts the hot list.
		if (!isItemGone) {
			// 未改变板块状态
			if (Bbs_Select_Acty.myfocusNum == 0) {
				// 如果没关注,就屏幕显示”我关注的：“，”热门版块“
				if (position == 0) {
					viewh.child_title_up.setVisibility(View.VISIBLE);
					viewh.child_line_up.setVisibility(View.VISIBLE);
					viewh.child_title_up.setText("我关注的");
					viewh.child_title_down.setVisibility(View.VISIBLE);
					viewh.child_line_down.setVisibility(View.VISIBLE);
					viewh.child_title_down.setText("热门板块");
					viewh.child_focus_layout.setVisibility(View.VISIBLE);
					// The empty listeners make these heading views clickable, so a tap on them is
					// consumed there and does not reach the row listener that opens a new thread.
					viewh.child_title_up
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

								}
							});
					viewh.child_title_down
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

								}
							});
					viewh.child_line_up.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

						}
					});
					viewh.child_line_down.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

						}
					});
					viewh.child_focus_layout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

								}
							});
				} else if (position == 1) {
					viewh.child_title_up.setVisibility(View.GONE);
					viewh.child_line_up.setVisibility(View.GONE);
				} else {
					viewh.child_title_up.setVisibility(View.GONE);
					viewh.child_title_down.setVisibility(View.GONE);
					viewh.child_line_up.setVisibility(View.GONE);
					viewh.child_line_down.setVisibility(View.GONE);
					viewh.child_focus_layout.setVisibility(View.GONE);
				}
			} else {
				// 有关注时，第一条显示”我关注的“
				if (position == 0) {
					viewh.child_focus_layout.setVisibility(View.GONE);
					viewh.child_title_down.setVisibility(View.GONE);
					viewh.child_line_down.setVisibility(View.GONE);
					viewh.child_title_up.setVisibility(View.VISIBLE);
					viewh.child_line_up.setVisibility(View.VISIBLE);
					viewh.child_title_up.setText("我关注的");
				}
				// 关注的版块之后的第一条显示”热门板块“(myfocusNum表示关注的版块数量)
				else if (position == Bbs_Select_Acty.myfocusNum) {
					viewh.child_title_down.setVisibility(View.GONE);
					viewh.child_line_down.setVisibility(View.GONE);
					viewh.child_title_up.setVisibility(View.VISIBLE);
					viewh.child_line_up.setVisibility(View.VISIBLE);
					viewh.child_title_up.setText("热门板块");
				} else {
					viewh.child_title_up.setVisibility(View.GONE);
					viewh.child_title_down.setVisibility(View.GONE);
					viewh.child_line_up.setVisibility(View.GONE);
					viewh.child_line_down.setVisibility(View.GONE);
					viewh.child_focus_layout.setVisibility(View.GONE);
				}
			}
		}

		// In the package named below, fid 55 opens Bbs_newthread_YangGuang with only the fid;
		// every other case opens NewBbs_newthread with selectGoto set. The context is then cast to
		// Activity and finished, so this adapter needs an Activity context.
		convertview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int fid = bean_child.getFid();
				if ("com.cyvimex.huainetcom".equals(context.getPackageName())
						&& 55 == fid) {
					Intent bre = new Intent(context,
							Bbs_newthread_YangGuang.class);
					bre.putExtra("fid", fid);
					context.startActivity(bre);
					
				} else {
					
					Intent bre = new Intent(context, NewBbs_newthread.class);
					bre.putExtra("selectGoto", true);
					bre.putExtra("fid", fid);
					context.startActivity(bre);
				}

				((Activity) context).finish();
			}
		});
		return convertview;
	}

	/**
	 * Holds the looked-up child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView child_name; // 子版块名称
		TextView child_todayposts; // 今日发帖
		Button child_myfocus; // 按钮两种背景表示关注与未关注
		RoundImageView index_item_imageview;
		TextView child_title_up;
		TextView child_title_down;
		View child_line_up;
		View child_line_down;
		RelativeLayout child_focus_layout; // 我关注的、热门板块两个
		RelativeLayout myfocus_layout; // 外层layout
		TextView select;
	}

	// 把传入的版块以关注状态插入到列表最前面
	public void dataInsert(Bbs_index_children_Bean bean_children) {
		// The inserted row is a new bean copying fid, name, today posts and icon with focus forced
		// to 1, so the caller's bean is left unchanged.
		Bbs_index_children_Bean bean_children_temp = new Bbs_index_children_Bean();
		// 先把原始数据备份
		this.arraylist_children_temp.clear();
		for (int i = 0; i < this.arraylist_children.size(); i++) {
			this.arraylist_children_temp.add(this.arraylist_children.get(i));
		}
		this.arraylist_children.clear();
		bean_children_temp.setFid(bean_children.getFid());
		bean_children_temp.setName(bean_children.getName());
		bean_children_temp.setTodayposts(bean_children.getTodayposts());
		bean_children_temp.setIcon(bean_children.getIcon());
		bean_children_temp.setFocus(1);
		// 插入到第一个位置
		this.arraylist_children.add(bean_children_temp);

		// 备份数据重新添加
		for (int i = 0; i < this.arraylist_children_temp.size(); i++) {
			this.arraylist_children.add(this.arraylist_children_temp.get(i));
		}

		notifyDataSetChanged();
	}

	/**
	 * 点击每个item x坐标，删除自身
	 * 
	 * @param position
	 *            delete item in listview
	 */
	public void deleteItem(int position) {
		// 999 marks that no matching row was found.
		int pos = 999;
		// 点击item的position>=myfocusNum关注的版块数量，则说明是在热门板块，需要在关注的板块中找到对应的position并删除
		if (position >= Bbs_Select_Acty.myfocusNum) {
			for (int i = 0; i < Bbs_Select_Acty.myfocusNum; i++) {
				if (arraylist_children.get(position).getFid() == arraylist_children
						.get(i).getFid()) {
					pos = i;
				}
			}
			arraylist_children.get(position).setFocus(0);
			// Every branch posts what=2 with arg1 set to the tapped forum's fid and arg2 to 0,
			// read before any removal so the indices still point at the tapped row.
			Message msg = Message.obtain();
			msg.what = 2;
			msg.arg1 = arraylist_children.get(position).getFid();
			msg.arg2 = 0;
			handler_focus.sendMessage(msg);
			arraylist_children.remove(pos);
		}
		// 否则，就是在我关注的板块，需要在热门板块中找到对应的position,让其unfocus
		else {
			for (int i = Bbs_Select_Acty.myfocusNum; i < arraylist_children
					.size(); i++) {

				if (arraylist_children.get(position).getFid() == arraylist_children
						.get(i).getFid()) {
					pos = i;
				}
			}
			// 热门板块中没有对应的版块
			if (pos == 999) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.arg1 = arraylist_children.get(position).getFid();
				msg.arg2 = 0;
				handler_focus.sendMessage(msg);
				// With no copy in the hot list there is no other row to update, so only the tapped
				// followed row is removed.
				arraylist_children.remove(position);
			} else {
				arraylist_children.get(pos).setFocus(0);
				Message msg = Message.obtain();
				msg.what = 2;
				msg.arg1 = arraylist_children.get(position).getFid();
				msg.arg2 = 0;
				handler_focus.sendMessage(msg);

				arraylist_children.remove(position);
			}

		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Bbs_index_children_Bean> getBbs_bean_index_arraylist_children() {
		return arraylist_children;
	}

	public void setBbs_bean_index_arraylist_children(
			List<Bbs_index_children_Bean> arraylist_children) {
		// Unlike setData, this neither replaces null nor calls notifyDataSetChanged, so the list
		// redraws only on a later notify.
		this.arraylist_children = arraylist_children;
	}

	public Boolean getIsItemGone() {
		return isItemGone;
	}

	public void setIsItemGone(Boolean isItemGone) {
		this.isItemGone = isItemGone;
	}
}
