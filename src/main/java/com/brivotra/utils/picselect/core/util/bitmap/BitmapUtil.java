/*
 * Writes bitmaps to files as PNG, and can recycle them after the write. It can also download an
 * image from a URL through ImageFromNet on a new thread, then save and recycle it. Every overload
 * ends in the two-argument save.
 */
package com.brivotra.utils.picselect.core.util.bitmap;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	
	/**
	 * 将bitmap以PNG格式保存到文件
	 * 
	 */
	public static void dumpBitmap(final Bitmap bm, File saveFileName_n) {
		if(bm != null){
			FileOutputStream Fos = null;
			try {
				Fos = new FileOutputStream(saveFileName_n);
						// PNG is lossless, so the quality value 100 does not change the output.
						bm.compress(Bitmap.CompressFormat.PNG, 100, Fos);
						
				Fos.flush();
				
			} catch (IOException e) {
				if (Fos != null) {
					try {
						Fos.close();
					} catch (IOException eClose) {
					}
				}
			} finally {
				if (null != Fos) {
					try {
						Fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	/**
	 * 存储图片
	 * @param bm
	 * @param saveFileName_n
	 * @param releaseBitmap 是否销毁
	 */
	public static void dumpBitmap(final Bitmap bm, File saveFileName_n,boolean releaseBitmap)  {
		dumpBitmap(bm, saveFileName_n);
		//按需销毁，注意bitmap如果用于imageview，一定要在setImageBitmap后调用
		if(releaseBitmap && bm != null){
			bm.recycle();
		}
	}
	
	/**
	 * 从URL加载图片并保存到指定文件
	 * @param url
	 * @param saveFileName_n
	 * @param recylce 未使用，保存后bitmap对象总是销毁
	 */
	public static void dumpBitmap(final String url,final File saveFileName_n ,final boolean recylce)  {
		// The method returns before the download starts, so the file appears later and callers get
		// no signal when it is written or when loading yields nothing.
		new Thread(){
			public void run() {
				ImageFromNet  imageFromNet = new ImageFromNet();
				Bitmap bitmap = imageFromNet.loadImageFromUrl(url);
				dumpBitmap(bitmap, saveFileName_n, true);
			};

		}.start();

	}
	

}
