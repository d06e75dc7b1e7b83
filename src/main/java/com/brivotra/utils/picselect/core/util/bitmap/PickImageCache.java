/*
 * Creates one shared ImageCache on the first call, under the "/pick" directory, with a 50 MB disk
 * cache limit and a memory cache percent of 0.25, and returns that same instance on later calls.
 */
package com.brivotra.utils.picselect.core.util.bitmap;

import com.pridania.app.AppApplication;

/**图片管理工具类</br>
 * 单例模式，统一使用ImageCacheParams
 *
 */
public class PickImageCache {
	
	private static ImageCache instance = null;
	
	public static ImageCache getInstance(){
		if(instance == null){
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(AppApplication.getMyContext(), "/pick");
			cacheParams.diskCacheSize = 1024 * 1024 * 50; // 设置image缓存大小，在DiskLruCache使用
			cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
			instance = new ImageCache(cacheParams);
		}
		return instance;
	}

}
