/*
 * Binds catalog items to grid cells that show a title and an image. The image is loaded through a
 * BitmapUtils instance from BitmapUtilsHelp, which is given a default drawable. Each bind resets
 * the cell background to white and sets a click listener that passes the bound item to
 * ADSUtil.grouponIndexJump, which decides where the tap leads. Cell views are reused through a
 * holder kept in the view's tag.
 */
package com.obnomex.groupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.ToolView.BitmapUtilsHelp;
import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.XYLog;
import com.obnomex.groupon.item.GrouponCatalogItem;
import com.lidroid.xutils.BitmapUtils;
import com.cyvimex.linquanbbs.R;

import java.util.List;

/**
 * 列表适配器
 * 
 */
public class GrouponGridAdapter extends BaseAdapter {
	private BitmapUtils utils;
	private Context context;
	private List<GrouponCatalogItem> list;

	public GrouponGridAdapter(Context context, List<GrouponCatalogItem> list) {
		super();
		// The BitmapUtils instance is built with main_title_item_default as its default drawable.
		utils = BitmapUtilsHelp.getImage(context, R.drawable.main_title_item_default);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// getCount calls size() directly, so the adapter expects a non-null list.
		// GrouponCatalogAdapter always passes a sublist here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		XYLog.i("jsoup", "msg" + list.size());
		ViewHold viewHold;
		if (view == null) {
			System.out.println("------");
			view = LayoutInflater.from(context).inflate(R.layout.conv_model_item_new, null);
			viewHold = new ViewHold();
			viewHold.title = (TextView) view.findViewById(R.id.conv_modelitem_title);
			viewHold.image = (ImageView) view.findViewById(R.id.conv_modelitem_image);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) view.getTag();
		}
		// The item is final so the listener captures the item bound at this moment. The listener
		// is replaced on every bind, so a recycled cell always opens its current item.
		final GrouponCatalogItem bean = list.get(position);
		System.out.println(bean.getName());
		XYLog.i("jsoup", "msg" + bean.getName());
		viewHold.title.setText(bean.getName());
		utils.display(viewHold.image, bean.getImage());
		// The background is set on every bind, so a recycled view always ends up with the white
		// color.
		view.setBackgroundColor(context.getResources().getColor(R.color.white));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				XYLog.i("GrouponGridAdapter", "getView====position :::::::::::::::" + position);
				ADSUtil.grouponIndexJump(context, bean);
			}
		});
		return view;
	}

	class ViewHold {
		private TextView title;
		private ImageView image;
	}
}
