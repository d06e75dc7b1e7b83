/*
 * Binds the picture list to grid cells and handles selection. getView reuses cells through
 * ViewHolder, requests each thumbnail from MyPicDownSelf, and tags the ImageView with the file
 * path so the asynchronous callback can find the cell that still shows that path. A cell click
 * toggles the item's checked flag and updates the static arraySelect and loadFileSum of
 * SelectImgActivity. It then asks the activity to refresh its counter and the grid. The context
 * must be a SelectImgActivity, because click handling casts it.
 */
package com.brivotra.activity.piclist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class Select_Img_Adapter extends BaseAdapter {
	/**
	 * Cached list size returned by getCount; only the constructor and setData update it, so items
	 * added to the list later stay hidden until setData runs.
	 */
	private int _len;// 数据的长度
	private LayoutInflater inflater;// 用来加载布局
	private int imageHeight;
	private List<FileReference> data;
	private Context context;
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private MyPicDownSelf asyncImageLoader = null;
	private Toast_Dialog_My tdshow;
	private GridView photoGrid;

	public Select_Img_Adapter(List<FileReference> data, Handler handler,
			Context context, GridView photoGrid) {		
		this.photoGrid = photoGrid;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int horizontalSpacing = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 52, context.getResources()
						.getDisplayMetrics());
		// Cell image height is a third of the screen width left after 52 dp of spacing; e.g. 1080
		// px wide at density 3 gives (1080 - 156) / 3 = 308 px.
		this.imageHeight = (dm.widthPixels - horizontalSpacing) / 3;
		this.data = data;
		this._len = this.data.size();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		asyncImageLoader = new MyPicDownSelf(context);
		tdshow = new Toast_Dialog_My(context);
	}

	public void setData(List<FileReference> data) {
		this.data = data;
		this._len = this.data.size();
	}

	@Override
	public int getCount() {
		return this._len;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the FileReference.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
 
	@SuppressLint("InlinedApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		if (null == convertView) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.selectpicview_layout, null);
			vh.image = (ImageView) convertView
					.findViewById(R.id.select_picture_image);
			vh.check = (TextView) convertView
					.findViewById(R.id.select_picture_check);			
			vh.select_fl_all = (FrameLayout) convertView
					.findViewById(R.id.select_fl_all);							
			// The image keeps the computed imageHeight whatever the bitmap's size.
			vh.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight)); 
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		if (position < _len) {
			// 从数据集合中获取指定索引的图片数据
			if ((data != null) && (data.size() != 0)) {
				final FileReference sb = data.get(position);
				// 设置选中标记和图片的地址
				if (sb.isChecked()) {
					vh.check.setVisibility(View.VISIBLE);
				} else {
					vh.check.setVisibility(View.GONE);
				}
				// The view is tagged with its path before the request, so a recycled cell now
				// bound to another path is not found by the callback and keeps its own image.
				vh.image.setTag(sb.getFilePath());
				Bitmap bmp = asyncImageLoader.loadDrawable(sb.getFilePath(), new MyPicDownSelf_Callback() {
	                @Override
	                public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
	                    try { 
	                    	// The view is looked up by path at delivery time rather than by
	                    	// capturing vh.image, because by then the cell may show another item.
	                    	ImageView imageViewByTag = (ImageView)photoGrid.findViewWithTag(imageUrl);  
							if (imageViewByTag != null) { 
								imageViewByTag.setImageBitmap(imageDrawable);
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}    
	                }
	            });  
				if (bmp != null) {
					vh.image.setImageBitmap(bmp); 
				} 
			  }
			// The listener reads data by position at click time, so it sees the current list
			// rather than the one bound earlier.
			vh.select_fl_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final FileReference picBean = Select_Img_Adapter.this.data.get(position);
					if (picBean.isChecked()) {
						if ((SelectImgActivity.arraySelect != null)
								&& (SelectImgActivity.arraySelect.size() > 0)) {
							for (int i = 0; i < SelectImgActivity.arraySelect
									.size(); i++) {
								// Removes the first selected entry with the same file name and
								// decrements the count once.
								if (picBean.getFileName().equals(
										SelectImgActivity.arraySelect.get(i)
												.getFileName())) {												
									SelectImgActivity.arraySelect.remove(i);									
									SelectImgActivity.loadFileSum--;																		
									break;
								}
							}
							((SelectImgActivity)context).setShowSize();
						}
						// Unchecking always clears the flag; updateAdapter then rebinds the cells
						// so the check mark disappears.
						picBean.setChecked(false);
						try {
							TextView imageViewByTag = (TextView)photoGrid.findViewWithTag(picBean.getServerId());  
							if (imageViewByTag != null) { 					
								imageViewByTag.setVisibility(View.GONE);									
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}   
						((SelectImgActivity)context).updateAdapter();
					} else {
						// A new selection is allowed only while the count is below maxFileNum;
						// otherwise a dialog states the limit.
						if (SelectImgActivity.loadFileSum  < SelectImgActivity.maxFileNum) {
							BitmapFactory.Options newOpts = new BitmapFactory.Options();
							// Bounds-only decode: reads width and height without loading pixels,
							// so bitmap is normally null here.
							newOpts.inJustDecodeBounds = true;
							Bitmap bitmap = BitmapFactory.decodeFile(
									picBean.getFilePath(), newOpts); 
							int w = newOpts.outWidth;
							int h = newOpts.outHeight;
						  // Both sides must be at least 100 px; e.g. a 120x90 image is refused
						  // with a dialog and stays unchecked.
						  if((w>=100)&&(h>=100)){
							    picBean.setChecked(true);		    
								SelectImgActivity.arraySelect.add(picBean);											
								SelectImgActivity.loadFileSum++;										
								((SelectImgActivity)context).setShowSize();	
								((SelectImgActivity)context).updateAdapter();
						 }else{ 
							 tdshow.MyDialogOneButton("选择失败","亲!图片尺寸不能低于100*100哦!", true); 
						 }
						 
						 if (bitmap != null) {
								  bitmap.recycle();
								  System.gc();
			  	            }
						} 
						else {
							tdshow.MyDialogOneButton("提示信息","亲!最多只能选择"+ SelectImgActivity.maxFileNum +"张图片哦!", true);
						}
					}
				}
			});
		}

		return convertView;
	}
	
	/**
	 * Frees bitmaps from this adapter's own imageCache, which is separate from the loader's cache.
	 */
	public void recycleBitmap(){
		try{
			 if(!imageCache.isEmpty()){
		        	for (SoftReference<Bitmap> softReference: imageCache.values()) {
		        		Bitmap bitmap = softReference.get();	
		                if (bitmap != null && !bitmap.isRecycled() ) {
		                	bitmap.recycle();
		                	System.gc();
		                }
		            }
		        	imageCache.clear();
		     }
	     }catch (Exception e) {	      
	         e.printStackTrace();
	     }  
	};
	
	
	/**
	 * Holds a cell's views, found once at inflation and stored as the cell's tag.
	 */
	private static class ViewHolder {
		// 保存ImageView对象的引用
		private ImageView image;
		// 保存TextView对象的引用
		private TextView check;		
		FrameLayout select_fl_all;
	}
}
