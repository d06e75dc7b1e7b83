/*
 * Shows the signed-in user's profile and lets them change the avatar, bind a phone number or open
 * the password screen. onCreate binds the views, then requestData sends the profile request.
 * mHandler receives the reply and calls bindViews, which fills the screen from the user item held
 * by AppApplication. Tapping the avatar opens a bottom dialog for the camera or album.
 * onActivityResult then crops the picture, uploads it, and mHandler saves the new avatar to the
 * user item and the account table and sends a broadcast. The fields bitmap, imageUriFromCamera,
 * avatarInfo and filePath are shared between onActivityResult and mHandler.
 */
package com.obnomex.usecenter.acty;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.appview.RoundImageView;
import com.pridania.bbs.activity.PhotoActivity;
import com.pridania.db.DBUtil;
import com.pridania.tool.BaseTools;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.AvatarInfo;
import com.obnomex.usecenter.info.ProfileInfo;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.FileCache;
import com.obnomex.usecenter.view.BottomDialog;
import com.obnomex.usecenter.view.TitleBar;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for both its own views and the photo dialog's buttons, so
 * onClick dispatches on view IDs from both layouts.
 */
public class View_info_set extends BaseActy {
	private final String TAG = "View_info_set";
	private View view;
	private BottomDialog popupWindow;
	private TitleBar titleBar;
	private RoundImageView headRIV;
	private ImageView sexIV, isBindPhoneIV;
	private TextView userNameTV, scoreTV, themeNumTV, postsNumTV, uidTV,
			phoneTV, emailTV, userGroupTV;
	private UserItem userItem;
	private ProfileInfo profileInfo;
	/**
	 * The values 18, 19 and 20 are request codes for startActivityForResult and are matched by the
	 * requestCode switch in onActivityResult.
	 */
	private final int CODE_CAMERA = 18;
	private final int CODE_ALBUM = 19;
	private final int CODE_CROP = 20;
	private String filePath = "";
	private AvatarInfo avatarInfo = new AvatarInfo();
	/**
	 * UPDATA_AVATAR_OK, GET_USER_INFO_OK and UPDATE_BIND_PHONE are message codes handled by
	 * mHandler rather than request codes.
	 */
	private final int UPDATA_AVATAR_OK = 21;
	/**
	 * This is set in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static View_info_set instance;
	/**
	 * The CUT_PHOTO_REQUEST_CODE branch reads the last element, so the list must not be empty when
	 * that result arrives.
	 */
	public List<String> drr = new ArrayList<String>();
	private final int GET_USER_INFO_OK = 22;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	/**
	 * This holds the current picture URI: first the camera's output target, then the MediaStore
	 * copy or the album pick. Whatever it holds is passed to the crop step.
	 */
	private Uri imageUriFromCamera;
	/**
	 * This is set by the camera and crop decodes; mHandler only updates the stored avatar while it
	 * is non-null.
	 */
	private Bitmap bitmap = null;
	private ImageLoader imageLoader;
	private String phone = "";
	float dp;
	private final int UPDATE_BIND_PHONE = 275;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_personal_info);
		instance = this;
		profileInfo = new ProfileInfo(this);
		// The camera target URI is created up front so it exists before the camera can be launched
		// from the dialog.
		imageUriFromCamera = Util.createImagePathUri(this);
		imageLoader = new ImageLoader();
		// The views must be found before the request goes out, because the reply calls bindViews,
		// which writes to them.
		findViews();
		requestData();

	}

	// 网络请求
	private void requestData() {
		// mHandler dismisses this loading dialog as its first step for every message it receives.
		DialogUtil.getInstance().getLoadDialog(context).show();
		profileInfo.setEditmode("yes");
		// The reply arrives on mHandler as GET_USER_INFO_OK, and profileInfo then holds the result
		// code and message.
		HttpApi.getInstance().doActionWithMsg(profileInfo, mHandler,
				GET_USER_INFO_OK);
	}

	private void findViews() {
		titleBar = (TitleBar) findViewById(R.id.api_tb_titleBar);
		titleBar.setTitleText("个人资料");
		titleBar.setDrawableLeftClose();
		// The back label triggers the tb_tv_back case in onClick, which finishes the activity.
		titleBar.backTV.setOnClickListener(this);
		headRIV = (RoundImageView) findViewById(R.id.api_riv_head);
		sexIV = (ImageView) findViewById(R.id.api_iv_sex);
		userNameTV = (TextView) findViewById(R.id.api_tv_userName);
		scoreTV = (TextView) findViewById(R.id.api_tv_score);
		themeNumTV = (TextView) findViewById(R.id.api_tv_themeNum);
		postsNumTV = (TextView) findViewById(R.id.api_tv_postsNum);
		uidTV = (TextView) findViewById(R.id.api_tv_uid);
		phoneTV = (TextView) findViewById(R.id.api_tv_bindPhone);
		isBindPhoneIV = (ImageView) findViewById(R.id.api_iv_phone_arraw);
		emailTV = (TextView) findViewById(R.id.api_tv_verify_email);
		userGroupTV = (TextView) findViewById(R.id.api_tv_group);
		headRIV.setOnClickListener(this);
		// bindViews turns this row's clickability off once a mobile number is present, so binding
		// can only start while no number is set.
		findViewById(R.id.api_ll_phone).setOnClickListener(this);
		findViewById(R.id.api_ll_changePsd).setOnClickListener(this);
	}

	// 绑定数据到控件
	private void bindViews() {
		// The displayed data comes from the application-wide user item, not read directly from
		// profileInfo.
		userItem = AppApplication.getUserItem();
		if (userItem != null) {

			// Clearing the loader cache first makes the avatar load again instead of reusing a
			// copy cached earlier.
			imageLoader.clearCache();
			imageLoader.DisplayImage(userItem.getAvatar(), headRIV,
					R.drawable.default_round_head);
			// 性别
			if (userItem.getGender() != null
					&& userItem.getGender().equals("0")) {
				sexIV.setVisibility(View.GONE);
			} else if (userItem.getGender() != null
					&& userItem.getGender().equals("1")) {
				sexIV.setVisibility(View.VISIBLE);
				sexIV.setImageResource(R.drawable.img_sex_boy);
			} else if (userItem.getGender() != null
					&& userItem.getGender().equals("2")) {
				sexIV.setVisibility(View.VISIBLE);
				sexIV.setImageResource(R.drawable.img_sex_girl);
			} else {
				sexIV.setVisibility(View.GONE);
			}
			// 名字
			if (!TextUtils.isEmpty(userItem.getUsername())) {
				userNameTV.setText(userItem.getUsername());
			} else {
				userNameTV.setText("用户名");
			}
			// 积分
			if (!TextUtils.isEmpty(userItem.getCredits())) {
				scoreTV.setText("积分  " + userItem.getCredits());
			} else {
				scoreTV.setText("积分  " + "0");
			}
			// 主题数
			if (!TextUtils.isEmpty(userItem.getThreads() + "")) {
				themeNumTV.setText(userItem.getThreads() + "");
			} else {
				themeNumTV.setText("0");
			}
			// 回帖数
			if (!TextUtils.isEmpty(userItem.getPosts() + "")) {
				postsNumTV.setText(userItem.getPosts() + "");
			} else {
				postsNumTV.setText("0");
			}
			// uid
			if (!TextUtils.isEmpty(String.valueOf(userItem.getUid()))) {
				uidTV.setText(userItem.getUid() + "");
			}
			// With a bound number, the number is shown and the arrow is hidden. Otherwise "未绑定" is
			// shown and the row can be tapped.
			if (!TextUtils.isEmpty(userItem.getMobile())) {
				phoneTV.setText(userItem.getMobile());
				isBindPhoneIV.setVisibility(View.GONE);
				findViewById(R.id.api_ll_phone).setClickable(false);
			} else {
				phoneTV.setText("未绑定");
				isBindPhoneIV.setVisibility(View.VISIBLE);
				findViewById(R.id.api_ll_phone).setClickable(true);
			}
			if (!TextUtils.isEmpty(userItem.getEmail())) {
				emailTV.setText(userItem.getEmail());
			} else {
				emailTV.setText("未验证");
			}
			if (!TextUtils.isEmpty(userItem.getGrouptitle())) {
				userGroupTV.setText("用户组：" + userItem.getGrouptitle());
			} else {
				userGroupTV.setText("默认写啥呢？？？");
			}
		} else {
			// An empty item keeps userItem non-null for later code when the application holds no
			// user.
			userItem = new UserItem();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.api_riv_head:
			// 头像
			showGetImageDlg();
			break;
		case R.id.api_ll_phone:
			// 手机
			Intent intent = new Intent(this, BindingPhoneGetVerifyActy.class);
			// The binding result is recognised by its resultCode BIND_PHONE_COMPLETE in
			// onActivityResult, not by this request code 0.
			startActivityForResult(intent, 0);
			break;
		case R.id.api_ll_changePsd:
			// 修改密码
			startActivity(new Intent(this, ChangePsdActy.class));
			break;
		case R.id.dpc_btn_camera:
			// 照相机
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to imageUriFromCamera rather than
			// return a thumbnail in the result intent.
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
			startActivityForResult(intent2, CODE_CAMERA);

			// popupWindow is non-null here because these buttons exist only in the dialog built by
			// showGetImageDlg.
			popupWindow.dismiss();
			break;
		case R.id.dpc_btn_album:
			// 相册
			Intent intent1 = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent1, CODE_ALBUM);
			popupWindow.dismiss();
			break;
		case R.id.dpc_btn_cancel:
			// 取消
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.tb_tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both switches run for every result: the resultCode switch catches a finished phone
		// binding whatever the request was, then the requestCode switch handles the image flows.
		switch (resultCode) {
		case BindingPhoneGetVerifyActy.BIND_PHONE_COMPLETE:
			// The bound number is handed to mHandler, which updates the screen, the user item and
			// the account table.
			phone = data.getStringExtra("phone");
			mHandler.sendEmptyMessage(UPDATE_BIND_PHONE);
			break;
		}

		switch (requestCode) {
		case CODE_CAMERA:
			// 拍照获取原图
			if (imageUriFromCamera != null) {
				XYLog.i(TAG, "imageUriFromCamera -----> " + imageUriFromCamera);
				bitmap = Util.decodeUriAsBitmap(imageUriFromCamera, this);
				if (bitmap != null) {
					filePath = FileCache.getInstance(this).addBitmapToSdCard(
							bitmap);


					// 统一处理拍照图片的压缩和旋转角度
					int degree = readCameraPictureDegree(imageUriFromCamera);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// A sample size of 2 halves each side, so a 4000×3000 photo decodes to
					// 2000×1500, a quarter of the pixels.
					opts.inSampleSize = 2;
					Bitmap cbitmap = BitmapFactory.decodeFile(filePath, opts);
					Bitmap newbitmap = rotaingImageView(degree, cbitmap);
					// The rotated, downsampled copy is inserted into MediaStore, and its content
					// URI becomes the crop input.
					imageUriFromCamera= Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), newbitmap, null, null));

				}
				// Cropping starts even when decoding failed; in that case the untouched camera URI
				// is passed on. Its result returns under CODE_CROP.
				Util.cropImageUriReturnUri(1, 1, BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this,
						imageUriFromCamera);
			}
			break;
		case CODE_ALBUM:
			// A cancelled pick or a result without a URI ends the flow without cropping.
			if (data == null || data.getData() == null) {
				break;
			}
			imageUriFromCamera = data.getData();
			Util.cropImageUriReturnUri(1, 1, BaseTools.getWindowsWidth(this),
					BaseTools.getWindowsWidth(this), CODE_CROP, this,
					imageUriFromCamera);
			break;
		case CODE_CROP:
			XYLog.i(TAG, "CROP_BIG_PICTURE: data = " + data);
			if (data != null) {

				// If the crop URI is null, bitmap keeps whatever value it had before, such as the
				// camera decode.
				if (Util.cropImageUri != null) {
					bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, this);
				}
				if (bitmap != null) {
					filePath = FileCache.getInstance().addBitmapToSdCard(bitmap);

					headRIV.setImageBitmap(bitmap);
					avatarInfo = new AvatarInfo();
					XYLog.i(TAG, "filePath::::::::::::::::" + filePath);
					// The saved file is sent as Base64 text in avatarInfo, and the reply comes
					// back to mHandler as UPDATA_AVATAR_OK.
					avatarInfo.setFilePath(Baseformat.endcodeBase64File(filePath));
					DialogUtil.getInstance().getLoadDialog(context).show();
					HttpApi.getInstance().doActionWithMsg(avatarInfo, mHandler,
							UPDATA_AVATAR_OK);
				}

			}
			break;
		case CUT_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				// The last path in drr is loaded and added to PhotoActivity's shared bitmap list,
				// then framed at 480×480.
				Bitmap bitmap = Bimp.getLoacalBitmap(drr.get(drr.size() - 1));
				PhotoActivity.bitmap.add(bitmap);
				Bimp.createFramedPhoto(480, 480, bitmap,
						(int) (dp * 1.6F));
			}
			break;
		default:
			break;

		}

	}
	/**
	 * 显示获取图片方式对话框
	 */
	public void showGetImageDlg() {
		// The dialog is built once on the first tap and reused on later taps.
		if (popupWindow == null) {
			view = getLayoutInflater().inflate(R.layout.dlg_pop_choose, null);
			Button cameraBtn = (Button) view.findViewById(R.id.dpc_btn_camera);
			Button albumBtn = (Button) view.findViewById(R.id.dpc_btn_album);
			Button cancelBtn = (Button) view.findViewById(R.id.dpc_btn_cancel);

			cameraBtn.setText("拍照");
			albumBtn.setText("从手机相册选取");

			cameraBtn.setOnClickListener(this);
			albumBtn.setOnClickListener(this);
			cancelBtn.setOnClickListener(this);

			popupWindow = new BottomDialog(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setAnimationStyle(R.style.popup_in_out);
			popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				}

			});
		}

		// The dialog is anchored to the avatar view's window and appears at the bottom,
		// horizontally centred.
		popupWindow.showAtLocation(headRIV, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 旋转图片
	 *
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 *
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotate orientations give a non-zero angle; normal, flipped, missing
			// or unreadable EXIF all yield 0.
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * A file URI gives its path directly; other URIs are looked up in MediaStore's DATA column. No
	 * cursor or no row yields angle 0.
	 */
	private int readCameraPictureDegree(Uri uri) {
		String path = null;
		if ("file".equals(uri.getScheme())) {
			path = uri.getPath();
		} else {
			Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		return path == null ? 0 : readPictureDegree(path);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private Uri photoUri;

	/**
	 * 拍照
	 */
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			String sdcardPathDir = Environment.getExternalStorageDirectory()
					.getPath() + "/bbs_post/";
			File file = null;
			// When external storage is not mounted, file stays null and the camera is never
			// launched.
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				File fileDir = new File(sdcardPathDir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
			}
			if (file != null) {
				photoUri = Uri.fromFile(file);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, CODE_CAMERA);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 处理资料请求、头像上传和手机绑定的结果
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			String sql;
			Intent broadIntent;
			switch (msg.what) {
				case UPDATA_AVATAR_OK:
					// Result "0" with a decoded bitmap updates the user item, the account row and
					// listeners; a toast with the server message is shown in every case.
					if ("0".equals(avatarInfo.requestResult())) {
						if (bitmap != null) {
							String avatar = avatarInfo.getFilePath();
							if (userItem == null) {
								userItem = AppApplication.getUserItem();
							}
							userItem.setAvatar(avatar);
							AppApplication.setUserItem(userItem);
							AppApplication.getSQLHelper();
							// 存DB
							sql = "update account set avatar="
									+ DatabaseUtils.sqlEscapeString(String.valueOf(avatar))
									+ " where uid=" + AppApplication.getUserItem().getUid();
							DBUtil.getInstance(AppApplication.getMyContext())
									.updateData(sql);

							// 发广播通知更改保存在Application的userItem数据
							broadIntent = new Intent();
							// Receivers registered for the action "broad_update_head" are told to
							// refresh the avatar held by the application.
							broadIntent.setAction("broad_update_head");
							AppApplication.getMyContext().sendBroadcast(
									broadIntent);
						}
					}
					CustomToast.showToast(View_info_set.this,
							avatarInfo.getMessage());
					break;
				case GET_USER_INFO_OK:
					if ("0".equals(profileInfo.requestResult())) {
						// 绑定数据

						bindViews();
					} else if ("-901".equals(profileInfo.requestResult())) {
						CustomToast.showToast(AppApplication.getMyContext(),
								profileInfo.getMessage());
						// The username is read before the row is deleted so that it can be passed
						// to the login screen as loginName.
						String userName = AppApplication.getUserItem()
								.getUsername();
						AppApplication.getSQLHelper();
						String sql3 = "delete from account where uid=" + AppApplication.getUserItem().getUid();
						DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql3);
						Map<String, String> maps = new HashMap<String, String>();
						maps.put("loginName", userName);
						LoginActivity.startMine((Activity) View_info_set.this.context, maps);
					} else {
						CustomToast.showToast(AppApplication.getMyContext(),
								profileInfo.getMessage());
					}
					break;
				case UPDATE_BIND_PHONE:
					// 更新UI
					phoneTV.setText(phone);
					/**更新存储在SPF中的userItem*/
					XYLog.i(TAG, "更新SPF啦啦啦啦啦~~~~");
					UserItem ui = AppApplication.getUserItem();
					ui.setMobile(phone);
					AppApplication.setUserItem(ui);
					// A null phone is written as SQL null; any other value is quoted by
					// sqlEscapeString.
					sql = "update account set phone="
							+ (phone == null ? "null" : DatabaseUtils.sqlEscapeString(phone))
							+ " where uid=" + ui.getUid();
					DBUtil.getInstance(AppApplication.getMyContext())
							.updateData(sql);
					break;
				default:
					break;
			}
		}

	};

}
