/*
 * Callback that receives an ImageView together with a Bitmap for it.
 */
package com.bramerel.logic;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void  resultImgCall(ImageView img,Bitmap bitmap);
}
