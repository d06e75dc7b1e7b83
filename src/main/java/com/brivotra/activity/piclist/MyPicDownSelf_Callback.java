package com.brivotra.activity.piclist;

import android.graphics.Bitmap;

/**图片加载后的回调函数接口
 */
public interface MyPicDownSelf_Callback {  
    /**
	 * 通过加载得到的图片设定ImageView的显示;
	 *  
	 * @param imageDrawable 加载得到的图片
	 * @param imageUrl 图片的路径
	 */
    public void imageLoaded(Bitmap imageDrawable, String imageUrl);  
}
