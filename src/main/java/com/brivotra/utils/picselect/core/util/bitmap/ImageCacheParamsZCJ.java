/*
 * Holds one lazily created set of cache parameters for the app's "image" cache directory, with the
 * memory cache percent set to 0.25.
 */
package com.brivotra.utils.picselect.core.util.bitmap;

import com.pridania.app.AppApplication;

public class ImageCacheParamsZCJ extends ImageCache.ImageCacheParams {

	private static ImageCacheParamsZCJ instance = null;

	/**
	 * 单例，用于管理图片的缓存 如有特殊情况请单独声明ImageCacheParams
	 * 
	 * @return
	 */
	public static ImageCacheParamsZCJ getInstance() {
		if (instance == null) {
			instance = new ImageCacheParamsZCJ();
		}
		return instance;
	}

	public ImageCacheParamsZCJ() {
		super(AppApplication.getMyContext(), "image");
		setMemCacheSizePercent(0.25f);
	}

}
