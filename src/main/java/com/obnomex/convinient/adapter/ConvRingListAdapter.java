/*
 * Lists ringtones with a 1-based index, a title, a size or duration, a download count, a download
 * or delete button, and a play button. The public type field picks the mode: 0 is the online list
 * with download and hot count, and any other value is the downloaded list with delete and
 * duration. Playback goes through the shared MPMediaPlayer singleton. Click handlers change each
 * bean's media_STATUS and isSelected and then call reloadData, and getView redraws each row from
 * those two fields. Starting a new track first resets every bean through clearMediaStatus, so only
 * one row shows as playing.
 */
package com.obnomex.convinient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.DownloadTool.StroageUtils;
import com.Tools.MediaTool.MPMediaPlayer;
import com.obnomex.convinient.ConvRingModel;
import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.convinient.beans.ConvRingBean.MP_MEDIA_STATUS;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ConvRingListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * 0 means the online list. Any other value switches rows to the downloaded-list look and to
	 * the delete action.
	 */
	public int type = 0;
	/**
	 * When true, the divider under the last row is hidden.
	 */
	public Boolean isFoot = false;
	private List<ConvRingBean> ringBeans;

	/**
	 * Reassigned on every bind to the current row's animation, so it refers only to the most
	 * recently bound row.
	 */
	private AnimationDrawable animOn;
	public ConvRingListAdapter(Context context,List<ConvRingBean> ringBeans) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.ringBeans = ringBeans;

	}
	
	// 设置适配数据
	public void setData(List<ConvRingBean> ringBeans) {
		if(ringBeans != null) {
			// Casts to ArrayList and clones it, so later changes to the caller's list do not
			// affect the adapter. The clone is shallow, so the beans themselves are shared. A List
			// that is not an ArrayList throws ClassCastException.
			this.ringBeans =(List<ConvRingBean>) ((ArrayList<ConvRingBean>)ringBeans).clone();
		} else {
			// A null input becomes an empty list, so getCount and clearMediaStatus never see null.
			this.ringBeans = new ArrayList<ConvRingBean>();
		}
		notifyDataSetChanged();
	}
	
	public void clearMediaStatus() {
		// Changes bean state only and does not notify the view. The play handler calls reloadData
		// right after it.
		for (int i = 0; i < ringBeans.size(); i++) {
			ConvRingBean bean = ringBeans.get(i);
			bean.media_STATUS = MP_MEDIA_STATUS.MEDIA_NORMAL;
			bean.isSelected = false;
		}
	}
	
	// 刷新下
	public void reloadData() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return ringBeans != null ? ringBeans.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return ringBeans != null ? ringBeans.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conv_ring_listitem, null);
			holder = new ViewHolder();
			holder.sliderView = convertView.findViewById(R.id.conv_ring_sel_slider);
			holder.titleView =  (TextView)convertView.findViewById(R.id.conv_ring_listitem_title); 
			holder.timeView = (TextView)convertView.findViewById(R.id.conv_ring_time); 
			holder.hotView = (TextView)convertView.findViewById(R.id.conv_ring_hot); 
			holder.downloadView = (ImageView)convertView.findViewById(R.id.conv_ring_downloadbtn); 
			holder.playView = (ImageView)convertView.findViewById(R.id.conv_ring_playbtn); 
			holder.playCycleView = (ImageView)convertView.findViewById(R.id.conv_ring_cycle); 
			holder.conv_ring_finish_layout = (RelativeLayout)convertView.findViewById(R.id.conv_ring_finish_layout); 
			holder.conv_ring_cycle_layout = (RelativeLayout)convertView.findViewById(R.id.conv_ring_cycle_layout); 
			holder.conv_ring_listitem_count = (TextView)convertView.findViewById(R.id.conv_ring_listitem_count); 
			holder.conv_ring_hot_icon = (TextView)convertView.findViewById(R.id.conv_ring_hot_icon); 
			holder.conv_view_line = convertView.findViewById(R.id.conv_view_line); 
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Typeface  fontstype = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue.ttf"); 
		holder.titleView.setTypeface(fontstype);
		final ConvRingBean bean = ringBeans.get(position);
		// Converts to a 1-based label: position 0 shows "1".
		holder.conv_ring_listitem_count.setText((position+1)+"");
		holder.titleView.setText(bean.title);
		holder.timeView.setText(bean.size);
		holder.hotView.setText(bean.downloadTimes);

		// In the downloaded mode the hot count is hidden, the finished badge is shown, the button
		// becomes delete, and the time text is replaced by the duration.
		if (type != 0) {
			holder.hotView.setVisibility(View.GONE);			
			holder.conv_ring_hot_icon.setVisibility(View.GONE);
			holder.conv_ring_finish_layout.setVisibility(View.VISIBLE);
			TeamUtils.setTextViewBag(holder.conv_ring_finish_layout);
			Drawable drawable= context.getResources().getDrawable(R.drawable.ring_delete);  
			holder.downloadView.setImageDrawable(drawable);
			holder.timeView.setText(bean.duration);
		}else{
			holder.hotView.setVisibility(View.VISIBLE);
			holder.conv_ring_hot_icon.setVisibility(View.VISIBLE);
			holder.conv_ring_finish_layout.setVisibility(View.GONE);
			Drawable drawable= context.getResources().getDrawable(R.drawable.ring_down);  
			holder.downloadView.setImageDrawable(drawable);
			holder.timeView.setText(bean.size);
		}
		// Example: with five rows and isFoot true, only position 4 hides its divider.
		if(isFoot){
		    if(position == ringBeans.size() - 1)
		        holder.conv_view_line.setVisibility(View.GONE);
		    else
		        holder.conv_view_line.setVisibility(View.VISIBLE);
		}else {
            holder.conv_view_line.setVisibility(View.VISIBLE);
        }
		// The local path is the music root plus the title, a dot and file_type. If that file
		// exists in online mode, the finished badge is shown, overriding the GONE set just above.
		String filePath = StroageUtils.FILE_ROOT_MUSIC+bean.getTitle()+"."+bean.file_type;
		File file = new File(filePath);
		if(file.exists()&&type == 0){
			holder.conv_ring_finish_layout.setVisibility(View.VISIBLE);
			TeamUtils.setTextViewBag(holder.conv_ring_finish_layout);
		}
		if(type == 0){
			// Both modes set a fresh listener, so a recycled row never keeps the other mode's
			// action.
			holder.downloadView.setOnClickListener(new OnClickListener() {
		
				@Override
				public void onClick(View arg0) {
					TeamUtils.singleCheck(arg0);
					// With no connection, a toast is shown and the download is not requested.
					if (!NetHelp.isNetworkConn()) {
						new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
						return;
					}else{
						ConvRingModel.getInstance().downloadingRing(bean);
					}
				    
				}
			});
		}else{
			holder.downloadView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					TeamUtils.singleCheck(arg0);
					ConvRingModel.getInstance().deleteDownloadedRing(bean);
					// Redraws the rows after asking the model to delete the ringtone.
					notifyDataSetChanged();
				}
			});
		}
		
		
		
		holder.playView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The network check runs before the local-file lookup, so with no connection
				// nothing plays, not even a downloaded file.
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
					return;
				}
				final MPMediaPlayer player = MPMediaPlayer.getInstance();
				// 先处理该条数据
				if (bean.media_STATUS == MP_MEDIA_STATUS.MEDIA_PLAY) {
					bean.media_STATUS = MP_MEDIA_STATUS.MEDIA_PAUSE;
					player.pause();
					reloadData();
				}
				else if (bean.media_STATUS == MP_MEDIA_STATUS.MEDIA_PAUSE) {
					bean.media_STATUS = MP_MEDIA_STATUS.MEDIA_PLAY;
					player.start();
					reloadData();
				}
				else {
					// A MediaPlayer accepts a new data source only in the idle state, so a player
					// that was used before is stopped and reset first.
					if (player.hasUsed) {
						player.stop();
						player.reset();
					}
					
		 			player.url = bean.url;
					// Clears every row before marking this one, so the row that was playing goes
					// back to normal and only this row is selected.
					clearMediaStatus();
					bean.media_STATUS = MP_MEDIA_STATUS.MEDIA_PLAY;
					bean.isSelected = true;
					reloadData();
					String filePath = StroageUtils.FILE_ROOT_MUSIC+bean.title+"."+bean.file_type;
					File file = new File(filePath);
					Uri uri;
					// Prefers the downloaded file at the same path used for the badge and streams
					// from the URL only when that file is missing.
					if(!file.exists()){
						uri = Uri.parse(bean.url);
					}else {
						uri = Uri.parse(filePath);
					}
					// Marking the bean as stopped on completion means the next click takes the
					// start-from-scratch branch instead of trying to resume.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	
						@Override
						public void onCompletion(MediaPlayer arg0) {
							bean.media_STATUS = MP_MEDIA_STATUS.MEDIA_STOP;
							((MPMediaPlayer)arg0).finish();
							reloadData();
						}
						
					});
					
					// prepareAsync returns before the player is ready, so playback is started from
					// this callback.
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	
						@Override
						public void onPrepared(MediaPlayer arg0) {
							arg0.start();
						}
						
					});
					
					
					
					try {
						player.setDataSource(getContext(), uri);
						player.prepareAsync();
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (SecurityException e1) {
						e1.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		// Only the selected row shows the slider and the action button. All other rows hide the
		// button completely.
		if (bean.isSelected == true) {
			holder.sliderView.setVisibility(View.VISIBLE);
			TeamUtils.setTextViewBag(holder.sliderView);
			holder.downloadView.setVisibility(View.VISIBLE);
		} else {
			holder.sliderView.setVisibility(View.INVISIBLE);
			holder.downloadView.setVisibility(View.GONE);
		}
		animOn = (AnimationDrawable) holder.playCycleView.getBackground();
		// A playing row swaps the play icon for the animated cycle image. Any other row stops the
		// animation.
		if (bean.media_STATUS == MP_MEDIA_STATUS.MEDIA_PLAY) {
			holder.playView.setVisibility(View.GONE);
			holder.playCycleView.setVisibility(View.VISIBLE);
			TeamUtils.setTextViewBag(holder.conv_ring_cycle_layout);
			animOn.start();
		}
		else {
			holder.playView.setVisibility(View.VISIBLE);
			holder.playCycleView.setVisibility(View.GONE);
			if (animOn != null) 
				animOn.stop();
		}
		
		return convertView;
	}

	
	class ViewHolder {
		View sliderView;
		TextView titleView;
		TextView timeView;
		TextView hotView;
		ImageView downloadView;
		ImageView playView;
		ImageView playCycleView;
		TextView conv_ring_listitem_count;
		TextView conv_ring_hot_icon;
		RelativeLayout conv_ring_finish_layout;
		RelativeLayout conv_ring_cycle_layout;
		View conv_view_line;
	}
	
	

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
