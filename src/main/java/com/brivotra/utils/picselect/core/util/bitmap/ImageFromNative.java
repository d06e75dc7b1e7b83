/*
 * Loads local image files as bitmaps sized down toward a target width and height for the
 * ImageWorker base class. processBitmap turns the data object into a file URI, and
 * loadImageFromNative reads that URI twice through the app's content resolver: first for the
 * bounds only, then for the sampled pixels. The target size comes from the constructor, or is 150
 * by 150 when both fields are zero.
 */
package com.brivotra.utils.picselect.core.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pridania.app.AppApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地图片加载管理类
 */
public class ImageFromNative extends ImageWorker {
	
	private int halfHeight;
	private int halfWidth;
	
	public ImageFromNative(){
		
	}
	/**
	 * 本地图片加载管理类构造方法
	 * @param halfWidth
	 * @param halfHeight
	 */
	public ImageFromNative(int halfWidth,int halfHeight){
		this.halfHeight = halfHeight;
		this.halfWidth = halfWidth;
	}
	
	 @Override
	protected Bitmap processBitmap(Object data) {
	     // The no-argument constructor leaves both fields at zero, which selects the 150 by 150
	     // default.
	     return halfHeight == 0 && halfWidth == 0 ? processBitmap(data, 150, 150) : processBitmap(data, halfWidth, halfHeight);
	}
	 
	 /**
	  * 按照宽、高处理图片
	  * @param data
	  * @param halfWidth
	  * @param halfHeight
	  * @return
	  */
	protected Bitmap processBitmap(Object data,int halfWidth,int halfHeight) {
        return data != null ? loadImageFromNative(Uri.fromFile(new File(String.valueOf(data))), halfWidth, halfHeight) : null;
	}
	
	/**
	 * 按目标宽高计算采样比例并加载本地图片
	 * @param imageFilePath
	 * @param dw
	 * @param dh
	 * @return
	 */
    public  Bitmap loadImageFromNative(Uri imageFilePath,int dw,int dh){

      BitmapFactory.Options op = new BitmapFactory.Options();
      op.inJustDecodeBounds = true;
      Bitmap pic = null;
      InputStream in = null;
      try {
          in = AppApplication.getMyContext().getContentResolver().openInputStream(imageFilePath);
          pic = BitmapFactory.decodeStream(in, null, op);
      } catch (FileNotFoundException e) {
          e.printStackTrace();
      } finally {
          closeStream(in);
      }

      // For a 4000 by 3000 photo and a 150 by 150 target, wRatio is 27 and hRatio is 20, so the
      // larger value, 27, becomes the sample size.
      int wRatio = (int) Math.ceil(op.outWidth / (float) dw); // Width ratio
      int hRatio = (int) Math.ceil(op.outHeight / (float) dh); // Height ratio

      // If both of the ratios are greater than 1,
      // one of the sides of the image is greater than the screen
      if (wRatio > 1 && hRatio > 1) {
          // A 2000 by 100 image with the same target gives an hRatio of 1, so no sample size is
          // set and the image decodes at full size.
          if (wRatio > hRatio) {
              op.inSampleSize = wRatio;
          } else {
              op.inSampleSize = hRatio;
          }
      }
      op.inJustDecodeBounds = false;
      in = null;
      // A fresh stream is opened because the first one was consumed and closed by the bounds pass.
      try {
          in = AppApplication.getMyContext().getContentResolver().openInputStream(imageFilePath);
          pic = BitmapFactory.decodeStream(in, null, op);
      } catch (FileNotFoundException e) {
          e.printStackTrace();
      } finally {
          closeStream(in);
      }
      return pic;
  }

    private static void closeStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
