/*
 * Runs a screen for writing a new forum post, or for editing an existing one when a
 * "newsthread_content" extra is passed in. On start it reads intent extras and fetches three
 * selection lists (topic category, category, unit) for the forum on a background thread. It also
 * sets up an image grid. Camera or picker images are compressed, rotated and written to a cut-pics
 * directory on a worker thread; their file paths go to drrList and their thumbnails to bmpList at
 * matching indexes. On submit, each path is Base64-encoded into paths and either a new-post
 * request (message 0) or an edit request (message 2) is sent, with both replies handled in
 * postHandler. A shared lock guards the bRunning flag, so the list fetch, image processing and
 * posting each refuse to start while another holds it.
 */
package com.brivotra.newbbs.acty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.bbs.bean.Post_classification;
import com.pridania.bbs.info.EditInfo;
import com.pridania.bbs.info.Post_postInfo_Huaian;
import com.pridania.bbs.info.PostclassificationInfo;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.dialog.Smail_Dialog;
import com.brivotra.entity.SendType;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.info.Bbs_Type_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.LoginActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONObject;

/**
 * The activity is its own grid item listener and its own click listener. Image-grid taps route to
 * onItemClick, while onClick has no cases and ignores every view.
 */
public class Bbs_newthread_YangGuang extends BaseActy implements OnItemClickListener, OnClickListener {
    private GridView myhorlist;
    /**
     * Caps how many images a post can carry. GridAdapter.getCount, onItemClick and the gallery
     * button all compare against it, and the picker is asked for maxPicNum minus the images
     * already held.
     */
    private int maxPicNum = 9;

    /**
     * Request code for the camera intent started in photo(). The camera writes to paiZhaoFile, and
     * onActivityResult reads that same path back.
     */
    private final static int TAKE_PICTURE = 0;
    private GridAdapter adapter;
    private EditText newsthread_title;
    private EditText newsthread_content;
    private LinearLayout left_btn;
    private TextView ivu_tv_right;

    /**
     * Holds the most recent new-post request. postHandler reads its code and errmsg through
     * getPost_inf once message 0 arrives.
     */
    private Post_postInfo_Huaian post_inf;
    /**
     * Built only on the edit path of the submit button. postHandler case 2 parses its
     * requestResult() as JSON.
     */
    private EditInfo editInfo;
    private LinearLayout one_layout;
    private LinearLayout two_layout;
    private LinearLayout three_layout;

    private TextView one_text;
    private TextView two_text;
    private TextView three_text;
    private LinearLayout biaoqing_ly;

    private NiftyDialogBuilder dialogBuilder;
    /**
     * Parallel lists of option names and ids, rebuilt on each ShowPop call. A picker value n
     * selects names.get(n) and ids.get(n) together.
     */
    private List<String> names;
    private List<String> ids;
    // 主题分类
    private List<SendType> dataList;
    // 主题类别
    private List<SendType> dataList1;
    // 单位
    private List<SendType> dataList2;

    private Uri photoUri;
    private Bbs_Type_Abst myInfo;
    /**
     * Pending picks for the three selectors, one name and one id string each. The picker updates
     * them while scrolling, and the dialog's confirm button copies them into typeid, type1 and
     * type2.
     */
    private String selectVlue;
    private String selectVlue1;
    private String selectVlue2;
    private String tagid;
    private String tagid1;
    private String tagid2;
    /**
     * Chosen category and unit ids, parsed from the picker's id strings. 0 means nothing has been
     * chosen, and when required is 1 the submit check rejects any value of 0 or less.
     */
    private int type1;
    private int type2;

    /**
     * int 0主题分类 1类别 2单位
     */
    private int typeNum = -1;// 点击类别

    /**
     * Overwritten by queryData from the server reply. It is only checked on the new-post path, not
     * when editing.
     */
    private int required = 0;// 0:可以不选；1：都选

    private Smail_Dialog smd;// 表情对话框
    private int fid;
    /**
     * When this extra equals "0", init hides the title layout.
     */
    private String frist = "";
    private LinearLayout title;
    /**
     * Non-empty only when editing. A non-empty value sends the submit button down the edit path
     * and skips the category checks.
     */
    private String content;
    private int tid;
    /**
     * Taken from the logged-in user in onCreate. It is only attached to the edit request when it
     * is non-empty.
     */
    private String auth;

    private static final int MULTI_RESULT_LOAD_IMAGE = 4;

    /**
     * Dimension in pixels read in init. It sets the 1.6 dp frame border drawn around thumbnails
     * added via CUT_PHOTO_REQUEST_CODE.
     */
    private float dp;
    /**
     * Thumbnails shown by GridAdapter. Entry i belongs to the file at drrList index i, because
     * each add and delete touches both lists at the same index.
     */
    public List<Bitmap> bmpList = new ArrayList<Bitmap>();
    /**
     * Local image file paths in grid order. Submit Base64-encodes them, and onDestroy clears the
     * list.
     */
    public List<String> drrList = new ArrayList<String>();
    /**
     * Base64 contents of drrList, in the same order. They are rebuilt on every submit tap and
     * passed to Post_postInfo_Huaian.
     */
    private ArrayList<String> paths = new ArrayList<String>();
    private ProgressDialog pd;
    /**
     * Result code for an image already at paiZhaoFile. onActivityResult appends that path and a
     * framed 480 by 480 thumbnail without recompressing the file.
     */
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private int typeid;
    private PostclassificationInfo infopost;
    private String pid;
    /**
     * Target path of the last camera shot. photo() sets it before launching the camera, and the
     * TAKE_PICTURE and CUT_PHOTO_REQUEST_CODE results read it back.
     */
    private String paiZhaoFile = "";
    /**
     * Placeholder classification with id 0 and a "choose category" name, filled in during
     * onCreate.
     */
    Post_classification classfi = new Post_classification();
    Context context = this;

    /**
     * The order matters here. initView must find biaoqing_ly before init sets its listener, and
     * init must find the two EditTexts before the subject and content extras are written into
     * them. queryData then starts the list fetch and getGridViewImg builds the grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newbbs_send_yangguan);
        super.viewgif();

        // Picks light-theme or base-color styling for the header texts and the bar background.
        if (TeamUtils.isWhile()) {
            ((TextView) findViewById(R.id.neighbor_text)).setTextColor(getResources().getColor(R.color.font_2));
            ((TextView) findViewById(R.id.top_title)).setTextColor(getResources().getColor(R.color.font_2));
            findViewById(R.id.bb_layout).setBackgroundColor(getResources().getColor(R.color.bg_3));
            ((TextView) findViewById(R.id.ivu_tv_right)).setTextColor(getResources().getColor(R.color.font_2));
        } else {
            ((TextView) findViewById(R.id.neighbor_text)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.top_title)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.ivu_tv_right)).setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.bb_layout).setBackgroundColor(TeamUtils.getBaseColor());
        }

        gameUstils = new GameUtils(this);
        // Only a "frist" extra of "0" changes anything: init hides the title bar.
        if (getIntent().hasExtra("frist")) {
            frist = getIntent().getExtras().getString("frist");
        }

        initView();
        init();
        classfi.setId(0);
        classfi.setName("选择分类");
        fid = getIntent().getIntExtra("fid", 0);
        // tid is only overwritten by a non-zero extra, so a missing extra leaves the field at 0.
        if (getIntent().getIntExtra("tid", 0) != 0) {
            tid = getIntent().getIntExtra("tid", 0);
        }
        if (getIntent().hasExtra("typeid")) {
            typeid = getIntent().getExtras().getInt("typeid");
            XYLog.i("url", typeid + "----");
        }
        if (getIntent().hasExtra("subject")) {
            newsthread_title.setText(getIntent().getStringExtra("subject"));
        }
        // Keeping the text in content is what later sends submit down the edit path instead of the
        // new-post path.
        if (getIntent().hasExtra("newsthread_content")) {
            content = getIntent().getStringExtra("newsthread_content");
            newsthread_content.setText(getIntent().getStringExtra("newsthread_content"));
        }
        if (getIntent().hasExtra("pid")) {
            pid = getIntent().getStringExtra("pid");
        }

        // A null user or an empty auth leaves auth null. The edit request then omits it.
        UserItem item = AppApplication.getUserItem();
        if (item != null && !TextUtils.isEmpty(item.getAuth()))
            auth = item.getAuth();

        queryData();
        getGridViewImg();
    }

    /**
     * Runs once from onCreate to bind the grid, its transparent selector and the item click
     * listener. Later refreshes go through gridviewInit, which keeps the same listener.
     */
    private void getGridViewImg() {
        myhorlist = (GridView) findViewById(R.id.myhorlist);
        myhorlist.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        myhorlist.setAdapter(adapter);
        adapter.setSelectedPosition(0);
        myhorlist.setOnItemClickListener(this);

    }

    /**
     * Rebuilds the adapter after bmpList changes, because the adapter reads bmpList directly. It
     * then resizes the grid to fit all its cells, so a grid inside a scrolling layout shows every
     * row.
     */
    public void gridviewInit() {
        adapter = new GridAdapter(this);
        adapter.setSelectedPosition(0);
        myhorlist.setAdapter(adapter);
        GameUtils.setListViewHeightBasedOnChildren(myhorlist);
    }

    /**
     * Dispatches on the request code. Camera and picker results are processed on a worker thread,
     * and the grid is refreshed on the UI thread afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Handles only a successful camera result. The progress dialog is created once and reused
        // on later results.
        case TAKE_PICTURE:
            if (drrList.size() < maxPicNum + 1 && resultCode == RESULT_OK) {
                if (pd == null) {
                    pd = new ProgressDialog(context);
                    pd.setMessage("亲,图片处理中,请稍后...");
                    pd.setCancelable(true);
                }
                pd.show();
                // If another job already holds bRunning, the handler returns here without starting
                // the image work.
                synchronized (lock) {
                    if (bRunning)
                        return;
                    bRunning = true;
                }

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Compressing, rotating and writing the photo happens off the UI thread
                        // because decoding a full-size camera image is slow.
                        cutPic(paiZhaoFile);
                        // UI work goes back to the main thread: close the dialog, release bRunning
                        // and rebuild the grid so the new thumbnail appears.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pd != null)
                                    pd.cancel();
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                gridviewInit();
                            }
                        });
                    }
                }).start();
            }
            break;
        // Unlike TAKE_PICTURE, this branch runs on the UI thread and stores paiZhaoFile itself,
        // not a compressed copy.
        case CUT_PHOTO_REQUEST_CODE:
            if (resultCode == RESULT_OK && data != null) {
                drrList.add(paiZhaoFile);
                Bitmap bitmap = Bimp.getLoacalBitmap(drrList.get(drrList.size() - 1));
                // Wraps the loaded bitmap in a 480 by 480 frame. For example, with dp at 2.0 the
                // border is (int)3.2, which is 3 pixels.
                bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * dp));
                bmpList.add(bitmap);
                gridviewInit();
            }
            break;
        // The folder picker returns its choices as an ArrayList of File under "photos". A null or
        // empty list does nothing.
        case MULTI_RESULT_LOAD_IMAGE:
            if (data != null) {
                @SuppressWarnings("unchecked")
                final ArrayList<File> list = (ArrayList<File>) data.getSerializableExtra("photos");
                if (list != null && list.size() != 0) {
                    if (pd == null) {
                        pd = new ProgressDialog(context);
                        pd.setMessage("亲,图片处理中,请稍后...");
                        pd.setCancelable(true);
                    }
                    pd.show();
                    synchronized (lock) {
                        if (bRunning)
                            return;
                        bRunning = true;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Files are processed in picker order, and null or missing files are
                            // skipped. Each successful cutPic appends one path and one thumbnail,
                            // so grid order follows picker order.
                            for (File ibean : list) {
                                if (ibean != null && ibean.exists())
                                    cutPic(ibean.getAbsolutePath());
                            }
                            // The flag is released and the grid rebuilt only after every file in
                            // the batch is done.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pd != null)
                                        pd.cancel();
                                    synchronized (lock) {
                                        bRunning = false;
                                    }
                                    gridviewInit();
                                }
                            });
                        }
                    }).start();
                }
            }
            break;
        }

    }

    /**
     * Produces a compressed copy of picPath under ContentData.BASE_CUT_PICS. The name joins a
     * timestamp with the current drrList size, so with 2 images already held the file ends
     * "_2.imgz" and two copies made in the same second still differ.
     */
    private void cutPic(String picPath) {
        try {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String address = sDateFormat.format(new java.util.Date());
            if (!FileUtils.isFileExist("")) {

                FileUtils.createSDDir("");
            }
            String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_" + drrList.size() + ".imgz";
            Bitmap pic = null;
            try {
                // Reads the source's rotation first, scales the image down within 640 by 860, then
                // rotates it by that angle. Any failure here is only logged and can leave pic
                // null.
                int degree = ImageUtil.readPhotoDegree(picPath);
                pic = ImageUtil.compressBitmap(picPath, 640.0f, 860.0f);
                pic = ImageUtil.rotateBitmap(degree, pic);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            File f = new File(fileName);
            ImageUtil.writeToSdcard(pic, f);
            // Path and thumbnail are added only when the file exists on disk, so a failed write
            // adds nothing. A thumbnail that fails to decode is still appended as null, which
            // keeps both lists the same length.
            if (f.exists()) {
                drrList.add(fileName);
                Bitmap bitmap = null;
                try {
                    // Decodes the saved copy at 480 by 480 for the grid instead of reusing the
                    // larger compressed bitmap.
                    bitmap = BitmapMyFacctory.getBitmapFromFile(f, 480, 480);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bmpList.add(bitmap);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes bmp as a quality-100 JPEG to fileName and appends the path to drrList when the file
     * exists. It adds no thumbnail to bmpList.
     */
    public void saveBtimpat(String fileName, Bitmap bmp) {
        File f = new File(fileName);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (f.exists())
            drrList.add(fileName);
    }

    /**
     * Deletes the FileUtils.SDPATH directory, then frees the thumbnails. Everything runs before
     * super.onDestroy, and any exception is logged rather than thrown.
     */
    @Override
    protected void onDestroy() {
        FileUtils.deleteDir(FileUtils.SDPATH);
        try {
            if (!StringUtils.isList(bmpList)) {
                // Each non-null thumbnail is recycled to release its pixel memory before the list
                // is cleared.
                for (int i = 0; i < bmpList.size(); i++) {
                    if (bmpList.get(i) != null)
                        bmpList.get(i).recycle();
                }
                bmpList.clear();
            }
            if (!StringUtils.isList(drrList))
                drrList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Wires the header, the category selectors, the emoji button, both text fields and the submit
     * button. onCreate calls it after initView and before reading the text extras.
     */
    private void init() {
        title = (LinearLayout) this.findViewById(com.quanonix.one.R.id.title);
        if (!TextUtils.isEmpty(frist) && frist.equals("0")) {
            title.setVisibility(View.GONE);
        }
        initMyNew();
        // Read before any image result can arrive, since the CUT_PHOTO_REQUEST_CODE branch
        // multiplies by it.
        dp = getResources().getDimension(R.dimen.dp);
        // Hides the keyboard first. The first tap constructs the emoji dialog bound to the content
        // field with smileyArray, and later taps show that same dialog again.
        biaoqing_ly.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (smd == null) {
                    smd = new Smail_Dialog(context, R.style.dialog_smail,
                            newsthread_content, smileyArray);
                } else {
                    smd.show();
                }
            }
        });
        // Assigned after the emoji listener is set, which still works because the listener reads
        // newsthread_content only when tapped.
        newsthread_content = (EditText) this.findViewById(R.id.newsthread_content);
        newsthread_title = (EditText) this.findViewById(R.id.newsthread_title);
        // Returning true for an Enter key event consumes it on the title field. Every other editor
        // action gets false, so default handling continues.
        newsthread_title.setOnEditorActionListener(new OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    return true;
                }
                return false;
            }
        });
        left_btn = (LinearLayout) this.findViewById(R.id.bsbs_close);
        left_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The submit button. It hides the keyboard, requires a logged-in user with an auth value,
        // then validates and sends either a new post or an edit.
        ivu_tv_right = (TextView) this.findViewById(R.id.ivu_tv_right);
        ivu_tv_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                    // paths is replaced with a fresh list when StringUtils.isList flags it, then
                    // emptied, so each tap starts from nothing.
                    if (StringUtils.isList(paths)) {
                        paths = new ArrayList<String>();
                    }
                    paths.clear();
                    // Each image file is Base64-encoded in drrList order. With three images, paths
                    // ends up with three strings at the same indexes.
                    for (int i = 0; i < drrList.size(); i++) {
                        paths.add(Baseformat.endcodeBase64File(drrList.get(i)));
                    }
                    // An empty content field means a new post. Otherwise the screen is editing a
                    // post passed in through the intent.
                    if (TextUtils.isEmpty(content)) {
                        // With required at 1, all three ids must be positive and are checked in
                        // the order topic, category, unit. For example, typeid 3 with type1 0
                        // stops at the category prompt, and type2 is never checked.
                        if (1 == required) {
                            if (typeid <= 0) {
                                toastMy.toDialog("亲！主题分类您还没有选择哦！");
                                return;
                            }
                            if (type1 <= 0) {
                                toastMy.toDialog("亲！类别您还没有选择哦！");
                                return;
                            }
                            if (type2 <= 0) {
                                toastMy.toDialog("亲！单位您还没有选择哦！");
                                return;
                            }
                        }
                        // Title is checked before body, so an empty title is reported even when
                        // the body is empty too.
                        if (StringUtils.isEmpty(newsthread_title.getText().toString())) {
                            Toast.makeText(Bbs_newthread_YangGuang.this,
                                    R.string.enter_title, Toast.LENGTH_SHORT).show();
                        } else if (StringUtils.isEmpty(newsthread_content.getText()
                                .toString())) {
                            Toast.makeText(Bbs_newthread_YangGuang.this,
                                    R.string.enter_message, Toast.LENGTH_SHORT).show();
                        } else {
                            DialogUtil.getInstance().getLoadDialog(Bbs_newthread_YangGuang.this).show();
                            postdata();
                        }
                    } else {
                        // The edit path skips the category checks and sends no images, only the
                        // title and body text.
                        if (StringUtils.isEmpty(newsthread_title.getText().toString())) {
                            Toast.makeText(Bbs_newthread_YangGuang.this,
                                    R.string.enter_title, Toast.LENGTH_SHORT).show();
                        } else if (StringUtils.isEmpty(newsthread_content.getText()
                                .toString())) {
                            Toast.makeText(Bbs_newthread_YangGuang.this,
                                    R.string.enter_message, Toast.LENGTH_SHORT).show();
                        } else {
                            DialogUtil.getInstance().getLoadDialog(Bbs_newthread_YangGuang.this).show();
                            // The edit request carries tid, pid, fid, the current title and body,
                            // and editsubmit "yes". Its reply comes back to postHandler as message
                            // 2.
                            editInfo = new EditInfo();
                            if (!TextUtils.isEmpty(auth)) {
                                editInfo.setAuth(auth);
                            }
                            editInfo.setTid("" + tid);
                            editInfo.setPid(pid);
                            editInfo.setFid("" + fid);
                            editInfo.setEditsubmit("yes");
                            editInfo.setSubject(newsthread_title.getText().toString());
                            editInfo.setMessage(newsthread_content.getText()
                                    .toString());
                            HttpApi.getInstance().doActionWithMsg(editInfo,
                                    postHandler, 2);
                        }
                    }
                } else {
                    // Without a logged-in user, the tap opens the login screen instead of posting.
                    LoginActivity.startMine((Activity) context, null);
                }

            }
        });
    }

    // 发帖吊用
    private void postdata() {
        // Returns without sending if bRunning is already held. postHandler case 0 releases the
        // flag when the reply arrives.
        synchronized (lock) {
            if (bRunning)
                return;
            bRunning = true;
        }
        DialogUtil.getInstance().getLoadDialog(this).show();
        // Bundles the forum id, title, body, auth, the three selected ids and the Base64 images.
        // HttpApi delivers the reply to postHandler with what 0.
        post_inf = new Post_postInfo_Huaian(fid,
                newsthread_title.getText().toString(),
                newsthread_content.getText().toString(),
                AppApplication.userItem.getAuth(), typeid, type1, type2, paths);
        HttpApi.getInstance().doActionWithMsg(post_inf, postHandler, 0);
    }

    /**
     * Created on the main thread during construction, so replies are handled on the UI thread.
     * Message 0 answers a new post and message 2 answers an edit.
     */
    Handler postHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Code 0 means success. The screen shows the server's errmsg if it sent one, or the
            // standard success text, then finishes with a slide animation. Any other code shows
            // errmsg and stays open so the user can retry.
            case 0:
                synchronized (lock) {
                    bRunning = false;
                }
                int code = getPost_inf().code;
                if (code == 0) {
                    if (StringUtils.isEmpty(getPost_inf().errmsg)) {
                        CustomToast.showToast(AppApplication.getApp()
                                .getApplicationContext(), R.string.success_bbs);
                    } else {
                        CustomToast.showToast(AppApplication.getApp()
                                .getApplicationContext(), getPost_inf().errmsg);
                    }
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    finish();
                } else {
                    CustomToast.showToast(AppApplication.getApp()
                            .getApplicationContext(), getPost_inf().errmsg);
                }
                DialogUtil.getInstance().dismiss();
                break;
            // The edit reply is read from editInfo as JSON, and a parse failure leaves edited
            // null.
            case 2:
                JSONObject edited = null;
                try {
                    edited = new JSONObject(editInfo.requestResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Failure means no JSON at all, or an errcode that StringUtils.JSONOK rejects. The
                // toast shows the reply's errmsg or the error_msg_3 fallback. A reply with no
                // errcode field counts as success.
                if (edited == null || (edited.has("errcode") && !StringUtils.JSONOK(edited))) {
                    CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
                            StringUtils.StringGetValue("errmsg", edited, getString(R.string.error_msg_3)));
                    DialogUtil.getInstance().dismiss();
                    break;
                }
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // Result code 1 tells the calling screen the edit went through.
                setResult(1);
                finish();
                DialogUtil.getInstance().dismiss();
                break;
            default:
                break;
            }
        }
    };

    public PostclassificationInfo getInfopost() {
        return infopost;
    }

    public void setInfopost(PostclassificationInfo infopost) {
        this.infopost = infopost;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void photo() {
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String address = sDateFormat.format(new java.util.Date());
            paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_" + drrList.size() + ".jpg";
            File file = new File(paiZhaoFile);
            if (file != null) {

                photoUri = Uri.parse("file:///" + paiZhaoFile);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard first. Only the trailing add cell opens the camera or gallery menu, and
     * only while fewer than maxPicNum thumbnails exist. For example, with 3 thumbnails the grid
     * has 4 cells: tapping position 3 opens the menu, while positions 0 to 2 do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (bmpList.size() != maxPicNum) {
            if (arg2 == bmpList.size()) {
                if (!StringUtils.isList(bmpList) && bmpList.size() >= maxPicNum) {
                    Toast.makeText(context, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                String sdcardState = Environment.getExternalStorageState();
                // The menu opens only when external storage is mounted, because captured and
                // compressed images are written there.
                if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                    new PopupWindows(this, myhorlist);
                } else {
                    Toast.makeText(getApplicationContext(), "2131165484",
                            Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    // 菜单弹出框
    @SuppressLint("InflateParams")
    public class PopupWindows extends PopupWindow {

        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.xml_newthread_photo, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            // A background drawable is set so that the focusable, outside-touchable popup can be
            // dismissed by touches outside it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            // Tapping the dimmed background closes the menu.
            view.findViewById(R.id.bgclick).setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    dismiss();
                }
            });
            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    photo();
                    dismiss();
                }
            });
            // Refuses once the limit is reached. Otherwise it asks the picker for only the
            // remaining slots, so with 4 images held the picker allows 9 minus 4, which is 5.
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (drrList.size() >= maxPicNum) {
                        Toast.makeText(Bbs_newthread_YangGuang.this, "已达上限" + maxPicNum
                                + "图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ImgFolderActivity.startPage(Bbs_newthread_YangGuang.this, maxPicNum - drrList.size(), MULTI_RESULT_LOAD_IMAGE);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    /**
     * postHandler reads the reply's code and errmsg through this getter after message 0.
     */
    public Post_postInfo_Huaian getPost_inf() {
        return post_inf;
    }

    public void setPost_inf(Post_postInfo_Huaian post_inf) {
        this.post_inf = post_inf;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println("-----------+++++++++++++++++++++++++++++");
        return super.onTouchEvent(event);
    }

    /**
     * Finds the emoji button and creates the three empty selection lists. queryData fills them
     * later and ShowPop reads them.
     */
    private void initView() {
        biaoqing_ly = (LinearLayout) findViewById(R.id.biaoqing_ly);
        initPP();
    }

    private void initPP() {
        dataList = new ArrayList<SendType>();
        dataList1 = new ArrayList<SendType>();
        dataList2 = new ArrayList<SendType>();
    }

    GameUtils gameUstils;

    /**
     * Grid adapter that reads bmpList directly. It shows one cell per thumbnail followed by an add
     * cell, capped at maxPicNum cells.
     */
    public class GridAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private LayoutInflater listContainer;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private boolean shape;

        /**
         * Caches the image and delete button of a recycled cell so findViewById runs only when the
         * cell is inflated.
         */
        public final class ViewHolder {
            public ImageView image;
            public Button bt;
        }

        public GridAdapter(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        /**
         * Thumbnail count plus the add cell, capped at maxPicNum. For example, 0 gives 1, 5 gives
         * 6, 8 gives 9, and 9 gives 9, so the add cell disappears once the limit is reached.
         */
        @Override
        public int getCount() {
            return bmpList.size() + 1 >= maxPicNum ? maxPicNum
                    : bmpList.size() + 1;
        }

        /**
         * Cells are addressed only by position, so no item object or id is provided.
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = listContainer.inflate(
                        R.layout.item_published_grida, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.image.setBackgroundResource(R.drawable.commit_photo);
            holder.bt.setVisibility(View.GONE);
            // Cells below bmpList.size() show a thumbnail and a delete button. The cell at
            // bmpList.size() keeps the placeholder and acts as the add cell.
            if (bmpList.size() != 0 && position < bmpList.size()) {
                holder.image.setImageBitmap(bmpList.get(position));
                holder.bt.setVisibility(View.VISIBLE);
                holder.bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 得到InputMethodManager的实例
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // Deleting recycles the bitmap and removes the same index from both lists
                        // so they stay aligned. The grid is then rebuilt with the new count.
                        bmpList.get(position).recycle();
                        bmpList.remove(position);
                        drrList.remove(position);
                        gridviewInit();
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Shows the shared loading dialog from DialogUtil, which pdClose later dismisses.
     */
    private void pdShow() {
        DialogUtil.getInstance().getLoadDialog(context).show();
    }

    /**
     * Releases bRunning before dismissing, so a new job can start as soon as the dialog closes.
     */
    private void pdClose() {
        synchronized (lock) {
            bRunning = false;
        }
        DialogUtil.getInstance().dismiss();
    }

    // 加载所有数据
    public void queryData() {
        synchronized (lock) {
            if (bRunning)
                return;
            bRunning = true;
        }
        try {
            pdShow();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myInfo = new Bbs_Type_Abst(fid);
                    HttpConnect.postStringRequest(myInfo);
                    // 处理完了后返回到主线程
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                pdClose();
                                // An erroCode of 1 shows the server message, or a generic
                                // request-error text when the message is empty. The local lists
                                // then stay as they were.
                                if (1 == myInfo.erroCode) {
                                    toastMy.toshow(StringUtils
                                            .isEmpty(myInfo.errMsg) ? "亲！请求出错！"
                                            : myInfo.errMsg);
                                } else {
                                    // A server list replaces a local one only when
                                    // StringUtils.isList does not flag it, so a flagged server
                                    // list leaves the earlier entries in place.
                                    required = myInfo.required;
                                    if (!StringUtils.isList(myInfo.dataList)) {
                                        dataList.clear();
                                        dataList.addAll(myInfo.dataList);
                                    }
                                    if (!StringUtils.isList(myInfo.dataList1)) {
                                        dataList1.clear();
                                        dataList1.addAll(myInfo.dataList1);
                                    }
                                    if (!StringUtils.isList(myInfo.dataList2)) {
                                        dataList2.clear();
                                        dataList2.addAll(myInfo.dataList2);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    // 初始化分类选择控件
    private void initMyNew() {
        one_layout = (LinearLayout) findViewById(R.id.one_layout);
        two_layout = (LinearLayout) findViewById(R.id.two_layout);
        three_layout = (LinearLayout) findViewById(R.id.three_layout);

        one_text = (TextView) findViewById(R.id.one_text);
        two_text = (TextView) findViewById(R.id.two_text);
        three_text = (TextView) findViewById(R.id.three_text);

        one_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                typeNum = 0;
                ShowPop(dataList, "选择主题", one_text);
            }
        });
        two_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                typeNum = 1;
                ShowPop(dataList1, "选择类别", two_text);
            }
        });
        three_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                typeNum = 2;
                ShowPop(dataList2, "选择单位", three_text);
            }
        });
    }

    /**
     * Builds and shows one picker dialog for the list passed in. The name list drives the picker's
     * labels, and the parallel id list supplies the value committed on confirm.
     */
    private void ShowPop(List<SendType> list, String title, final TextView tv) {
        try {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.bbs_submit_single_pop, null);
            // 确定
            view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Confirm copies the pending name to the tapped text view, stores the id
                    // string in the view's tag and parses it into the matching int field.
                    switch (typeNum) {
                    case 0:
                        tv.setText(selectVlue);
                        tv.setTag(tagid);
                        typeid = Integer.parseInt(tagid);
                        break;
                    case 1:
                        tv.setText(selectVlue1);
                        tv.setTag(tagid1);
                        type1 = Integer.parseInt(tagid1);
                        break;
                    case 2:
                        tv.setText(selectVlue2);
                        tv.setTag(tagid2);
                        type2 = Integer.parseInt(tagid2);
                        break;
                    }

                    dialogBuilder.dismiss();
                }
            });
            // 关闭
            view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialogBuilder.dismiss();
                }
            });
            TextView tt = (TextView) view.findViewById(R.id.poptitle);
            tt.setText(title);

            // Sized to the option count, and filled from names at the toArray call below.
            String[] str = new String[list.size()];

            names = new ArrayList<String>();
            ids = new ArrayList<String>();

            for (int i = 0; i < list.size(); i++) {
                names.add(list.get(i).getName());
                ids.add(list.get(i).getId());
            }

            names.toArray(str);

            // nums is the picker's starting index. On first open an empty pending name takes entry
            // 0, so confirming without scrolling commits the first option. On reopen it finds the
            // stored name, so names A, B, C with a pending "C" give nums 2, and an unmatched name
            // leaves 0.
            int nums = 0;
            if (names.size() > 0) {
                switch (typeNum) {
                case 0:

                    if (StringUtils.isEmpty(selectVlue)) {
                        selectVlue = names.get(0);
                        tagid = ids.get(0);
                    } else {
                        for (int i = 0; i < names.size(); i++) {
                            if (names.get(i).equals(selectVlue)) {
                                nums = i;
                                break;
                            }
                        }
                    }

                    break;
                case 1:
                    if (StringUtils.isEmpty(selectVlue1)) {
                        selectVlue1 = names.get(0);
                        tagid1 = ids.get(0);
                    } else {
                        for (int i = 0; i < names.size(); i++) {
                            if (names.get(i).equals(selectVlue1)) {
                                nums = i;
                                break;
                            }
                        }
                    }

                    break;
                case 2:
                    if (StringUtils.isEmpty(selectVlue2)) {
                        selectVlue2 = names.get(0);
                        tagid2 = ids.get(0);
                    } else {
                        for (int i = 0; i < names.size(); i++) {
                            if (names.get(i).equals(selectVlue2)) {
                                nums = i;
                                break;
                            }
                        }
                    }

                    break;
                }
            }

            // Picker values run from 0 to the option count minus 1, with each value labelled by
            // the name at the same index.
            NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np);
            numberPicker.setDisplayedValues(str);
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(str.length - 1);
            numberPicker.setValue(nums);
            // Scrolling updates only the pending name and id for the current typeNum. Nothing is
            // committed until confirm is tapped.
            numberPicker
                    .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                        @Override
                        public void onValueChange(NumberPicker arg0, int oldVlue,
                                int newVlue) {
                            switch (typeNum) {
                            case 0:
                                selectVlue = names.get(newVlue);
                                tagid = ids.get(newVlue);
                                break;
                            case 1:
                                selectVlue1 = names.get(newVlue);
                                tagid1 = ids.get(newVlue);
                                break;
                            case 2:
                                selectVlue2 = names.get(newVlue);
                                tagid2 = ids.get(newVlue);
                                break;
                            }

                        }
                    });

            // The dialog builder comes from NiftyDialogBuilder.getInstance, and the new view is
            // attached only when no dialog is already showing. Outside taps are disabled, so only
            // confirm or cancel close it.
            dialogBuilder = NiftyDialogBuilder.getInstance(context);
            if (!dialogBuilder.isShowing()) {
                dialogBuilder
                        .setCustomView(view, context, R.drawable.fangchan_dia_bg)
                        .isCancelableOnTouchOutside(false).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The Back key finishes the screen and consumes the event. Other keys fall through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
