/*
 * Decodes local image files off the main thread and hands each bitmap back through
 * MyPicDownSelf_Callback, keeping the results in a map of soft references keyed by path.
 * loadDrawable checks the map first. On a miss it starts a thread that calls loadImageFromUrl,
 * stores the result and posts it to a Handler bound to the caller's thread, which then invokes the
 * callback. recycleBitmap frees the cached bitmaps that are still reachable and empties the map.
 */
package com.brivotra.activity.piclist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivotra.utils.ContentData;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/***
 * 本地图片异步加载（带软引用缓存）
 * 
 */
@SuppressLint("HandlerLeak")
public class MyPicDownSelf {
	private int picWidth=100;
	private int picHeight=140;
    /**
     * Soft references let the garbage collector drop bitmaps under memory pressure; get() then
     * returns null and the file is decoded again.
     */
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	public Context context;	  
    // 将默认的图片宽高从dp换算为像素
    public MyPicDownSelf(Context context) {
    	this.context=context; 
    	picWidth=ContentData.Dp_To_XP(context, picWidth);
    	picHeight=ContentData.Dp_To_XP(context, picHeight);
    	Log.e("xmf","--picWidth--"+picWidth+";---picHeight--"+picHeight);
    }  
    /**
     * The return value is null on every path, so the bitmap reaches the caller only through
     * imageCallback. This must be called on a thread with a Looper, because the Handler below
     * binds to the current thread.
     */
    public Bitmap loadDrawable(final String imageUrl,final MyPicDownSelf_Callback imageCallback){ 
    	try{ 
            
            Bitmap bitmap=null;  
            if (imageCache.containsKey(imageUrl)) { 
            	 SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
            	 if (softReference != null) {
            		 bitmap= softReference.get();
            	 }
            }    
            //内部类接口实现对UI的修改    
            final Handler handler = new Handler(){      
                public void handleMessage(Message message) {      
                    imageCallback.imageLoaded((Bitmap)message.obj,imageUrl); 
                }      
            };     
            // Even a cache hit goes through the Handler, so the callback runs later in the message
            // loop and never inside this call.
            if(bitmap!=null){
            	Message msg=handler.obtainMessage(0, bitmap);  
                handler.sendMessage(msg); 
            }else{
            	//开启线程解码本地图片
                new Thread() {     
                    public void run() {    
                        try {     
                        	Bitmap bitmap=loadImageFromUrl(imageUrl);   
                        	// A failed decode stores a reference to null, so the next call for
                        	// this path finds no bitmap and decodes again.
                        	imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));

							Message msg=handler.obtainMessage(0, bitmap);  
		                    handler.sendMessage(msg); 
                        } catch (Exception e) {    
                            e.printStackTrace();   
                        }     
                    }    
                }.start(); 
            }  
            
        }catch  (Exception e) {
			e.printStackTrace();
		}  
    	return null; 
    }  
    
    // 从本地文件按高度缩放解码图片
    public Bitmap loadImageFromUrl(String url) {
		Bitmap x = null;
		// Returns null without reading the file unless external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try { 
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url, newOpts);
				newOpts.inJustDecodeBounds = false;
				int h = newOpts.outHeight;  
				float hh = 200f;
				// The sample size scales relative to a height of 200 px: a 1000 px tall image
				// gives 5, and anything under 200 px gives 0, which is raised to 1 (full size).
				int be = (int) (h / hh);
				if (be <= 0)
					be = 1;
				newOpts.inSampleSize = be;
				x = BitmapFactory.decodeFile(url, newOpts);
			} catch (Exception e) {
				// 打印异常
				e.printStackTrace();
				x = null;
			}
		}
		return x;
	}   
  
    //回收Bitmap
	public void recycleBitmap(){
		try{  
			 // Recycles each bitmap that is still referenced and not yet recycled, then empties
			 // the map; an empty map is left untouched.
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
	         Log.e("loader", "Exception = " + e.toString());
	         e.printStackTrace();
	     }  
	}
}
