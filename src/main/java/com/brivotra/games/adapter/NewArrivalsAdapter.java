/*
 * Drives a list of games in which each row has a download button whose action depends on the
 * entry's downType, shows a category tag when one is set, and caps the image loader's memory
 * cache. Progress events and package events arrive through updateData and change the matching
 * FindCommonBean in place without redrawing. getView renders each entry from its state and
 * attaches a handler that advances the state and calls GameUtils to download, stop, install or
 * launch. Only a brand-new download also sends a broadcast. The data list and the bean field are
 * shared by updateData, getView and the click handlers.
 */
package com.brivotra.games.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.db.DBService;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.entity.FindCommonBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewArrivalsAdapter extends BaseAdapter {

	private List<FindCommonBean> data;
	/**
	 * Scratch reference overwritten by every bind and every click, not tied to any one row.
	 */
	private FindCommonBean bean;
	private Context context;
	private GameUtils gameUtils;
	private DBService db;

	/**
	 * Creates the DBService once, from the constructor.
	 */
	private void getDb() {
		if (db == null) {
			db = new DBService(context);
		}
	}

	public NewArrivalsAdapter(Context context, List<FindCommonBean> data) {
		this.data = data;
		this.context = context;
		gameUtils = new GameUtils(context);
		getDb();
	}

	/**
	 * Copies size, total and speed onto entries whose package name matches, then maps the code:
	 * end gives 1, delete gives 0, error gives 3 only while downFlag is set, package added gives 2
	 * and package removed gives 1. Each recognised code stops at the first match; an unknown code
	 * leaves the state unchanged and keeps scanning. Nothing here calls notifyDataSetChanged.
	 */
	public void updateData(DownBean bean, int typeNum) {// 0 下载 1 安装 2 启动 3 续下 4 暂停
														// 5 更新 444 下载出错 333 下载停止
		try {
			if (StringUtils.isEmpty(bean.getPackagename()) || StringUtils.isList(data)) {
				return;
			}
			for (int i = 0; i < data.size(); i++) {
				if (bean.getPackagename().equals(data.get(i).getPackagename())) {
					data.get(i).setNowsieze(bean.getNowsieze());
					data.get(i).setAllsize(bean.getAllsize());
					data.get(i).setDownloadSpeed(bean.getDownloadSpeed());
					if (typeNum == MyThreadUtil.BROAD_UPDATE_FILE_END_NUM) {
						data.get(i).setDownType(1);
						return;
					} else if (typeNum == MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM) { // 下载出错
						data.get(i).setDownType(0);
						return;
					} else if (typeNum == MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM) { // 下载暂停
						// A row the user paused has downFlag false, so an error event leaves it as
						// it is.
						if (data.get(i).isDownFlag()) {
							data.get(i).setDownType(3);
						}
						return;
					} else if (typeNum == MyThreadUtil.ACTION_PACKAGE_ADDED_NUM) {
						data.get(i).setDownType(2);
						return;
					} else if (typeNum == MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM) {
						data.get(i).setDownType(1);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same install and remove mapping as the DownBean overload, driven by a package
	 * name alone, for events that carry no progress data.
	 */
	public void updateData(String packName, int typeNum) {// 0 下载 1 安装 2 启动 3
															// 续下 4 暂停
															// 5 更新
															// 555 打开
		try {
			if (StringUtils.isEmpty(packName) || StringUtils.isList(data)) {
				return;
			}
			for (int i = 0; i < data.size(); i++) {
				if (packName.equals(data.get(i).getPackagename())) {
					if (typeNum == MyThreadUtil.ACTION_PACKAGE_ADDED_NUM) {
						data.get(i).setDownType(2);
						return;
					} else if (typeNum == MyThreadUtil.ACTION_PACKAGE_REMOVED_NUM) {
						data.get(i).setDownType(1);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps in a shallow clone of the given list, so the caller's list and the adapter's list no
	 * longer track each other while the beans stay shared; null becomes empty.
	 */
	public void setData(ArrayList<FindCommonBean> data) {
		if (data != null) {
			this.data = (List<FindCommonBean>) data.clone();
		} else {
			this.data = new ArrayList<FindCommonBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// For a bad position the exception is printed and the position is returned as an Integer
		// instead of a bean.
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
		// Rendering below reads only the shared bean field, which is set here first.
		bean = data.get(position);
		// Inflates and caches the child views once per row; recycled rows reuse the ViewHolder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gamecommon_item_adapter, null);
			viewHolder = new ViewHolder();

			viewHolder.game_img = (ImageView) convertView.findViewById(R.id.game_img);
			viewHolder.game_name = (TextView) convertView.findViewById(R.id.game_name);
			viewHolder.game_info = (TextView) convertView.findViewById(R.id.game_info);
			viewHolder.game_jiajie = (TextView) convertView.findViewById(R.id.game_jiajie);
			viewHolder.game_biaoqian = (TextView) convertView.findViewById(R.id.game_biaoqian);
			viewHolder.game_del = (TextView) convertView.findViewById(R.id.game_del);
			viewHolder.game_down_btn = (TextView) convertView.findViewById(R.id.game_down_btn);
			viewHolder.level_layout = (LinearLayout) convertView.findViewById(R.id.level_layout);
			viewHolder.index_level = (ProgressBar) convertView.findViewById(R.id.index_level);
			TeamUtils.setProgressBar(viewHolder.index_level);
			viewHolder.game_banfen = (TextView) convertView.findViewById(R.id.game_banfen);
			TeamUtils.setTextViewText(viewHolder.game_banfen);
			viewHolder.game_sudu = (TextView) convertView.findViewById(R.id.game_sudu);
			TeamUtils.setTextViewText(viewHolder.game_sudu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 0 下载 1 安装 2 启动 3 续下 4 暂停 5 更新
		if (AppApplication.getGameImageLoader().getMemorySize() > 50) {
			AppApplication.getGameImageLoader().clearCache();
		}
		AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(), viewHolder.game_img, R.drawable.estate_default);
		viewHolder.game_name.setText(bean.getName());
		viewHolder.game_info.setText(bean.getDownload_count() + " | " + bean.getSize());
		viewHolder.game_jiajie.setText(bean.getTitle());
		// The tag is set to GONE explicitly for an empty category because a recycled row may still
		// be showing the previous entry's tag.
		if (StringUtils.isEmpty(bean.getCategoryname())) {
			viewHolder.game_biaoqian.setVisibility(View.GONE);
		} else {
			viewHolder.game_biaoqian.setVisibility(View.VISIBLE);
			viewHolder.game_biaoqian.setText(bean.getCategoryname());
		}

		gameUtils.changeBtnColor(bean.getDownType(), viewHolder.game_down_btn);
		switch (bean.getDownType()) {
		case 0:
			viewHolder.level_layout.setVisibility(View.GONE);
			viewHolder.game_info.setVisibility(View.VISIBLE);
			break;
		case 1:
			viewHolder.level_layout.setVisibility(View.GONE);
			viewHolder.game_info.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewHolder.level_layout.setVisibility(View.GONE);
			viewHolder.game_info.setVisibility(View.VISIBLE);
			break;
		// States 3 and 4 show the progress bar in place of the info line. The size strings must
		// parse as integers or getView throws. Example: allsize "1000" and nowsieze "250" fill a
		// quarter of the bar.
		case 3:
			viewHolder.level_layout.setVisibility(View.VISIBLE);
			viewHolder.game_info.setVisibility(View.GONE);
			viewHolder.index_level.setMax(Integer.parseInt(bean.getAllsize()));
			viewHolder.index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
			viewHolder.game_banfen.setText(ContentData.changeSize(bean.getNowsieze()) + "MB/" + ContentData.changeSize(bean.getAllsize()) + "MB");
			// State 3 updates the speed text but keeps it hidden; only state 4 shows it.
			viewHolder.game_sudu.setVisibility(View.GONE);
			viewHolder.game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
			break;
		case 4:
			viewHolder.level_layout.setVisibility(View.VISIBLE);
			viewHolder.game_info.setVisibility(View.GONE);
			viewHolder.index_level.setMax(Integer.parseInt(bean.getAllsize()));
			viewHolder.index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
			viewHolder.game_banfen.setText(ContentData.changeSize(bean.getNowsieze()) + "MB/" + ContentData.changeSize(bean.getAllsize()) + "MB");
			viewHolder.game_sudu.setVisibility(View.VISIBLE);
			viewHolder.game_sudu.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
			break;
		case 5:
			viewHolder.level_layout.setVisibility(View.GONE);
			viewHolder.game_info.setVisibility(View.VISIBLE);
			break;
		}
		// The listener is replaced on every bind so that a recycled button acts on the current
		// position.
		viewHolder.game_down_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads by position because the shared bean field may belong to another row by
				// the time of the click.
				bean = data.get(position);
				switch (bean.getDownType()) {
				case 0:
					// Starting sets state 4 and downFlag true before the request, which lets a
					// later error event make the row resumable.
					data.get(position).setDownType(4);
					data.get(position).setDownFlag(true);
					down(bean);
					// Only a fresh start sends the broad_down_add broadcast; resuming from 3 and
					// restarting from 5 do not.
					Intent updateIntent = new Intent();
					updateIntent.setAction("broad_down_add");
					context.sendBroadcast(updateIntent);
					break;
				case 1:
					gameUtils.InstallApk(ContentData.getApkFileName(bean.getId(), bean.getName()));
					break;
				case 2:
					gameUtils.startAnotherApp(bean.getPackagename());
					break;
				case 3:
					data.get(position).setDownType(4);
					data.get(position).setDownFlag(true);
					down(bean);
					break;
				case 4:
					// Pausing sets state 3, clears downFlag so error events no longer change the
					// state, and stops the task by id.
					data.get(position).setDownType(3);
					data.get(position).setDownFlag(false);
					gameUtils.stopTask(bean.getId());
					break;
				case 5:
					// Updating first removes the stored download record and any APK at the path
					// from id and name, then starts a new download.
					DBService dbservice = new DBService(AppApplication.getMyContext());
					dbservice.down_del(data.get(position).getId());
					File f = new File(ContentData.getApkFileName(data.get(position).getId(), data.get(position).getName()));
					if (f.exists()) {
						f.delete();
					}
					data.get(position).setDownType(4);
					data.get(position).setDownFlag(true);
					down(bean);
					break;
				}
				// Recolours the clicked button directly, since no redraw is requested on this
				// path.
				gameUtils.changeBtnColor(bean.getDownType(), (TextView) v);
			}
		});
		return convertView;
	}

	/**
	 * Builds a DownBean from the entry, with its id as taid, and hands it to GameUtils.downFile.
	 */
	private void down(FindCommonBean bean) {
		DownBean myBean = new DownBean();
		myBean.setTaid(bean.getId());
		myBean.setPackagename(bean.getPackagename());
		myBean.setDownname(bean.getName());
		myBean.setDownurl(bean.getUrl());
		myBean.setVersion(bean.getVersion());
		myBean.setIcon(bean.getIcon());
		myBean.setSize(bean.getSize());
		gameUtils.downFile(myBean);
	}

	/**
	 * Caches a row's child views so that rebinding avoids repeated lookups.
	 */
	class ViewHolder {
		ImageView game_img;
		TextView game_name, game_info, game_jiajie, game_biaoqian, game_down_btn, game_del;
		LinearLayout level_layout;
		TextView game_banfen, game_sudu;
		ProgressBar index_level;
	}
}
