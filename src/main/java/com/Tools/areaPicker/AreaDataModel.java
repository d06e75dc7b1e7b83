/*
 * Supplies a three-level region hierarchy read from a bundled SQLite file. On first use, the raw
 * resource area is copied to a fixed path under the app's data directory and opened. The handle is
 * kept in database and shared by the three query methods, each of which reopens it when it is
 * null. Level 1 rows have no parent. Levels 2 and 3 are picked by a prefix match on a path, so a
 * caller passes the path of the AreaItem chosen one level up into the next query. closeDatabase or
 * freeInstance drops the handle, and the next query reopens the file.
 */
package com.Tools.areaPicker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.example.bbbb.R;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.brivotra.near.chatting.CCPAppManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 *
 * 地区数据（逻辑层）
 */
public class AreaDataModel {

    /**
     * Shared open handle: null until openDatabase or the first query runs, and set back to null by
     * closeDatabase.
     */
    private SQLiteDatabase database;
    private Context context;
    /**
     * Size in bytes of each chunk read from the raw resource while copying it to disk.
     */
    private final int BUFFER_SIZE = 400000;
    /**
     * Single instance created lazily by getInstance.
     */
    private static AreaDataModel areaDataModel;

    /**
     * With the usual /data data directory this becomes /data/data followed by the package name,
     * and the database file sits directly in that directory.
     */
    public final static String DB_PATH = "/data"
        + Environment.getDataDirectory().getAbsolutePath() + "/"
        + CCPAppManager.pkgName;//数据库路径
    public final static String DB_NAME = "data.sqlite";/* 保存的数据库文件名 */

    public AreaDataModel(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance with the application context on the first call and returns the same
     * object afterwards, without any locking.
     */
    public static AreaDataModel getInstance() {
        if (areaDataModel == null) {
            areaDataModel = new AreaDataModel(AppApplication.getMyContext());

        }
        return areaDataModel;
    }

    /**
     * 释放
     */
    public static void freeInstance() {
        // Only the database handle is closed; the instance stays, and its next query opens the
        // file again.
        if (areaDataModel != null) {
            areaDataModel.closeDatabase();
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }
    public void openDatabase() {
        System.out.println(DB_PATH  + "/" + DB_NAME);
        this.database = this.openDatabase(DB_PATH  + "/" + DB_NAME);
    }

    /**
     *
     * 打开数据库
     */
    private SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase db = null;
        try {
            // The copy runs only when no file exists at the path, so an existing file is never
            // replaced by the bundled one.
            if (!(new File(dbfile).exists())) /* 目标文件不存在则复制 */
            {
                InputStream is = context.getResources().openRawResource(  /* 欲导入的数据库 */
                    R.raw.area);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at the end of the stream, which ends the loop; each chunk is
                // written with the length actually read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }

            /* 打开的数据库 */
            db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        } catch (FileNotFoundException e) {
            // Only these two checked exceptions are caught; after logging, null is returned, so
            // openDatabase() leaves database null.
            XYLog.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            XYLog.e("Database", "IO exception");
            e.printStackTrace();
        }
        return db;
    }

    /**
     *
     * 关闭数据库
     */
    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        // Cleared even when the handle was already closed, so the null check in each query
        // triggers a reopen.
        database = null;
    }

    /**
     * 获取一级区域列表
     * @return
     */
    public ArrayList<AreaItem> getLevel1Area() {
        ArrayList<AreaItem> areas = new ArrayList<AreaItem>();
        // Top-level regions: no parent, grade 1, and enabled stored as the text 'true'.
        String queryStr = "select id, path, name FROM regions WHERE parent IS NULL AND grade = 1 AND enabled = 'true'";
        if (database == null) {
            openDatabase();
        }
        Cursor cursor = database.rawQuery(queryStr, null);
        if (cursor != null){
            if (cursor.getCount() > 0) {
                // moveToNext starts before the first row, so each row is read once and turned into
                // an AreaItem holding its id, name and path.
                while (cursor.moveToNext()) {
                    AreaItem areaItem = new AreaItem();
                    areaItem.setAreaID(cursor.getInt(cursor.getColumnIndex("id")));
                    areaItem.setAreaName(cursor.getString((cursor.getColumnIndex("name"))));
                    areaItem.setAreaPath(cursor.getString((cursor.getColumnIndex("path"))));
                    areas.add(areaItem);
                }
            }
        }
        cursor.close();
        return areas;
    }

    /**
     * 获取二级区域列表
     * @param path
     * @return
     */
    public ArrayList<AreaItem> getLevel2Area(String path) {
        ArrayList<AreaItem> areas = new ArrayList<AreaItem>();
        String queryStr = "select id, path, name FROM regions WHERE path LIKE ? AND grade = 2 AND enabled = 'true'";
        if (database == null) {
            openDatabase();
        }
        // The path is used as a LIKE prefix. For "12" the pattern is "12%", so every enabled
        // grade-2 row whose path starts with those characters matches, including one starting
        // "120".
        Cursor cursor = database.rawQuery(queryStr, new String[]{path + "%"});
        if (cursor != null){
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AreaItem areaItem = new AreaItem();
                    areaItem.setAreaID(cursor.getInt(cursor.getColumnIndex("id")));
                    areaItem.setAreaName(cursor.getString((cursor.getColumnIndex("name"))));
                    areaItem.setAreaPath(cursor.getString((cursor.getColumnIndex("path"))));
                    areas.add(areaItem);
                }
            }
        }
        cursor.close();
        return areas;
    }

    /**
     * 获取三级区域列表
     * @param path
     * @return
     */
    public ArrayList<AreaItem> getLevel3Area(String path) {
        ArrayList<AreaItem> areas = new ArrayList<AreaItem>();
        String queryStr = "select id, path, name FROM regions WHERE path LIKE ? AND grade = 3 AND enabled = 'true'";
        if (database == null) {
            openDatabase();
        }
        // Same prefix match as getLevel2Area, restricted to grade-3 rows.
        Cursor cursor = database.rawQuery(queryStr, new String[]{path + "%"});
        if (cursor != null){
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AreaItem areaItem = new AreaItem();
                    areaItem.setAreaID(cursor.getInt(cursor.getColumnIndex("id")));
                    areaItem.setAreaName(cursor.getString((cursor.getColumnIndex("name"))));
                    areaItem.setAreaPath(cursor.getString((cursor.getColumnIndex("path"))));
                    areas.add(areaItem);
                }
            }
        }
        cursor.close();
        return areas;
    }

}
