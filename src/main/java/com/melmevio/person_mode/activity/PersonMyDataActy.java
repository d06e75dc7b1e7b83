/*
 * Shows and edits the signed-in user's profile: avatar, birthday (shown as an age), gender,
 * relationship status, signature and phone. initData copies the global user item into the text
 * views and into the pending fields birthday, strSex, strEmotion and strSgin. The four slide-up
 * pickers (avatar, age, gender, emotion) change only those fields and views until the title bar's
 * save entry writes them onto the user item and posts a SaveData_Abst from a background thread.
 * Avatars go a separate way: camera or gallery result, square crop, Base64 encoding, then an
 * immediate upload through queryAvatar. Both uploads share the bRunning flag under lock, so only
 * one request is in flight at a time, and their results are handled through mHandler, where the
 * global user item and the local account table are updated.
 */
package com.melmevio.person_mode.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.db.DBUtil;
import com.pridania.tool.BaseTools;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.FileCache;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.ChangeAvatar_Abst;
import com.melmevio.person_mode.info.SaveData_Abst;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * @ClassName: PersonMyDataActy
 * @Description: 个人资料页面
 */
public class PersonMyDataActy extends BaseActivity {

	/**
	 * Request codes for the phone and signature screens; they differ from the avatar codes 18 to
	 * 20, so onActivityResult can tell all five apart in one switch.
	 */
	private static final int CHANGE_PHONE = 560;
	private static final int CHANGE_SIGNATURE = 550;

	/**
	 * The layout is set before initAll so that the findViewById lookups in initView can resolve.
	 * initAnimation runs last, and the dialogs' show and hide animations must exist before any
	 * click reaches a dialog toggle.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_my_data);
		// 初始化所有控件
		initAll();
		// 加载动画
		initAnimation();

	}

	private TopTitleView myTopBar;
	private RelativeLayout layoutHead, layoutAge, layoutSex, layoutEmotion;
	private RelativeLayout layoutSign, layoutPhone, layoutPassword;
	private ImageView imageHead;
	private TextView textName, textUid, textAge, textSex, textEmotion;
	private TextView textSign, textPhone;

	// 性别对话框
	private RelativeLayout layoutSexBg, layoutSexWoman, layoutSexMan,
			layoutSexSecret, layoutSexCancel;
	/**
	 * Each dialog has three parts: a Bg overlay whose visibility records whether the dialog is
	 * open, a Dialog panel that slides, and a Blank area whose click closes it like cancel.
	 */
	private LinearLayout layoutSexDialog, layoutSexBlank;
	// 情感对话框
	private LinearLayout layoutEmotionBlank, layoutEmotionDialog;
	private RelativeLayout layoutEmotionBg, layoutEmotionSingle,
			layoutEmotionMarriage, layoutEmotionSecret, layoutEmotionCancel;
	// 头像选择对话框
	private LinearLayout layoutHeadBlank, layoutHeadDialog;
	private RelativeLayout layoutHeadBg, layoutHeadCamera, layoutHeadAlbum,
			layoutHeadCancel;
	// 年龄选择对话框
	private LinearLayout layoutAgeBlank, layoutAgeDialog;
	private RelativeLayout layoutAgeBg;
	private TextView textAgeOk, textAgeCancel;
	/**
	 * num1, num2 and num3 hold the year, month and day. num4 is hidden in initView, so only three
	 * columns show.
	 */
	private NumberPicker num1, num2, num3, num4;

	/**
	 * One set of animations is shared by all four dialogs. It is built in initAnimation with a
	 * duration of TIMES.
	 */
	private TranslateAnimation transAnim_show, transAnim_dismiss;
	private AlphaAnimation alphaAnim_show, alphaAnim_dismiss;

	/**
	 * Binds every row, label and dialog view by id. The onClick switch and the dialog toggles
	 * dereference these fields, so each id must exist in person_my_data.
	 */
	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		layoutHead = (RelativeLayout) findViewById(R.id.layoutHead);
		imageHead = (ImageView) findViewById(R.id.imageHead);
		textName = (TextView) findViewById(R.id.textName);
		textUid = (TextView) findViewById(R.id.textUid);
		layoutAge = (RelativeLayout) findViewById(R.id.layoutAge);
		layoutSex = (RelativeLayout) findViewById(R.id.layoutSex);
		layoutEmotion = (RelativeLayout) findViewById(R.id.layoutEmotion);
		layoutSign = (RelativeLayout) findViewById(R.id.layoutSign);
		layoutPhone = (RelativeLayout) findViewById(R.id.layoutPhone);
		layoutPassword = (RelativeLayout) findViewById(R.id.layoutPassword);
		textAge = (TextView) findViewById(R.id.textAge);
		textSex = (TextView) findViewById(R.id.textSex);
		textEmotion = (TextView) findViewById(R.id.textEmotion);
		textSign = (TextView) findViewById(R.id.textSign);
		textPhone = (TextView) findViewById(R.id.textPhone);
		// 性别选择
		layoutSexBg = (RelativeLayout) findViewById(R.id.layoutSexBg);
		layoutSexWoman = (RelativeLayout) findViewById(R.id.layoutSexWoman);
		layoutSexMan = (RelativeLayout) findViewById(R.id.layoutSexMan);
		layoutSexSecret = (RelativeLayout) findViewById(R.id.layoutSexSecret);
		layoutSexCancel = (RelativeLayout) findViewById(R.id.layoutSexCancel);
		layoutSexDialog = (LinearLayout) findViewById(R.id.layoutSexDialog);
		layoutSexBlank = (LinearLayout) findViewById(R.id.layoutSexBlank);
		// 情感状态选择
		layoutEmotionBlank = (LinearLayout) findViewById(R.id.layoutEmotionBlank);
		layoutEmotionDialog = (LinearLayout) findViewById(R.id.layoutEmotionDialog);
		layoutEmotionBg = (RelativeLayout) findViewById(R.id.layoutEmotionBg);
		layoutEmotionSingle = (RelativeLayout) findViewById(R.id.layoutEmotionSingle);
		layoutEmotionMarriage = (RelativeLayout) findViewById(R.id.layoutEmotionMarriage);
		layoutEmotionSecret = (RelativeLayout) findViewById(R.id.layoutEmotionSecret);
		layoutEmotionCancel = (RelativeLayout) findViewById(R.id.layoutEmotionCancel);
		// 头像选择
		layoutHeadBlank = (LinearLayout) findViewById(R.id.layoutHeadBlank);
		layoutHeadDialog = (LinearLayout) findViewById(R.id.layoutHeadDialog);
		layoutHeadBg = (RelativeLayout) findViewById(R.id.layoutHeadBg);
		layoutHeadCamera = (RelativeLayout) findViewById(R.id.layoutHeadCamera);
		layoutHeadAlbum = (RelativeLayout) findViewById(R.id.layoutHeadAlbum);
		layoutHeadCancel = (RelativeLayout) findViewById(R.id.layoutHeadCancel);
		// 年龄选择对话框
		layoutAgeBlank = (LinearLayout) findViewById(R.id.layoutAgeBlank);
		layoutAgeDialog = (LinearLayout) findViewById(R.id.layoutAgeDialog);
		layoutAgeBg = (RelativeLayout) findViewById(R.id.layoutAgeBg);
		textAgeOk = (TextView) findViewById(R.id.textAgeOk);
		textAgeCancel = (TextView) findViewById(R.id.textAgeCancel);
		num1 = (NumberPicker) findViewById(R.id.num1);// 年
		num2 = (NumberPicker) findViewById(R.id.num2);// 月
		num3 = (NumberPicker) findViewById(R.id.num3);// 日
		num4 = (NumberPicker) findViewById(R.id.num4);// 不使用
		num4.setVisibility(View.GONE);
	}

	/**
	 * Sets the title bar to a title, a back button and a right-hand save label. It also draws the
	 * age dialog's buttons in code: cancel gets a 1 px font_1 outline with a radius of 10, and OK
	 * is filled with the team base color using the same radius.
	 */
	@Override
	public void initViewData() {
		myTopBar.top_title.setText("我的资料");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.right_txt.setVisibility(View.VISIBLE);
		myTopBar.right_txt.setText("保存");

		GradientDrawable cancelGd = new GradientDrawable();
		int strokeWidth = 1; // 边框宽度
		int roundRadius = 10; // 圆角半径
		cancelGd.setCornerRadius(roundRadius);
		cancelGd.setStroke(strokeWidth,
				context.getResources().getColor(R.color.font_1));
		textAgeCancel.setBackgroundDrawable(cancelGd);

		GradientDrawable okGd = new GradientDrawable();
		okGd.setCornerRadius(roundRadius);
		okGd.setColor(TeamUtils.getBaseColor());
		textAgeOk.setBackgroundDrawable(okGd);
	}

	/**
	 * Loads the pending values from the global user item. birthday is kept apart from user so that
	 * picking a date changes nothing on the user item until save.
	 */
	@Override
	public void initData() {
		user = AppApplication.getUserItem();
		birthday = user.getBirth();// 用于年龄显示

		if (!StringUtils.isEmpty(user.getAvatar()))
			AppApplication.getGameImageLoader().DisplayImage(user.getAvatar(),
					imageHead,R.drawable.person_defaultimage);
		if (!StringUtils.isEmpty(user.getUsername()))
			textName.setText(user.getUsername());
		if (!StringUtils.isEmpty(user.getUid()))
			textUid.setText(user.getUid());

		// An empty birthday shows as unknown and is replaced by the placeholder "0000-00-00" on
		// both user items. ageDialog later treats that year (below minyear) as no birthday and
		// starts at today.
		if (StringUtils.isEmpty(birthday)) {
			textAge.setText("未知");
			// 生日为空时写入默认值
			AppApplication.getUserItem().setBirth("0000-00-00");
			user.setBirth("0000-00-00");
		} else {
			// A year part of "0" or "0000" also counts as unset. Any other value goes through
			// getAgeByBirthday, which itself returns unknown for unparseable or future dates.
			if ("0".equals(birthday.split("-")[0])
					|| "0000".equals(birthday.split("-")[0])) {
				textAge.setText("未知");
			} else {
				textAge.setText(getAgeByBirthday(birthday));
			}
		}
		if (!StringUtils.isEmpty(user.getAffectivestatus())) {
			textEmotion.setText(user.getAffectivestatus());
			strEmotion = user.getAffectivestatus();
		}
		if (!StringUtils.isEmpty(user.getSightml())) {
			textSign.setText(user.getSightml());
			strSgin = user.getSightml();
		}
		if (!StringUtils.isEmpty(user.getMobile())) {
			textPhone.setText(user.getMobile());
		}
		// Gender "0" shows as secret and "1" as male; any other non-empty value shows as female
		// and is normalised to "2". When the gender is empty, strSex stays null until a choice is
		// made, and the same holds for strEmotion and strSgin.
		if (!StringUtils.isEmpty(user.getGender())) {
			if ("0".equals(user.getGender())) {
				textSex.setText("保密");
				strSex = "0";
			} else if ("1".equals(user.getGender())) {
				textSex.setText("男");
				strSex = "1";
			} else {
				textSex.setText("女");
				strSex = "2";
			}
		}

	}

	/**
	 * Every clickable view reports to this activity's onClick, which tells them apart by view id.
	 */
	@Override
	public void initEvent() {
		myTopBar.right_txt_layout.setOnClickListener(this);
		layoutHead.setOnClickListener(this);
		layoutAge.setOnClickListener(this);
		layoutSex.setOnClickListener(this);
		layoutEmotion.setOnClickListener(this);
		layoutSign.setOnClickListener(this);
		layoutPhone.setOnClickListener(this);
		layoutPassword.setOnClickListener(this);
		// 性别对话框及按钮
		layoutSexBlank.setOnClickListener(this);
		layoutSexWoman.setOnClickListener(this);
		layoutSexMan.setOnClickListener(this);
		layoutSexSecret.setOnClickListener(this);
		layoutSexCancel.setOnClickListener(this);
		// 情感状态对话框及按钮
		layoutEmotionBlank.setOnClickListener(this);
		layoutEmotionSingle.setOnClickListener(this);
		layoutEmotionMarriage.setOnClickListener(this);
		layoutEmotionSecret.setOnClickListener(this);
		layoutEmotionCancel.setOnClickListener(this);
		// 头像对话框及按钮
		layoutHeadBlank.setOnClickListener(this);
		layoutHeadCamera.setOnClickListener(this);
		layoutHeadAlbum.setOnClickListener(this);
		layoutHeadCancel.setOnClickListener(this);
		// 年龄对话框及按钮
		layoutAgeBlank.setOnClickListener(this);
		textAgeOk.setOnClickListener(this);
		textAgeCancel.setOnClickListener(this);
	}

	/**
	 * The row, its Blank area and its cancel button share one case because each dialog method
	 * toggles: the row click opens the dialog, and the other two close it once it is open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 头像对话框
		case R.id.layoutHead:
		case R.id.layoutHeadBlank:
		case R.id.layoutHeadCancel:
			headDialog();
			break;

		// 年龄选择对话框
		case R.id.layoutAge:
		case R.id.layoutAgeBlank:
		case R.id.textAgeCancel:
			ageDialog();
			break;

		// 性别对话框
		case R.id.layoutSex:
		case R.id.layoutSexBlank:
		case R.id.layoutSexCancel:
			sexDialog();
			break;

		// 情感状态对话框
		case R.id.layoutEmotion:
		case R.id.layoutEmotionBlank:
		case R.id.layoutEmotionCancel:
			emotionDialog();
			break;

		// Opens the signature editor with the current signature. Its reply comes back under
		// CHANGE_SIGNATURE and only updates strSgin, not the user item.
		case R.id.layoutSign:
			Intent intent = new Intent(this, PersonModifySignActy.class);
			intent.putExtra("sightml", user.getSightml());
			intent.putExtra("from", "percent");
			startActivityForResult(intent, CHANGE_SIGNATURE);
			break;

		// A phone label that passes isMobileNO opens the change-phone screen with that number;
		// anything else, including an empty label, opens the bind screen. Both reply under
		// CHANGE_PHONE.
		case R.id.layoutPhone:
			if (StringUtils.isMobileNO(textPhone.getText().toString())) {
				Intent intent1 = new Intent(this, PersonChangePhoneActy.class);
				intent1.putExtra("phone", textPhone.getText().toString());
				startActivityForResult(intent1, CHANGE_PHONE);
			} else {
				Intent intent2 = new Intent(this, PersonBindPhoneActy.class);
				startActivityForResult(intent2, CHANGE_PHONE);
			}
			break;

		case R.id.layoutPassword:
			startActivity(new Intent(context, PersonChangePasswordActy.class));
			break;

		// Zero-pads the picked month and day before building the date, so year 1990, month "3",
		// day "7" becomes "1990-03-07", the yyyy-MM-dd form getAgeByBirthday parses. ageDialog
		// then closes the dialog, because it is open at this point.
		case R.id.textAgeOk:
			if (pickMounth.length() < 2) {
				pickMounth = "0" + pickMounth;
			}
			if (pickDay.length() < 2) {
				pickDay = "0" + pickDay;
			}
			birthday = pickYear + "-" + pickMounth + "-" + pickDay;// 处理后的年月日
			textAge.setText(getAgeByBirthday(birthday));
			ageDialog();
			break;

		// Relationship status is stored as its display text, not as a code, and is sent that way
		// on save.
		case R.id.layoutEmotionSingle:
			textEmotion.setText("单身");
			strEmotion = "单身";
			emotionDialog();
			break;

		case R.id.layoutEmotionMarriage:
			textEmotion.setText("已婚");
			strEmotion = "已婚";
			emotionDialog();
			break;

		case R.id.layoutEmotionSecret:
			textEmotion.setText("保密");
			strEmotion = "保密";
			emotionDialog();
			break;

		// 照相机
		case R.id.layoutHeadCamera:
			// The capture intent is started first and the dialog is closed afterwards. The picture
			// arrives later in onActivityResult under CODE_CAMERA.
			paizhao(CODE_CAMERA);
			headDialog();
			break;

		// 相册
		case R.id.layoutHeadAlbum:
			// Picks from the external image store. The chosen URI returns under CODE_ALBUM and is
			// cropped before any upload.
			Intent intent_named = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent_named, CODE_ALBUM);
			headDialog();
			break;

		// 性别选择
		case R.id.layoutSexWoman:
			// Gender codes mirror initData: "2" female, "1" male, "0" secret.
			textSex.setText("女");
			strSex = "2";
			sexDialog();
			break;
		case R.id.layoutSexMan:
			textSex.setText("男");
			strSex = "1";
			sexDialog();
			break;
		case R.id.layoutSexSecret:
			textSex.setText("保密");
			strSex = "0";
			sexDialog();
			break;

		// 保存
		case R.id.right_txt_layout:
			// Save copies all pending values onto user and wraps it in a new SaveData_Abst. If a
			// request is already running, queryData returns without sending, and the changes stay
			// only on this screen's user object.
			user.setBirth(birthday);
			user.setAffectivestatus(strEmotion);
			user.setSightml(strSgin);
			user.setGender(strSex);
			dataAbst = new SaveData_Abst(user);
			queryData();
			break;

		default:
			break;
		}

	}

	/**
	 * The pick fields hold the date dialog's current year, month and day as strings. The max
	 * fields hold today's parts, used as the upper limits, and minyear is the lowest selectable
	 * year.
	 */
	private String pickYear, pickMounth, pickDay, maxyear, maxmounth, maxday;
	private String birthday = "";
	private int minyear = 1900;
	// 头像上传
	private ChangeAvatar_Abst avatarAbst;
	private SaveData_Abst dataAbst;
	/**
	 * Path of the cropped avatar cached on the SD card. It is also the fallback path for reading
	 * the EXIF rotation when picCamero is null.
	 */
	private String filePath = "";
	private Bitmap bitmap = null;

	private String strSex, strEmotion, strSgin;
	private UserItem user;

	/**
	 * Dispatches on the request code. The signature and phone replies refresh profile fields,
	 * while the album, camera and crop replies form the avatar pipeline that ends in queryAvatar.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only a non-empty returned signature replaces strSgin, so backing out of the editor keeps
		// the old text.
		case CHANGE_SIGNATURE:
			if (data != null && !"".equals(data)
					&& !StringUtils.isEmpty(data.getStringExtra("signature"))) {
				strSgin = data.getStringExtra("signature");
				textSign.setText(strSgin);
			}
			break;
		// A returned Intent finishes this screen and starts a fresh copy, so every field reloads
		// from the global user item. Without data, only the phone label is refreshed from the
		// global user.
		case CHANGE_PHONE:
			if (data != null && !"".equals(data)) {
				finish();
				startActivity(new Intent(PersonMyDataActy.this,
						PersonMyDataActy.class));
			} else {
				UserItem user = AppApplication.getUserItem();
				if (!StringUtils.isEmpty(user.getMobile())) {
					textPhone.setText(user.getMobile());
				}
			}
			break;

		// 相册
		case CODE_ALBUM:
			// Crops the chosen image to a 1:1 square sized to the window width; the result arrives
			// under CODE_CROP. Without a returned URI nothing happens.
			Uri imageUriFromAlbum;
			if (data != null && data.getData() != null) {
				imageUriFromAlbum = data.getData();
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this,
						imageUriFromAlbum);
			}
			break;

		// 照相机
		case CODE_CAMERA:
			// 取消且返回过快时，视为拍照权限被禁用
			if (resultCode == RESULT_CANCELED
					&& (System.currentTimeMillis() - photoTime < TIMES)) {
				// A cancel arriving within TIMES (200 ms) of launch is taken as blocked camera
				// access: a cancel after 150 ms shows this toast, and one after two seconds does
				// not.
				Toast.makeText(this, "拍照权限已禁用，请打在设置中开权限", Toast.LENGTH_SHORT).show();
			}
			// Capture requests pass EXTRA_OUTPUT, so the camera may return no data. In that case
			// the URI that paizhao stored in imageUri_pic is used.
			Uri imageUriFromCamera1 = (data == null || data.getData() == null) ? imageUri_pic
					: data.getData();
			try {
				// Reads the EXIF rotation, decodes at half size (inSampleSize 2 turns 4000×3000
				// into 2000×1500) and rotates it. This bitmap only gates the crop, which itself
				// reads from the URI; on any exception bitmap keeps its earlier value.
				int degree = readPictureDegree(picCamero != null ? picCamero
						.getPath() : filePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				bitmap = BitmapFactory.decodeStream(this.getContentResolver()
						.openInputStream(imageUriFromCamera1), null, options);
				bitmap = rotaingImageView(degree, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null)
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this,
						imageUriFromCamera1);
			break;

		// 裁剪图片
		case CODE_CROP:
			// Decodes the cropped image from the static Util.cropImageUri, caches it to the SD
			// card to get filePath, and shows it. The file is then Base64-encoded into a
			// ChangeAvatar_Abst and uploaded at once.
			if (data != null) {
				if (Util.cropImageUri != null)
					bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, this);
				if (bitmap != null) {
					// filePath changes only when a bitmap was decoded; otherwise the encoding step
					// below reads whatever path it held before.
					filePath = FileCache.getInstance().addBitmapToSdCard(bitmap);
					imageHead.setImageBitmap(bitmap);
				}
				avatarAbst = new ChangeAvatar_Abst();
				avatarAbst.setFilePath(Baseformat.endcodeBase64File(filePath)); // 图片转Base64
				queryAvatar();
			}
			break;
		}
	}

	// 修改头像(用于提交到后台)
	public void queryAvatar() {
		// The check and set of bRunning happen together under lock, so a second upload started
		// while one runs is dropped, not queued. The request is sent on a new thread, and the
		// result is handled in a Runnable posted to mHandler.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(avatarAbst);
					HttpConnect.postStringRequest(avatarAbst);

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// The flag is cleared before the result is checked, so an
									// exception in the steps below cannot leave later uploads
									// blocked.
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(avatarAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// On success, the avatar is whatever avatarAbst.getFilePath
								// returns after the request. It is stored in the global user item
								// and in that uid's account row.
								if (myJsonErro.checkJson_new(avatarAbst)) {
									user.setAvatar(avatarAbst.getFilePath());
									AppApplication.setUserItem(user);

									AppApplication.getSQLHelper();
									String avatar = user.getAvatar();
									// 转义单引号，防止拼接SQL出错
									String safeAvatar = avatar == null ? null
											: avatar.replace("'", "''");
									// Single quotes are doubled so the value stays inside the SQL
									// string literal: a'b becomes a''b.
									String sql = "update account set avatar='"
											+ safeAvatar + "'"
											+ " where uid="
											+ AppApplication.getUserItem()
													.getUid();
									DBUtil.getInstance(
											AppApplication.getMyContext())
											.updateData(sql);

									toastMy.toshow(avatarAbst.errMsg);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			}).start();
		} catch (Exception ex) {
			// Reached only if creating or starting the thread fails. No posted callback will run
			// then, so the flag is reset here instead.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	// 保存资料(用于提交到后台)
	public void queryData() {
		// Same single-request guard and thread/handler pattern as queryAvatar. It shares bRunning
		// with it, so a save started during an avatar upload is dropped.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(dataAbst);
					HttpConnect.postStringRequest(dataAbst);

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(dataAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// On success the profile is marked complete ("1"), published as
								// the global user, and rewritten into SQLite before the server
								// message is toasted.
								if (myJsonErro.checkJson_new(dataAbst)) {
									user.setIsperfect("1");
									AppApplication.setUserItem(user);

									saveUserInfoToSQLite(user);
									toastMy.toshow(dataAbst.errMsg);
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

	// 头像：拍照、相册、裁剪的请求码
	private final int CODE_CAMERA = 18;
	/**
	 * Avatar request codes, handled in order: album or camera, then crop.
	 */
	private final int CODE_ALBUM = 19;
	private final int CODE_CROP = 20;

	/**
	 * Builds a temp file name from the time formatted as yyyyMMddhhmmss (hh is the 12-hour clock)
	 * under BASE_CUT_PICS, and passes its URI as the capture output. photoTime is set just before
	 * the launch for the quick-cancel check. Any failure, such as no app handling the capture
	 * intent, shows a not-supported toast.
	 */
	private void paizhao(int num) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			picCamero = new File(ContentData.BASE_CUT_PICS + "/" + address + "temp.jpg");
			imageUri_pic = Uri.fromFile(picCamero);

			Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_pic);
			photoTime = System.currentTimeMillis();
			startActivityForResult(mIntent, num);
		} catch (Exception e) {
			e.printStackTrace();
			toastMy.toshow("你的手机不支持该功能！");
		}
	}

	/**
	 * Static, so the capture URI is shared by every instance of this activity. The camera result
	 * falls back to it when no data comes back.
	 */
	public static Uri imageUri_pic = null;
	private long photoTime;
	private File picCamero = null;

	/**
	 * 头像选择对话框
	 */
	private void headDialog() {
		// Toggles by the overlay's visibility. Opening slides the panel up from one own-height
		// below and fades the overlay in, and closing does the reverse; an INVISIBLE overlay
		// matches neither branch, so nothing happens.
		if (layoutHeadBg.getVisibility() == View.GONE) {
			layoutHeadDialog.startAnimation(transAnim_show);
			layoutHeadBg.startAnimation(alphaAnim_show);
			layoutHeadBg.setVisibility(View.VISIBLE);
		} else if (layoutHeadBg.getVisibility() == View.VISIBLE) {
			layoutHeadDialog.startAnimation(transAnim_dismiss);
			layoutHeadBg.startAnimation(alphaAnim_dismiss);
			layoutHeadBg.setVisibility(View.GONE);
		}
	}

	/**
	 * 情感状态对话框
	 */
	private void emotionDialog() {
		// Same toggle as headDialog, for the relationship-status panel.
		if (layoutEmotionBg.getVisibility() == View.GONE) {
			layoutEmotionDialog.startAnimation(transAnim_show);
			layoutEmotionBg.startAnimation(alphaAnim_show);
			layoutEmotionBg.setVisibility(View.VISIBLE);
		} else if (layoutEmotionBg.getVisibility() == View.VISIBLE) {
			layoutEmotionDialog.startAnimation(transAnim_dismiss);
			layoutEmotionBg.startAnimation(alphaAnim_dismiss);
			layoutEmotionBg.setVisibility(View.GONE);
		}
	}

	/**
	 * 性别选择对话框
	 */
	private void sexDialog() {
		// Same toggle as headDialog, for the gender panel.
		if (layoutSexBg.getVisibility() == View.GONE) {
			layoutSexDialog.startAnimation(transAnim_show);
			layoutSexBg.startAnimation(alphaAnim_show);
			layoutSexBg.setVisibility(View.VISIBLE);
		} else if (layoutSexBg.getVisibility() == View.VISIBLE) {
			layoutSexDialog.startAnimation(transAnim_dismiss);
			layoutSexBg.startAnimation(alphaAnim_dismiss);
			layoutSexBg.setVisibility(View.GONE);
		}
	}

	/**
	 * 动画时长(毫秒)
	 */
	private int TIMES = 200;

	// 年龄选择对话框
	private void ageDialog() {
		// Each opening recomputes today's date and resets the pickers from birthday. A date
		// scrolled to and then cancelled is therefore lost, and only the OK case writes birthday.
		if (layoutAgeBg.getVisibility() == View.GONE) {
			layoutAgeDialog.startAnimation(transAnim_show);
			layoutAgeBg.startAnimation(alphaAnim_show);
			layoutAgeBg.setVisibility(View.VISIBLE);

			// 今天的日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(new Date());
			maxyear = date.split("-")[0];
			pickYear = maxyear;
			maxmounth = date.split("-")[1];
			maxday = date.split("-")[2];

			// 没有生日时取今天，否则取生日
			if (birthday == null || "".equals(birthday)) {
				// No birthday, or a year below minyear such as the "0000-00-00" placeholder,
				// starts the pickers at today.
				pickYear = maxyear;
				pickMounth = maxmounth;
				pickDay = maxday;
			} else {
				pickYear = birthday.split("-")[0];
				pickMounth = birthday.split("-")[1];
				pickDay = birthday.split("-")[2];
				if (Integer.parseInt(pickYear) < minyear) {
					pickYear = maxyear;
					pickMounth = maxmounth;
					pickDay = maxday;
				}
			}

			// The year range runs from 1900 to the current year, and a stored year after the
			// current one is clamped to it.
			num1.setMinValue(minyear);
			num1.setMaxValue(Integer.parseInt(maxyear));
			if (Integer.parseInt(pickYear) > Integer.parseInt(maxyear))
				num1.setValue(Integer.parseInt(maxyear));
			else
				num1.setValue(Integer.parseInt(pickYear));
			// A year change caps the month at today's month when the current year is chosen, and
			// at 12 otherwise. It then sets the day limit for the month shown and reads the month
			// and day back, because the picked strings must match the pickers after their limits
			// change.
			num1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVlue,
						int newVlue) {
					pickYear = Integer.toString(newVlue);
					if (Integer.parseInt(maxyear) == newVlue)
						num2.setMaxValue(Integer.parseInt(maxmounth));
					else
						num2.setMaxValue(12);
					pickMounth = Integer.toString(num2.getValue());

					// Leap-year rule: 2000 is divisible by 400 and gets 29 days in February, while
					// 1900 is divisible by 100 but not by 400 and gets 28.
					if (num2.getValue() == 2) {
						if (num1.getValue() % 400 == 0
								|| (num1.getValue() % 4 == 0 && num1.getValue() % 100 != 0))
							num3.setMaxValue(29);
						else
							num3.setMaxValue(28);
					} else if (num2.getValue() == 4 || num2.getValue() == 6
							|| num2.getValue() == 9 || num2.getValue() == 11) {
						num3.setMaxValue(30);
					} else {
						num3.setMaxValue(31);
					}
					// In the current year and month, the day is also capped at today's day, so no
					// future date can be picked.
					if (Integer.parseInt(maxyear) <= Integer
							.parseInt(pickYear)) {
						if (Integer.parseInt(maxmounth) <= Integer
								.parseInt(pickMounth)) {
							num3.setMaxValue(Integer.parseInt(maxday));
						}
					}
					pickDay = Integer.toString(num3.getValue());
				}
			});

			// The initial month is capped at today's month only when the picked year is the
			// current one.
			num2.setMinValue(1);
			if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
				num2.setMaxValue(Integer.parseInt(maxmounth));
				if (Integer.parseInt(pickMounth) > Integer.parseInt(maxmounth))
					num2.setValue(Integer.parseInt(maxmounth));
				else
					num2.setValue(Integer.parseInt(pickMounth));
			} else {
				num2.setMaxValue(12);
				num2.setValue(Integer.parseInt(pickMounth));
			}
			// A month change applies the same day limits as the year listener, using the year
			// currently shown in num1.
			num2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVlue,
						int newVlue) {
					pickMounth = Integer.toString(newVlue);
					if (newVlue == 2) {
						if (num1.getValue() % 400 == 0
								|| (num1.getValue() % 4 == 0 && num1.getValue() % 100 != 0))
							num3.setMaxValue(29);
						else
							num3.setMaxValue(28);
					} else if (newVlue == 4 || newVlue == 6 || newVlue == 9
							|| newVlue == 11) {
						num3.setMaxValue(30);
					} else {
						num3.setMaxValue(31);
					}
					if (Integer.parseInt(maxyear) <= Integer
							.parseInt(pickYear)) {
						if (Integer.parseInt(maxmounth) <= newVlue) {
							num3.setMaxValue(Integer.parseInt(maxday));
						}
					}
					pickDay = Integer.toString(num3.getValue());
				}
			});

			// Here the day limit is 31 for any month other than the current one, even February. It
			// narrows to the month's true length only after a year or month change.
			num3.setMinValue(1);
			if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
				if (Integer.parseInt(maxmounth) <= Integer.parseInt(pickMounth)) {
					num3.setMaxValue(Integer.parseInt(maxday));
					if (Integer.parseInt(pickDay) > Integer.parseInt(maxday))
						num3.setValue(Integer.parseInt(maxday));
					else
						num3.setValue(Integer.parseInt(pickDay));
				} else {
					num3.setMaxValue(31);
					num3.setValue(Integer.parseInt(pickDay));
				}
			} else {
				num3.setMaxValue(31);
				num3.setValue(Integer.parseInt(pickDay));
			}

			// Day changes only record the value; the limits are managed by the other two
			// listeners.
			num3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVlue,
						int newVlue) {
					pickDay = Integer.toString(newVlue);
				}
			});
		} else if (layoutAgeBg.getVisibility() == View.VISIBLE) {
			layoutAgeDialog.startAnimation(transAnim_dismiss);
			layoutAgeBg.startAnimation(alphaAnim_dismiss);
			layoutAgeBg.setVisibility(View.GONE);
		}
	}

	/**
	 * 读取照片的旋转角度(系统默认0)
	 */
	public int readPictureDegree(String path) {
		// Maps the EXIF orientation to 90, 180 or 270 degrees. Any other tag, including the flip
		// values, a missing tag or an unreadable file, gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	// 旋转图片
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Returns a new bitmap rotated by angle through a matrix. The input must be non-null,
		// since its width and height are read directly.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Age is the year difference, minus one if this year's birthday has not come yet. With the
	 * same month and a birth day one later than today, 30 years apart gives 29; on the birthday
	 * itself it gives 30. A future date throws, and that and any parse failure are caught,
	 * returning unknown.
	 */
	public String getAgeByBirthday(String birth) {
		try {
			Calendar cal = Calendar.getInstance();
			java.util.Date birthday = new SimpleDateFormat("yyyy-MM-dd")
					.parse(birth);
			if (cal.getTime().before(birthday)) {
				throw new IllegalArgumentException("请确认您的生日与当前日期正确！");
			}
			int yearNow = cal.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH) + 1;// 月份从0开始
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

			cal.setTime(birthday);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH) + 1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

			int age = yearNow - yearBirth;
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
					if (dayOfMonthNow < dayOfMonthBirth)
						age--;
				} else {
					age--;
				}
			}
			return age + "";
		} catch (Exception e) {
			e.printStackTrace();
			return "未知";
		}
	}

	/**
	 * The show animation slides the panel from one own-height below into place, and the dismiss
	 * animation slides it back down. Alpha fades run between 0.1 and 1.0; all four last TIMES (200
	 * ms), which is also the quick-cancel window in onActivityResult.
	 */
	public void initAnimation() {
		transAnim_show = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		transAnim_show.setDuration(TIMES);
		transAnim_dismiss = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1);
		transAnim_dismiss.setDuration(TIMES);

		alphaAnim_show = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim_show.setDuration(TIMES);

		alphaAnim_dismiss = new AlphaAnimation(1.0f, 0.1f);
		alphaAnim_dismiss.setDuration(TIMES);
	}

	/**
	 * 存储在数据库，更新
	 */
	private void saveUserInfoToSQLite(UserItem item) {
		/** 存入数据库 */
		AppApplication.getSQLHelper();

		// 更新该账户在数据库中的记录
		String temp = "1";
		// Replaces this user's account row. Status "1" is written into the new row, the existing
		// row's status is first cleared to 0, then any row for the uid is deleted and the fresh
		// values inserted. In queryData the item has just been made the global user, so the uid
		// used in the select and delete matches item's.
		ContentValues value = new ContentValues();
		value.put("uid", item.getUid());
		value.put("status", temp);
		value.put("name", item.getUsername());
		value.put("password", item.getPassword());
		value.put("avatar", item.getAvatar());
		value.put("auth", item.getAuth());
		value.put("ttauth", item.getTtauth());
		// usergroup and grouptitle both take getGrouptitle, phone and mobile both take getMobile,
		// and email is always written empty.
		value.put("usergroup", item.getGrouptitle());
		value.put("phone", item.getMobile());
		value.put("email", "");
		value.put("houseauth", item.getHouseauth());

		value.put("sightml", item.getSightml());
		value.put("gender", item.getGender());
		value.put("affectivestatus", item.getAffectivestatus());
		value.put("birth", item.getBirth());
		value.put("isperfect", item.getIsperfect());// 资料完整度

		value.put("credits", item.getCredits());
		value.put("grouptitle", item.getGrouptitle());
		value.put("mobile", item.getMobile());

		String str = "update account set status=0 where uid="
				+ item.getUid();
		DBUtil.getInstance(AppApplication.getMyContext()).updateData(str);

		String sql = "select * from account where uid="
				+ AppApplication.getUserItem().getUid();
		List<UserItem> listUser = DBUtil.getInstance(
				AppApplication.getMyContext()).selectAccountData(sql);
		if (listUser != null) {

			String sql1 = "delete from account where uid="
					+ AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql1);
		}

		DBUtil.getInstance(AppApplication.getMyContext())
				.insertDataToTable("account", value);
	}
}
