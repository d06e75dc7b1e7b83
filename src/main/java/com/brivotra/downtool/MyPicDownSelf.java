/*
 * Loads a local image file into a Bitmap scaled to a requested width, caches results by path in
 * soft references and reports them through MyPicDownSelf_Callback. loadDrawable checks the cache,
 * then either posts the cached bitmap or starts a worker thread that decodes it with
 * loadImageFromUrl, caches it and posts it. The callback runs on the thread that called
 * loadDrawable. recycleBitmap recycles everything cached and empties the cache.
 */
package com.brivotra.downtool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivotra.utils.LogTools;

import java.lang.ref.SoftReference;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class MyPicDownSelf {
    private int imageHeight;
    private int picWidth = 100;
    private int picHeight = 140;
    /**
     * Last width given to loadDrawable; the one-argument loadImageFromUrl uses it, so it is 0
     * until loadDrawable has run.
     */
    private int imageWidth;

    private Context context;

    /**
     * Keyed by the path string; the garbage collector may clear a value under memory pressure,
     * which then counts as a miss and leads to a fresh decode.
     */
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    public MyPicDownSelf(Context context) {
        this.context = context;
    }

    /**
     * Always returns null; the bitmap arrives only through imageCallback.
     */
    public Bitmap loadDrawable(final String imageUrl,
                               final MyPicDownSelf_Callback imageCallback, final int imageWidth) {
        try {
            this.imageWidth = imageWidth;
            Bitmap drawable = null;
            if (imageCache.containsKey(imageUrl)) {
                SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
                if (softReference != null) {
                    drawable = softReference.get();
                }
            }
            // A Handler created this way binds to the calling thread's Looper, so this method must
            // be called from a thread that has one, such as the main thread.
            final Handler handler = new Handler() {
                public void handleMessage(Message message) {
                    // If the loaded bitmap is null, the height passed on is the imageHeight field
                    // instead.
                    imageCallback.imageLoaded((Bitmap) message.obj, imageUrl,
                            imageWidth, message.obj != null
                                    ? ((Bitmap) message.obj).getHeight() : imageHeight);
                }
            };
            if (drawable != null) {
                // Even a cache hit is posted rather than called directly, so the callback never
                // runs inside loadDrawable.
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Bitmap newd = loadImageFromUrl(imageUrl, imageWidth);
                            // A null result is cached as a soft reference to null and is treated
                            // as a miss on the next call, so the file is decoded again.
                            imageCache.put(imageUrl, new SoftReference<Bitmap>(
                                    newd));
                            Message message = handler.obtainMessage(0, newd);
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bitmap loadImageFromUrl(String url) {
        return loadImageFromUrl(url, imageWidth);
    }

    private Bitmap loadImageFromUrl(String url, final int imageWidth) {
        Bitmap b = null;
        // Returns null without decoding when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 是否有SD卡
            return b;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into options.
            options.inJustDecodeBounds = true;
            b = BitmapFactory.decodeFile(url, options);// 这里返回的是null
            options.inJustDecodeBounds = false;
            // The sample size is the width ratio rounded down, e.g. a 1000-pixel-wide file with
            // imageWidth 300 gives 3. A file narrower than imageWidth gives 0, which is raised to
            // 1 below.
            int i_temp = (int) ((float) options.outWidth / (float) imageWidth);
            if (i_temp <= 0) {
                i_temp = 1;
            }
            options.inSampleSize = i_temp;
            b = BitmapFactory.decodeFile(url, options);
            if (b != null) {
                // Keeps the aspect ratio with integer division, e.g. imageWidth 300 with outWidth
                // 500 and outHeight 400 gives 240. The bitmap is then scaled to exactly that size.
                int imageHeight = (imageWidth * options.outHeight) / options.outWidth;

                LogTools.printLog("imageWidth is:" + imageWidth
                        + "---imageHeight is:" + imageHeight);
                b = Bitmap
                        .createScaledBitmap(b, imageWidth, imageHeight, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any decode or scaling error yields null.
            b = null;
        }
        return b;
    }

    /**
     * After this, bitmaps already handed to callbacks are recycled and must not be drawn.
     */
    public void recycleBitmap() {
        try {
            if (!imageCache.isEmpty()) {
                for (SoftReference<Bitmap> softReference : imageCache.values()) {
                    Bitmap drawable = softReference.get();
                    if (drawable != null && !drawable.isRecycled()) {
                        drawable.recycle();
                        System.gc();
                    }
                }
                imageCache.clear();
            }
        } catch (Exception e) {
            Log.e("loader", "Exception = " + e.toString());
            e.printStackTrace();
        }
    }
}
