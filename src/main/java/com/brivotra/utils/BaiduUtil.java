/*
 * Keeps a comma-separated record of push tag values in a file under ContentData.BASE_DIR/tags on
 * external storage, and uses it to remove stale push tags. writeTag reads the current list through
 * getTagList and getTagString, appends the value only when it is absent, and rewrites the whole
 * file. delTags asks PushManager to delete the tags that BdPushUtils.getTagsList derives from each
 * stored value, except the logged-in user's uid. It then empties the file and records that uid
 * again. Reads and writes are skipped when external storage is not mounted, and exceptions are
 * printed rather than thrown.
 */
package com.brivotra.utils;

import android.os.Environment;

import com.baidu.android.pushservice.PushManager;
import com.pridania.app.AppApplication;
import com.brivotra.baidu.utils.BdPushUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public class BaiduUtil {

    private final static String Tags = "BaiduUtil";
    private final static String BasetagSd = ContentData.BASE_DIR + "/tags";
    private final static String tagSd = BasetagSd + "/baidutag.sys";

    // 创建日志文件夹
    private static void creatMy() {
        // Creates the base directory, the tags directory and the empty tag file in that order,
        // each only if missing, since the file cannot be created before its parent exists.
        try {
            File f = new File(ContentData.BASE_DIR);
            if (!f.exists()) {
                f.mkdirs();
            }
            f = new File(BasetagSd);
            if (!f.exists()) {
                f.mkdirs();
            }
            f = new File(tagSd);
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void writeTag(String tagValue) {
        if (tagValue == null || "".equals(tagValue)) {
            return;
        }
        LogTools.printLog(Tags, "写入百度日志到文件下:" + tagValue);
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            creatMy();
            File f = new File(tagSd);
            String[] dataList = BaiduUtil.getTagList();
            String msg = BaiduUtil.getTagString();
            // Example: with file content "a,b", writeTag("c") finds no match and writes "a,b,c",
            // while writeTag("b") rewrites "a,b" unchanged; with no file or an empty one,
            // getTagList returns null and the content becomes just the new value.
            boolean isNewTag = true;
            if (dataList != null) {
                for (String bean : dataList) {
                    if (bean.equals(tagValue)) {
                        isNewTag = false;
                        break;
                    }
                }
                if (isNewTag) {
                    msg = msg + "," + tagValue;
                }
            } else {
                if (isNewTag) {
                    msg = tagValue;
                }
            }
            if (f.exists()) {
                f.delete();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            // The file was just deleted and recreated, so opening it in append mode still writes
            // msg as the whole content.
            OutputStreamWriter osw = new OutputStreamWriter(
                    new FileOutputStream(f, true));
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(msg);
            bw.flush();
            bw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String[] getTagList() {
        String[] dataList = null;
        try {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return null;
            }
            try {
                File file = new File(tagSd);
                if (file.exists()) {
                    FileInputStream is = new FileInputStream(file);
                    // available() is used as the file size and a single read fills the buffer; the
                    // bytes are decoded with the platform default charset.
                    byte[] b = new byte[is.available()];
                    is.read(b);
                    String result = new String(b);
                    if (!StringUtils.isEmpty(result)) {
                        // A value with no comma yields a one-element array; split also drops
                        // trailing empty entries, so "a," gives just "a".
                        if (result.indexOf(",") > -1) {
                            dataList = result.split(",");
                        } else {
                            dataList = new String[]{result};
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public static String getTagString() {
        String tagString = "";
        try {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return tagString;
            }
            try {
                File file = new File(tagSd);
                if (file.exists()) {
                    FileInputStream is = new FileInputStream(file);
                    byte[] b = new byte[is.available()];
                    is.read(b);
                    String result = new String(b);
                    if (!StringUtils.isEmpty(result)) {
                        tagString = result;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagString;
    }

    public static void delTags() {
        try {
            String[] dataList = BaiduUtil.getTagList();
            if (dataList == null) {
                // An empty array lets both loops below do nothing when there is no stored list.
                dataList = new String[0];
            }
            String bean;
            List<String> tags;
            if (ContentData.isLogin()) {
                for (int i = 0, length = dataList.length; i < length; i++) {
                    bean = dataList[i];
                    // The current user's uid is skipped so that user's push tags stay registered;
                    // each deletion has its own try, so one failure does not stop the rest.
                    if (!bean.equals(AppApplication.userItem.getUid())) {
                        try {
                            tags = BdPushUtils.getTagsList(bean);
                            PushManager.delTags(AppApplication.getMyContext(),
                                    tags);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                for (int i = 0, length = dataList.length; i < length; i++) {
                    bean = dataList[i];
                    try {
                        tags = BdPushUtils.getTagsList(bean);
                        PushManager.delTags(AppApplication.getMyContext(), tags);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            creatMy();
            File f = new File(tagSd);
            if (f.exists()) {
                f.delete();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            // After the reset, a logged-in user's uid is written back as the only stored value.
            if (ContentData.isLogin()) {
                writeTag(AppApplication.userItem.getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
