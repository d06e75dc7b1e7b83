/*
 * Picks one image cache directory when the single instance is built, then writes JPEG files into
 * it. Each file is named with the current time in milliseconds. When external storage is mounted,
 * the constructor tries a folder under ContentData.BASE_DIR. If that folder still does not exist
 * after mkdirs, it falls back to the app's internal cache directory.
 * addBitmapToSdCard(InputStream) decodes the stream and passes the bitmap to
 * addBitmapToSdCard(Bitmap), which writes it and returns the absolute path, or null.
 * createImagePathUri only builds a file URI in the same directory and writes nothing.
 */
package com.obnomex.usecenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.utils.ContentData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCache {
    private static FileCache instance;

    private final String TAG = "FileCache";
    public final String cachePath = ContentData.BASE_DIR + "/";
    public final String cachePath2 = ContentData.BASE_DIR + "/";
    public final String imgCacheDir = "cameropic/";
    private File cacheDir;

    private FileCache(Context context) {
        // Find the dir to save cached images
        if (hasSDCard()) {
            cacheDir = createFilePath(cachePath + imgCacheDir);
            XYLog.i(TAG, "有SD卡，用的cachePath1===============");
            // mkdirs may not have managed to create the external folder, so its existence is
            // checked again before the internal cache directory is used instead.
            if (!cacheDir.exists()) {
                cacheDir = createFilePath(context.getCacheDir() + "/" + imgCacheDir);
                XYLog.i(TAG, "有SD卡，用的cachePath2==============");
            }
        } else {
            cacheDir = createFilePath(context.getCacheDir() + "/" + imgCacheDir);
            XYLog.i(TAG, "无SD卡==============");
        }
    }

    public static FileCache getInstance() {
        return getInstance(AppApplication.getApp());
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static FileCache getInstance(Context context) {
        if (instance == null)
            instance = new FileCache(context);
        return instance;
    }

    /**
     * A read-only mount reports a state other than MEDIA_MOUNTED, so it counts as no card.
     */
    public boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private File createFilePath(String filePath) {
        return createFilePath(new File(filePath));
    }

    /**
     * The result of mkdirs is ignored, so the returned File may still not exist; callers that need
     * the directory must check exists() themselves.
     */
    private File createFilePath(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 将图片保存到SD卡中，返回保存的地址
     *
     * @param inputStream
     * @return
     */
    public String addBitmapToSdCard(InputStream inputStream) {
        String path ;
        if (inputStream == null) {
            path= null;
        } else {
            // decodeStream returns null for data it cannot decode, which the Bitmap overload turns
            // into a null path.
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            path=addBitmapToSdCard(bmp);
        }
        return path;
    }

    /**
     * 创建图片存储地址的uri的路径
     *
     * @return Uri
     */
    public Uri createImagePathUri() {
        String filePath = System.currentTimeMillis() + ".jpg";
        // The directory is recreated in case it was removed after construction.
        createFilePath(cacheDir);
        File file = new File(cacheDir, filePath);
        Uri imageFilePath = Uri.fromFile(file);
        return imageFilePath;
    }
    /**
     * 将图片保存到SD卡中，返回保存的地址
     *
     * @param bmp
     * @return path of saved file
     */
    public String addBitmapToSdCard(Bitmap bmp) {
        String path = null;
        if (bmp != null) {
            try {
                // Names are only unique per millisecond; a second save in the same millisecond
                // reopens the same file and overwrites it.
                String fileName = System.currentTimeMillis() + ".jpg";
                createFilePath(cacheDir);
                File file = new File(cacheDir, fileName);
                file.createNewFile();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                path = file.getAbsolutePath();
            } catch (IOException e) {
                // On failure path stays null, so callers cannot tell a write error from a null
                // bitmap.
                XYLog.e("", TAG + "中：保存图片错误-------为：" + e);
            }
        }
        return path;
    }
}
