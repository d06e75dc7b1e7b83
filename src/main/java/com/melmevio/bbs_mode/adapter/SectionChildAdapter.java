/*
 * Shows forum section rows where arrayData holds repeatCount copies of one block of
 * childSectionSize rows, with followed sections at the head of each block and group titles placed
 * by the positions in hashMap. A tap on a row's follow button passes the network and login checks,
 * starts the server request in getData and at once rewrites the list locally. dataInsert adds a
 * followed row to every block, dataDelete removes it, and both adjust hashMap and the shared
 * BbsAllSectionActy.focusCounts. bRunning, guarded by lock, lets only one request run at a time.
 */
package com.melmevio.bbs_mode.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.app.AppApplication;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsAllSectionActy;
import com.melmevio.bbs_mode.entity.AllSectionBean;
import com.melmevio.bbs_mode.entity.ChildSectionBean;
import com.melmevio.bbs_mode.info.SectionFocus_Abst;
import com.melmevio.person_mode.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionChildAdapter extends BaseAdapter {
  
	/**
	 * context
	 */
	private Activity context;
	
	/**
	 * data
	 */
	private ArrayList<AllSectionBean> arrayData;
	
	/**
	 * pos
	 */
	private HashMap<Integer, Integer> hashMap;
	
	/**
	 * temp
	 */
	private ArrayList<AllSectionBean> data_temp = new ArrayList<AllSectionBean>();
	/**
	 * counts
	 */

	private int childSectionSize=0;
	private Boolean isFocus;
	
	/**
	 * True while a follow request is in flight; read and written only inside lock, and cleared in
	 * the mHandler callback once the answer is handled.
	 */
	public boolean bRunning ;
	public Object lock = new Object();
	/**
	 * Created with the adapter, so posted runnables run on the thread that constructed it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The request built by the latest tap; getData copies it into a local before starting its
	 * thread.
	 */
	private SectionFocus_Abst myfocus_abst;
	
	
	
	public SectionChildAdapter(Activity context, ArrayList<AllSectionBean> arrayData, HashMap<Integer, Integer> hashMap) {
		this.bRunning = false;
		this.context = context;
		// the passed collections are not used; data arrives through setData
		this.arrayData = new ArrayList<AllSectionBean>();
		this.hashMap = new HashMap<Integer, Integer>();
	}
	
	/**
	 * Stores shallow copies of list and map, so outside edits to the containers do not reach the
	 * adapter, though the beans inside are shared. A null list resets both to empty.
	 * childSectionSize is the block length: 30 rows with repeatCount 3 give 10.
	 */
	public void setData(ArrayList<AllSectionBean> list,HashMap<Integer, Integer> hashMap){
		if (list != null){
			arrayData = (ArrayList<AllSectionBean>) list.clone();
			this.hashMap = (HashMap<Integer, Integer>) hashMap.clone();
		}else{
			arrayData = new ArrayList<AllSectionBean>();
			this.hashMap = new HashMap<Integer, Integer>();		
		}
		childSectionSize=arrayData.size()/BbsAllSectionActy.repeatCount;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayData.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.all_section_child_item, null);

			viewHolder = new ViewHold();
			viewHolder.layoutChild = (LinearLayout) convertView.findViewById(R.id.layoutChild);
			/**
			 * title
			 */
			viewHolder.layoutTitle = (LinearLayout) convertView.findViewById(R.id.layoutTitle);				
			viewHolder.layoutFocus = (RelativeLayout) convertView.findViewById(R.id.layoutFocus);
			viewHolder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
			/**
			 * child
		     */				
			viewHolder.iamgeIcon = (ImageView) convertView.findViewById(R.id.iamgeIcon);
			viewHolder.textName = (TextView) convertView.findViewById(R.id.textName);
			viewHolder.textInfo = (TextView) convertView.findViewById(R.id.textInfo);
			viewHolder.textFocus = (TextView) convertView.findViewById(R.id.textFocus);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		final ChildSectionBean bean = arrayData.get(position).getChildSectionBean();	
		
		// With nothing followed, the first row of each block is a placeholder showing layoutFocus
		// instead of a section; with blocks of 10 that is positions 0, 10 and 20.
		if(BbsAllSectionActy.focusCounts==0 && position%childSectionSize==0){
			viewHolder.layoutFocus.setVisibility(View.VISIBLE);
			viewHolder.layoutChild.setVisibility(View.GONE);
		}else{
			viewHolder.layoutFocus.setVisibility(View.GONE);
			viewHolder.layoutChild.setVisibility(View.VISIBLE);
			viewHolder.textName.setText(bean.getName());
			viewHolder.textInfo.setText("今日新帖："+bean.getTodayposts());
			AppApplication.getGameImageLoader().DisplayImage(bean.getIcon(), viewHolder.iamgeIcon, 0);
		   // Focus 0 means not followed and draws the outlined follow button, and 1 draws the grey
		   // cancel button; any other value leaves the recycled button as it was.
		   if(bean.getFocus().equals("0")){
			   clikFocus(viewHolder.textFocus, true);
			   viewHolder.textFocus.setText("关注");
		   }else if(bean.getFocus().equals("1")){
			   clikFocus(viewHolder.textFocus, false);
			   viewHolder.textFocus.setText("取消");
		   }
		   // A group title shows when the row's offset in its block is among the map's values, and
		   // it uses the row's own name, which is 我关注的 for followed rows.
		   if (hashMap.containsValue(position%childSectionSize)) {
				viewHolder.layoutTitle.setVisibility(View.VISIBLE);
				viewHolder.textTitle.setText(arrayData.get(position).getName());
		   }else{
				viewHolder.layoutTitle.setVisibility(View.GONE);
		   }
		   viewHolder.textFocus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				
					// The checks run in order: with no network a toast is shown, with no user or
					// an empty auth the login screen opens, and while a request is running the tap
					// does nothing.
					if(!NetHelp.isNetworkConn()){
						new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
						return;
					}else if(AppApplication.userItem==null||TextUtils.isEmpty(AppApplication.userItem.getAuth())){
						LoginActivity.startMine(context,null);
						return;
					}else{
						synchronized (lock) {
							if (bRunning)
								return;
						}
						// The list changes right away, without waiting for the server; the
						// server's answer only produces a toast and the local change is not
						// reverted.
						if(bean.getFocus().equals("0")){
							myfocus_abst=new SectionFocus_Abst(arrayData.get(position).getChildSectionBean().getFid(), "1");
							getData();
							dataInsert(position);//数据项插入
						 }else{
							 myfocus_abst=new SectionFocus_Abst(arrayData.get(position).getChildSectionBean().getFid(), "0");
							 getData();
							 dataDelete(position);
						 }
						// Broadcast after every follow or unfollow tap that gets past the checks.
						Intent intent = new Intent();
						intent.setAction("BROAD_FOCUS_MAP");
						context.sendBroadcast(intent);
					}
	
				}

			});
		
	    }
		
		return convertView;
		
	}
	
	/**
	 * Undoes a follow for the row at position. With more than one followed section, it shifts
	 * every hashMap value except key 0's down by one, clears the focus flag on every row with that
	 * fid, finds the followed row among the first focusCounts rows and removes it from each block.
	 * Otherwise rows stay and only flags clear; with focusCounts then 0, getView turns each
	 * block's head row into the placeholder.
	 */
	private void dataDelete(final int position) {
		int focusPosition=0;
		
		final HashMap<Integer, Integer> map_temp = new HashMap<Integer, Integer>();//存储子分区的Position下标
		map_temp.clear();
		map_temp.putAll(hashMap);
		hashMap.clear();
		childSectionSize=arrayData.size()/BbsAllSectionActy.repeatCount;
		if (BbsAllSectionActy.focusCounts > 1) {
			// The loop reads keys 0 to size-1, so the map has to use consecutive keys starting at
			// 0.
			for (int i = 0; i < map_temp.size(); i++) {
				if (i==0) {
					hashMap.put(i, map_temp.get(i));
				}else{
					hashMap.put(i, map_temp.get(i)-1);
				}			
			}
			for(int i = 0 ; i < arrayData.size() ; i++){
				if(arrayData.get(position).getChildSectionBean().getFid().equals(arrayData.get(i).getChildSectionBean().getFid())){					
					arrayData.get(i).getChildSectionBean().setFocus("0");
				}
			}
			// If the fid appears twice among the followed rows, the last match wins.
			for(int i=0;i<BbsAllSectionActy.focusCounts;i++){//查找点击item分区位置
				if(arrayData.get(position).getChildSectionBean().getFid().equals(arrayData.get(i).getChildSectionBean().getFid())){
					focusPosition=i;
				}
			}
			// Each removal moves later rows down one, hence the minus i: with blocks of 6,
			// focusPosition 1 and repeatCount 3 the indices are 1, 6 and 11, which were 1, 7 and
			// 13 before any removal.
			for(int i=0;i<BbsAllSectionActy.repeatCount;i++){
				arrayData.remove(childSectionSize*i+focusPosition-i);
			}
		}else{
			hashMap.putAll(map_temp);
			for(int i = 0 ; i < arrayData.size() ; i++){
				if(arrayData.get(position).getChildSectionBean().getFid().equals(arrayData.get(i).getChildSectionBean().getFid())){
					arrayData.get(i).getChildSectionBean().setFocus("0");
				}
			}
		}
		
		BbsAllSectionActy.focusCounts--;
		notifyDataSetChanged();
		
	}


	/**
	 * Follows the row at position by building one new row named 我关注的 from its child bean and
	 * putting it at the head of every block. With repeatCount 3 and blocks of 5 while nothing is
	 * followed, the block [placeholder, a, b, c, d] becomes [new, a, b, c, d], still 15 rows; a
	 * second follow grows each block to 6.
	 */
	private void dataInsert(int position) {
		
		final AllSectionBean bean_children = arrayData.get(position);
		final AllSectionBean bean_children_temp = new AllSectionBean();
		final HashMap<Integer, Integer> map_temp = new HashMap<Integer, Integer>();
		final ChildSectionBean bean = new ChildSectionBean();
		data_temp.clear();
		map_temp.clear();
		childSectionSize=arrayData.size()/BbsAllSectionActy.repeatCount;
		for (int i = 0; i < arrayData.size(); i++) {//更新数据源
			// Every copy of the section across all blocks is marked followed, so its button reads
			// 取消 wherever it appears.
			if (arrayData.get(i).getChildSectionBean()!=null &&arrayData.get(position).getChildSectionBean().getFid().equals(arrayData.get(i).getChildSectionBean().getFid())) {
				arrayData.get(i).getChildSectionBean().setFocus("1");
			}
		}
		// Only the first block is copied and then repeated below, so this relies on all blocks
		// being identical.
		for (int i = 0; i < childSectionSize; i++) {
			data_temp.add(arrayData.get(i));
		}
		map_temp.putAll(hashMap);
		// With nothing followed yet, row 0 is the placeholder and is dropped, so the new row takes
		// its slot and the block length stays the same.
		if(BbsAllSectionActy.focusCounts==0){
			data_temp.remove(0);
		}
		arrayData.clear();
		hashMap.clear();
		
		bean_children_temp.setName("我关注的");
		bean.setFid(bean_children.getChildSectionBean().getFid());
		bean.setIcon(bean_children.getChildSectionBean().getIcon());
		bean.setTodayposts(bean_children.getChildSectionBean().getTodayposts());
		bean.setName(bean_children.getChildSectionBean().getName());
		bean.setFocus("1");
		bean_children_temp.setChildSectionBean(bean);
		
		// The same bean_children_temp object heads every block, so a flag change on it shows in
		// all copies.
		for (int i = 0; i < BbsAllSectionActy.repeatCount; i++) {
			arrayData.add(bean_children_temp);
			for (int j = 0; j < data_temp.size(); j++) {
				arrayData.add(data_temp.get(j));
			}
		}	

		BbsAllSectionActy.focusCounts++; 
		
		// From the second follow on, the block has grown by one, so every title position except
		// key 0's moves down by one; the first follow only replaced the placeholder and keeps the
		// map.
		if (BbsAllSectionActy.focusCounts > 1) {//更新分区
			for (int i = 0; i < map_temp.size(); i++) {
				if (i==0) {
					hashMap.put(i, map_temp.get(i));
				}else{
					hashMap.put(i, map_temp.get(i)+1);
				}			
			}
		}else{
			hashMap.putAll(map_temp);
		}
		notifyDataSetChanged();
		
	}

	/**
	 * 从服务器请求到数据
	 */
	public void getData() {
		// A call while bRunning is set returns without sending; the flag is set under lock before
		// the thread starts.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		// Copied so that a later tap replacing myfocus_abst cannot change what this thread sends.
		final SectionFocus_Abst focusAbst = myfocus_abst;
		try {
			new Thread(new Runnable() {
				public void run() {
					// The blocking post runs off the UI thread, and its result is handled through
					// mHandler.
					HttpConnect.postStringRequest(focusAbst);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									// Cleared before the toast, so the next tap can send as soon
									// as this answer is in.
									bRunning = false;
								}
								int erroCode=focusAbst.erroCode;
							} catch (Exception e) {
								e.printStackTrace();
							}
							Toast.makeText(context, focusAbst.errMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	
	
	/**
	 * true draws the follow look: white fill, an outline in TeamUtils.getBaseColor() and text
	 * styled by TeamUtils; false draws a grey font_1 outline and grey text. Radius 5 and stroke 1
	 * are in pixels, the unit GradientDrawable takes.
	 */
	public void clikFocus(TextView text,Boolean isClik){
		GradientDrawable gd=new GradientDrawable();
		int roundRadius=5;
		int strokeWidth=1;
		gd.setCornerRadius(roundRadius);
		if(isClik){
			gd.setStroke(strokeWidth,TeamUtils.getBaseColor());
			gd.setColor(context.getResources().getColor(R.color.bg_white));
			text.setBackgroundDrawable(gd);
			TeamUtils.setTextViewText(text);
			
		}else{
			gd.setStroke(strokeWidth, context.getResources().getColor(R.color.font_1));
			gd.setColor(context.getResources().getColor(R.color.bg_white));
		    text.setBackgroundDrawable(gd);
		    text.setTextColor(context.getResources().getColor(R.color.font_1));
		}
	
	}

	/**
	 * The getters return the live objects. The setters swap them in without recomputing
	 * childSectionSize or notifying the list, both of which setData does.
	 */
	public HashMap<Integer, Integer> getMap() {
		return hashMap;
	}

	public void setMap(HashMap<Integer, Integer> hashMap) {
		this.hashMap = hashMap;
	}

	public ArrayList<AllSectionBean> getArrayData() {
		return arrayData;
	}

	public void setArrayData(ArrayList<AllSectionBean> arrayData) {
		this.arrayData = arrayData;
	}

	class ViewHold {
		private LinearLayout layoutChild;	
		private LinearLayout layoutTitle;
		private RelativeLayout layoutFocus;		
		private TextView textTitle;
		private ImageView iamgeIcon;
		private TextView textName;
		private TextView textInfo;
		private TextView textFocus;
	}
	
}
