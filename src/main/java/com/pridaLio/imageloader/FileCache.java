package com.pridaLio.imageloader;

import android.content.Context;

import com.Tools.DownloadTool.StroageUtils;
import com.pridaLio.XYLog;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.MD5;

import java.io.File;

public class FileCache {

    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 800;// 本地文件大小
    private File cacheDir = null;

    public FileCache(Context context) {
        cacheDir = new File(StroageUtils.FILE_ROOT_IMAGE);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }


    }

    public File getFile(String url) {
        String filename = MD5.compile(url);
        filename = "cache_" + filename + ".imgz";
        LogTools.printLog("FileCache", "打开文件 " + filename);
        File f = new File(cacheDir, filename);
        return f;
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    public void checkAndClear() {
        XYLog.i("FileCache", "检查目录 " + cacheDir);
        if (cacheDir != null) {
            // 目录本身的length不是其中文件的总大小，需逐个累加
            long size = 0;
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    size += f.length();
                }
            }
            XYLog.i("FileCache", "清理文件检查 当前文件大小 " + size + " 最多" + DEFAULT_DISK_CACHE_SIZE);
            if (size > DEFAULT_DISK_CACHE_SIZE) {
                clear();
            }
        }

    }
}
