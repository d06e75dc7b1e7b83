/*
 * Shows a swipeable gallery of the images passed in the starting intent and lets the user save one
 * to the device. onCreate reads the "ibs" list and the "select" index, and getView inflates one
 * page per entry with a zoomable image and an "n/total" counter. A main-thread message then
 * attaches the adapter and jumps to the selected page. Tapping a page's content text asks for
 * confirmation; a worker thread then downloads the URL stored in that text's tag, writes it as a
 * JPEG under ContentData.BASE_PICS, and reports the result through connectHanlder. Tapping the
 * image closes the screen.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.view.imageshow.TouchImageView;
import com.brivotra.adapter.ViewPagerAdapter;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Describe:ViewPager显示图片类
 */
public class ViewPagerActivity extends Activity implements OnClickListener {

    /**
     * What-value of the only message mHander handles; receiving it attaches the adapter.
     */
    private static final int LOADING_IMAGE = 0;

    /**
     * Image entries from the "ibs" intent extra; one page is built per entry, in list order.
     */
    private ArrayList<WfxImgsBean> ibs;
    /**
     * Page to show first, taken from the "select" extra and defaulting to 0 when that extra is
     * absent.
     */
    private int selectIndex;

    private ImageLoader imageLoader;

    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ViewPagerAdapter mAdapter;
    /**
     * Decoded on the download thread; after a successful save it is recycled and set to null.
     */
    private Bitmap mBitmap;
    /**
     * onClick sets fileName and filePath to the same tag URL; connectNet downloads from filePath
     * and builds the saved file's name from fileName.
     */
    private String fileName;
    /**
     * Last path segment of the URL with any query still attached, computed inside saveFile.
     */
    private String newFilePath;
    private String filePath;
    private DisplayMetrics dm;
    /**
     * After getView finishes, this points at the image view of the last page built, and that is
     * the view onKeyDown and onDestroy clear.
     */
    private TouchImageView iv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wfx_viewpager);
        // 实例化图片列表

        pageViews = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Unchecked cast of the serialized extra; getView calls size() on it, so the extra must be
        // present.
        ibs = (ArrayList<WfxImgsBean>) getIntent().getSerializableExtra("ibs");
        selectIndex = getIntent().getIntExtra("select", 0);
        dm = new DisplayMetrics();
        imageLoader = new ImageLoader();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        getView(ibs);
    }


    // 填充ViewPager的数据适配器

    @SuppressLint("InflateParams")
    private void getView(ArrayList<WfxImgsBean> list) {
        // Clearing first stops pages from doubling if the list is rebuilt.
        pageViews.clear();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.wfx_viewpager_header, null);
            iv = (TouchImageView) view.findViewById(R.id.imge);
            // A tap anywhere on the image closes the gallery.
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewPagerActivity.this.finish();
                }
            });

            TextView mcount = (TextView) view.findViewById(com.quanonix.one.R.id.count);
            // The counter is 1-based: with 4 entries, the third page reads "3/4".
            mcount.setText(String.format("%s/%s", i + 1, count));
            TextView mcontent = (TextView) view.findViewById(R.id.content);
            // Only these content views open the save dialog, and onClick reads the URL back from
            // this view's tag.
            mcontent.setOnClickListener(this);
            // Uses thumb_image and falls back to thumb when thumb_image is empty; the same URL is
            // both displayed and stored as the tag, so the saved image is the one shown.
            if (!StringUtils.isEmpty(list.get(i).getThumb_image())) {
                imageLoader.DisplayImage(list.get(i).getThumb_image(), iv, R.drawable.img_default_gc_normal);
                mcontent.setTag(list.get(i).getThumb_image());
            } else {
                imageLoader.DisplayImage(list.get(i).getThumb(), iv, R.drawable.img_default_gc_normal);
                mcontent.setTag(list.get(i).getThumb());
            }
            iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            pageViews.add(view);
        }
        // The adapter is attached in a later main-thread message rather than here, once every page
        // is in pageViews.
        mHander.sendEmptyMessage(LOADING_IMAGE);
    }

    private Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING_IMAGE:

                    // setCurrentItem must come after setAdapter, because a pager with no adapter
                    // has no page to select.
                    mAdapter = new ViewPagerAdapter(pageViews);
                    viewPager.setAdapter(mAdapter);
                    // 设置ViewPager当前显示选中的图片
                    viewPager.setCurrentItem(selectIndex);
                    break;
            }
        }
    };

    /**
     * 获取从服务器上传过来的文件流
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // 设置连接超时为5秒
        conn.setConnectTimeout(5000);
        // 设置请求类型为Get类型
        conn.setRequestMethod("GET");
        // 判断请求Url是否成功
        int responseCode = conn.getResponseCode();
        // Any status other than 200 returns null rather than throwing; connectNet then finds
        // mBitmap null and reports failure with message 2.
        if (responseCode == 200) {
            return conn.getInputStream();
        }

        return null;
    }

    /**
     * Writes bm as a JPEG at quality 80 into ContentData.BASE_PICS, named after the URL in
     * fileName, and asks the media scanner to index the file; does nothing when bm is null.
     */
    public void saveFile(Bitmap bm, final String fileName) throws IOException {
        if (bm != null) {
            File dirFile = new File(ContentData.BASE_PICS);
            if (!dirFile.exists()) {
                // mkdir creates only the last directory level, so the parent of BASE_PICS must
                // already exist.
                dirFile.mkdir();
            }
            newFilePath = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
            // Example: a fileName ending in "img/p.jpg?w=100" gives newFilePath "p.jpg?w=100", and
            // splitting on the escaped "?" keeps "p.jpg"; an existing file with that name is
            // overwritten.
            File myCaptureFile = new File(ContentData.BASE_PICS + newFilePath.split("\\?")[0]);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            // 扫描保存到图库
            Uri localUri = Uri.fromFile(myCaptureFile);
            // This broadcast asks the system media scanner to add the file so it shows up in the
            // device gallery.
            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
            sendBroadcast(localIntent);
            bos.flush();
            bos.close();

        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the image URL that getView stored on the content text.
        String path = (String) v.getTag();
        Log.i("ccc", "path==" + path);
        filePath = path;
        fileName = path;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("提示");
        dialog.setMessage("是否下载图片");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The network is checked once before starting; the download runs on a new thread
                // so the main thread is not blocked.
                if (NetHelp.isNetworkConn()) {
                    try {
                        new Thread(connectNet).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ViewPagerActivity.this, "保存图片失败，请检查网络！",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
        dialog.show();
    }

    private Runnable connectNet = new Runnable() {

        public void run() {
            try {

                mBitmap = BitmapFactory.decodeStream(getImageStream(filePath));
                // Message 0 falls into connectHanlder's default branch and shows nothing; the
                // outcome is decided below by whether a bitmap was decoded.
                connectHanlder.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (mBitmap == null) {
                    connectHanlder.sendEmptyMessage(2);
                    return;
                }
                // An IOException while writing sends failure message 2; on success, message 1 is
                // sent after the bitmap is recycled.
                saveFile(mBitmap, fileName);
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                System.gc();
                connectHanlder.sendEmptyMessage(1);
            } catch (IOException e) {
                connectHanlder.sendEmptyMessage(2);

                e.printStackTrace();
            }

        }
    };

    /**
     * Created on the main thread, so the worker can show toasts through it: 1 means saved, 2 means
     * the download or write failed, and any other value is ignored.
     */
    private Handler connectHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(ViewPagerActivity.this, "成功保存到相册",
                            Toast.LENGTH_LONG).show();

                    break;
                case 2:
                    Toast.makeText(ViewPagerActivity.this, "保存图片失败",
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back, detaches the pages and clears the last image view before finishing, then still
        // passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != viewPager) {
                viewPager.removeAllViews();
            }
            viewPager = null;
            if (null != iv) {
                iv.setImageBitmap(null);
                iv = null;
            }
            System.gc();
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same cleanup as in onKeyDown; the null checks make running it again harmless after Back has
     * already done it.
     */
    protected void onDestroy() {
        if (null != viewPager) {
            viewPager.removeAllViews();
        }
        viewPager = null;
        if (null != iv) {
            iv.setImageBitmap(null);
            iv = null;
        }
        System.gc();
        super.onDestroy();
    }
}
