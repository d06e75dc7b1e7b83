package com.brivotra.utils.picselect.core.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

/**
 * 图片尺寸计算与缩放
 */
public class CalculateSize {
	private static final Object TAG = CalculateSize.class.getSimpleName();
	/**
	 * 计算图片的采样缩小倍数
	 * 
	 * @param options
	 * @param reqHalfWidth
	 * @param reqHalfHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
	        int reqHalfWidth, int reqHalfHeight) {

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// The result is always a power of two and at least 1. For a 4000x3000 image with 500x500
		// requested, the halves 2000x1500 need a factor of 4 to reach 500x375.
		if (height > reqHalfHeight || width > reqHalfWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Double inSampleSize until both halved dimensions
			// fit within the requested height and width.
			while ((halfHeight / inSampleSize) > reqHalfHeight
			        || (halfWidth / inSampleSize) > reqHalfWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * 计算图片的采样缩小倍数
	 * 
	 * @param height
	 * @param width
	 * @param reqHalfWidth
	 * @param reqHalfHeight
	 * @return
	 */
	@SuppressWarnings("unused")
	public static int calculateInSampleSize(int height, int width,
	        int reqHalfWidth, int reqHalfHeight) {

		int inSampleSize = 1;

		// This follows the same rule as the Options overload but takes the raw dimensions
		// directly.
		if (height > reqHalfHeight || width > reqHalfWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Double inSampleSize until both halved dimensions
			// fit within the requested height and width.
			while ((halfHeight / inSampleSize) > reqHalfHeight
			        || (halfWidth / inSampleSize) > reqHalfWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * bitmap缩放
	 * 
	 * @param bgimage
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleImage(Bitmap bgimage, double newWidth,
	        double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = ((float) newWidth) / width;
		// Width and height scale independently, so the aspect ratio changes unless the targets
		// match it.
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
		        (int) height, matrix, false);
		return bitmap;
	}

	/**
	 * bitmap按宽度等比缩放
	 * 
	 * @param bgimage
	 * @param newWidth
	 * @return
	 */
	public static Bitmap scaleImage(Bitmap bgimage, double newWidth) {

		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = ((float) newWidth) / width;
		// Height reuses the width factor to keep the aspect ratio, so 200x100 scaled to width 100
		// gives 100x50.
		float scaleHeight = scaleWidth;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
		        (int) height, matrix, false);
		return bitmap;
	}

	/**scaleImage 方法一摄影专用<br>
	 * @param context
	 *            用于获取缓存目录.
	 * @param pathName
	 *            照片路径.
	 * @param newWidth
	 *            新的宽度.
	 * @return 缩放后的照片路径，解码失败时返回原路径.
	 */
	public static String scaleImage(Context context, String pathName,
	        double newWidth) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opts);
		int be = 1;// be=1表示不缩放
		int ws = opts.outWidth;
		// The width is halved until it drops below 1440. A 4000-wide photo gets a sample size of 4
		// and decodes 1000 wide.
		while (ws >= 1440) {
			// 2,4,8,16,32,64
			be *= 2;
			ws = ws / 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = be;// 设置缩放比例
		Bitmap bgimage = BitmapFactory.decodeFile(pathName, opts);
		if (bgimage != null) {
			// 获取这个图片的宽和高
			float width = bgimage.getWidth();
			float height = bgimage.getHeight();
			// 创建操作图片用的matrix对象
			Matrix matrix = new Matrix();
			// 计算缩放率，新尺寸除原始尺寸
			float scaleWidth = ((float) newWidth) / width;
			// 获取缓存路径
			File fileFolder = new ImageCache.ImageCacheParams(context, "shot").diskCacheDir;
			if (!fileFolder.exists()) {
				fileFolder.mkdirs();
			}
			// 保存路径
			File fileCameraShot = new File(fileFolder,
			        "camera.png");
			// 缩放图片动作
			matrix.postScale(scaleWidth, scaleWidth);
			Bitmap bitmapTemp = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
			        (int) height, matrix, false);
			// 文件保存
			BitmapUtil.dumpBitmap(bitmapTemp, fileCameraShot);
			// 销毁系统缓存bitmap
			bitmapTemp.recycle();
			// Both bitmaps are recycled here, so callers get only the path of the saved file.
			bgimage.recycle();
			pathName = fileCameraShot.getPath();
		}
		// 图片地址
		return pathName;

	}

}
