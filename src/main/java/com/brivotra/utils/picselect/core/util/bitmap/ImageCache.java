package com.brivotra.utils.picselect.core.util.bitmap;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LruCache;

/** Memory cache of decoded pictures, sized as a share of the app's memory. */
public class ImageCache {

	private LruCache<String, Bitmap> mMemoryCache;

	public ImageCache(ImageCacheParams cacheParams) {
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Size in KB to match memCacheSize, e.g. 1080x1920 ARGB_8888: 4320 * 1920 / 1024 =
				// 8100.
				int size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				// A size of at least 1, so a bitmap under 1 KB still counts toward the limit.
				return size == 0 ? 1 : size;
			}
		};
	}

	public void addBitmapToCache(String data, Bitmap bitmap) {
		if (data == null || bitmap == null) {
			return;
		}
		// An entry already cached under this key is kept, not replaced.
		if (mMemoryCache.get(data) == null) {
			mMemoryCache.put(data, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String data) {
		return data == null ? null : mMemoryCache.get(data);
	}

	public static class ImageCacheParams {
		/**
		 * 5120 KB, i.e. 5 MB, unless setMemCacheSizePercent is called.
		 */
		public int memCacheSize = 1024 * 5; // in KB
		/**
		 * In bytes: 10 MB.
		 */
		public int diskCacheSize = 1024 * 1024 * 10;
		public File diskCacheDir;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = getDiskCacheDir(context, diskCacheDirectoryName);
		}

		// memory cache size as a share (0.01 - 0.8) of the max memory of the app
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
			}
			// maxMemory is in bytes, so the result is in KB, e.g. 0.25 of 64 MB gives 16384.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	// external cache dir when the sd card is mounted, else the internal one
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		// A subfolder named uniqueName under the chosen cache dir.
		return new File(cacheDir.getPath() + File.separator + uniqueName);
	}
}
