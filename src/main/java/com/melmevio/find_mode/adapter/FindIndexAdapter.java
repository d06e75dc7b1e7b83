/*
 * Binds a list of FindCommonBean rows to the find_item_adapter layout, showing each game's icon
 * and text plus a download button whose look and action depend on the row's downType. Download and
 * install events from elsewhere arrive in updateData, which finds rows by package name and
 * rewrites their progress fields and downType; the caller must then refresh the list. getView
 * reads downType to choose between the plain info line and the progress block. The button listener
 * moves downType between start, pause, resume, install, launch and redownload, and hands the work
 * to GameUtils. The shared bean field is reassigned by every bind and every click, so it only
 * holds whichever row was touched last.
 */
package com.melmevio.find_mode.adapter;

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

public class FindIndexAdapter extends BaseAdapter {
	private Context context;
	private List<FindCommonBean> data;
	/**
	 * Scratch reference to the row being bound or clicked; it is overwritten on every getView and
	 * every click, so it must not be read outside those calls.
	 */
	private FindCommonBean bean;
	private DBService db;

	private GameUtils gameUtils;

	/**
	 * Creates the database helper lazily; later calls keep the existing instance.
	 */
	private void getDb() {
		if (db == null) {
			db = new DBService(context);
		}
	}

	public FindIndexAdapter(Context context, List<FindCommonBean> data) {
		this.data = data;
		this.context = context;
		this.gameUtils = new GameUtils(context);
		getDb();
	}

	/**
	 * Finds a row whose package name equals bean's, copies its nowsieze, allsize and speed, then
	 * maps typeNum onto downType. An empty package name or empty list does nothing, and nothing is
	 * redrawn here, so the caller must call notifyDataSetChanged. If typeNum matches no branch,
	 * the loop keeps going and any later row with the same package also gets the progress fields.
	 */
	public void updateData(DownBean bean, int typeNum) {
		try {
			if (!StringUtils.isEmpty(bean.getPackagename())
					&& !StringUtils.isList(data)) {
				for (int i = 0; i < data.size(); i++) {
					if (bean.getPackagename().equals(
							data.get(i).getPackagename())) {
						data.get(i).setNowsieze(bean.getNowsieze());
						data.get(i).setAllsize(bean.getAllsize());
						data.get(i).setDownloadSpeed(bean.getDownloadSpeed());

						// File update gives 4 (progress shown), end gives 1 (install on click),
						// delete gives 0 (start on click), package added gives 2 (launch on
						// click), and package removed gives 1.
						if (typeNum == MyThreadUtil.BROAD_UPDATE_FILE_NUM) {
							data.get(i).setDownType(4);
							return;
						} else if (typeNum == MyThreadUtil.BROAD_UPDATE_FILE_END_NUM) {
							data.get(i).setDownType(1);
							return;
						} else if (typeNum == MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM) {
							data.get(i).setDownType(0);
							return;
						} else if (typeNum == MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM) {
							// An error moves the row to 3 only while its downFlag is set, so a row
							// the user already paused keeps its state.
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Install and uninstall events carry only a package name, so this variant changes downType
	 * alone; other typeNum values leave the row unchanged.
	 */
	public void updateData(String packName, int typeNum) {
		try {
			if (!StringUtils.isEmpty(packName) && !StringUtils.isList(data)) {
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps a shallow copy of the given list, so later adds or removals in the caller's list do
	 * not reach the adapter, though the beans themselves are shared. Null becomes an empty list,
	 * and a non-null argument must be an ArrayList for the cast to succeed.
	 */
	public void setData(List<FindCommonBean> data) {
		if (data != null)
			this.data = (List<FindCommonBean>) ((ArrayList<FindCommonBean>) data)
					.clone();
		else
			this.data = new ArrayList<FindCommonBean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Falls back to the boxed position when the lookup fails; with three rows, getItem(5)
		// catches the out-of-range exception and returns Integer 5 instead of a bean.
		Object obj = position;
		try {
			obj = data.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Kept in the recycled view's tag so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView game_img;

		TextView game_name;
		TextView game_info;
		TextView game_jiajie;

		LinearLayout level_layout;
		ProgressBar index_level;
		TextView game_banfen;
		TextView game_sudu;

		TextView game_down_btn;

		LinearLayout search_layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		bean = data.get(position);
		ViewHolder holder;
		// Inflation and the one-time styling of the progress bar and the two progress texts happen
		// only for new views; recycled views reuse their holder.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.find_item_adapter, null);
			holder = new ViewHolder();

			holder.game_img = (ImageView) convertView
					.findViewById(R.id.game_img);

			holder.game_name = (TextView) convertView
					.findViewById(R.id.game_name);
			holder.game_info = (TextView) convertView
					.findViewById(R.id.game_info);
			holder.game_jiajie = (TextView) convertView
					.findViewById(R.id.game_jiajie);

			holder.game_down_btn = (TextView) convertView
					.findViewById(R.id.game_down_btn);

			holder.level_layout = (LinearLayout) convertView
					.findViewById(R.id.level_layout);

			holder.index_level = (ProgressBar) convertView
					.findViewById(R.id.index_level);
			TeamUtils.setProgressBar(holder.index_level);

			holder.game_banfen = (TextView) convertView
					.findViewById(R.id.game_banfen);
			TeamUtils.setTextViewText(holder.game_banfen);

			holder.game_sudu = (TextView) convertView
					.findViewById(R.id.game_sudu);
			TeamUtils.setTextViewText(holder.game_sudu);

			holder.search_layout = (LinearLayout) convertView
					.findViewById(R.id.search_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (bean.isSearchFlag()) {
			holder.search_layout.setVisibility(View.VISIBLE);
		} else {
			holder.search_layout.setVisibility(View.GONE);
		}

		// When the image loader reports a memory size above 100, its cache is cleared before this
		// icon is loaded.
		if (AppApplication.getGameImageLoader().getMemorySize() > 100) {
			AppApplication.getGameImageLoader().clearCache();
		}
		AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(),
				holder.game_img, R.drawable.estate_default);

		holder.game_name.setText(bean.getName());
		holder.game_info.setText(bean.getDownload_count() + "    "
				+ bean.getSize());
		holder.game_jiajie.setText(bean.getTitle());

		gameUtils.changeBtnColor(bean.getDownType(), holder.game_down_btn);

		// States 0, 1, 2 and 5 show the count and size line, while 3 and 4 replace it with the
		// progress block. allsize and nowsieze must hold integer text, because parseInt throws on
		// anything else and nothing here catches it.
		switch (bean.getDownType()) {
		case 0:
			holder.level_layout.setVisibility(View.GONE);
			holder.game_info.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.level_layout.setVisibility(View.GONE);
			holder.game_info.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.level_layout.setVisibility(View.GONE);
			holder.game_info.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.level_layout.setVisibility(View.VISIBLE);
			holder.game_info.setVisibility(View.GONE);
			holder.index_level.setMax(Integer.parseInt(bean.getAllsize()));
			holder.index_level.setProgress(Integer.parseInt(bean.getNowsieze()));
			holder.game_banfen.setTextColor(context.getResources().getColor(
					R.color.font_1));
			// Paused rows show a fixed label in the font_1 colour and hide the speed text.
			holder.game_banfen.setText("已暂停");
			holder.game_sudu.setVisibility(View.GONE);
			holder.game_sudu.setText(ContentData.getDownSpeed(bean
					.getDownloadSpeed()));
			break;
		case 4:
			holder.level_layout.setVisibility(View.VISIBLE);
			holder.game_info.setVisibility(View.GONE);
			holder.index_level.setMax(Integer.parseInt(bean.getAllsize()));
			holder.index_level.setProgress(Integer.parseInt(bean.getNowsieze()));

			TeamUtils.setTextViewText(holder.game_banfen);
			holder.game_banfen.setText(ContentData.changeSize(bean
					.getNowsieze())
					+ "MB/"
					+ ContentData.changeSize(bean.getAllsize()) + "MB");
			holder.game_sudu.setVisibility(View.VISIBLE);
			holder.game_sudu.setText(ContentData.getDownSpeed(bean
					.getDownloadSpeed()));
			break;
		case 5:
			holder.level_layout.setVisibility(View.GONE);
			holder.game_info.setVisibility(View.VISIBLE);
			break;
		}

		// A new listener is attached on every bind so that it captures this row's position.
		holder.game_down_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TeamUtils.singleCheck(v);
				// Re-reads the row at click time because the shared bean field may by then point
				// at another row.
				bean = data.get(position);

				switch (bean.getDownType()) {
				// Start marks the row as downloading with downFlag set, queues the download, and
				// then sends a broadcast with action broad_down_add.
				case 0:
					data.get(position).setDownType(4);
					data.get(position).setDownFlag(true);
					down(bean);

					Intent updateIntent = new Intent();
					updateIntent.setAction("broad_down_add");
					context.sendBroadcast(updateIntent);

					break;
				case 1:
					gameUtils.InstallApk(ContentData.getApkFileName(
							bean.getId(), bean.getName()));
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
					// Pause clears downFlag before stopTask, so later error events through
					// updateData leave this row at 3.
					data.get(position).setDownType(3);
					data.get(position).setDownFlag(false);

					gameUtils.stopTask(bean.getId());
					break;
				case 5:
					// Redownload deletes the stored record by id and any APK already on disk, then
					// starts the download again in state 4.
					DBService db = new DBService(AppApplication.getMyContext());
					db.down_del(data.get(position).getId());

					File f = new File(ContentData.getApkFileName(data.get(
							position).getId(), data.get(position).getName()));

					if (f.exists()) {
						f.delete();
					}

					data.get(position).setDownType(4);
					data.get(position).setDownFlag(true);

					down(bean);

					break;
				}

				// Repaints the clicked button straight away from the new downType; the rest of the
				// row only changes on the next bind.
				gameUtils
						.changeBtnColor(bean.getDownType(), (TextView) v);
			}
		});
		return convertView;
	}

	/**
	 * Copies the row's fields into a new DownBean, with the row id becoming taid, and passes it to
	 * GameUtils.downFile.
	 */
	private void down(FindCommonBean f) {
		DownBean bean = new DownBean();

		bean.setTaid(f.getId());
		bean.setPackagename(f.getPackagename());
		bean.setDownname(f.getName());
		bean.setDownurl(f.getUrl());
		bean.setVersion(f.getVersion());
		bean.setIcon(f.getIcon());
		bean.setSize(f.getSize());
		bean.setTitle(f.getTitle());
		
		gameUtils.downFile(bean);
	}
}
