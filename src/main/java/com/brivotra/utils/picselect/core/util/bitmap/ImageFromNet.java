/*
 * Downloads an image from a URL and decodes it, scaled down by a power-of-two sample size taken
 * from the half-width and half-height in the app settings. openHttpConnection opens the stream,
 * and loadImageFromUrl buffers it and decodes it twice. The result is also kept in the bitmap
 * field, which each call resets.
 */
package com.brivotra.utils.picselect.core.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivotra.utils.picselect.core.data.LogManager;
import com.brivotra.utils.picselect.core.data.SettingManager;
import com.brivotra.utils.picselect.core.util.ImgUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络图片加载管理类
 */
public class ImageFromNet extends ImageWorker {

	private Bitmap bitmap;
    public ImageFromNet(){
    	
    }
	
	@Override
	protected Bitmap processBitmap(Object data) {

		return data != null ? loadImageFromUrl(String.valueOf(data)) : null;
	}

	public Bitmap loadImageFromUrl(String url) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmap = null;

		try {
			InputStream in = openHttpConnection(url);
			if (in != null) {
				// The whole response is buffered as bytes so it can be read once for the bounds
				// and again for the pixels.
				byte[] temp = ImgUtil.InputStreamToByte(in);
				// 获取图片大小而不将之加载到内存中
				BitmapFactory.decodeStream(new ByteArrayInputStream(temp),
				        null, options);
				// 获取合适的缩放比例
				options.inSampleSize = CalculateSize.calculateInSampleSize(
				        options, SettingManager.getSetting().getReqHalfWidth(),
				        SettingManager.getSetting().getReqHalfHeight());
				// With a 2000 by 1000 image and settings of 300 by 300, the halves of 1000 and 500
				// need a sample size of 4 to fall within 300.
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(temp),
				        null, options);
				in.close();
			}
		} catch (IOException e1) {
			LogManager.d(this, "IOException:"+e1.getMessage());
		}

		return bitmap;
	}

	public InputStream openHttpConnection(String strURL) {

		// 尝试打开远程连接
		URL url;
		InputStream inputStream = null;
		LogManager.d(this, "load image by url" + strURL);

		try {
			url = new URL(strURL);
			inputStream = new DataInputStream(url.openStream());

		} catch (MalformedURLException e) {
			LogManager.d(this, "MalformedURLException:"+e.getMessage());
		} catch (IOException e) {
			LogManager.d(this, "IOException:"+e.getMessage());
		}

		return inputStream;
	}

}
