/*
 * Backs a photo-picking GridView in which each cell shows one local image path from arrayPics,
 * sized to a quarter of the screen width. getView binds a cell, sets a placeholder and asks
 * AsyncImageLoader for the bitmap; a late result finds its cell again through the path stored as
 * the ImageView tag. Tapping the picture is forwarded to the checkbox. The checkbox listener
 * checks the file's pixel size and keeps selectPics, the list of chosen paths, in step with the
 * check and mask shown.
 */
package com.melmevio.bbs_mode.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyvimex.linquanbbs.R;
import com.melmevio.bbs_mode.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAlbumAdapter extends BaseAdapter {

	/**
	 * data
	 */
	public ArrayList<String> arrayPics;

	/**
	 * 已选中图片
	 */
	private ArrayList<String> selectPics;

	/**
	 * context
	 */
	private Context context;
	
	
	/**
	 * GridView
	 */
	private GridView photoGrid;
	
	/**
	 * 动态载入
	 */
	private AsyncImageLoader asyncImageLoader = null;
		

	/**
	 * 图片控件宽度
	 */
	private int imageWidth;
	
	/**
	 * Copies newData into a fresh list, so later edits to the caller's list are not seen. The cell
	 * side is a quarter of the screen width minus 6dp: on a 1080-pixel screen at density 3 that is
	 * 270 - 18 = 252 pixels.
	 */
	public ImageAlbumAdapter(Context context, ArrayList<String> newData,GridView photoGrid){
		this.context = context;		
		arrayPics = new ArrayList<String>();
		selectPics = new ArrayList<String>();
		arrayPics.addAll(newData);		
		asyncImageLoader = new AsyncImageLoader(context);
		this.photoGrid = photoGrid;
		
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
	    imageWidth = (context.getResources().getDisplayMetrics().widthPixels / 4) - px;
	}

	

	@Override
	public int getCount() {
		return arrayPics.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	

	/**
	 * Neither clear nor addAll calls notifyDataSetChanged, so the grid changes only once the
	 * caller notifies it; selectPics is left as it is.
	 */
	public void clear(){
		arrayPics.clear();
	}

	public void addAll(List<String> newData){
		arrayPics.addAll(newData);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_album_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
			
			viewHolder = new ViewHold();
			viewHolder.imagePic = (ImageView) convertView.findViewById(R.id.imagePic);
			viewHolder.imageMask = (ImageView) convertView.findViewById(R.id.imageMask);
			viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		
		// The path becomes the tag so the loader callback can find this ImageView later; once the
		// cell is recycled for another path, that lookup no longer finds it and the late bitmap is
		// not drawn here.
		viewHolder.imagePic.setTag(arrayPics.get(position));
		// The placeholder goes in first so a recycled cell does not show the previous picture
		// while loading.
		viewHolder.imagePic.setImageResource(R.drawable.imgbg);      		
		
		// 判断选中	
		if(selectPics.contains(arrayPics.get(position))){
			viewHolder.checkbox.setChecked(true);
			viewHolder.imageMask.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkbox.setChecked(false);
			viewHolder.imageMask.setVisibility(View.GONE);
		}
		
		Bitmap bmp = asyncImageLoader.loadDrawable(arrayPics.get(position), new AsyncImageLoader.MyPicDownSelf_Callback() {			
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {				
				try{				
					 ImageView imageViewByTag = (ImageView) photoGrid.findViewWithTag(imageUrl);
		             if (imageViewByTag != null) {
		            	  imageViewByTag.setImageBitmap(imageDrawable);	            
		             }					
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
        // When loadDrawable hands back a bitmap directly, it is shown now; otherwise the cell
        // waits for the callback.
        if (bmp != null)
        	viewHolder.imagePic.setImageBitmap(bmp);
        
        final ViewHold hold = viewHolder;  
        
        viewHolder.imagePic.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View arg0) {
				// performClick toggles the box and then runs its listener, so a tap on the picture
				// acts exactly like a tap on the box.
				hold.checkbox.performClick();				
			}
		});
		
		viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isChecked already holds the new state here, because the box toggles before its
				// listener runs.
				if (hold.checkbox.isChecked()) {
					try {
						BitmapFactory.Options newOpts = new BitmapFactory.Options();
			            // Only the bounds are decoded, giving width and height without allocating
			            // pixels; an unreadable file leaves them at -1 and fails the size test
			            // below.
			            newOpts.inJustDecodeBounds = true;
			            BitmapFactory.decodeFile(arrayPics.get(position), newOpts);
			             
			            int w = newOpts.outWidth;
			            int h = newOpts.outHeight;
			            
			            // Both sides must be at least 100: a 120x90 image is unchecked again and
			            // the dialog is shown instead of selecting it.
			            if (w >= 100 && h >= 100) {//如果宽高都满足要求
			            	hold.checkbox.setChecked(true);
			            	hold.imageMask.setVisibility(View.VISIBLE);	
			    			selectPics.add(arrayPics.get(position));
			            }else{	
			            	hold.checkbox.setChecked(false);
			            	dialogOneButton(context, "信息提示:", "亲!图片尺寸不能低于100*100哦!");			    			
			    		}						    			
						
					} catch (Exception e) {
					 e.printStackTrace();	
					}
				} else {
					hold.checkbox.setChecked(false);
					hold.imageMask.setVisibility(View.GONE);
					// remove drops only the first entry equal to this path.
					selectPics.remove(arrayPics.get(position));	
				}
			}
		});
		
		return convertView;
	}
	

	class ViewHold {
		ImageView imagePic;
		ImageView imageMask;
		CheckBox checkbox;
	}
	
	public void dialogOneButton(Context mContext, String title, String msg) {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.dialog_ok_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}
	
	/**
	 * Returns the live list, so the caller's changes are what getView checks against.
	 */
	public ArrayList<String> getSelectPics() {
		return selectPics;
	}

	/**
	 * Replaces the list by reference and does not refresh the grid.
	 */
	public void setSelectPics(ArrayList<String> selectPics) {
		this.selectPics = selectPics;
	}

	
}
