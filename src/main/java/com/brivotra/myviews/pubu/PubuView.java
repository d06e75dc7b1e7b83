/*
 * Shows one waterfall tile: a picture decoded from a local file, plus a content line and two
 * counters taken from its FileReference. The owner sets the FlowTag, handler and FileReference,
 * then calls LoadImage, which fills the texts and decodes the picture on a background thread. The
 * picture is scaled to the tile width, shown on the UI thread, and the tile's size is reported to
 * the handler. recycle frees the picture and shows a placeholder, and Reload decodes again only
 * while no picture is held; worker and UI threads share bitmap, picHeight and recylFlag.
 */
package com.brivotra.myviews.pubu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;

import java.lang.ref.SoftReference;

public class PubuView extends LinearLayout implements View.OnClickListener {
    private FlowTag flowTag;
    private int columnIndex;
    private int rowIndex;
    /**
     * Set by recycle and cleared by LoadImage and Reload; the UI-thread step checks it so that a
     * picture decoded after recycling is not put on screen.
     */
    private boolean recylFlag = false;

    /**
     * Target tile width, replaced by the FlowTag item width in setFlowTag; picHeight is recomputed
     * from it on each decode.
     */
    private int picWidth = 100;
    private int picHeight = 140;
    private int nowWidth;
    private int nowHeight;

    private Context context;
    private Handler viewHandler;
    private ImageView tv_pic;
    private TextView tv_content, tv_see, tv_shou;
    /**
     * Written by the decode threads and cleared by recycle; a null reference is how Reload knows
     * the picture must be decoded again.
     */
    public SoftReference<Bitmap> bitmap;
    public Toast_Dialog_My tdshow;

    private FileReference picBean;

    public PubuView(Context context) {
        super(context);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.pubuview_self, null);
        this.addView(rootView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        initView();
    }

    public PubuView(Context context, AttributeSet attr) {
        super(context);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.pubuview_self, null);
        this.addView(rootView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        initView();

    }

    private void initView() {
        tdshow = new Toast_Dialog_My(context);
        this.setOnClickListener(this);
        tv_pic = (ImageView) findViewById(R.id.tv_pic);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_see = (TextView) findViewById(R.id.tv_see);
        tv_shou = (TextView) findViewById(R.id.tv_shou);
    }

    private int addHeight = 52;

    /**
     * 加载图片
     */
    public void LoadImage() {
        // picBean must already be set, since its texts are read without a null check; the picture
        // itself loads only once a FlowTag is present.
        recylFlag = false;
        tv_content.setText(picBean.getTv_content());
        tv_see.setText(picBean.getTv_see_num());
        tv_shou.setText(picBean.getTv_show_num());
        if (getFlowTag() != null) {
            new LoadImageThread().start();
        }
    }

    /**
     * Decodes again only after recycle has dropped the picture; while a reference is held, the
     * call does nothing beyond clearing the recycle flag.
     */
    public void Reload() {
        recylFlag = false;
        if (bitmap == null) {
            if (getFlowTag() != null) {
                new ReloadImageThread().start();
            }
        }

    }

    /**
     * Switches the ImageView to the no_photo placeholder before recycling the old picture, so the
     * view is not left holding it; nulling the reference lets a later Reload run.
     */
    public void recycle() {
        recylFlag = true;
        tv_pic.setImageBitmap(null);
        tv_pic.setImageResource(R.drawable.no_photo);
        if (bitmap != null) {
            Bitmap bit = bitmap.get();
            if (bit != null && !bit.isRecycled()) {
                bit.recycle();
                System.gc();
            }
            bitmap = null;
        }
    }

    /**
     * Decodes like LoadImage but only swaps the picture in, without resizing the view or messaging
     * the handler.
     */
    class ReloadImageThread extends Thread {
        public void run() {
            if (getFlowTag() != null) {
                try {
                    // 先取得SDCard状态
                    String sdCardStatus = Environment.getExternalStorageState();
                    if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                        try {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;

                            BitmapFactory.decodeFile(picBean.getFilePath(),
                                    options);
                            options.inJustDecodeBounds = false;
                            nowWidth = options.outWidth;
                            nowHeight = options.outHeight;

                            // The sample size is the whole number of tile widths in the image
                            // width. A 1000-pixel-wide file with a 300-pixel item width gives
                            // 3.33, cut to 3; a 200-pixel file gives 0, which is raised to 1 so
                            // the file decodes at full size.
                            int be = (int) (options.outWidth / (float) flowTag
                                    .getItemWidth());
                            if (be <= 0) {
                                be = 1;
                            }
                            options.inSampleSize = be;

                            // 重新读取图片，注意这次要把options.inJustDecodeBounds 设为
                            // false
                            bitmap = new SoftReference<Bitmap>(
                                    BitmapFactory.decodeFile(
                                            picBean.getFilePath(), options));
                            // Keeps the file's aspect ratio at the tile width: a 1000x1500 file at
                            // picWidth 300 gives 300*1500/1000 = 450.
                            picHeight = picWidth * nowHeight / nowWidth;
                            if (bitmap != null)
                                bitmap = new SoftReference<Bitmap>(
                                        Bitmap.createScaledBitmap(
                                                bitmap.get(), picWidth,
                                                picHeight, true));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            bitmap = null;
                        }
                    } else {

                        bitmap = null;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                // The context must be an Activity for the cast that follows. The flag is checked
                // again inside the runnable because recycle may run between posting it and running
                // it.
                if (!recylFlag && bitmap != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && bitmap.get() != null
                                    && !recylFlag) {
                                tv_pic.setImageBitmap(bitmap.get());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * First-time load: decodes and scales the picture, sizes the ImageView and tells the owner the
     * tile's dimensions.
     */
    class LoadImageThread extends Thread {
        @Override
        public void run() {
            if (flowTag != null) {
                // 先取得SDCard状态
                String sdCardStatus = Environment.getExternalStorageState();
                if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory
                                .decodeFile(
                                        picBean.getFilePath(), options);
                        options.inJustDecodeBounds = false;
                        nowWidth = options.outWidth;
                        nowHeight = options.outHeight;
                        int be = (int) (options.outWidth / (float) flowTag
                                .getItemWidth());
                        if (be <= 0) {
                            be = 1;
                        }
                        options.inSampleSize = be;

                        // 重新读取图片，注意这次要把options.inJustDecodeBounds 设为
                        // false
                        Bitmap decoded = BitmapFactory.decodeFile(
                                picBean.getFilePath(), options);
                        picHeight = picWidth * nowHeight / nowWidth;
                        // A failed decode returns null, which is wrapped rather than scaled. The
                        // UI step then sees a non-null reference holding no picture and skips the
                        // display.
                        bitmap = new SoftReference<Bitmap>(decoded == null ? null
                                : Bitmap.createScaledBitmap(
                                        decoded, picWidth,
                                        picHeight, true));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread even when decoding failed, so every check must
                        // pass before the view changes.
                        if (bitmap != null && bitmap.get() != null
                                && !recylFlag) {
                            int wid = bitmap.get().getWidth();
                            int high = picHeight;

                            // Fixes the ImageView to the scaled width and height so the tile
                            // reaches its final size before the picture is set.
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                    picWidth, high);
                            tv_pic.setLayoutParams(lp);
                            tv_pic.setImageBitmap(bitmap.get());
                            Handler h = getViewHandler();
                            // Message what=1 carries the bitmap width in arg1, the picture height
                            // plus 80 in arg2 and this view as obj; for a 450-pixel picture, arg2
                            // is 530. A handler must be set beforehand.
                            Message m = h.obtainMessage(1, wid, high
                                    + 80, PubuView.this);
                            h.sendMessage(m);
                        }
                    }
                });
            }
        }
    }

    public FlowTag getFlowTag() {
        return flowTag;
    }

    /**
     * Also adopts the FlowTag item width as picWidth, so it must be called before LoadImage for
     * pictures to fit the tile.
     */
    public void setFlowTag(FlowTag flowTag) {
        this.flowTag = flowTag;
        picWidth = flowTag.getItemWidth();
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public Handler getViewHandler() {
        return viewHandler;
    }

    public PubuView setViewHandler(Handler viewHandler) {
        this.viewHandler = viewHandler;
        return this;
    }

    public FileReference getPicBean() {
        return picBean;
    }

    public void setPicBean(FileReference picBean) {
        this.picBean = picBean;
    }

    @Override
    public void onClick(View v) {
    }

}
