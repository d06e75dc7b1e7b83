/*
 * Screen for writing a new forum post, replying to a thread, or editing an existing post; onCreate
 * picks the mode from intent extras (efid means edit, tid means reply, neither means a new post).
 * For new and edited posts it requests a category list, handled by typehandler, and a
 * server-described form whose fields checkType turns into rows of submitInfo_ly with view ids of
 * nid plus the field index. Camera and gallery photos are compressed on worker threads into files
 * whose paths go into drrList and whose thumbnails go into bmpList at the same index, and
 * GridAdapter draws from those lists. sub validates the input and packs it into newPost_postInfo
 * for postdata, while huiTie sends replies. Both upload on a background thread and use lock and
 * bRunning to refuse a second send while one is running.
 */
package com.melmevio.bbs_mode.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvimex.linquanbbs.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.HttpApi;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.adapter.NewBbsAdapter;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.Post_classification;
import com.pridania.bbs.info.Bbs_EditInfo;
import com.pridania.bbs.info.CheckInfo;
import com.pridania.bbs.info.EditInfo;
import com.pridania.bbs.info.FcItem;
import com.pridania.bbs.info.MyListItem;
import com.pridania.bbs.info.PostclassificationInfo;
import com.pridania.bbs.info.newPost_postInfo;
import com.pridania.tool.DataTools;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Smail_Dialog;
import com.brivotra.entity.NewBbsthreadInfo;
import com.brivotra.info.HuiTie_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.MyGridView;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.NewBbs_select;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.utils.loadfile.UpLoadFile_Util;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.entity.BbsImagBean;
import com.melmevio.bbs_mode.info.Post30Info;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

public class BbsPostSendActy extends BaseActivity implements OnItemClickListener {

	private TopTitleView myTopBar;
	private GridAdapter adapter;
	private NoScrollGridView myhorlist;
	private LayoutInflater inflater;
	private final static int TAKE_PICTURE = 0;
	/**
	 * Thread id of the thread being replied to, read from the "tid" extra; when it is non-empty
	 * and no "efid" is given, the screen runs in reply mode. It is static, so every instance
	 * shares the last value.
	 */
	public static String tidString;
	private String epid;
	private String pid;
	/**
	 * Set once getEData has loaded an existing post; it is passed into newPost_postInfo and makes
	 * a successful submit return RESULT_OK.
	 */
	private boolean isedit;
	private int fid;
	/**
	 * True once the server form returned at least one field; sub then validates and packs the
	 * dynamic rows.
	 */
	private boolean hasChild;
	private SmileyParser parser;
	/**
	 * Passed to Bbs_EditInfo; null asks the server for the post's current content, and the value
	 * "yes" is treated as a completed save in getEData's result branch.
	 */
	private String editsubmit;
	private int tid;
	/**
	 * Edit-mode flag from the "isrep" extra; when set, the title row is hidden and no title is
	 * required in sub.
	 */
	private boolean isrep;
	private Smail_Dialog smd;
	private TextView newBbs_chose_type_tv;
	private LinearLayout newBbs_chose_type_ly;
	private PostclassificationInfo infopost_type;
	private ProgressDialog pd;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;
	private Uri photoUri;
	/**
	 * Time the camera was launched, compared in onActivityResult to tell an instant cancel from a
	 * user cancel.
	 */
	private long photoTime;
	private View mainView;
	/**
	 * tagid and selectVlue hold the id and label currently under the NumberPicker in ShowPop; its
	 * confirm button copies them into the target TextView.
	 */
	private String tagid;
	private String selectVlue;
	private List<String> names;
	private List<String> ids;
	/**
	 * Reply request built by huiTie; finishMy reads view_pid and page from it after the upload.
	 */
	private HuiTie_Abst reployinfo;
	private String type1;
	private String type2;
	private String auth;
	/**
	 * Holds the previous Bbs_EditInfo before getEData replaces it with a new request.
	 */
	private Bbs_EditInfo copy_bbs_EditInfo;
	private EditInfo editInfo;
	private Bbs_EditInfo bbs_EditInfo;
	private String emessage;
	private String esubject;
	private String etypeid;
	/**
	 * isgetDataF and isgetTypeF mark the form request and the category request as finished; the
	 * loading dialog is dismissed only when both are true, whichever finishes last.
	 */
	private boolean isgetDataF;
	private boolean isgetTypeF;
	private float dp;
	private NiftyDialogBuilder dialogBuilder;
	private Post30Info infopost;
	private int typeid;
	private String efid;
	private String etid;
	private int skin;
	private String sortid;
	private String content;
	private EditText newBbs_ed;
	private EditText newBbs_title_ed;
	private LinearLayout submitInfo_ly;
	private LinearLayout biaoqing_ly;
	private ImageView biaoqing;
	/**
	 * From the "selectGoto" extra; after a successful post, the thread detail page is opened for
	 * etid.
	 */
	private boolean selectGoto;
	/**
	 * True in reply mode; finish() then plays the bottom slide animation.
	 */
	private boolean huifuFlag;
	/**
	 * Categories from the server, appended by typehandler and offered by the category row's
	 * picker.
	 */
	private ArrayList<Post_classification> postTypeList = new ArrayList<Post_classification>();
	/**
	 * Form image fields whose local files are uploaded as separate parts by postdata, each tagged
	 * with the field identifier.
	 */
	private List<BbsImagBean> bbsImagBeansList = new ArrayList<BbsImagBean>();
	/**
	 * Receives the category response (what 0) from HttpApi.doActionWithMsg. dispatchMessage is
	 * overridden, so the switch sees every message, not just those passed on to handleMessage.
	 */
	Handler typehandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				newBbs_chose_type_ly.setVisibility(View.VISIBLE);
				isgetTypeF = true;
				// The loader covers two requests; this closes it only if the form request has
				// already finished too.
				if (isgetDataF && isgetTypeF) {
					DialogUtil.getInstance().dismiss();
				}
				Log.i("ccc", "infopost_type==" + infopost_type.getArraypost().size());
				// The red required marker is hidden when choosing a category is optional; sub
				// enforces the choice only when isRequiredFlag is true.
				if (!infopost_type.isRequiredFlag()) {
					findViewById(R.id.single_nec).setVisibility(View.INVISIBLE);
				}
				// With no categories the row and its divider are removed, so the picker below can
				// never be opened on an empty list (ShowPop reads item 0).
				if (infopost_type.getArraypost().size() == 0) {
					newBbs_chose_type_ly.setVisibility(View.GONE);

					findViewById(R.id.single_line).setVisibility(View.GONE);
				}
				postTypeList.addAll(infopost_type.getArraypost());
				// In edit mode etypeid holds the post's existing category id, so its name is shown
				// in the row; ids are compared as strings, for example id 12 matches etypeid "12".
				if (etypeid != null) {
					for (int i = 0; i < postTypeList.size(); i++) {
						if ((Integer.toString(postTypeList.get(i).getId())).equals(etypeid)) {
							newBbs_chose_type_tv.setText((postTypeList.get(i).getName()));
						}
					}
				}

				// The picker is opened with istypeid true, so confirming a choice also parses its
				// id into typeid for sub and the request.
				newBbs_chose_type_ly.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						List<FcItem> arelist = new ArrayList<FcItem>();
						for (int i = 0; i < postTypeList.size(); i++) {
							FcItem fcItem = new FcItem();
							fcItem.setId((Integer.toString(postTypeList.get(i).getId())));
							fcItem.setName(postTypeList.get(i).getName());
							arelist.add(fcItem);
						}
						ShowPop(arelist, "选择帖子类型", newBbs_chose_type_tv, true);
					}
				});

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Reads the launch extras, inflates the layout and starts the request that fits the mode:
	 * getData for a new post, getEData for an edit, or nothing for a reply, which posts only when
	 * the user sends.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The skin theme is set before the layout is inflated, so the inflated views pick it up.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		skin = new SkinSettingManager((Activity) context).getSkinType();
		inflater = LayoutInflater.from(context);
		// selectFlag lowers the photo limit from 9 to 4; onItemClick applies the same rule again
		// whenever the grid picker opens.
		selectFlag = getIntent().getBooleanExtra("selectFlag", false);
		selectGoto = getIntent().getBooleanExtra("selectGoto", false);
		if (selectFlag) {
			maxPicNum = 4;
		}
		mainView = inflater.inflate(R.layout.bbs_post_send_acty, null, false);
		setContentView(mainView);
		viewgif();
		sortid = getIntent().getStringExtra("sortid");
		// fid is the forum id used for the category request and the post; 36 is used when the
		// extra is absent.
		fid = getIntent().getIntExtra("fid", 36);
		content = getIntent().getStringExtra("newsthread_content");
		Log.i("ccc", "fid===" + fid);
		Log.i("ccc", "sortid===" + sortid);
		initAll();
		tidString = getIntent().getStringExtra("tid");
		pid = getIntent().getStringExtra("pid");
		// No "efid" extra means new post or reply; a present one means edit mode, handled in the
		// else branch.
		if (StringUtils.isEmpty(getIntent().getStringExtra("efid"))) {
			// Reply mode: the right button now sends through huiTie instead of sub, and the title
			// row, form area and photo area are hidden, so only the message box remains.
			if (!StringUtils.isEmpty(tidString)) {
				huifuFlag = true;
				if (StringUtils.isEmpty(getIntent().getStringExtra("titile"))) {
					myTopBar.top_title.setText("回复");
					myTopBar.right_txt.setText("发送");
				} else {
					myTopBar.top_title.setText("回复 " + getIntent().getStringExtra("titile"));
					myTopBar.right_txt.setText("发送");
				}

				// This replaces the submit listener set on right_layout earlier, so in reply mode
				// the button sends a reply instead of a post.
				myTopBar.right_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if ((newBbs_ed.getText() != null) && (!StringUtils.isEmpty(newBbs_ed.getText().toString()))) {
							if (!NetHelp.isNetworkConn()) {
								new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
							} else {
								huiTie();
							}
						} else {
							toastMy.toshow("内容不能为空！");
						}
					}
				});
				// Hides the title box and the form and photo areas, because a reply carries only
				// the message text and any photos.
				mainView.findViewById(R.id.newBbs_title_ed).setVisibility(View.GONE);
				mainView.findViewById(R.id.bbs_view).setVisibility(View.GONE);
				mainView.findViewById(R.id.btmview).setVisibility(View.GONE);
				mainView.findViewById(R.id.topview).setVisibility(View.GONE);
			} else {
				huifuFlag = false;
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				} else {
					getData();
				}
			}
		} else {
			// Edit mode: the forum id comes from efid, and epid and etid name the post and thread
			// being edited.
			efid = getIntent().getStringExtra("efid");
			fid = efid != null ? Integer.parseInt(efid) : 0;
			Log.i("ccc", "fid===" + fid);
			epid = getIntent().getStringExtra("epid");
			etid = getIntent().getStringExtra("etid");
			isrep = getIntent().getBooleanExtra("isrep", false);
			Log.i("ccc", "epid===" + epid);
			Log.i("ccc", "etid===" + etid);
			// Null tells getEData to fetch the post for editing instead of saving it.
			editsubmit = null;
			if (!NetHelp.isNetworkConn()) {
				new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
			} else {
				getEData();
			}
		}
	}

	/** 最多选择图片的个数 **/
	private int maxPicNum = 9;
	/** 动态表单项的 id 基数 **/
	private int nid = com.example.bbbb.R.string.app_name;

	/**
	 * Rebuilds the photo grid with a fresh adapter after bmpList changes. It sets a fixed width of
	 * four 73dp columns; for example, at a density of 2, 73dp is 146px and the grid is 584px wide.
	 */
	public void gridviewInit() {
		adapter = new GridAdapter(this);
		adapter.setSelectedPosition(0);
		myhorlist.setAdapter(adapter);
		myhorlist.setVisibility(View.VISIBLE);
		myhorlist.setNumColumns(4);
		int width = DensityUtil.dip2px(context, 73);
		ViewGroup.LayoutParams params = myhorlist.getLayoutParams();
		params.width = width * 4;
		params.height = LayoutParams.WRAP_CONTENT;
		myhorlist.setLayoutParams(params);
	}

	/**
	 * bmpList holds grid thumbnails and drrList the matching compressed file paths; entries are
	 * added and removed together, so index i in one always matches index i in the other, and the
	 * grid's delete button relies on this.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	public List<String> drrList = new ArrayList<String>();

	/**
	 * Routes results from the camera, the crop step, the gallery picker (MULTI_RESULT_LOAD_IMAGE)
	 * and the select screen (101). A non-zero singleId sends the image to that form row instead of
	 * to the photo grid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_CANCELED) { // 判断返回的时候，是取消还是成功
				// A cancel within 200 ms of launching the camera is taken as the camera being
				// blocked, so a permission hint is shown instead of silently returning.
				if (System.currentTimeMillis() - photoTime < 200) {
					Toast.makeText(this, "拍照权限已禁用，请打在设置中开权限", Toast.LENGTH_SHORT).show();
				}

			}

			// A form image row asked for this photo, so only that row's preview and delete button
			// change. The tag keeps the path of the photo that was taken, and singleId is reset so
			// the next photo goes back to the grid.
			if (singleId != 0) {
				View view = submitInfo_ly.findViewById(singleId);
				final ImageView takephoto = (ImageView) view.findViewById(R.id.takephoto);
				final Button item_grida_bt = (Button) view.findViewById(R.id.item_grida_bt);
				if (singleCutPic(paiZhaoFile) != null) {
					takephoto.setTag(paiZhaoFile);
					takephoto.setImageBitmap(singleCutPic(paiZhaoFile));
					item_grida_bt.setVisibility(View.VISIBLE);
				}
				singleId = 0;
				break;
			}
			// The grid path runs only on RESULT_OK. Compression happens on a worker thread behind
			// the progress dialog, and if another compression job holds bRunning this result is
			// skipped.
			if ((drrList.size() < (maxPicNum + 1)) && resultCode == RESULT_OK) {
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}
				pd.show();
				synchronized (lock) {
					if (bRunning) {
						break;
					}

					bRunning = true;
				}
				// cutPic appends to drrList and bmpList off the UI thread; the grid is rebuilt
				// only after it returns, on the UI thread.
				new Thread(new Runnable() {
					public void run() {
						cutPic(paiZhaoFile);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (pd != null) {
									pd.cancel();
								}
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
		// Crop result: the cropped file at paiZhaoFile is either shown in the waiting form row or
		// added to both lists with a framed 480x480 thumbnail.
		case CUT_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				if (data != null) {

					if (singleId != 0) {
						View view = submitInfo_ly.findViewById(singleId);
						final ImageView takephoto = (ImageView) view.findViewById(R.id.takephoto);
						final Button item_grida_bt = (Button) view.findViewById(R.id.item_grida_bt);

						if (singleCutPic(paiZhaoFile) != null) {
							takephoto.setTag(paiZhaoFile);
							takephoto.setImageBitmap(singleCutPic(paiZhaoFile));
							item_grida_bt.setVisibility(View.VISIBLE);
						}
						singleId = 0;
						break;
					}
					drrList.add(paiZhaoFile);
					Bitmap bm = Bimp.getLoacalBitmap(drrList.get(drrList.size() - 1));
					// The thumbnail gets a frame whose width is 1.6 times dp.
					bm = Bimp.createFramedPhoto(480, 480, bm, (int) (dp * 1.6f));
					bmpList.add(bm);
					gridviewInit();
				}
			}

			break;
		// Gallery result: a serializable list of File objects under "photos". A form row takes
		// only the first file; the grid compresses every file that exists on a worker thread.
		case MULTI_RESULT_LOAD_IMAGE:

			if (data != null) {
				final ArrayList<File> list = (ArrayList<File>) data.getSerializableExtra("photos");
				if ((list != null) && (list.size() != 0)) {
					// A form image field accepts one picture, so only list.get(0) is used.
					if (singleId != 0) {
						View view = submitInfo_ly.findViewById(singleId);
						final ImageView takephoto = (ImageView) view.findViewById(R.id.takephoto);
						takephoto.setTag(list.get(0).getAbsolutePath());
						takephoto.setImageBitmap(singleCutPic(list.get(0).getAbsolutePath()));
						final Button item_grida_bt = (Button) view.findViewById(R.id.item_grida_bt);
						item_grida_bt.setVisibility(View.VISIBLE);
						singleId = 0;
						break;
					}
					if (pd == null) {
						pd = new ProgressDialog(context);
						pd.setMessage("亲,图片处理中,请稍后...");
						pd.setCancelable(true);
					}
					pd.show();

					synchronized (lock) {
						if (bRunning) {
							break;
						}
						bRunning = true;
					}
					new Thread(new Runnable() {
						public void run() {
							// Missing or null entries are skipped, so the grid gains one cell for
							// each file that compressed.
							for (File picFile : list) {
								if ((picFile != null) && picFile.exists()) {
									cutPic(picFile.getAbsolutePath());
								}
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (pd != null) {
										pd.cancel();
									}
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
		// Result from NewBbs_select: vid is the id of the select row that opened it; its text
		// becomes the chosen label and its tag the chosen id, which getInfoValue later submits.
		case 101:
			if (resultCode == RESULT_OK) {
				String name = data.getStringExtra("name");
				String id = data.getStringExtra("id");
				int vid = data.getIntExtra("vid", 0);
				if (vid != 0) {
					TextView single_tv = (TextView) submitInfo_ly.findViewById(vid).findViewById(R.id.single_tv);
					single_tv.setText(name);
					single_tv.setTag(id);
				}
			}
		// Case 101 falls through to here, which only breaks.
		default:
			break;
		}

	}

	/**
	 * Decodes picPath at reduced size, writes it under ContentData.BASE_CUT_PICS and returns a
	 * framed 480x480 bitmap for a form image row. drrList is used only as a scratch slot: the path
	 * is added to load the thumbnail and then removed, so the grid's lists end up unchanged. It
	 * returns null when the image cannot be decoded or an IOException is thrown.
	 */
	@SuppressLint("SimpleDateFormat")
	private Bitmap singleCutPic(String picPath) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// The name is a timestamp plus the current drrList size, so images saved within the
			// same second get different names, for example a suffix of "_2" when two paths are
			// already held.
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_" + drrList.size() + ".imgz";
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picPath, op);
			// The scale factor is the larger of the two ratios to 480, applied only when both
			// sides exceed 480. For 1920x1080, wRatio is 4 and hRatio is ceil(2.25), which is 3,
			// so inSampleSize is 4; for 960x400, hRatio is 1 and the image is decoded at full
			// size.
			int wRatio = (int) Math.ceil(op.outWidth / (float) 480);
			int hRatio = (int) Math.ceil(op.outHeight / (float) 480);
			if ((wRatio > 1) && (hRatio > 1)) {
				if (wRatio > hRatio) {
					op.inSampleSize = wRatio;
				} else {
					op.inSampleSize = hRatio;
				}
			}
			op.inJustDecodeBounds = false;
			Bitmap pic = BitmapFactory.decodeFile(picPath, op);
			File f = new File(fileName);
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// An undecodable file returns null before anything is written, and callers then leave
			// the row unchanged.
			if (pic == null) {
				return null;
			}
			pic.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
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
			if (f.exists()) {
				drrList.add(fileName);
			}
			// Loads the just-written file back through its drrList entry, then drops the entry
			// again two lines later.
			Bitmap bm = Bimp.getLoacalBitmap(drrList.get(drrList.size() - 1));
			bm = Bimp.createFramedPhoto(480, 480, bm, (int) (dp * 1.6f));
			if (pic != null) {
				drrList.remove(drrList.size() - 1);
			}
			return bm;
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return null;

	}

	/**
	 * Compresses one picked or taken photo for the grid. It reads the rotation from the file,
	 * scales to fit 480x860, rotates upright and writes the result under BASE_CUT_PICS. It then
	 * adds both the path and a 480x480 thumbnail, so drrList and bmpList grow together. It runs on
	 * a worker thread.
	 */
	@SuppressLint("SimpleDateFormat")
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
				// A failure while decoding or rotating is only logged, leaving pic as it stood,
				// and the write below still runs.
				int degree = ImageUtil.readPhotoDegree(picPath);
				pic = ImageUtil.compressBitmap(picPath, 480, 860);
				pic = ImageUtil.rotateBitmap(degree, pic);

			} catch (Exception e) {
				e.printStackTrace();
			}
			File f = new File(fileName);
			ImageUtil.writeToSdcard(pic, f);
			// Nothing is added unless the file was written, which keeps the two lists the same
			// length.
			if (f.exists()) {
				drrList.add(fileName);
				Bitmap bm = null;

				try {
					bm = BitmapMyFacctory.getBitmapFromFile(f, 480, 480);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The thumbnail is added even if loading it failed, so bmpList stays index-aligned
				// with drrList.
				bmpList.add(bm);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Writes bmp as JPEG at quality 100 to fileName and appends the path to drrList when the file
	 * exists; no thumbnail is added to bmpList.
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
		if (f.exists()) {
			drrList.add(fileName);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Frees every grid thumbnail's pixel memory and empties both lists before the activity is torn
	 * down.
	 */
	@Override
	protected void onDestroy() {

		for (int i = 0; i < bmpList.size(); i++) {
			bmpList.get(i).recycle();
		}
		bmpList.clear();
		drrList.clear();
		super.onDestroy();
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public newPost_postInfo getPost_inf() {
		return post_inf;
	}

	public void setPost_inf(newPost_postInfo post_inf) {
		this.post_inf = post_inf;
	}

	private newPost_postInfo post_inf;
	private ArrayList<NewBbsthreadInfo> Infolist;
	Post_classification classfi = new Post_classification();
	private boolean selectFlag = false;

	/**
	 * Finds the views, sets the submit, cancel and emoji handlers, and gives the photo grid its
	 * first adapter, which shows only the add cell.
	 */
	@Override
	public void initView() {

		submitInfo_ly = (LinearLayout) mainView.findViewById(R.id.submitInfo_ly);
		myhorlist = (NoScrollGridView) mainView.findViewById(R.id.myhorlist);
		newBbs_ed = (EditText) mainView.findViewById(R.id.newBbs_ed);
		// Keeps the parent scroll view from taking the gesture while the message box is touched,
		// so long text can scroll inside it. The block is released on ACTION_UP, and returning
		// false lets the EditText handle the touch as usual.
		newBbs_ed.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
		newBbs_chose_type_tv = (TextView) mainView.findViewById(R.id.newBbs_chose_type_tv);
		newBbs_chose_type_ly = (LinearLayout) mainView.findViewById(R.id.newBbs_chose_type_ly);
		newBbs_title_ed = (EditText) mainView.findViewById(R.id.newBbs_title_ed);
		myTopBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopBar.top_title.setText("发帖");
		myTopBar.left_text.setText("取消");
		myTopBar.right_txt.setText("提交");
		myTopBar.left_text.setVisibility(View.VISIBLE);
		myTopBar.right_txt.setVisibility(View.VISIBLE);
		myTopBar.left_text_layout.setVisibility(View.VISIBLE);
		myTopBar.left_text_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Submit for new and edited posts; reply mode later replaces this listener.
		myTopBar.right_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetHelp.isNetworkConn()) {
					new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				} else {
					sub();
				}
			}
		});

		hidKeyBoard(newBbs_title_ed);
		biaoqing_ly = (LinearLayout) findViewById(R.id.biaoqing_ly);
		biaoqing = (ImageView) findViewById(R.id.biaoqing);
		// The emoji panel inserts into the message box. The icon switches to its pressed image
		// while the panel is open and is restored by the dismiss listener. The panel is created on
		// the first click, and later clicks call show on the same instance.
		biaoqing_ly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hidKeyBoard(newBbs_ed);
				biaoqing.setBackgroundDrawable(getResources().getDrawable(R.drawable.smile_biao_click));
				if (smd == null) {
					smd = new Smail_Dialog(context, R.style.dialog_smail, newBbs_ed, smileyArray);
					smd.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							biaoqing.setBackgroundDrawable(getResources().getDrawable(R.drawable.smile_biao));
						}
					});
				} else {
					smd.show();
				}
			}
		});

		adapter = new GridAdapter(this);
		myhorlist.setAdapter(adapter);
		myhorlist.setOnItemClickListener(this);
	}

	/**
	 * Checks, in this order: the category when required, required dynamic fields, the title
	 * (skipped when isrep), the body, then login. It then builds newPost_postInfo from the inputs
	 * and drrList and calls postdata. Each failed check shows a toast and stops.
	 */
	private void sub() {
		// typeid stays 0 until a category is confirmed in ShowPop or loaded in edit mode, so a
		// required but unset category blocks the submit here.
		if ((infopost_type != null) && infopost_type.isRequiredFlag() && (typeid <= 0)) {
			Toast.makeText(this, "亲!请选择分类!", Toast.LENGTH_SHORT).show();
		} else {
			// Dynamic rows are read by position: child i of submitInfo_ly must belong to Infolist
			// entry i, which holds because checkType adds one row for each field in order.
			if (hasChild && !StringUtils.isList(Infolist)) {

				for (int i = 0; i < Infolist.size(); i++) {
					if ("1".equals(Infolist.get(i).getRequired())) {
						if ("image".equals(Infolist.get(i).getType())) {
							// An image field counts as filled when its preview carries a tag,
							// either a local file path or a server value loaded in edit mode.
							if (StringUtils.isEmpty(getInfoValue(Infolist.get(i), submitInfo_ly.getChildAt(i)))) {
								Toast.makeText(this, Infolist.get(i).getTitle() + "没有选择图片!",
										Toast.LENGTH_SHORT).show();
								return;
							}
						} else if ("checkbox".equals(Infolist.get(i).getType())) {
							// Checkbox state lives in the CheckInfo list stored as the grid's tag;
							// a required group passes only if at least one id is ticked.
							MyGridView amenities_gv = (MyGridView) submitInfo_ly.getChildAt(i).findViewById(
									R.id.amenities_gv);
							List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv.getTag();
							ArrayList<String> checklist = new ArrayList<>();
							for (int j = 0; j < amenitieslist.size(); j++) {
								if (amenitieslist.get(j).isIscheck()) {
									checklist.add(amenitieslist.get(j).getId());
								}
							}
							if (StringUtils.isList(checklist)) {
								Toast.makeText(this, Infolist.get(i).getTitle() + "没有选择！", Toast.LENGTH_SHORT)
								.show();
								return;
							}
						} else {
							if (StringUtils.isEmpty(getInfoValue(Infolist.get(i), submitInfo_ly.getChildAt(i)))) {
								Toast.makeText(this, Infolist.get(i).getTitle() + "不能为空！", Toast.LENGTH_SHORT)
								.show();
								return;
							}
						}
					}

				}
			}
			if ((!isrep) && newBbs_title_ed.getText().toString().equals("")
					|| ((!isrep) && (newBbs_title_ed.getText().toString().length() == 0))) {
				Toast.makeText(this, R.string.enter_title, Toast.LENGTH_SHORT).show();

			} else {
				if (newBbs_ed.getText().toString().equals("")
						|| (newBbs_ed.getText().toString().length() == 0)) {
					Toast.makeText(this, R.string.enter_message, Toast.LENGTH_SHORT).show();
				} else {
					hidKeyBoard(newBbs_ed);
					// Posting needs a signed-in user with an auth token; otherwise the login
					// screen opens and nothing is sent.
					if ((AppApplication.userItem != null) && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
						Log.i("ccc", "typeid==" + typeid);
						post_inf = new newPost_postInfo(fid, newBbs_title_ed.getText().toString(), newBbs_ed
								.getText().toString(), AppApplication.userItem.getAuth(), typeid, sortid, drrList,
								isedit, etid, epid);
						// Packs dynamic fields. An image field with no server value and an
						// existing local file becomes a BbsImagBean for upload. Every other field
						// becomes an FcItem of identifier and value, and checkbox groups also add
						// a MyListItem whose value is the list of ticked ids.
						if (hasChild) {
							ArrayList<FcItem> fcItems = new ArrayList<>();
							ArrayList<MyListItem> Checks = new ArrayList<MyListItem>();
							for (int i = 0; i < Infolist.size(); i++) {
								if (("image".equals(Infolist.get(i).getType()))
										&& (Infolist.get(i).getValue() == null)) {
									String fileName = getInfoValue(Infolist.get(i), submitInfo_ly.getChildAt(i));

									if (!StringUtils.isEmpty(fileName)
											&& (new File(fileName).exists())) {
										bbsImagBeansList.add(new BbsImagBean(Infolist.get(i).getIdentifier(),
												fileName));
									}
								} else {
									FcItem fcItem = new FcItem();
									MyListItem item = new MyListItem();
									fcItem.setId(Infolist.get(i).getIdentifier());
									// A checkbox FcItem carries only the identifier; its ticked
									// ids travel in Checks.
									if (Infolist.get(i).getType().equals("checkbox")) {
										MyGridView amenities_gv = (MyGridView) submitInfo_ly.getChildAt(i)
												.findViewById(R.id.amenities_gv);
										List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv.getTag();
										ArrayList<String> checklist = new ArrayList<>();
										item.setKey(Infolist.get(i).getIdentifier());
										for (int ii = 0; ii < amenitieslist.size(); ii++) {
											Log.i("ccc", "ischeck==" + amenitieslist.get(ii).isIscheck());
											if (amenitieslist.get(ii).isIscheck()) {
												Log.i("ccc", "ischeck==id" + amenitieslist.get(ii).getId());
												checklist.add(amenitieslist.get(ii).getId());
											}
										}
										item.setValue(checklist);
										Checks.add(item);
									} else {
										fcItem.setName(getInfoValue(Infolist.get(i), submitInfo_ly.getChildAt(i)));
									}
									fcItems.add(fcItem);
								}
							}
							post_inf.setFcItems(fcItems);
							post_inf.setChecks(Checks);
						}

						postdata();
					} else {
						// Opens the login screen; the post is not kept, so the user submits again
						// after signing in.
						LoginActivity.startMine((Activity) context, null);
					}
				}
			}
		}

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * 0 means new photos go to the grid; otherwise it holds the view id of the form image row
	 * waiting for a photo.
	 */
	private int singleId = 0;
	/**
	 * Path the camera writes to, set by photo() and read when the camera or crop result arrives.
	 */
	private String paiZhaoFile = "";

	/**
	 * Opens the camera or gallery popup only when the tapped cell is the trailing add cell and the
	 * limit is not reached. For example, with 3 thumbnails only position 3 reacts.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			hidKeyBoard(newBbs_ed);
			if ((bmpList.size() != maxPicNum) && (position == bmpList.size())) {
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					// Form image rows set maxPicNum to 1, so the grid restores its own limit of 4
					// or 9 and clears singleId before picking.
					if (selectFlag) {
						maxPicNum = 4;
					} else {
						maxPicNum = 9;
					}
					singleId = 0;
					new PopupWindows(this, myhorlist);
				} else {
					Toast.makeText(getApplicationContext(), "2131165484", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the post built by sub on a background thread, with a progress dialog that cannot be
	 * cancelled. The result is handled on the UI thread through postHandler. The lock and bRunning
	 * check refuses a second submit while one is in flight.
	 */
	private void postdata() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		pdShow("亲,帖子上传中,请稍后...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (post_inf == null) {
					pdClose();
				}
				List<File> filePath = new ArrayList<File>();
				for (int i = 0; i < drrList.size(); i++) {
					filePath.add(new File(drrList.get(i)));
				}
				// Sends the post fields, every grid file and the form image beans in one request.
				// The call blocks, so the response fields of post_inf (erroCode, errMsg) are
				// filled when it returns.
				UpLoadFile_Util.sendDataByHttpClientPost(post_inf, filePath, bbsImagBeansList);
				// Switches back to the UI thread, which releases bRunning and closes the dialog
				// before the result is checked.
				postHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							pdClose();
							synchronized (lock) {
								bRunning = false;

							}
						} catch (Exception e) {
							e.printStackTrace();

						}
						int code = post_inf.erroCode;
						JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
						// checkJson_new decides whether the response is usable; when it returns
						// false, only the loader is dismissed and the screen stays open.
						if (myJsonErro.checkJson_new(post_inf) != true) {
							DialogUtil.getInstance().dismiss();
							return;
						}

						// Code 0 is success: a toast shows the server message, or the default text
						// if the message is empty, then the screen closes along with the section
						// and type screens opened before it.
						if (code == 0) {
							if (StringUtils.isEmpty(getPost_inf().errMsg)) {
								CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
										R.string.success_bbs);

							} else {
								CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
										getPost_inf().errMsg);
							}
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							if (selectGoto) {
								try {
									final Intent it = new Intent(BbsPostSendActy.this, Bbs_Detial_Web_Acty.class);
									// Opens the thread detail page for etid; when etid is null or
									// not a number, parseInt throws, the exception is logged, and
									// the screen still finishes.
									it.putExtra("tid", Integer.parseInt(etid));
									it.putExtra("name", post_inf.subject);
									startActivity(it);
								} catch (Exception e) {
									LogTools.printLog("fatie:" + e.toString());
									e.printStackTrace();
								}

							}
							// RESULT_OK tells the screen that started the edit to refresh.
							if (isedit) {
								setResult(RESULT_OK);
							}
							finish();
							AppApplication.getInstance().closeOneActivity("BbsPostTypeActy");
							AppApplication.getInstance().closeOneActivity("BbsChooseSectionActy");
						} else {
							CustomToast
							.showToast(AppApplication.getApp().getApplicationContext(), getPost_inf().errMsg);

						}
						DialogUtil.getInstance().dismiss();

					}
				});

			}
		}).start();
	}

	/**
	 * Creates a new progress dialog on each call and makes it non-cancelable, so an upload cannot
	 * be dismissed halfway.
	 */
	private void pdShow(String str) {
		pd = new ProgressDialog(context);
		pd.setMessage(str);
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Runs the upload result from postdata and the delayed re-enabling of form rows. Message 2
	 * sets result 1 and finishes the screen.
	 */
	Handler postHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				setResult(1);
				finish();
				DialogUtil.getInstance().dismiss();
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Releases the send guard and hides the current progress dialog; it is called on the UI thread
	 * when an upload returns.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null) {
			pd.cancel();
		}
	}

	/**
	 * Returns the reply text, and the reply's view_pid and page if available, to the caller in the
	 * launching intent, with the given result code (0 for success, 888 for the server's special
	 * code).
	 */
	private void finishMy(int result) {
		Intent intent = getIntent();
		intent.putExtra("content", newBbs_ed.getText().toString());
		// reployinfo fields are read inside a try, so a failure there still returns the reply
		// text.
		try {
			intent.putExtra("view_pid", reployinfo.getView_pid());
			intent.putExtra("page", reployinfo.getPage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResult(result, intent);
		finish();
	}

	private boolean firstText = true;
	Context context = this;

	/**
	 * Full-screen bottom sheet offering camera, gallery or cancel, shown over parent as soon as it
	 * is built.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.xml_newthread_photo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A background drawable is set together with setOutsideTouchable(true) so that taps
			// outside the content dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			view.findViewById(R.id.bgclick).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// For the grid, gallery picking stops at the limit. A form image row
					// (maxPicNum 1) may always pick one picture, because it replaces rather than
					// adds.
					if ((bmpList.size() >= maxPicNum) && (maxPicNum != 1)) {
						Toast.makeText(BbsPostSendActy.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT)
						.show();
					} else {
						if (maxPicNum == 1) {
							ImgFolderActivity.startPage(BbsPostSendActy.this, maxPicNum, MULTI_RESULT_LOAD_IMAGE);
						} else {
							// Asks the picker only for the remaining slots; for example, with a
							// limit of 9 and 3 photos held, up to 6 can be picked.
							ImgFolderActivity.startPage(BbsPostSendActy.this, maxPicNum - bmpList.size(),
									MULTI_RESULT_LOAD_IMAGE);
						}

						dismiss();
					}

				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}

	/**
	 * Launches the camera to write into a new file under BASE_CUT_PICS, named from a timestamp and
	 * the current drrList size, with a .jpg extension. The path stays in paiZhaoFile for
	 * onActivityResult.
	 */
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
				// Stamps the launch time for the 200 ms instant-cancel check in onActivityResult.
				photoTime = System.currentTimeMillis();
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter for the photo grid. Cells 0 to bmpList.size()-1 show thumbnails with a delete
	 * button, and the cell after them is the add cell that onItemClick reacts to.
	 */
	public class GridAdapter extends BaseAdapter {
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			// One cell per thumbnail plus the add cell, capped at maxPicNum. With a limit of 9: 3
			// thumbnails give 4 cells, 8 give 9 cells including the add cell, and 9 give 9 cells
			// with no add cell.
			if ((bmpList.size() + 1) >= maxPicNum) {
				return maxPicNum;
			}
			return (bmpList.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		private int selectedPosition = -1;
		private LayoutInflater listContainer;

		public void setSelectedPosition(int position) {
			selectedPosition = position;

		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.wfx_send_adapter, null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each cell starts as an add cell with its delete button hidden, so recycled views
			// lose the state of their previous position.
			holder.image.setBackgroundResource(R.drawable.commit_photo);

			holder.bt.setVisibility(View.GONE);
			if (bmpList.size() != 0) {

				if (position < bmpList.size()) {
					holder.image.setImageBitmap(bmpList.get(position));
					System.out.println(bmpList.get(position));
					holder.bt.setVisibility(View.VISIBLE);
					// Deleting frees the bitmap and removes the same index from both lists,
					// keeping them aligned, then rebuilds the grid so positions renumber.
					holder.bt.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							hidKeyBoard(newBbs_ed);
							bmpList.get(position).recycle();
							bmpList.remove(position);
							drrList.remove(position);
							gridviewInit();

						}
					});
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}
	}

	/**
	 * Edit mode: requests the post on a worker thread, then on the UI thread fills the title,
	 * body, category and form rows. With editsubmit set to "yes", the same request confirms a save
	 * and closes the screen. A failure shows the server message and finishes.
	 */
	private void getEData() {
		DialogUtil.getInstance().getLoadDialog(this).show();
		try {
			new Thread(new Runnable() {
				public void run() {
					Log.i("ccc", "etypeid==" + etypeid);
					copy_bbs_EditInfo = bbs_EditInfo;
					bbs_EditInfo = new Bbs_EditInfo(efid, etid, epid, esubject, emessage, editsubmit, etypeid,
							type1, type2);
					// Blocking request; bbs_EditInfo carries the response fields (erroCode,
					// errMsg, subject, message) once it returns.
					HttpConnect.postStringRequest(bbs_EditInfo);
					mHandler.post(new Runnable() {
						public void run() {
							// When editsubmit is null this first branch handles every success, so
							// the editsubmit.equals("yes") test below is reached only on a success
							// with a non-null editsubmit or after a failed check.
							if ((bbs_EditInfo.erroCode == 0) && !"yes".equals(editsubmit)) {
								myhorlist.setVisibility(View.GONE);
								newBbs_title_ed.setText(bbs_EditInfo.getSubject());
								SmileyParser.init(context);
								parser = SmileyParser.getInstance();
								newBbs_ed.setText(parser.addSmileySpans(bbs_EditInfo.getMessage()));
								newBbs_ed.getText().toString();
								// The loaded category id both preselects the picker label in
								// typehandler and sets typeid, so a required category is already
								// satisfied.
								etypeid = bbs_EditInfo.getTypeid();
								if (etypeid != null)
									typeid = Integer.parseInt(etypeid);
								type1 = bbs_EditInfo.getType1();
								type2 = bbs_EditInfo.getType2();
								myTopBar.top_title.setText("编辑");
								Infolist = bbs_EditInfo.getList();
								isedit = true;
								// Editing a reply has no title or category, so those rows are
								// hidden and no category request is made.
								if (isrep) {
									mainView.findViewById(R.id.title_lay).setVisibility(View.GONE);
									mainView.findViewById(R.id.bbs_view).setVisibility(View.GONE);
								} else {
									infopost_type = new PostclassificationInfo(fid);
									HttpApi.getInstance().doActionWithMsg(infopost_type, typehandler, 0);
								}
								// Rebuilds the form rows from the saved values; with no fields,
								// the form area and the photo area above it are hidden.
								if (!StringUtils.isList(Infolist)) {
									hasChild = true;
									isedit = true;
									for (int i = 0; i < Infolist.size(); i++) {
										checkType(Infolist.get(i), i);
									}
								} else {
									mainView.findViewById(R.id.btmview).setVisibility(View.GONE);
									mainView.findViewById(R.id.topview).setVisibility(View.GONE);
								}

								DialogUtil.getInstance().dismiss();
							} else if ((bbs_EditInfo.erroCode == 0) && editsubmit.equals("yes")) {
								DialogUtil.getInstance().dismiss();
								// 编辑成功
								toastMy.toshow("编辑成功！");
								setResult(RESULT_OK);
								finish();

							} else {
								DialogUtil.getInstance().dismiss();
								// 编辑失败
								toastMy.toshow("编辑失败！" + bbs_EditInfo.errMsg);
								finish();
							}
						}
					});
				}
			}).start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * New-post mode: starts the category request through typehandler and fetches the form for
	 * sortid on a worker thread. When the form arrives, it builds one row for each field with
	 * checkType.
	 */
	private void getData() {
		// Both completion flags are cleared before either request starts, so the loader waits for
		// both responses.
		isgetDataF = false;
		isgetTypeF = false;
		DialogUtil.getInstance().getLoadDialog(this).show();
		try {
			new Thread(new Runnable() {
				public void run() {
					infopost = new Post30Info(sortid);
					infopost_type = new PostclassificationInfo(fid);
					// Sent through HttpApi with typehandler as the target, so its result arrives
					// as message 0 apart from the form request below.
					HttpApi.getInstance().doActionWithMsg(infopost_type, typehandler, 0);
					HttpConnect.postStringRequest(infopost);
					mHandler.post(new Runnable() {
						public void run() {
							// Marks the form as done; the dialog closes now only if the category
							// response already arrived.
							isgetDataF = true;
							if (isgetDataF && isgetTypeF) {
								DialogUtil.getInstance().dismiss();
							}
							// On a successful response the loader is also dismissed here, whatever
							// the category request's state.
							if (infopost.erroCode == 0) {
								DialogUtil.getInstance().dismiss();
								Infolist = infopost.getList();

								if (!StringUtils.isList(Infolist)) {
									hasChild = true;
									for (int i = 0; i < Infolist.size(); i++) {
										checkType(Infolist.get(i), i);
									}
								} else {
									mainView.findViewById(R.id.btmview).setVisibility(View.GONE);
								}
							}
						}
					});
				}
			}).start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows a bottom dialog with a wheel over the labels in list; confirming writes the label into
	 * tv's text and the matching id into its tag. list must not be empty, because item 0 is read
	 * as the default.
	 */
	private void ShowPop(List<FcItem> list, String title, final TextView tv, final boolean istypeid) {
		LayoutInflater mLayoutInflater;
		Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.fc_submit_single_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();

		final Dialog dog = reNameDialog;
		GradientDrawable cancelGd = new GradientDrawable();
		int strokeWidth = 1;
		int roundRadius = 10;
		cancelGd.setCornerRadius(roundRadius);
		cancelGd.setStroke(strokeWidth, context.getResources().getColor(R.color.font_1));
		view.findViewById(R.id.cancel).setBackgroundDrawable(cancelGd);
		GradientDrawable okGd = new GradientDrawable();
		okGd.setCornerRadius(roundRadius);
		okGd.setColor(TeamUtils.getBaseColor());
		view.findViewById(R.id.sure).setBackgroundDrawable(okGd);

		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the wheel was never turned, this applies the first item, which was preset
				// below.
				tv.setText(selectVlue);
				tv.setTag(tagid);
				// Only the category picker writes typeid; form radio rows keep their choice in the
				// tag alone.
				if (istypeid) {
					typeid = Integer.parseInt(tagid);
				}
				dog.dismiss();
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dog.dismiss();
			}
		});

		TextView tt = (TextView) view.findViewById(R.id.poptitle);
		tt.setText(title);

		String[] str = new String[list.size()];
		names = new ArrayList<String>();
		ids = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getName());
			ids.add(list.get(i).getId());
		}
		names.toArray(str);
		// Preselects item 0 so confirming without scrolling returns the first entry.
		selectVlue = names.get(0);
		tagid = ids.get(0);
		NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np);
		numberPicker.setDisplayedValues(str);
		numberPicker.setMinValue(0);
		// The wheel's values are indexes into names and ids, from 0 to size minus 1.
		numberPicker.setMaxValue(str.length - 1);

		numberPicker.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVlue, int newVlue) {
				selectVlue = names.get(newVlue);
				tagid = ids.get(newVlue);
			}
		});

	}

	/**
	 * Hides the soft keyboard for the window that view belongs to; any error is only logged.
	 */
	private void hidKeyBoard(View view) {
		try {

			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one form row for a server field and adds it to submitInfo_ly with id nid plus
	 * position, so results can later find the row. The row kind follows the field type: a text
	 * box, a picker row for radio, calendar or select, a text area, a photo slot or a checkbox
	 * grid. Prefilled values come from the field's value or its default.
	 */
	private void checkType(final NewBbsthreadInfo info, int position) {
		if (info.getType().equals("number") || info.getType().equals("text") || info.getType().equals("email")
				|| info.getType().equals("url") || info.getType().equals("range")) {
			final View view = inflater.inflate(R.layout.newbbs_singletext, null);
			view.setId(nid + position);
			// Only the first text row takes focus, and the keyboard is kept closed for it.
			if (firstText) {
				firstText = false;
				view.requestFocus();
				hidKeyBoard(view);
			}
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.text_nec).setVisibility(View.INVISIBLE);
			}
			TextView tilte = (TextView) view.findViewById(R.id.text_title);
			EditText tv = (EditText) view.findViewById(R.id.text_ed);
			// Fields with one of these five titles get numeric input even when their type is text.
			if (info.getTitle().equals("电话") || info.getTitle().equals("物业费") || info.getTitle().equals("价格")
					|| info.getTitle().equals("房屋年代") || info.getTitle().equals("面积")) {
				tv.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			if (info.getType().equals("number")) {
				tv.setInputType(InputType.TYPE_CLASS_NUMBER);
			}

			tilte.setText(info.getTitle());
			tv.setHint(info.getDescription() == null ? "" : info.getDescription());
			if (info.getRules() != null) {
				if (info.getRules().getDefaultvalue() != null) {
					tv.setText(info.getRules().getDefaultvalue());
				}
			}
			// A saved value overrides the rule's default value.
			if (!StringUtils.isEmpty(info.getValue())) {

				tv.setText(info.getValue());
			}
			submitInfo_ly.addView(view);

		} else if (info.getType().equals("radio") || info.getType().equals("calendar")) {
			// Radio and calendar rows keep the submitted value in the TextView's tag, not in its
			// text.
			final View view = inflater.inflate(R.layout.newbbs_singlerow, null);

			view.setId(nid + position);
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.single_nec).setVisibility(View.INVISIBLE);
			}
			final LinearLayout single_ly = (LinearLayout) view.findViewById(R.id.single_ly);
			TextView tilte = (TextView) view.findViewById(R.id.single_title);
			tilte.setText(info.getTitle());
			final TextView single_tv = (TextView) view.findViewById(R.id.single_tv);
			if (!StringUtils.isEmpty(info.getValue())) {
				single_tv.setText(info.getValue());
			}
			single_tv.setHint(info.getUnit() == null ? "" : info.getUnit());
			// Radio values are 1-based choice indexes. For choices [A, B, C] with a saved value of
			// B, the tag becomes "2", so an unchanged row still submits its choice.
			if (info.getType().equals("radio")) {
				List<String> Choices = info.getRules().getChoices();
				for (int i = 0; i < Choices.size(); i++) {
					FcItem fcItem = new FcItem();
					fcItem.setId((Integer.toString(i + 1)));
					if ((info.getValue() != null) && info.getValue().equals(Choices.get(i))) {
						single_tv.setTag((Integer.toString(i + 1)));
					}
					fcItem.setName(Choices.get(i));
				}
				// The choice list is built anew on each tap. The row is disabled for 1000 ms so a
				// double tap cannot open two pickers.
				single_ly.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						List<FcItem> arelist = new ArrayList<FcItem>();
						List<String> Choices = info.getRules().getChoices();
						for (int i = 0; i < Choices.size(); i++) {
							FcItem fcItem = new FcItem();
							fcItem.setId((Integer.toString(i + 1)));
							if ((info.getValue() != null) && info.getValue().equals(Choices.get(i))) {
								single_tv.setTag((Integer.toString(i + 1)));
							}
							fcItem.setName(Choices.get(i));
							Log.i("ccc", "Choices.get(i)" + Choices.get(i));

							arelist.add(fcItem);
						}

						single_ly.setClickable(false);
						postHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								single_ly.setClickable(true);
							}
						}, 1000);
						ShowPop(arelist, "选择数据", single_tv, false);
					}
				});
			} else {
				// A calendar row's tag starts as the saved date string and is replaced by pickDate
				// on confirm.
				single_tv.setTag(info.getValue());
				single_ly.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pickDate(single_tv);
						single_ly.setClickable(false);
						postHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								single_ly.setClickable(true);
							}
						}, 1000);

					}
				});
			}
			submitInfo_ly.addView(view);
		} else if (info.getType().equals("textarea")) {
			View view = inflater.inflate(R.layout.newbbs_textarea, null);
			view.setId(nid + position);
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.textarea_nec).setVisibility(View.INVISIBLE);
			}
			TextView tilte = (TextView) view.findViewById(R.id.textarea_title);
			EditText tv = (EditText) view.findViewById(R.id.textarea_ed);
			tilte.setText(info.getTitle());
			if (!StringUtils.isEmpty(info.getValue())) {
				tv.setText(info.getValue());
			}
			submitInfo_ly.addView(view);
		} else if (info.getType().equals("select")) {

			final View view = inflater.inflate(R.layout.newbbs_singlerow, null);
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.single_nec).setVisibility(View.INVISIBLE);
			}

			view.setId(nid + position);
			LinearLayout single_ly = (LinearLayout) view.findViewById(R.id.single_ly);
			TextView tilte = (TextView) view.findViewById(R.id.single_title);
			tilte.setText(info.getTitle());
			final TextView single_tv = (TextView) view.findViewById(R.id.single_tv);
			if (!StringUtils.isEmpty(info.getValue())) {

				// A saved select value is a dotted key path, and each choice reads "key=label".
				// The loop builds every prefix of the path and adds the label of each choice whose
				// key matches one; for example, value "3.1" with choices "3=X" and "3.1=Y" shows
				// "XY".
				String title = "";
				for (int i = 0; i < info.getRules().getChoices().size(); i++) {
					String[] titles = info.getValue().trim().split("\\.");
					String equText = "";
					for (int i2 = 0; i2 < titles.length; i2++) {
						if (i2 == 0) {
							equText = titles[i2];
						} else {
							equText = equText + "." + titles[i2];
						}

						if (info.getRules().getChoices().get(i).split("=")[0].equals(equText)) {

							title = title + info.getRules().getChoices().get(i).split("=")[1];
						}
					}
				}
				single_tv.setText(title);
				// The raw key path stays in the tag, which is what getInfoValue submits unless a
				// new choice replaces it.
				single_tv.setTag(info.getValue());
			}

			// Opens NewBbs_select with this row's id as vid; the result comes back as request 101
			// and is written into this row.
			single_ly.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BbsPostSendActy.this, NewBbs_select.class);
					intent.putStringArrayListExtra("list", info.getRules().getChoices());
					intent.putExtra("vid", view.getId());
					Log.i("ccc", "vid1111=" + view.getId());
					startActivityForResult(intent, 101);
				}
			});
			submitInfo_ly.addView(view);
		} else if (info.getType().equals("image")) {
			final View view = inflater.inflate(R.layout.newbbs_takephoto, null);
			view.setId(nid + position);
			final ImageView takephoto = (ImageView) view.findViewById(R.id.takephoto);
			TextView title = (TextView) view.findViewById(R.id.single_title);
			title.setText(info.getTitle());
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.single_nec).setVisibility(View.INVISIBLE);
			}
			// A form image field takes one picture: the limit drops to 1 and singleId names this
			// row, so onActivityResult fills its preview instead of the grid.
			takephoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					maxPicNum = 1;
					singleId = view.getId();
					hidKeyBoard(newBbs_ed);
					new PopupWindows(BbsPostSendActy.this, takephoto);

				}
			});
			final Button item_grida_bt = (Button) view.findViewById(R.id.item_grida_bt);
			item_grida_bt.setVisibility(View.GONE);
			// Removing the picture clears the tag too, so a required image field fails validation
			// again.
			item_grida_bt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					takephoto.setImageResource(R.drawable.add_photo);
					takephoto.setTag(null);
					item_grida_bt.setVisibility(View.GONE);
				}
			});
			Log.i("ccc", "info.getValue()==" + info.getValue());
			// A saved image is shown from its server value, and that value is kept as the tag so
			// it is submitted unchanged.
			if (!StringUtils.isEmpty(info.getValue())) {
				AppApplication.getGameImageLoader().DisplayImage(info.getValue(), takephoto, R.drawable.empty_photo);
				takephoto.setTag(info.getValue());
			}
			submitInfo_ly.addView(view);
		} else if (info.getType().equals("checkbox")) {
			final View view = inflater.inflate(R.layout.newbbs_checkgroup, null);
			view.setId(nid + position);

			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.check_nec).setVisibility(View.INVISIBLE);
			}
			final MyGridView amenities_gv = (MyGridView) view.findViewById(R.id.amenities_gv);
			Log.i("ccc", "amenities_gv" + amenities_gv);
			if (info.getRequired().equals("0")) {
				view.findViewById(R.id.check_nec).setVisibility(View.INVISIBLE);
			}
			TextView tilte = (TextView) view.findViewById(R.id.checktitle);
			tilte.setText(info.getTitle());

			final CheckBox selcetall = (CheckBox) view.findViewById(R.id.selcetall);
			final CheckBox five_open_check_buy = (CheckBox) view.findViewById(R.id.five_open_check_buy);

			selcetall.setBackgroundDrawable(TeamUtils.addStateDrawable(context,
					TeamUtils.createShape(1, 15, Color.parseColor("#DFDFDF"), Color.parseColor("#ffffff")),
					TeamUtils.createShape(1, 15, TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils
							.getBaseColor(), Color.parseColor("#ffffff")),
							TeamUtils.createShape(1, 15, TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils
									.getBaseColor(), Color.parseColor("#ffffff"))));
			selcetall.setTextColor(TeamUtils.createColorStateList(context.getResources().getColor(R.color.black),
					TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor()));

			// Choices become CheckInfo items with 1-based ids. A saved value ticks every choice
			// whose text occurs anywhere in it.
			List<CheckInfo> amenitieslist = new ArrayList<CheckInfo>();

			List<String> Choices = new ArrayList<>();
			try {
				Choices.addAll(info.getRules().getChoices());
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < Choices.size(); i++) {
				CheckInfo fcItem = new CheckInfo();
				fcItem.setId((Integer.toString(i + 1)));
				fcItem.setName(Choices.get(i));
				Log.i("ccc", "Choices.get(i)" + Choices.get(i));
				if (!StringUtils.isEmpty(info.getValue())) {
					fcItem.setIscheck(info.getValue().contains(Choices.get(i)));
				}
				amenitieslist.add(fcItem);
			}
			// The grid's tag holds the live CheckInfo list that sub and getInfoValue read at
			// submit time.
			amenities_gv.setTag(amenitieslist);

			// The tag on the select-all box is a one-shot flag: true means the next change came
			// from code and must not change every item.
			five_open_check_buy.setTag(false);
			// The adapter sends the tapped position here, and the item's tick is flipped. Clearing
			// any item while select-all is checked unchecks select-all and sets the flag first, so
			// the other ticks stay.
			Handler checkHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					int position = msg.getData().getInt("position");
					List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv.getTag();
					amenitieslist.get(position).setIscheck(!amenitieslist.get(position).isIscheck());
					amenities_gv.setTag(amenitieslist);
					if (!amenitieslist.get(position).isIscheck()) {
						if (five_open_check_buy.isChecked()) {
							five_open_check_buy.setTag(true);
							five_open_check_buy.setChecked(false);
							five_open_check_buy.setBackgroundColor(getResources().getColor(R.color.white));
						}
					}
				};
			};
			final NewBbsAdapter myadapter = new NewBbsAdapter(context, amenitieslist, skin, checkHandler);
			amenities_gv.setAdapter(myadapter);
			// A user change to select-all sets every item to the new state and redraws. A change
			// made by checkHandler only consumes the flag.
			five_open_check_buy.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
					if ((five_open_check_buy.getTag() != null) && (Boolean) five_open_check_buy.getTag()) {
						five_open_check_buy.setTag(false);
					} else {
						List<CheckInfo> amenitieslist = (List<CheckInfo>) amenities_gv.getTag();
						for (int i = 0; i < amenitieslist.size(); i++) {
							amenitieslist.get(i).setIscheck(ischeck);

						}
						amenities_gv.setTag(amenitieslist);
						myadapter.notifyDataSetChanged();
						if (ischeck) {
							five_open_check_buy.setBackgroundColor(TeamUtils.getBaseColor());
						} else {
							five_open_check_buy.setBackgroundColor(getResources().getColor(R.color.white));
						}
					}

				}
			});
			amenities_gv.setHorizontalSpacing((int) DataTools.dip2px(this, 8));

			submitInfo_ly.addView(view);
		}
	}

	/**
	 * Reads the current value of a form row: the typed text for text and textarea rows, the tag
	 * for radio, calendar, select and image rows, or null when there is no tag or the type is not
	 * handled.
	 */
	private String getInfoValue(final NewBbsthreadInfo info, View view) {
		String infoValue = null;
		if (info.getType().equals("number") || info.getType().equals("text") || info.getType().equals("email")
				|| info.getType().equals("url") || info.getType().equals("range")) {
			EditText tv = (EditText) view.findViewById(R.id.text_ed);
			if (tv.getText() != null) {
				infoValue = tv.getText().toString();
			}
		} else if (info.getType().equals("radio") || info.getType().equals("calendar")) {
			TextView single_tv = (TextView) view.findViewById(R.id.single_tv);
			if (single_tv.getTag() != null) {
				infoValue = single_tv.getTag().toString();
			}
		} else if (info.getType().equals("textarea")) {
			EditText tv = (EditText) view.findViewById(R.id.textarea_ed);
			if (tv.getText() != null) {
				infoValue = tv.getText().toString();
			}
		} else if (info.getType().equals("select")) {
			TextView single_tv = (TextView) view.findViewById(R.id.single_tv);
			if (single_tv.getTag() != null) {
				infoValue = single_tv.getTag().toString();
			}
		} else if (info.getType().equals("image")) {
			ImageView takephoto = (ImageView) view.findViewById(R.id.takephoto);
			if (takephoto.getTag() != null) {
				infoValue = takephoto.getTag().toString();
			}

		}
		return infoValue;
	}

	/**
	 * Date parts shown by pickDate's wheels; the confirm button joins them as year-month-day.
	 */
	private String pickYear;
	private String pickMounth;
	private String pickDay;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Shows a bottom dialog with year, month and day wheels and writes the confirmed date as
	 * "year-month-day" into both tv's text and its tag. Text already in tv must have three
	 * dash-separated numeric parts, because it is split on "-" to seed the wheels; empty text
	 * starts at today.
	 */
	private void pickDate(final TextView tv) {
		LayoutInflater mLayoutInflater;
		Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.fc_submit_type, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		GradientDrawable cancelGd = new GradientDrawable();
		int strokeWidth = 1;
		int roundRadius = 10;
		cancelGd.setCornerRadius(roundRadius);
		cancelGd.setStroke(strokeWidth, context.getResources().getColor(R.color.font_1));
		view.findViewById(R.id.cancel).setBackgroundDrawable(cancelGd);
		GradientDrawable okGd = new GradientDrawable();
		okGd.setCornerRadius(roundRadius);
		okGd.setColor(TeamUtils.getBaseColor());
		view.findViewById(R.id.sure).setBackgroundDrawable(okGd);
		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The joined parts come straight from the strings: values seeded from today keep
				// their leading zero, for example "05", while values turned on a wheel do not, for
				// example "5".
				tv.setText(pickYear + "-" + pickMounth + "-" + pickDay);
				tv.setTag(pickYear + "-" + pickMounth + "-" + pickDay);
				dog.dismiss();
			}
		});

		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dog.dismiss();
			}
		});

		TextView tt = (TextView) view.findViewById(R.id.poptitle);
		tt.setText("选择日期");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new java.util.Date());
		// The year wheel spans from 100 years before to 10 years after the current year.
		final String maxyear = date.split("-")[0];
		pickYear = maxyear;
		if ((tv.getText() == null) || (tv.getText().toString().trim().length() == 0)) {
			pickYear = date.split("-")[0];
			pickMounth = date.split("-")[1];
			pickDay = date.split("-")[2];
		} else {
			String ndate = tv.getText().toString();
			Log.i("ccc", "tv===" + tv.getText().toString());
			pickYear = ndate.split("-")[0];
			pickMounth = ndate.split("-")[1];
			pickDay = ndate.split("-")[2];
		}

		final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.np1);
		final NumberPicker numberPicker1 = (NumberPicker) view.findViewById(R.id.np2);
		final NumberPicker numberPicker2 = (NumberPicker) view.findViewById(R.id.np3);
		view.findViewById(R.id.np4).setVisibility(View.GONE);

		numberPicker.setMinValue(Integer.parseInt(maxyear) - 100);
		numberPicker.setMaxValue(Integer.parseInt(maxyear) + 10);
		numberPicker.setValue(Integer.parseInt(pickYear));
		numberPicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVlue, int newVlue) {
				pickYear = Integer.toString(newVlue);
				// When February is showing, the day limit follows the new year: 29 for a year that
				// divides by 4 with no remainder, otherwise 28.
				if (numberPicker1.getValue() == 2) {
					if (numberPicker.getValue() % 4 == 0) {
						numberPicker2.setMaxValue(29);
					} else {
						numberPicker2.setMaxValue(28);
					}
					pickDay = Integer.toString(numberPicker2.getValue());
				}
			}
		});

		numberPicker1.setMinValue(1);
		numberPicker1.setMaxValue(12);
		numberPicker1.setValue(Integer.parseInt(pickMounth));
		// A month change sets the day limit: 30 for months 4, 6, 9 and 11, 31 for the other
		// months, and the year-based limit for February.
		numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVlue, int newVlue) {
				pickMounth = Integer.toString(newVlue);
				// 根据不同的月 决定 天数的maxvlue
				if (newVlue == 2) {
					if (numberPicker.getValue() % 4 == 0) {
						numberPicker2.setMaxValue(29);
					} else {
						numberPicker2.setMaxValue(28);
					}

				} else if ((newVlue == 4) || (newVlue == 6) || (newVlue == 9) || (newVlue == 11)) {
					numberPicker2.setMaxValue(30);
				} else {
					numberPicker2.setMaxValue(31);
				}
				// The day is read back after the limit changes, because the wheel clamps a day
				// above the new maximum.
				pickDay = Integer.toString(numberPicker2.getValue());

			}
		});
		numberPicker2.setMinValue(1);
		numberPicker2.setMaxValue(31);
		// The day wheel starts with a limit of 31 whatever month is shown, and the limit changes
		// only when the month or year wheel moves.
		numberPicker2.setValue(Integer.parseInt(pickDay));
		numberPicker2.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVlue, int newVlue) {
				pickDay = Integer.toString(newVlue);
			}
		});

	}

	/**
	 * Sends a reply to tidString and pid with the message text and every grid photo on a worker
	 * thread, under the same send guard as postdata. Code 0 and code 888 close the screen through
	 * finishMy; other codes show the error and keep the text for another try.
	 */
	public void huiTie() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}

			bRunning = true;
		}
		try {
			pdShow("亲,回帖上传中,请稍后...");
			new Thread(new Runnable() {
				public void run() {
					// The token is read from the signed-in user, which reply mode does not check
					// before sending.
					String auth = AppApplication.getUserItem().getAuth();
					reployinfo = new HuiTie_Abst(tidString, pid, newBbs_ed.getText().toString(), drrList, auth);
					List<File> filePath = new ArrayList<File>();
					for (int i = 0; i < drrList.size(); i++) {
						filePath.add(new File(drrList.get(i)));
					}

					// Replies have no form images, so null is passed for the image beans.
					UpLoadFile_Util.sendDataByHttpClientPost(reployinfo, filePath, null);
					mHandler.post(new Runnable() {
						public void run() {
							try {
								pdClose();
								if (reployinfo.erroCode == 0) {
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
											StringUtils.isEmpty(reployinfo.errMsg) ? "回复成功" : reployinfo.errMsg);
									finishMy(0);

								} else if (888 == reployinfo.erroCode) {
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
											reployinfo.errMsg);
									// 888 is returned to the caller as the result code after its
									// message is shown.
									finishMy(888);
								} else {
									CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
											StringUtils.isEmpty(reployinfo.errMsg) ? "亲,回复出错,请重试"
													: reployinfo.errMsg);

								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});

				}
			}).start();

		} catch (Exception ex) {

			// If the worker thread could not be started, the guard is released here, so a later
			// send is not blocked.
			ex.printStackTrace();
			{
				synchronized (lock) {
					bRunning = false;
				}
			}
		}
	}

	/**
	 * Reply mode closes with the bottom slide animation. overridePendingTransition is called right
	 * after super.finish(), as the platform requires, so it replaces the default exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			if (huifuFlag) {
				overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
