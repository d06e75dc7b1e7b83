/*
 * Small replacement for xUtils' BitmapUtils: loads an image from a URL into an ImageView,
 * keeping each downloaded image as a file in the app's cache folder.
 */
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class BitmapUtils {

	private File cacheDir;
	private int loadingImage;
	private Handler handler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
		cacheDir = new File(context.getCacheDir(), "xBitmapCache");
		cacheDir.mkdirs();
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/**
	 * Each call starts its own thread, and there is no memory cache, unlike xUtils.
	 */
	public void display(final ImageView view, final String url) {
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		view.setTag(url);
		new Thread() {
			public void run() {
				File file = getBitmap(url, null);
				final Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	/** The cached file of the image at url, downloaded first where needed; null when it can't be had. */
	public File getBitmap(String url, Object config) {
		if (url == null) {
			return null;
		}
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (file.exists()) {
			return file;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			File part = new File(cacheDir, file.getName() + ".part");
			OutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return part.renameTo(file) ? file : null;
		} catch (Exception e) {
			return null;
		}
	}
}
