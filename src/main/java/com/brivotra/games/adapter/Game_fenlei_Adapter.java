/*
 * Binds a list of ZhuangTiBean entries to rows inflated from gamezt_item_adapter and fills only
 * each row's title from the bean's name.
 */
package com.brivotra.games.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brivotra.db.DBService;
import com.brivotra.games.entity.ZhuangTiBean;
import com.cyvimex.linquanbbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 游戏 分类 item 适配器
 * 
 */
public class Game_fenlei_Adapter extends BaseAdapter {

	private DBService db;
	private List<ZhuangTiBean> data;
	private ZhuangTiBean bean;
	private Context context;

	private void getDb() {
		if (db == null) {
			db = new DBService(context);
		}
	}

	/**
	 * Keeps the caller's list itself, not a copy; the DBService is created at once through getDb.
	 */
	public Game_fenlei_Adapter(Context context, List<ZhuangTiBean> data) {
		this.data = data;
		this.context = context;
		getDb();
	}

	/**
	 * Swaps in a shallow clone of the given list, or an empty list for null, and asks the view to
	 * redraw.
	 */
	public void setData(ArrayList<ZhuangTiBean> data) {
		if (data != null) {
			this.data = (List<ZhuangTiBean>) data.clone();
		} else {
			this.data = new ArrayList<ZhuangTiBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// An invalid position prints the exception and returns the position as an Integer instead
		// of a bean.
		try {
			return data.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		bean = data.get(position);
		// Inflates a row once and caches its title and grid in the tag; recycled rows take them
		// from there.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gamezt_item_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.mygrid = (GridView) convertView.findViewById(R.id.mygrid);
			viewHolder.zt_title = (TextView) convertView.findViewById(R.id.zt_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.zt_title.setText(bean.getName());
		return convertView;
	}

	class ViewHolder {
		TextView zt_title;
		GridView mygrid;
	}

}
