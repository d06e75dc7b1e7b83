/*
 * Collects fixed values used across the app: request codes, storage directory names under a shared
 * app folder, file suffixes, paging parameter names and values, and thumbnail sizes. Only the
 * three thumbnail sizes are computed; they are converted from dp to pixels when the class is
 * initialized.
 */
package com.brivotra.utils;

import android.content.Context;

import com.pridania.app.AppApplication;
import com.brivotra.near.chatting.DensityUtil;

import java.io.File;

public final class Constants {
    public static final int NETWORK_NOT_AVAILABLE = 509;
    public static final String NOTIFICATION_DIVIDE_FLAG = "^^";
    public static final String SERVICE_PHONE = "4000000000";//客服电话
    public static final boolean debug = false;
    public static final int FROM_PHOTO_PICK = 1;
    public static final int FROM_PHOTO_TAKE = 2;
    public static final String KEY_PHOTO_PATH = "photo_path";
    //扫描二维码
    public static final int ZXING_REQ_CODE = 0X0010;
    public static final String PACKAGE_NAME = "com.xitaiinfo.financeapp";

    public static final String PARAM_APP_CATALOG = "mocusapp";
    public static final String PARAM_APP_SHARE = "config";

    /**
     * These paths are relative to whatever root the caller prefixes; with the separator "/",
     * APP_CACHE_CATALOG is "mocusapp/cache" and COMMUNITY_IMG_PATH is "mocusapp/cache/".
     */
    public static final String APP_CACHE_CATALOG = PARAM_APP_CATALOG + File.separator + "cache";
    public static final String APP_THUMBNAIL_CATALOG = PARAM_APP_CATALOG + File.separator + "thumbnail";
    public static final String APP_TMP_CATALOG = PARAM_APP_CATALOG + File.separator + "tmp";
    public static final String APP_LOG = PARAM_APP_CATALOG + File.separator + "log";
    public static final String COMMUNITY_IMG_PATH = APP_CACHE_CATALOG + "/";
    public static final String DCMI_CAMERA_PATH = "/Camera/";

    /**
     * 文件类型
     */
    public static enum FileType {
        FILE_TYPE_AUDIO,
        FILE_TYPE_VIDEO,
        FILE_TYPE_IMAGE,
        FILE_TYPE_TMP,
        FILE_TYPE_THUMBNAIL
    }

    public static final String SUFFIX_AUDIO_FILE = "sound";
    public static final String SUFFIX_VIDEO_FILE = "video";
    public static final String SUFFIX_IMAGE_FILE = "png";
    public static final String SUFFIX_IMAGE_THUMBNAIL = "thumbnail";
    public static final String SUFFIX_TMP_FILE = "tmp";

    /**
     * Static fields initialize in textual order, so this context is set before the sizes below use
     * it; the sizes are computed once, from whatever AppApplication.getInstance() returns when
     * this class is first loaded.
     */
    private static Context mContext = AppApplication.getInstance();

    public static final int VIDEO_THUMBNAIL_WIDTH = DensityUtil.dip2px(mContext,103);
    public static final int IMAGE_THUMBNAIL_WIDTH = DensityUtil.dip2px(mContext,103);
    public static final int IMAGE_THUMBNAIL_HEIGHT = DensityUtil.dip2px(mContext, 70);

    public static final String STSTEM_USER_ID = "-2";

    public static final String BIZ_SERVER_URL_PREFIX = "";

    public static final String DOWNLOAD_RESOURCE_SERVER_URL_PREFIX = "";
    public static final String UPLOAD_RESOURCE_SERVER_URL_PREFIX = "";

    public static final String CLIENT_TYPE = "android";

    public static final String OPEN_INPUT_KEYBOARD = "open_input_keyboard";


    /**
     * Unlike the request codes above, this count is kept as a string, "20", beside the paging
     * parameter names that follow.
     */
    public static final String REFRESH_NUM = "20";
    public static final String PAGE_PARAM_NUM = "num";
    public static final String PAGE_PARAM_TARGET = "target";
    public static final String PAGE_PARAM_TIME = "time";
    public static final String PAGE_PARAM_RID = "rid";

    public static final String TARGET_FIRST = "first";
    public static final String TARGET_REFRESH = "refresh";
    public static final String TARGET_LOAD = "load";
}
