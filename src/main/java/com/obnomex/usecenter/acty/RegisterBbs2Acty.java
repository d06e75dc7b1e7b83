/*
 * Lets a user pick an avatar with the camera or from the gallery, crops it, and uploads it as the
 * account's head image. A camera photo is decoded, saved, rotated according to its EXIF
 * orientation, put back into MediaStore and then cropped; a gallery pick goes straight to
 * cropping. The crop result sets filePath and the preview, and the finish button reads filePath,
 * base64-encodes that file into avatarInfo and sends it through HttpApi. The reply arrives in
 * mHandler, which on success writes the avatar into the local account table and closes the screen.
 * The camera and album buttons exist only after showGetImageDlg has built popupWindow.
 */
package com.obnomex.usecenter.acty;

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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.appview.RoundImageView;
import com.pridania.db.DBUtil;
import com.pridania.tool.BaseTools;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.AvatarInfo;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.FileCache;
import com.obnomex.usecenter.view.BottomDialog;
import com.cyvimex.linquanbbs.R;

import java.io.IOException;

public class RegisterBbs2Acty extends BaseActy{
	private final String TAG = RegisterBbs2Acty.class.getSimpleName();
	/**
	 * Created in onCreate as the camera's output target; after a successful capture it is replaced
	 * by the MediaStore URI of the rotated copy, which is what gets cropped.
	 */
	private Uri imageUriFromCamera;

	/**
	 * Request codes that tell the results apart in onActivityResult; they share no channel with
	 * the handler's message codes, so the value 18 here and in UPDATE_HEAD_OK do not collide.
	 */
	private final int CODE_CAMERA =18;
	private final int CODE_ALBUM=19;
	private final int CODE_CROP=20;

	/**
	 * Path of the last cropped image on storage; it stays empty until a crop succeeds, and the
	 * finish button refuses to upload while it is empty.
	 */
	private String filePath = "";
	/**
	 * One object serves as both request and reply: its file path is set to the base64 data before
	 * sending, and its result code and message are read back in the handler.
	 */
	private AvatarInfo avatarInfo = new AvatarInfo();

	final private int UPDATE_HEAD_OK = 18;

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog shown by the finish button is dismissed for every message,
			// whatever the result.
			DialogUtil.getInstance().dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATE_HEAD_OK:
					// Only a result of "0" updates the account row and closes the activity; the
					// toast with the server message is shown in every case.
					if("0".equals(avatarInfo.requestResult())){
						// The value is quoted with sqlEscapeString, while the uid is appended as
						// it is.
						String upDataSql = "update account set avatar=" + DatabaseUtils.sqlEscapeString(String.valueOf(avatarInfo.getFilePath())) + " where uid=" + AppApplication.getUserItem().getUid();
						DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
						jumpToMain();
					}
					CustomToast.showToast(AppApplication.getMyContext(),avatarInfo.getMessage());
					break;
			}
		}
	};

	private BottomDialog popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_view_register2);
		imageUriFromCamera = Util.createImagePathUri(this);
		findViews();
	}

	private RoundImageView headRIV;

	private void findViews() {
		headRIV = (RoundImageView) findViewById(R.id.ivr2_riv_head_icon);
		findViewById(R.id.ivr2_tv_back).setOnClickListener(this);
		findViewById(R.id.ivr2_tv_right).setOnClickListener(this);
		findViewById(R.id.ivr2_btn_head_add).setOnClickListener(this);
		findViewById(R.id.ivr2_btn_finish).setOnClickListener(this);
		headRIV.setOnClickListener(this);
	}
	private void jumpToMain(){
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// With EXTRA_OUTPUT the camera writes its image to imageUriFromCamera, so the camera
			// result is read from that URI and the returned intent is ignored.
			case R.id.dpc_btn_camera:
				Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);

				startActivityForResult(intent2,CODE_CAMERA);
				popupWindow.dismiss();
				break;
			case R.id.dpc_btn_album:
				// The picked image's URI comes back through data.getData() in the CODE_ALBUM
				// branch.
				Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent1,CODE_ALBUM);
				popupWindow.dismiss();
				break;
			case R.id.dpc_btn_cancel:
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				break;
			case R.id.ivr2_tv_back:
			case R.id.ivr2_tv_right:
				jumpToMain();
				break;
			case R.id.ivr2_riv_head_icon:
			case R.id.ivr2_btn_head_add:
				showGetImageDlg();
				break;
			case R.id.ivr2_btn_finish:
				if(TextUtils.isEmpty(filePath)){
					CustomToast.showToast(AppApplication.getMyContext(),"没有上传头像哦~");
				}else{
					// The file content is base64-encoded and placed in avatarInfo before the
					// request is sent.
					avatarInfo.setFilePath(Baseformat.endcodeBase64File(filePath));

					DialogUtil.getInstance()
							.getLoadDialog(context)
							.show();
					// mHandler only reacts to UPDATE_HEAD_OK, so the message code passed here must
					// match it.
					HttpApi.getInstance().doActionWithMsg(avatarInfo,mHandler,UPDATE_HEAD_OK);
				}
				break;
		}
	}
	/**
	 * Used only by the camera branch; the crop branch declares its own local bitmap.
	 */
	private Bitmap bitmap = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CODE_CAMERA:
				if (null != imageUriFromCamera) {
					XYLog.i(TAG, "imageUriFromCamera ----- 》 " + imageUriFromCamera);
					bitmap = Util
							.decodeUriAsBitmap(imageUriFromCamera, RegisterBbs2Acty.this);

					// If decoding fails, no rotation happens and the crop still starts from the
					// original camera URI.
					if (bitmap != null) {
						filePath = FileCache
								.getInstance(RegisterBbs2Acty.this).addBitmapToSdCard(
										bitmap);
						//照相后图片回传是横向的，转换一下
						int degree = readCameraPictureDegree(imageUriFromCamera);
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// A sample size of 2 halves each side, so a 4000x3000 photo decodes as
						// 2000x1500, a quarter of the pixels.
						opts.inSampleSize=2;
						Bitmap cbitmap = BitmapFactory.decodeFile(filePath,opts);
						Bitmap newbitmap = rotaingImageView(degree,cbitmap);
						imageUriFromCamera = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), newbitmap, null, null));
					}
					// The screen width is passed for both size arguments of the crop request.
					Util.cropImageUriReturnUri(1, 1, BaseTools.getWindowsWidth(this), BaseTools.getWindowsWidth(this), CODE_CROP, RegisterBbs2Acty.this, imageUriFromCamera);
				}
				break;
			case CODE_ALBUM:
				if (data != null && data.getData() != null) {
					Util.cropImageUriReturnUri(1, 1, BaseTools.getWindowsWidth(this), BaseTools.getWindowsWidth(this), CODE_CROP, RegisterBbs2Acty.this, data.getData());
				}
				break;
			case CODE_CROP:
				XYLog.i(TAG, "CROP_BIG_PICTURE: data = " + data);
				if (data != null) {
					Bitmap bitmap = null;
					// The cropped image is read from the static Util.cropImageUri, not from data;
					// data only has to be non-null.
					if (Util.cropImageUri != null) {
						bitmap = Util.decodeUriAsBitmap(Util.cropImageUri,
								RegisterBbs2Acty.this);
					}
					if (bitmap != null) {
						// This overwrites the path saved by the camera branch, so the cropped
						// image is what gets uploaded.
						filePath = FileCache.getInstance().addBitmapToSdCard(
								bitmap);
						XYLog.i(TAG, "filePath::::::::::::::::" + filePath);
						headRIV.setImageBitmap(bitmap);
					}
				}
				break;
		}
	}

	/*
 * 旋转图片
 * @param angle
 * @param bitmap
 * @return Bitmap
 */
	public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
		//旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotates clockwise by the given degrees; createBitmap fits the output to the rotated
		// bounds, so a 2000x1500 bitmap turned 90 degrees becomes 1500x2000.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 获取图片属性（旋转的角度）
	 * @param path 路径
	 * @return  degree旋转的角度
	 */
	public int readPictureDegree(String path){
		// Stays 0 for normal orientation, for a missing tag, for flip values and when the EXIF
		// data cannot be read.
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90 :
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180 :
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270 :
					degree  = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Turns the URI into a file path: a file URI gives its path directly, and any other URI is
	 * looked up in MediaStore's DATA column. If no path is found, it returns 0 degrees.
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

	private View view;
	public void showGetImageDlg(){
		// The dialog is built on first use and reused afterwards, so its listeners are attached
		// once.
		if (popupWindow == null) {
			view = this.getLayoutInflater().inflate(R.layout.dlg_pop_choose,null);
			Button cameraBtn = (Button) view.findViewById(R.id.dpc_btn_camera);
			Button albumBtn = (Button) view.findViewById(R.id.dpc_btn_album);
			Button cancelBtn = (Button) view.findViewById(R.id.dpc_btn_cancel);

			cameraBtn.setText("拍照");
			albumBtn.setText("从手机相册选取");

			cameraBtn.setOnClickListener(this);
			albumBtn.setOnClickListener(this);
			cancelBtn.setOnClickListener(this);

			popupWindow = new BottomDialog(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			popupWindow.setOutsideTouchable(true);

			popupWindow.setBackgroundDrawable(null);
			popupWindow.setAnimationStyle(R.style.popup_in_out);
			popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {


				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
		// Shown at the bottom centre of the window, with headRIV as the anchor.
		popupWindow.showAtLocation(headRIV, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
