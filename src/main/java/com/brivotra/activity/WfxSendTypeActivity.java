/*
 * Builds a post from text with emoji, up to nine compressed photos and a topic, and uploads it; it
 * can also record and play back a local voice clip. Camera or multi-picker photos are compressed
 * on a worker thread into files whose paths go into the static drrList, while bmpList holds
 * matching thumbnails plus a trailing null entry that GridAdapter draws as the add-photo cell. The
 * bRunning flag, guarded by lock, makes image processing, topic loading and upload turn away new
 * requests while one of them runs, and each worker clears it on the UI thread. Topic RadioButtons
 * laid out in wrapped rows by addTypeView set fid and typeid, which sendMy sends with the text and
 * drrList.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.LuyinDialog;
import com.brivotra.dialog.Smail_Dialog;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.WfxSelectBean;
import com.brivotra.info.SendWfx_Abst;
import com.brivotra.info.Wfx_Type_Abst;
import com.brivotra.infoustils.CallBackForDialog;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.near.chatting.DensityUtil;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.loadfile.UpLoadFile_Util;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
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
import java.util.Timer;
import java.util.TimerTask;

public class WfxSendTypeActivity extends BaseActivity {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;
	/**
	 * Time the camera was launched, used to spot a cancel that returns too quickly to have been a
	 * real user action.
	 */
	private long photoTime;
	private LinearLayout del_btn, playmusic, input_expression;
	private FrameLayout luyin_layout;
	private EditText myEdit;
	private TextView sayTime, say_btn;
	private MediaRecorder mediaRecorder;
	private String fileAudioName;
	private int nowTime;
	private GridAdapter myAdapter;
	/**
	 * Static flag set to true just before an upload starts, so other screens can read it after
	 * this one closes.
	 */
	public static boolean Needtofresh = false;
	private SendWfx_Abst myAbst;
	private Wfx_Type_Abst myff;
	public MediaPlayer audioPlayer;
	private Uri mUri;
	private File fileAudio;
	private Uri photoUri;
	public static WfxSelectBean mySelctType = null;
	private float dp;
	private boolean luYinIsPause;
	private Smail_Dialog smd;
	boolean bRunning = false;
	/**
	 * Text length at which the TextWatcher starts warning; the watcher only shows a toast and does
	 * not cut the text.
	 */
	public int maxTextLength = 140;
	/**
	 * Shared monitor for bRunning, which is read and written from both the UI thread and worker
	 * threads.
	 */
	Object lock = new Object();
	private String title;
	/**
	 * Photo limit; bmpList may hold maxPicNum thumbnails plus one trailing null placeholder.
	 */
	private int maxPicNum = 9;
	/**
	 * Thumbnails in the same order as drrList, followed by one null that marks the add-photo cell;
	 * every add or remove must keep that null last.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();
	/**
	 * Topic ids sent with the post; filled from the pre-selected HeaderBean in addItemView and
	 * replaced whenever a topic button is clicked.
	 */
	private String fid = "";
	private String typeid = "";
	/**
	 * Cell size computed in onCreate from the window width for four columns.
	 */
	private int item_width = 0;
	private RelativeLayout.LayoutParams lp = null;
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
			// Only the skin-update action is handled; the receiver is registered on the
			// application context in onCreate and unregistered there in onDestroy.
			if (intent.getAction().equals("broad_update_skin")) {//更新皮肤
				XYLog.i("Flag_focus", "Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
				context.setTheme(new SkinSettingManager(context).getCurrentSkinRes());
			}
		}
	};

	/*
	 * 把图片控件放到容器里面
	 */
	public class GridAdapter extends BaseAdapter {
		private boolean shape;
		private int selectedPosition = -1;
		private LayoutInflater listContainer;

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		@Override
		public int getCount() {
			// Caps the cell count at maxPicNum, so with nine photos plus the null entry (size 10)
			// only positions 0 to 8 are drawn and the add cell disappears.
			return bmpList.size() > maxPicNum ? maxPicNum : bmpList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.wfx_send_adapter, null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.myRelat = (RelativeLayout) convertView.findViewById(R.id.myRelat);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The last bmpList entry is the null placeholder, so that cell shows the add-photo
			// drawable and hides the delete button.
			if (position == bmpList.size() - 1) {
				holder.bt.setVisibility(View.GONE);
				holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.commit_photo));
				if (position == maxPicNum) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.bt.setVisibility(View.VISIBLE);
				holder.image.setImageBitmap(bmpList.get(position));
			}
			holder.bt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(WfxSendTypeActivity.this.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

					// Deleting a photo recycles its thumbnail and removes the same index from
					// bmpList and drrList, deleting the compressed file too, so the two lists stay
					// aligned.
					bmpList.get(position).recycle();
					bmpList.remove(position);
					if (new File(drrList.get(position)).exists()) {
						new File(drrList.get(position)).delete();
					}
					drrList.remove(position);
					//这里要进行二次处理
					gridviewInit();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public Button bt;
			public RelativeLayout myRelat;
		}
	}

	/*
	 * 初始化显示GridView
	 */
	public void gridviewInit() {
		// Only refreshes the grid; the data lives in bmpList, so callers change that list first.
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Static, so it outlives the activity instance; onCreate clears it and onDestroy clears it
	 * again.
	 */
	public static List<String> drrList = new ArrayList<String>();
	/**
	 * Target path for the camera output, kept in a field because onActivityResult needs it after
	 * the camera returns.
	 */
	private String paiZhaoFile = "";

	/**
	 * 拍照
	 */
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			// The file name combines a second-level timestamp with the current photo count, e.g. a
			// third photo becomes "<timestamp>_2.jpg", keeping names distinct within the same
			// second.
			paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_" + drrList.size() + ".jpg";
			File file = new File(paiZhaoFile);
			if (file != null) {
				// The camera app writes the full-size image to this file URI instead of returning
				// it in the result Intent.
				photoUri = Uri.parse("file:///" + paiZhaoFile);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				photoTime = System.currentTimeMillis();
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_CANCELED) {
				// A cancel arriving within 200 ms of launch is treated as the camera being blocked
				// by permissions and gets a hint toast.
				if ((System.currentTimeMillis() - photoTime) < 200) {// 过快返回视为拍照权限被禁用
					Toast.makeText(this, "拍照权限已禁用，请打在设置中开权限", Toast.LENGTH_SHORT).show();
				}
			}
			// drrList must hold fewer than maxPicNum + 1 paths before a new camera shot is
			// processed.
			if (drrList.size() < (maxPicNum + 1) && resultCode == RESULT_OK) {
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}
				pd.show();
				// If another job already holds bRunning, this result is dropped.
				synchronized (lock) {
					if (bRunning) {
						return;
					}
					bRunning = true;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The worker drops the null placeholder, lets cutPic append the new path
						// and thumbnail, then re-adds the null so the add cell stays last.
						bmpList.remove(bmpList.size() - 1);
						cutPic(paiZhaoFile);
						bmpList.add(null);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Back on the UI thread the dialog is closed and bRunning cleared
								// before the grid refreshes, so a new job can start.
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
		case CUT_PHOTO_REQUEST_CODE:
			// Appends the camera file path and a framed 480x480 copy of it in place of the
			// placeholder, then restores the null entry.
			if (resultCode == RESULT_OK && null != data) {
				drrList.add(paiZhaoFile);
				Bitmap bitmap = null;
				try {
					bitmap = Bimp.getLoacalBitmap(drrList.get(drrList.size() - 1));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 给图片添加边框
				bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (dp * 1.6f));
				bmpList.remove(bmpList.size() - 1);
				bmpList.add(bitmap);
				bmpList.add(null);
				gridviewInit();
			}
			break;
		// 从图库获取图片
		case MULTI_RESULT_LOAD_IMAGE:
			if (data != null) {
				// The picker returns the chosen files as a serializable "photos" list; a null or
				// empty list ends handling before any dialog or flag is touched.
				final ArrayList<File> list = (ArrayList<File>) data.getSerializableExtra("photos");
				if (list == null || list.size() == 0) {
					return;
				}
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(true);
				}
				pd.show();
				synchronized (lock) {
					if (bRunning) {
						return;
					}
					bRunning = true;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Same placeholder pattern as the camera path: remove the null, compress
						// each existing file in order, append the null again.
						bmpList.remove(bmpList.size() - 1);
						for (File ibean : list) {
							if (ibean != null && ibean.exists()) {
								cutPic(ibean.getAbsolutePath());
							}
						}
						bmpList.add(null);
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
		default:
			break;
		}
	}

	/**
	 * Deletes every file named in drrList from disk but leaves the paths in the list.
	 */
	private void deleteLastTmpFile() {
		if (drrList.size() > 0) {
			for (int i = 0; i < drrList.size(); i++) {
				File imageTmpFile = new File(drrList.get(i));
				if (imageTmpFile.exists()) {
					Log.i("ccc", "PassMassageActivity deleteLastTmpFile :" + imageTmpFile.getPath());
					imageTmpFile.delete();
				}
			}

		}
	}

	/**
	 * Compresses one image: reads its EXIF rotation, scales it to fit 640x860, rotates it upright,
	 * writes it under BASE_CUT_PICS as ".imgz", and only if that file exists appends its path to
	 * drrList and a 480x480 thumbnail to bmpList, so both lists grow together.
	 */
	private void cutPic(String picPath) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// Uses drrList.size() as a suffix, so images compressed within one second get _0, _1
			// and so on.
			String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_" + drrList.size() + ".imgz";
			Bitmap pic = null;
			try {
				int degree = ImageUtil.readPhotoDegree(picPath);
				pic = ImageUtil.compressBitmap(picPath, 640, 860);
				pic = ImageUtil.rotateBitmap(degree, pic);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If decoding failed, pic is still null when handed to writeToSdcard; the f.exists()
			// check then decides whether anything is recorded.
			File f = new File(fileName);
			ImageUtil.writeToSdcard(pic, f);
			if (f.exists()) {
				drrList.add(fileName);
				Bitmap bitmap = null;
				try {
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
	 * 保存图片到本地
	 */
	public void saveBtimpat(String fileName, Bitmap bmp) {
		// Writes the bitmap as quality-100 JPEG and records the path in drrList only when the file
		// exists afterwards.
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

	/**
	 * 开始录音
	 */
	@SuppressLint("InlinedApi")
	private void startAudio() {
		// Recordings are named "luyin" plus a formatted date and the ".aac" suffix under
		// BASE_LUYINCASE.
		title = "luyin" + fileSimple.format(new Date());
		fileAudioName = ContentData.BASE_LUYINCASE + "/" + title + MType;
		LogTools.printLog("录音地址文件:" + fileAudioName);
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// AAC encoding in an ADTS stream, matching the ".aac" extension in MType.
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setOutputFile(fileAudioName);
		try {
			fileAudio = new File(fileAudioName);
			// nowTime counts whole seconds: the timer first fires after 1 s and then every second,
			// so a 3.5 s recording ends with nowTime 3.
			nowTime = 0;
			mediaRecorder.prepare();
			mediaRecorder.start();
			isLuYin = true;
			TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {
					nowTime++;
				}
			};
			timer = new Timer();
			timer.schedule(timerTask, 1000, 1000);

		} catch (Exception e) {
			e.printStackTrace();
			// If prepare or start throws, the recorder is released and cleared so stopAudion will
			// not call stop on it.
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	private boolean isLuYin = false;
	private final String MType = ".aac";
	Timer timer;

	/**
	 * Stops and releases the recorder only if one exists and cancels the second counter; it is
	 * called both from the recording dialog and from onPause.
	 */
	private void stopAudion() {
		LogTools.printLog("录音 is stop:" + nowTime);
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		isLuYin = false;
		luYinIsPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Leaving the screen ends any recording and pauses playback.
			stopAudion();
			if (audioPlayer != null && audioPlayer.isPlaying()) {
				pauseMusic();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放录音
	 */
	public void playMusic() {
		// Plays the last recording from the start with a new MediaPlayer; a missing file only
		// shows a toast.
		if (!StringUtils.isEmpty(fileAudioName)) {
			if (!(new File(fileAudioName)).exists()) {
				toastMy.toshow("亲!录音文件已被删除!");
				return;
			}
			/* 设置音频文件到MediaPlayer对象中 */
			audioPlayer = new MediaPlayer();
			mUri = Uri.parse(fileAudioName);
			audioPlayer = null;
			audioPlayer = new MediaPlayer();
			try {
				audioPlayer.setDataSource(this, mUri);
				audioPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			audioPlayer.start();
		}
	}

	/**
	 * 暂停播放
	 */
	public void pauseMusic() {
		// Pauses and drops the player reference, so the next play in onClick builds a new player
		// and starts from the beginning.
		if (audioPlayer != null) {
			audioPlayer.pause();
			audioPlayer = null;
		}
	}

	/**
	 * 发布个信
	 */
	public void sendMy() {
		// Returns at once if another job holds bRunning; the flag is released by pdClose on the
		// handler thread after the upload finishes.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<File> filePath = new ArrayList<File>();
					for (int i = 0; i < drrList.size(); i++) {
						filePath.add(new File(drrList.get(i)));
					}
					// The edited text is passed twice together with the drrList paths, alongside
					// the files built from the same paths.
					myAbst = new SendWfx_Abst(fid, typeid, myEdit.getText().toString(), myEdit.getText().toString(),
							drrList);
					UpLoadFile_Util.sendDataByHttpClientPost(myAbst, filePath, null);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// pdClose runs first so bRunning is cleared whether or not the server
							// check passes.
							pdClose();
							JsonErroMsg myJsonErro = new JsonErroMsg(WfxSendTypeActivity.this);
							if (myJsonErro.checkJson_new(myAbst)) {
								toastMy.toshow(StringUtils.isEmpty(myAbst.errMsg) ? "提交成功" : myAbst.errMsg);
								// When the screen was opened with selectGoto, a success also
								// broadcasts index_change_boot with value 2 before the activity
								// closes.
								if (selectGoto) {
									try {
										Intent updateIntent_end = new Intent();
										updateIntent_end.setAction("index_change_boot");
										updateIntent_end.putExtra("change_boot_bean", 2);
										AppApplication.getMyContext().sendBroadcast(updateIntent_end);
									} catch (Exception e) {
										LogTools.printLog("fatie:" + e.toString());
										e.printStackTrace();
									}
								}
								myCloseActivity();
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

	private GridView myhorlist;

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		// These three views use the activity's own onClick switch.
		say_btn.setOnClickListener(this);
		playmusic.setOnClickListener(this);
		del_btn.setOnClickListener(this);
		// The error view's button retries the topic query.
		myErroView.getMyBtn().setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				queryData();
			}
		});

	}

	@Override
	public void initView() {
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myTopViewBar.top_title.setText("发布");
		myTopViewBar.right_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setText("提交");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);

		myTopViewBar.right_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting needs a logged-in user with a non-empty auth value; otherwise the login
				// screen opens instead.
				if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					try {
						String msg = myEdit.getText().toString();
						if (StringUtils.isEmpty(msg)) {
							initPop("提示", "亲！发表内容不能为空哦!");
						} else if (drrList != null && drrList.size() > 0) {
							Needtofresh = true;
							sendMy();
						} else {
							initPop("提示", "亲！最少上传一张图片哦!");
						}
					} catch (Exception e) {
						e.printStackTrace();
						initPop("提示", "亲！发表内容不能为空哦!");
					}
				} else {
					LoginActivity.startMine((Activity) context, null);
				}
			}
		});

		del_btn = (LinearLayout) findViewById(R.id.del_btn);
		luyin_layout = (FrameLayout) findViewById(R.id.luyin_layout);
		playmusic = (LinearLayout) findViewById(R.id.playmusic);
		myEdit = (EditText) findViewById(R.id.myEdit);
		myEdit.addTextChangedListener(editTextWatcher);
		sayTime = (TextView) findViewById(R.id.sayTime);
		say_btn = (TextView) findViewById(R.id.say_btn);
		myhorlist = (GridView) findViewById(R.id.myhorlist);
		container = (LinearLayout) findViewById(R.id.container);
		// 然后填充
		Bitmap bmp = null;
		// Seeds bmpList with the null placeholder so the grid starts with only the add-photo cell.
		bmpList.add(bmp);
		myAdapter = new GridAdapter(this.context);
		myhorlist.setAdapter(myAdapter);
		myhorlist.setVisibility(View.VISIBLE);
		myhorlist.setNumColumns(4);
		// Grid of four columns, each 80 dp wide, with the height following its content.
		int width = DensityUtil.dip2px(context, 80);
		ViewGroup.LayoutParams layoutParams = myhorlist.getLayoutParams();
		layoutParams.width = width * 4;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		myhorlist.setLayoutParams(layoutParams);
		// 设置GridView的点击事件
		myhorlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(WfxSendTypeActivity.this.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				// Only the last cell (the add-photo placeholder) opens the picker, and not while
				// an image job holds bRunning.
				if (position == bmpList.size() - 1) {
					synchronized (lock) {
						if (bRunning) {
							toastMy.toDialog("亲！图片正在处理中,请稍后再试!");
							return;
						}
					}
					showDibu();
				}
			}

		});

		input_expression = (LinearLayout) findViewById(R.id.input_expression);
		input_expression.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) WfxSendTypeActivity.this.context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(((Activity) WfxSendTypeActivity.this.context).getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The emoji dialog is built on first use and reused afterwards.
				if (smd == null) {
					smd = new Smail_Dialog(WfxSendTypeActivity.this.context, R.style.dialog_smail, myEdit, smileyArray);
					smd.showTitle(true);
				} else {
					smd.show();
				}
			}
		});
	}

	// 监听文字
	TextWatcher editTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int textNum = s.toString().length();
			// At 140 characters or more each text change shows a limit toast.
			if (textNum >= maxTextLength) {
				toastMy.toshow("已达上限" + maxTextLength + "字");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Non-cancelable dialog for uploads, so the user cannot dismiss it while the worker runs.
	 */
	private void pdShow() {
		pd = new ProgressDialog(context);
		pd.setMessage("亲,努力上传中,请稍后... ...");
		pd.setCancelable(false);
		pd.show();
	}

	private void pdClose() {
		// Releases bRunning before closing the dialog; every sendMy run ends here.
		synchronized (lock) {
			bRunning = false;
		}
		if (pd != null) {
			pd.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the application context because that is where onCreate registered the
		// receiver.
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		try {
			// StringUtils.isList is used throughout as an empty-list test, so this cleanup runs
			// only when bmpList holds entries.
			if (!StringUtils.isList(bmpList)) {
				for (int i = 0; i < bmpList.size(); i++) {
					// 末尾占位项为null
					if (bmpList.get(i) != null) {
						bmpList.get(i).recycle();
					}
				}
				bmpList.clear();
				drrList.clear();
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Full-screen bottom popup offering camera, multi-picker or cancel; showing happens in the
	 * constructor, so creating one is enough.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.xml_newthread_photo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is set so outside touches can dismiss the popup.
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
			// bmpList.size() - 1 is the photo count without the placeholder; at maxPicNum or more
			// the camera is refused.
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 拍照
					if (bmpList.size() - 1 >= maxPicNum) {
						Toast.makeText(WfxSendTypeActivity.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
					} else {
						photo();
						dismiss();
					}
				}
			});
			// The picker is told how many more it may return: with three photos bmpList has size
			// 4, so 9 - 4 + 1 = 6.
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 图片选择，多图
					if (bmpList.size() - 1 >= maxPicNum) {
						Toast.makeText(WfxSendTypeActivity.this, "已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
					} else {
						ImgFolderActivity.startPage(WfxSendTypeActivity.this, maxPicNum - bmpList.size() + 1,
								MULTI_RESULT_LOAD_IMAGE);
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

	private void showDibu() {
		// 判断sdcard是否存在
		String sdcardState = Environment.getExternalStorageState();
		// The photo popup is shown only when external storage is mounted, since images are written
		// there.
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			new PopupWindows(this, myhorlist);
		} else {
			Toast.makeText(getApplicationContext(), "2131165484", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			try {
				// Runs once on first window focus, when the container has been measured, so
				// addTypeView can read its width; with selectGoto the same work runs after
				// queryData instead.
				if (isFristTime) {
					isFristTime = false;
					if (!selectGoto) {
						showDibu();
						addTypeView();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Topic categories to show; copied from WFXTypeActivity in onCreate or replaced by queryData.
	 */
	private List<HeaderBean> serverDataList;
	private boolean isFristTime = true;
	/**
	 * Height given to the last button of a full row; addTypeView sets it to the button's
	 * horizontal compound padding.
	 */
	private int hh = 0;
	private int itemMargins = 3;
	private int lineMargins = 10;
	private LinearLayout container = null;
	private List<HeaderBean> dataList = new ArrayList<HeaderBean>();
	private List<RadioButton> viewList = new ArrayList<RadioButton>();

	/**
	 * Wraps topic buttons into horizontal rows: each button's width is its text width plus
	 * compound padding, it joins the current row while the remaining width is larger, otherwise a
	 * new row starts. Example: container 600, padding 40, margins 40, a 100-wide name gives 140,
	 * so the remainder goes 600, 420, 240, 60, and a fourth name starts a new row.
	 */
	private void addTypeView() {
		if (!StringUtils.isList(serverDataList)) {
			int containerWidth = container.getMeasuredWidth() - container.getPaddingRight()
					- container.getPaddingLeft();
			LayoutInflater inflater = getLayoutInflater();
			Paint paint = new Paint();
			RadioButton textView = (RadioButton) inflater.inflate(R.layout.item_rido_view, null);
			// Horizontal margin between items is taken as twice the button's left compound
			// padding, not the starting value of itemMargins.
			int itemPadding = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
			hh = itemPadding;
			lineMargins = textView.getCompoundPaddingLeft();
			itemMargins = lineMargins * 2;
			paint.setTextSize(textView.getTextSize());
			// 设置第一个LinearLayout及其参数
			LinearLayout layout = new LinearLayout(this);
			// The first row is added to the container up front; later rows are added after their
			// first button.
			layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			container.addView(layout);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			int remainWidth = containerWidth;
			int itemGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					getResources().getDisplayMetrics());
			int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					getResources().getDisplayMetrics());
			for (int index = 0; index < serverDataList.size(); index++) {
				String text = serverDataList.get(index).getName();
				float itemWidth = paint.measureText(text) + itemPadding;
				if (remainWidth > itemWidth) {
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lps.setMargins(0, 0, pageMargin, 0);
					addItemView(inflater, layout, lps, serverDataList.get(index));
				} else {
					// Before starting a new row, the last button of the full row gets new layout
					// params of wrap width and height hh, which drop its right margin.
					resetTextViewMarginsRight(layout, hh);
					// 增加一行
					layout = new LinearLayout(this);
					layout.setLayoutParams(params);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lps.setMargins(0, 0, pageMargin, 0);
					addItemView(inflater, layout, lps, serverDataList.get(index));
					container.addView(layout);
					remainWidth = containerWidth;
				}
				// Adding 0.5 before the int cast rounds the used width to the nearest pixel.
				remainWidth = (int) (remainWidth - itemWidth + 0.5f) - itemMargins;
			}
		}
	}

	/**
	 * Replaces the last child's layout params; it assumes the row ends with a RadioButton.
	 */
	private void resetTextViewMarginsRight(ViewGroup viewGroup, int hh) {
		RadioButton tempTextView = (RadioButton) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
		tempTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, hh));
	}

	private void addItemView(LayoutInflater inflater, final ViewGroup viewGroup, ViewGroup.LayoutParams params,
			final HeaderBean hb) {
		RadioButton tvItem = (RadioButton) inflater.inflate(R.layout.item_rido_view, null);
		// A pre-flagged topic starts checked and supplies the initial fid and typeid, so a post
		// can be sent without any tap.
		if (hb.isSelectFlag()) {
			tvItem.setChecked(true);
			fid = hb.getFid();
			typeid = hb.getTypeid();
		}
		tvItem.setText(hb.getName());
		tvItem.setBackgroundDrawable(TeamUtils.addStateDrawable(context, TeamUtils
				.createShape(1, 90,
						context.getResources().getColor(R.color.five_item_title_1), Color.parseColor("#ffffff")),
				TeamUtils.createShape(1, 90,
						TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor(),
						Color.parseColor("#ffffff")),
				TeamUtils.createShape(1, 90,
						TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor(),
						Color.parseColor("#ffffff"))));
		tvItem.setTextColor(TeamUtils.createColorStateList(context.getResources().getColor(R.color.five_item_title_1),
				TeamUtils.isWhile() ? Color.parseColor("#4FA5F1") : TeamUtils.getBaseColor()));
		// The buttons are not in a RadioGroup, so a tap unchecks every other button by comparing
		// names; buttons sharing the tapped name stay checked.
		tvItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fid = hb.getFid();
				typeid = hb.getTypeid();
				for (int i = 0; i < viewList.size(); i++) {
					if (!viewList.get(i).getText().toString().equals(hb.getName())) {
						viewList.get(i).setChecked(false);
					}
				}
			}
		});
		viewList.add(tvItem);

		viewGroup.addView(tvItem, params);
	}

	private boolean selectGoto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The skin theme is applied before setContentView so the inflated views pick it up.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.wfxsend_acty);
		viewgif();
		selectGoto = getIntent().getBooleanExtra("selectGoto", false);
		dp = getResources().getDimension(R.dimen.dp);

		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		// Four square cells with three 5 dp gaps and one 10 dp margin; at 1080 px and density 3
		// that is (1080 - 45 - 30) / 4 = 251 px.
		item_width = (windowWidth - gap * 3 - pageMargin) / 4;
		lp = new RelativeLayout.LayoutParams(item_width, item_width);

		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);

		// drrList is static and may still hold paths from an earlier screen, so it is emptied
		// before use.
		if (drrList == null) {
			drrList = new ArrayList<>();
		} else {
			drrList.clear();
		}
		serverDataList = new ArrayList<HeaderBean>();
		if (!StringUtils.isList(WFXTypeActivity.serverDataList)) {
			serverDataList.addAll(WFXTypeActivity.serverDataList);
		}
		initAll();
		// With selectGoto the topics come from the server instead of the copied list.
		if(selectGoto){
			queryData();
		}
	}

	public ProgressDialog qdd;

	/**
	 * Loads topic categories on a worker thread under the bRunning guard; on success the list
	 * replaces serverDataList, the first topic is marked selected, the buttons are built and the
	 * photo popup opens.
	 */
	public void queryData() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			qdd = new ProgressDialog(context);
			qdd.setMessage("亲,话题加载中,请稍后");
			qdd.setCancelable(false);
			qdd.show();
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myff = new Wfx_Type_Abst();
					HttpConnect.postStringRequest(myff);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (qdd != null) {
									qdd.cancel();
								}
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myff);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (myJsonErro.checkJson_new(myff)) {
									// An empty topic list shows the error view with a message
									// instead of building buttons.
									if (StringUtils.isList(myff.getPs())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(myff.errMsg) ? "亲,暂无话题分类,不可以发贴哦" : myff.errMsg);
									} else {
										serverDataList.clear();
										serverDataList.addAll(myff.getPs());
										serverDataList.get(0).setSelectFlag(true);
										addTypeView();
										showDibu();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Any failure while handling the result still opens the photo
								// popup.
								showDibu();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			showDibu();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.playmusic:
			// Toggles playback: with no player or a paused one a fresh playback starts, a playing
			// one is paused.
			if (audioPlayer == null) {
				playMusic();
			} else {
				if (audioPlayer.isPlaying()) {
					pauseMusic();
				} else {
					playMusic();
				}
			}
			break;
		case R.id.del_btn:
			// Deleting the clip stops playback, removes the file and resets the shown duration to
			// 0.
			pauseMusic();
			if (!StringUtils.isEmpty(fileAudioName) && (new File(fileAudioName)).exists()) {
				(new File(fileAudioName)).delete();
			}
			luyin_layout.setVisibility(View.GONE);
			sayTime.setText("0");
			break;
		case R.id.say_btn:
			// Recording starts before the dialog shows; confirming keeps the file and shows its
			// seconds, cancelling stops and deletes it.
			startAudio();
			luyinDialog = new LuyinDialog(context, R.style.dialog);
			luyinDialog.setCancelable(false);
			luyinDialog.setCallBackForDialog(new CallBackForDialog() {
				@Override
				public void yes_click() {
					stopAudion();
					luyin_layout.setVisibility(View.VISIBLE);
					sayTime.setText("" + nowTime);
				}

				@Override
				public void no_click() {
					stopAudion();
					if (!StringUtils.isEmpty(fileAudioName) && (new File(fileAudioName)).exists()) {
						(new File(fileAudioName)).delete();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	private LuyinDialog luyinDialog;
}
