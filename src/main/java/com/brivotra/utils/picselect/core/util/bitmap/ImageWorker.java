package com.brivotra.utils.picselect.core.util.bitmap;

import java.lang.ref.WeakReference;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads a picture into an ImageView in the background: memory cache first, else processBitmap(data) of the subclass.
 * The picture is only set if the view still shows the same data (its tag), as list items get reused.
 */
public abstract class ImageWorker {

	public ImageWorker() {
	}

	public void loadImage(String data, ImageView imageView, ImageCache imageCache) {
		if (data == null) {
			return;
		}
		// With no cache, or a miss, the picture is always loaded in the background.
		Bitmap bitmap = imageCache != null ? imageCache.getBitmapFromMemCache(data) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// THREAD_POOL_EXECUTOR runs several loads in parallel instead of one after another.
			new BitmapWorkerTask(data, imageView, imageCache).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	protected abstract Bitmap processBitmap(Object data);

	private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		private final String data;
		/**
		 * Weak, so a pending load does not keep a discarded view in memory.
		 */
		private final WeakReference<ImageView> imageViewReference;
		private final ImageCache imageCache;

		public BitmapWorkerTask(String data, ImageView imageView, ImageCache imageCache) {
			this.data = data;
			this.imageViewReference = new WeakReference<ImageView>(imageView);
			this.imageCache = imageCache;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs on a background thread, so processBitmap must not touch views.
			Bitmap bitmap = processBitmap(data);
			if (bitmap != null && imageCache != null) {
				imageCache.addBitmapToCache(data, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = imageViewReference.get();
			if (bitmap != null && imageView != null) {
				Object tag = imageView.getTag();
				// A view without a tag takes any result. A tagged view only takes the picture of
				// its own data.
				if (tag == null || data.equals(tag)) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
}
