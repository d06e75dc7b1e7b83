/*
 * Binds DownBean download records to the find_item_adapter layout for a download manager list,
 * with a button per row driven by downType and an optional delete control. showType, fixed at
 * construction, decides whether the delete control or find_show is visible and how the delete
 * confirmation behaves. updateData takes progress events matched by package name and rewrites
 * progress fields and downType without redrawing. Button clicks move a row between states and call
 * GameUtils to start, stop, install, launch or redownload, while delData removes a row and asks
 * the hosting activity to re-check its data.
 */
package com.melmevio.find_mode.adapter;

import android.content.Context;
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
import com.brivotra.dialog.Game_DelApk_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.games.acty.DownManagerActivity;
import com.brivotra.games.down.MyThreadUtil;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.activity.Find_DownManagerActy;
import com.melmevio.find_mode.entity.DownBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FindManagerAdapter extends BaseAdapter {
	/**
	 * 0 hides the delete control and deletes directly; 1 shows it and lets the dialog's selection
	 * choose the second delGame argument.
	 */
	private int showType=0;
	
	private Context context;
	private List<DownBean> data;
	/**
	 * Shared scratch reference, overwritten on every bind and every click.
	 */
	private DownBean bean;
	private DBService db;
	
	private GameUtils gameUtils;
	
	public FindManagerAdapter(Context context,List<DownBean> data,int showType) {
		this.data=data;
		this.context=context;
		this.showType=showType;
		
		this.gameUtils=new GameUtils(context);
		
		getDb();
	}
	
	private void getDb(){
		if(db==null){
			db=new DBService(context);
		}
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by the caller change what the adapter
	 * shows.
	 */
	public List<DownBean> getDataList(){
		return this.data;
	}
	
	/**
	 * Matches rows on package name and copies the progress fields, but only end, delete and error
	 * events change downType here. An error moves a row still flagged as downloading to 4, while
	 * the index adapter uses 3 for the same event. For any other typeNum the loop continues, so
	 * every row with that package gets the progress values.
	 */
	public void updateData(DownBean bean,int typeNum){
		try {
			if(!StringUtils.isEmpty(bean.getPackagename())&&!StringUtils.isList(data)){
				for(int i=0;i<data.size();i++){
					if(bean.getPackagename().equals(data.get(i).getPackagename())){
						data.get(i).setNowsieze(bean.getNowsieze());
						data.get(i).setAllsize(bean.getAllsize());
						data.get(i).setDownloadSpeed(bean.getDownloadSpeed());
						
						if(typeNum==MyThreadUtil.BROAD_UPDATE_FILE_END_NUM){
							data.get(i).setDownType(1);
							return;
						}else if(typeNum==MyThreadUtil.BROAD_UPDATE_FILE_DEL_NUM){
							data.get(i).setDownType(0);
							return;
						}else if(typeNum==MyThreadUtil.BROAD_UPDATE_FILE_ERROR_NUM){
							if(data.get(i).isDownFlag()){
								data.get(i).setDownType(4);
							}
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
	 * Stores a shallow copy of the list, or an empty list for null, and then redraws.
	 */
	public void setData(ArrayList<DownBean> data){
		
		if(data!=null)
			this.data = (List<DownBean>)data.clone();
		else
			this.data = new ArrayList<DownBean>();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data==null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position when the index is out of range; getItem(7) on a five-item
		// list gives Integer 7.
		Object obj=position;
		try {
			obj=data.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder{
		ImageView game_img;
		
		TextView game_name;
		TextView game_info;
		TextView game_jiajie;
		
		LinearLayout game_del;
		View find_show;
		
		LinearLayout level_layout;
		ProgressBar index_level;
		TextView game_banfen;
		TextView game_sudu;
		
		TextView game_down_btn;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		bean=data.get(position);
		ViewHolder holder;
		if(null==convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.find_item_adapter, null);
			holder = new ViewHolder();
			
			holder.game_img = (ImageView) convertView.findViewById(R.id.game_img);
			
			holder.game_name = (TextView) convertView.findViewById(R.id.game_name);
			holder.game_info = (TextView) convertView.findViewById(R.id.game_info);
			holder.game_jiajie = (TextView) convertView.findViewById(R.id.game_jiajie);
			
			holder.find_show = convertView.findViewById(R.id.find_show);
			holder.game_del = (LinearLayout) convertView.findViewById(R.id.game_del);
			
			holder.game_down_btn = (TextView) convertView.findViewById(R.id.game_down_btn);
			
			holder.level_layout=(LinearLayout) convertView.findViewById(R.id.level_layout);
			
			holder.index_level = (ProgressBar) convertView.findViewById(R.id.index_level);
			TeamUtils.setProgressBar(holder.index_level);
			
			holder.game_banfen = (TextView) convertView.findViewById(R.id.game_banfen);
			TeamUtils.setTextViewText(holder.game_banfen);
			holder.game_sudu = (TextView) convertView.findViewById(R.id.game_sudu);
			TeamUtils.setTextViewText(holder.game_sudu);
			
			// showType is read only when a view is inflated, which is enough because it never
			// changes after construction.
			if(showType==0){
				holder.game_del.setVisibility(View.GONE);
				holder.find_show.setVisibility(View.VISIBLE);
			}else{
				holder.game_del.setVisibility(View.VISIBLE);
				holder.find_show.setVisibility(View.GONE);
			}
			
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		
		AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(), holder.game_img,
				R.drawable.estate_default);

		// Download records use downname and size, not the name and download count shown by the
		// index rows.
		holder.game_name.setText(bean.getDownname());
		holder.game_info.setText(bean.getSize());
		holder.game_jiajie.setText(bean.getTitle());
		
		gameUtils.changeBtnColor(bean.getDownType(), holder.game_down_btn);
		
		// Captures the bind-time position, which delData uses to pick the row to remove.
		holder.game_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View views) {
				delData(position);
			}
		});
		
		// In states 3 and 4, allsize and nowsieze must parse as integers or parseInt throws during
		// the bind.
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
			holder.game_banfen.setTextColor(context.getResources().getColor(R.color.font_1));
			holder.game_banfen.setText("已暂停");
			holder.game_sudu.setVisibility(View.GONE);
			holder.game_sudu
					.setText(ContentData.getDownSpeed(bean.getDownloadSpeed()));
			break;
		case 4:
			holder.level_layout.setVisibility(View.VISIBLE);
			holder.game_info.setVisibility(View.GONE);
			holder.index_level.setMax(Integer.parseInt(bean.getAllsize()));
			holder.index_level
					.setProgress(Integer.parseInt(bean.getNowsieze()));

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
		
		holder.game_down_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the row at click time, since bean may have been overwritten by later
				// binds.
				bean=data.get(position);
				
				switch (bean.getDownType()) {
				case 0:
					data.get(position).setDownType(4);
					data.get(position).setDownFlag(true);
					down(bean);
					break;
				case 1:
					// Builds the APK path from taid and downname, the same pair state 5 uses to
					// delete the file.
					gameUtils.InstallApk(ContentData.getApkFileName(bean.getTaid(),bean.getDownname()));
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
					// Clearing downFlag means a later error event through updateData leaves this
					// row alone.
					data.get(position).setDownType(3);
					data.get(position).setDownFlag(false);
					
					gameUtils.stopTask(bean.getTaid());
					break;
				case 5:
					// Deletes the record keyed by taid and any APK on disk, then restarts the
					// download in state 4.
					DBService db=new DBService(AppApplication.getMyContext());
					db.down_del(data.get(position).getTaid());
					
					File f=new File(ContentData.getApkFileName(data.get(position).getTaid(), data.get(position).getDownname()));
					
					if(f.exists()){
						f.delete();
					}
					
					data.get(position).setDownType(4);
					data.get(position).setDownFlag(true);
					
					down(bean);
					
					break;
				}
				
				// Repaints the clicked button at once; the rest of the row waits for the next
				// bind.
				gameUtils.changeBtnColor(bean.getDownType(), (TextView)v);
			}
		});
		return convertView;
	}

	
	/**
	 * Prepares the confirmation dialog; its selection control is visible only for showType 1.
	 */
	private void delData(final int position){
		Game_DelApk_Dialog myDialog = new Game_DelApk_Dialog(context,R.style.teams_dialog);
		myDialog.setMyContent("确定删除该下载记录吗?");
		
		if (showType == 0) {
			myDialog.getMsg_select().setVisibility(View.GONE);
		} else if (1 == showType) {
			myDialog.getMsg_select().setVisibility(View.VISIBLE);
		}

		// On yes, deletes through GameUtils, removes the row at the captured position, and tells
		// the host activity to check its data before redrawing. The context must be a
		// DownManagerActivity or a Find_DownManagerActy, or the cast fails.
		myDialog.setCallBackDialog(new CallBackDialog() {
			@Override
			public void yes_btn(String msg) {
				if (showType == 0) {// 直接删
					gameUtils.delGame(data.get(position), true);
				} else if (1 == showType) {// 选择删除
					// In selection mode, msg "1" passes true to delGame; any other value,
					// including null, passes false.
					if ("1".equals(msg)) {
						gameUtils.delGame(data.get(position), true);
					} else {
						gameUtils.delGame(data.get(position), false);
					}
				}

				data.remove(position);
				if (context instanceof DownManagerActivity) {
					((DownManagerActivity) context).checkData();
				} else {
					((Find_DownManagerActy) context).checkData();
				}
				notifyDataSetChanged();
			}

			@Override
			public void no_btn(String msg) {
			}
		});
	}
	
	/**
	 * Records are already DownBeans, so they go to downFile unchanged.
	 */
	private void down(DownBean bean){
		gameUtils.downFile(bean);
	}
}
