/*
 * Shows the logged-in user's profile from the global user item and lets the user edit it. Avatar
 * changes go through camera or album, then a crop, then an immediate upload; birthday, gender,
 * signature and phone edits are held in views and fields until the save button copies them into
 * the user and posts a profile request. queryData runs each request on a worker thread and hands
 * the result back through mHandler on the main thread. There it tells the avatar request from the
 * profile request by instance identity and updates the local account table to match. Logout clears
 * the stored account and broadcasts refresh actions.
 */
package com.brivotra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.appview.RoundImageView;
import com.pridania.db.DBUtil;
import com.pridania.tool.BaseTools;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.ChangePsdActy;
import com.obnomex.usecenter.info.AvatarAbst;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.FileCache;
import com.brivotra.app.BaseActivity;
import com.brivotra.info.PersonInfoEdit_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class PersonInfo_PersonalActivity extends BaseActivity {

	/**
	 * Created on the thread that constructs the activity, the main thread, so runnables posted
	 * from queryData's worker thread touch views safely.
	 */
	public Handler mHandler = new Handler();
	private TopBarCommonView myTopBar;
	private RoundImageView personinfo_head;
	private TextView near_nicheng, near_uid, near_age, near_sex,
			near_phonenum;
	private EditText near_marrying;
	private TextView near_qianming;
	private ImageLoader imageloader;
	private RelativeLayout rela_age, rela_sex, rela_marrying, rela_qianming,
			rela_uid, rela_phonenum, rela_changepsd,rela_head;
	private TextView personinfo_loginout;
	private UserItem user;
	/**
	 * Guards bRunning so that at most one queryData request is in flight at a time.
	 */
	private Object lock = new Object();
	/**
	 * Birthday as a yyyy-MM-dd string; loaded in initData, replaced by the date picker's confirm
	 * button, and written to the user only when save is pressed.
	 */
	private String birthday = "";
	/**
	 * Kept so the queryData callback can compare the finished request by reference and know an
	 * avatar upload completed.
	 */
	private AvatarAbst avatarabst;
	private PersonInfoEdit_Abst perseditAbst;
	/**
	 * Set when a gender button is chosen; save reads near_sex's tag only then, because the tag is
	 * never set otherwise.
	 */
	private boolean isSelect = false;
	private NiftyDialogBuilder dialogBuilder;
	/**
	 * CODE_CAMERA, CODE_ALBUM and CODE_CROP are request codes checked in the second switch of
	 * onActivityResult.
	 */
	private final int CODE_CAMERA = 18;// 相机
	private final int CODE_ALBUM = 19;
	private final int CODE_CROP = 20;// 裁剪图片
	private String filePath = "";
	private Bitmap bitmap = null;
	/**
	 * Output Uri handed to the camera via EXTRA_OUTPUT; used as the image source when the camera
	 * result carries no data Uri.
	 */
	public static Uri imageUri_pic = null;
	/**
	 * Camera output file whose path is used to read the EXIF orientation after capture.
	 */
	private File picCamero = null;
	/**
	 * CHANGE_SIGNATURE and CHANGE_PHONE are matched against the result code, not the request code,
	 * in onActivityResult.
	 */
	private static final int CHANGE_SIGNATURE = 200;
	private static final int CHANGE_PHONE = 400;
	float dp;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static Activity personInfo_PersonalActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_personal);
		imageloader = new ImageLoader();
		personInfo_PersonalActivity=this;
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		personinfo_head = (RoundImageView) findViewById(R.id.personinfo_head);
		near_nicheng = (TextView) findViewById(R.id.near_nicheng);
		near_uid = (TextView) findViewById(R.id.near_uid);
		near_age = (TextView) findViewById(R.id.near_age);
		near_marrying = (EditText) findViewById(R.id.near_marrying);
		near_qianming = (TextView) findViewById(R.id.near_qianming);
		near_phonenum = (TextView) findViewById(R.id.near_phonenum);
		near_sex = (TextView) findViewById(R.id.near_sex);

		rela_age = (RelativeLayout) findViewById(R.id.rela_age);
		rela_sex = (RelativeLayout) findViewById(R.id.rela_sex);
		rela_marrying = (RelativeLayout) findViewById(R.id.rela_marrying);
		rela_qianming = (RelativeLayout) findViewById(R.id.rela_qianming);
		rela_uid = (RelativeLayout) findViewById(R.id.rela_uid);
		rela_phonenum = (RelativeLayout) findViewById(R.id.rela_phonenum);
		rela_changepsd = (RelativeLayout) findViewById(R.id.rela_changepsd);
		rela_head = (RelativeLayout) findViewById(R.id.rela_head);
		personinfo_loginout = (TextView) findViewById(R.id.personinfo_loginout);
	}

	@Override
	public void initData() {
		// user is the object later mutated and posted on save; birthday is kept separately so
		// picker changes stay pending until then.
		user = AppApplication.getUserItem();
		birthday = user.getBirth();
		myTopBar.tv_submit.setVisibility(View.VISIBLE);
		myTopBar.top_title.setText("个人中心");
		myTopBar.tv_submit.setText("保存");
		if (!StringUtils.isEmpty(user.getAvatar())) {
			imageloader.DisplayImage(user.getAvatar(), personinfo_head,
					R.drawable.person_defaultimage);
		}
		if (!StringUtils.isEmpty(user.getUsername())) {
			near_nicheng.setText(user.getUsername());
		}
		if (!StringUtils.isEmpty(user.getUid())) {
			near_uid.setText(user.getUid());
		}

		// An empty birthday shows the unknown placeholder and is normalised to "0000-00-00" on
		// both the global item and the local reference.
		if (StringUtils.isEmpty(birthday)) {
			near_age.setText("未知");
			AppApplication.getUserItem().setBirth("0000-00-00");
			user.setBirth("0000-00-00");
		} else {
			// A year part of "0" or "0000" means no real birthday; "0000-00-00" therefore shows
			// the placeholder instead of being passed to getAgeByBirthday.
			if ("0".equals(birthday.split("-")[0])
					|| "0000".equals(birthday.split("-")[0])) {
				near_age.setText("未知");
			} else {
				near_age.setText(getAgeByBirthday(birthday));
			}
		}

		if (!StringUtils.isEmpty(user.getAffectivestatus())) {
			near_marrying.setText(user.getAffectivestatus());
		}
		if (!StringUtils.isEmpty(user.getSightml())) {
			near_qianming.setText(user.getSightml());
		}
		if (!StringUtils.isEmpty(user.getMobile())) {
			near_phonenum.setText(user.getMobile());
		}

		// Gender codes: "0" shown as secret, "1" as male, any other value as female; MaleOrFemale
		// writes the same codes as tags.
		if (StringUtils.isEmpty(user.getGender())) {
			near_sex.setText("未知");
			AppApplication.getUserItem().setGender("0");
			user.setGender("0");
		} else {
			if ("0".equals(user.getGender())) {
				near_sex.setText("保密");
			} else if ("1".equals(user.getGender())) {
				near_sex.setText("男");
			} else {
				near_sex.setText("女");
			}
		}

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		// Marital status is an EditText edited in place, so its row is not registered here; save
		// reads its text directly.
		myTopBar.tv_submit.setOnClickListener(this);
		rela_head.setOnClickListener(this);
		rela_age.setOnClickListener(this);
		rela_sex.setOnClickListener(this);
		rela_qianming.setOnClickListener(this);
		rela_phonenum.setOnClickListener(this);
		rela_changepsd.setOnClickListener(this);
		personinfo_loginout.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rela_head:
			shanXuan();
			// 图片选取
			break;
		case R.id.rela_age:
			// 1900 is the lowest selectable year; a stored birthday with an earlier year makes the
			// picker start at today.
			pickDate(near_age, 1900);
			break;
		case R.id.rela_sex:
			MaleOrFemale();
			break;
		case R.id.rela_qianming:
			// 跳转至签名
			Intent intent = new Intent(this, PersonInfo_SignatureActivity.class);
			intent.putExtra("sightml", near_qianming.getText().toString());
			intent.putExtra("from", "percent");
			startActivityForResult(intent, 2);
			break;
		case R.id.rela_phonenum:
			// 跳转至手机认证页面
			if (StringUtils.isMobileNO(near_phonenum.getText().toString())) {
				Intent intent1 = new Intent(this, Personinfo_ReVerifyActivity.class);
				intent1.putExtra("phone", near_phonenum.getText().toString());
				startActivityForResult(intent1, 0);
			} else {
				Intent intent1 = new Intent(this, Personinfo_VerifyActivity.class);
				startActivityForResult(intent1, 0);
			}
			break;
		case R.id.rela_changepsd:
			
			startActivity(new Intent(this, ChangePsdActy.class));
			break;
		case R.id.personinfo_loginout:
			// 退出登录
			AppApplication.getInstance().deleteBaiDuTags();
			AppApplication.getSQLHelper();
			String sql = "delete from account where uid="
					+ AppApplication.getUserItem().getUid();
			DBUtil.getInstance(context).deleteData(sql);
			AppApplication.userItem = null;
			AppApplication.setUserItem(AppApplication.userItem);
			ContentData.exitLbs();
			ContentData.loginOut(context);
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction("broad_update_head");
			AppApplication.getMyContext().sendBroadcast(intentBroadcast);
			Intent intentBroadcastWFX = new Intent();
			intentBroadcastWFX.setAction("broad_update_WFX");
			AppApplication.getMyContext().sendBroadcast(intentBroadcastWFX);
			startActivity(new Intent(this,MainActivity.class));
			break;
		case R.id.tv_submit:
			// Birthday is always copied, gender only if a choice was made in the dialog; the
			// remaining fields come from the views, and isSelect is reset so a later save does not
			// reuse the tag.
			user.setBirth(birthday);
			if (isSelect) {
				user.setGender((String)near_sex.getTag());
				isSelect = false;
			}			
			user.setAffectivestatus(near_marrying.getText().toString());
			user.setSightml(near_qianming.getText().toString());
			user.setMobile(near_phonenum.getText().toString());
			perseditAbst = new PersonInfoEdit_Abst(user);
			queryData(perseditAbst);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts abst off the main thread and then, on the main thread, clears the busy flag, dismisses
	 * the loading dialog, applies local updates only when erroCode is 0, and shows errMsg in every
	 * case.
	 */
	public void queryData(final MyHttpAbst abst) {
		// A call made while another request is running returns silently, so a second tap on save
		// during loading is dropped.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Blocking request on the worker thread; its outcome is read afterwards from
					// abst's erroCode and errMsg.
					HttpConnect.postStringRequest(abst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// The flag is cleared first, so an exception later in this block
								// cannot leave further requests blocked.
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (abst.erroCode == 0) {
									// Avatar success: the avatar from avatarabst goes into the
									// global user and, escaped, into this uid's account row;
									// broad_update_head then lets other screens reload the head
									// image.
									if (avatarabst == abst) {
										user.setAvatar(avatarabst.getFilePath());
										AppApplication.setUserItem(user);
										AppApplication.getSQLHelper();
										String sql = "update account set avatar="
												+ DatabaseUtils.sqlEscapeString(user.getAvatar())
												+ " where uid="
												+ AppApplication.getUserItem()
														.getUid();
										DBUtil.getInstance(
												AppApplication.getMyContext())
												.updateData(sql);
										Intent intentBroadcast = new Intent();
										intentBroadcast
												.setAction("broad_update_head");
										AppApplication.getMyContext()
												.sendBroadcast(intentBroadcast);
									} else if (perseditAbst == abst) {
										user.setIsperfect("1");
										AppApplication.setUserItem(user);
										saveUserInfoToSQLite(user);
									}
								}
								toastMy.toshow(abst.errMsg);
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

	/**
	 * Bottom sheet with camera and album choices. The camera path goes through paizhao with
	 * CODE_CAMERA, and the album path through ACTION_PICK on external images with CODE_ALBUM. Both
	 * continue in onActivityResult.
	 */
	private void shanXuan() {
		final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		View jubaos_view = ((LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_near_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
				.getAttributes();
		// LEFT|BOTTOM anchors the dialog to the bottom edge; onWindowAttributesChanged applies the
		// changed attributes to the window.
		localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		TextView title = (TextView) jubaos_view.findViewById(com.quanonix.one.R.id.title);
		title.setText("选择");
		Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		item_popupwindows_camera1.setText("拍照");
		Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		item_popupwindows_camera2.setText("从手机相册选取");
		item_popupwindows_camera2
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_cancel.setText("取消");

		item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					paizhao(CODE_CAMERA);
					dog.dismiss();
				}
			}
		});

		item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, CODE_ALBUM);
					dog.dismiss();
				}
			}
		});

		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
	}

	/**
	 * Same bottom-sheet layout with a third button. Each choice only sets near_sex's text, its tag
	 * ("1", "2" or "0") and isSelect; nothing reaches the user until save.
	 */
	private void MaleOrFemale() {
		final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
		View jubaos_view = ((LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_near_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog = reNameDialog;
		TextView title = (TextView) jubaos_view.findViewById(com.quanonix.one.R.id.title);
		title.setText("选择");
		Button item_popupwindows_camera1 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera1);
		item_popupwindows_camera1.setText("男");
		item_popupwindows_camera1
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		Button item_popupwindows_camera2 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera2);
		item_popupwindows_camera2.setText("女");
		item_popupwindows_camera2
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);
		Button item_popupwindows_camera3 = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_camera3);
		item_popupwindows_camera3.setText("保密");
		item_popupwindows_camera3
				.setBackgroundResource(R.drawable.btn_white_gray_selector_yuan_bottom);

		Button item_popupwindows_cancel = (Button) jubaos_view
				.findViewById(R.id.item_popupwindows_cancel);
		item_popupwindows_cancel.setText("取消");

		item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					near_sex.setText("男");
					near_sex.setTag("1");
					isSelect = true;
					dog.dismiss();
				}
			}
		});

		item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					near_sex.setText("女");
					near_sex.setTag("2");
					isSelect = true;
					dog.dismiss();
				}
			}
		});
		item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					near_sex.setText("保密");
					near_sex.setTag("0");
					isSelect = true;
					dog.dismiss();
				}
			}
		});

		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
	}

	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri imageUri = null;
		switch (resultCode) {
		case CHANGE_SIGNATURE:
			if (!StringUtils.isEmpty(data.getStringExtra("signature"))) {
				String sightml = data.getStringExtra("signature");
				near_qianming.setText(sightml);
			}
			break;
		// A new bound number updates the view, the global user's mobile, and the escaped phone
		// column of this uid's account row.
		case CHANGE_PHONE:
			if (!StringUtils.isEmpty(data.getStringExtra("bindphone"))) {
				String bindphone = data.getStringExtra("bindphone");
				near_phonenum.setText(bindphone);
				UserItem useritem = AppApplication.getUserItem();
				useritem.setMobile(bindphone);
				String sql = "update account set phone="
						+ DatabaseUtils.sqlEscapeString(bindphone)
						+ " where uid=" + useritem.getUid();
				DBUtil.getInstance(AppApplication.getMyContext()).updateData(
						sql);
			}
			break;

		default:
			break;
		}

		
		switch (requestCode) {
		// Camera results count only with RESULT_OK. The image Uri comes from the returned data if
		// present, otherwise from imageUri_pic, which paizhao set as the camera's output.
		case CODE_CAMERA:
			if (resultCode != RESULT_OK) {
				break;
			}
			if (data != null && data.getData() != null) {
				imageUri = data.getData();
			} else {
				imageUri = imageUri_pic;
			}
			try {
				// Orientation comes from picCamero's path, or from filePath if no capture file
				// exists; a missing or unreadable EXIF tag yields 0.
				int degree=readPictureDegree(picCamero != null ? picCamero
						.getPath() : filePath);
				 BitmapFactory.Options opts = new BitmapFactory.Options();
					// inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes as
					// 2000x1500, a quarter of the pixels.
					opts.inSampleSize = 2;
		            bitmap = BitmapFactory.decodeStream(getContentResolver()
		                    .openInputStream(imageUri), null, opts);
				bitmap=rotaingImageView(degree, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The decoded bitmap only confirms the image is readable; the crop is requested on
			// imageUri itself.
			if (null != bitmap) {
				// Asks Util to crop imageUri with the arguments 1, 1 and the window width for both
				// sizes, returning under CODE_CROP.
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this,
						imageUri);
			}
			break;
		case CODE_ALBUM:
			// An album pick without a data Uri is ignored; otherwise it goes straight to the crop
			// with the same arguments as the camera path.
			if (data != null && data.getData() != null) {
				imageUri = data.getData();
				Util.cropImageUriReturnUri(1, 1,
						BaseTools.getWindowsWidth(this),
						BaseTools.getWindowsWidth(this), CODE_CROP, this,
						imageUri);
			}
			break;
		case CODE_CROP:
			// The cropped image is decoded from Util.cropImageUri; if no bitmap results, nothing
			// is uploaded.
			if (null != data) {
				if (null != Util.cropImageUri) {
					bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, this);
				}

				if (null != bitmap) {
					// The bitmap is written to the SD card cache and shown at once, before the
					// server answers; the saved file is Base64-encoded into a new AvatarAbst and
					// submitted.
					filePath = FileCache.getInstance().addBitmapToSdCard(bitmap);
					personinfo_head.setImageBitmap(bitmap);
					avatarabst = new AvatarAbst();
					avatarabst.setFilePath(Baseformat.endcodeBase64File(filePath));
					queryData(avatarabst);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a timestamped capture file under BASE_CUT_PICS and asks the camera to write there; a
	 * failure such as no camera app shows a toast instead.
	 */
	public void paizhao(int t) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			picCamero = new File(ContentData.BASE_CUT_PICS + "/" + address
					+ "temp.jpg");
			imageUri_pic = Uri.fromFile(picCamero);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_pic);
			startActivityForResult(intent, t);
		} catch (Exception e) {
			e.printStackTrace();
			toastMy.toshow("你的手机不支持该功能！");
		}
	}
	
	/**
	 * Returns a new bitmap drawn through a rotation matrix with filtering; rotating a 2000x1500
	 * bitmap by 90 gives 1500x2000.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();

		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Every other value, including flips,
	 * and any IOException yield 0.
	 */
	public int readPictureDegree(String path) {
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
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * pickYear, pickMounth and pickDay hold the current picker selection as strings, updated by
	 * the listeners and zero-padded on confirm.
	 */
	private String pickYear;
	private String pickMounth;
	private String pickDay;
	/**
	 * Today's year, month and day strings, used as the upper bound for every picker.
	 */
	private String maxyear, maxmounth, maxday;

	/**
	 * Three-picker date dialog; the fourth picker is hidden. It starts at the stored birthday, or
	 * at today when the birthday is empty or its year is below minyear. For "0000-00-00", year 0
	 * is below 1900, so the dialog starts at today.
	 */
	private void pickDate(final TextView tv, final int minyear) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.personinfo_submit_age, null);
		((TextView) view.findViewById(R.id.poptitle)).setText("选择日期");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new java.util.Date());
		pickYear = maxyear = date.split("-")[0];
		maxmounth = date.split("-")[1];
		maxday = date.split("-")[2];
		if (birthday == null || "".equals(birthday)) {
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
		final NumberPicker numberPicker = (NumberPicker) view
				.findViewById(R.id.np1);
		final NumberPicker numberPicker1 = (NumberPicker) view
				.findViewById(R.id.np2);
		final NumberPicker numberPicker2 = (NumberPicker) view
				.findViewById(R.id.np3);
		view.findViewById(R.id.np4).setVisibility(View.GONE);
		numberPicker.setMinValue(minyear);
		numberPicker.setMaxValue(Integer.parseInt(maxyear));
		// Clamps a future stored year to the current year, since setValue must stay within the
		// range just set.
		if (Integer.parseInt(pickYear) > Integer.parseInt(maxyear)) {
			numberPicker.setValue(Integer.parseInt(maxyear));
		} else {
			numberPicker.setValue(Integer.parseInt(pickYear));
		}
		// Changing the year recomputes the month limit (today's month in the current year, else
		// 12). It then recomputes the day limit from month length and the leap rule, capped at
		// today's day for the current year and month, and rereads picker values after each limit
		// change.
		numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
				pickYear = Integer.toString(newVlue);
				if (Integer.parseInt(maxyear) == newVlue) {
					numberPicker1.setMaxValue(Integer.parseInt(maxmounth));
				} else {
					numberPicker1.setMaxValue(12);
				}
				pickMounth = Integer.toString(numberPicker1.getValue());
				if (numberPicker1.getValue() == 2) {
					// Leap rule: divisible by 400, or by 4 but not by 100. Year 2000 gets 29 days
					// in February, 1900 gets 28.
					if ((numberPicker.getValue() % 400) == 0
							|| ((numberPicker.getValue() % 4 == 0 && numberPicker
									.getValue() % 100 != 0))) {
						numberPicker2.setMaxValue(29);
					} else {
						numberPicker2.setMaxValue(28);
					}
				} else if ((numberPicker1.getValue() == 4)
						|| (numberPicker1.getValue() == 6)
						|| (numberPicker1.getValue() == 9)
						|| numberPicker1.getValue() == 11) {
					numberPicker2.setMaxValue(30);
				} else {
					numberPicker2.setMaxValue(31);
				}
				if ((Integer.parseInt(maxyear) <= Integer.parseInt(pickYear))
						&& (Integer.parseInt(maxmounth) <= Integer
								.parseInt(pickMounth))) {
					numberPicker2.setMaxValue(Integer.parseInt(maxday));
				}
				pickDay = Integer.toString(numberPicker2.getValue());

			}
		});

		numberPicker1.setMinValue(1);
		// In the current year months stop at today's month and a later stored month is clamped;
		// other years allow 1 to 12.
		if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
			numberPicker1.setMaxValue(Integer.parseInt(maxmounth));
			if (Integer.parseInt(pickMounth) > Integer.parseInt(maxmounth)) {
				numberPicker1.setValue(Integer.parseInt(maxmounth));
			} else {
				numberPicker1.setValue(Integer.parseInt(pickMounth));
			}
		} else {
			numberPicker1.setMaxValue(12);
			numberPicker1.setValue(Integer.parseInt(pickMounth));
		}
		// Changing the month applies the same day-limit logic as the year listener, using the new
		// month value directly.
		numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
				pickMounth = Integer.toString(newVlue);
				if (newVlue == 2) {
					if ((numberPicker.getValue() % 400) == 0
							|| ((numberPicker.getValue() % 4 == 0 && numberPicker
									.getValue() % 100 != 0))) {
						numberPicker2.setMaxValue(29);
					} else {
						numberPicker2.setMaxValue(28);
					}
				} else if ((newVlue == 4) || (newVlue == 6) || (newVlue == 9)
						|| newVlue == 11) {
					numberPicker2.setMaxValue(30);
				} else {
					numberPicker2.setMaxValue(31);
				}
				if ((Integer.parseInt(maxyear) <= Integer.parseInt(pickYear))
						&& (Integer.parseInt(maxmounth) <= newVlue)) {
					numberPicker2.setMaxValue(Integer.parseInt(maxday));
				}
				pickDay = Integer.toString(numberPicker2.getValue());
			}
		});
		// Outside the current year and month the first day limit is 31; month-specific limits
		// apply only once the year or month changes.
		numberPicker2.setMinValue(1);

		if (Integer.parseInt(maxyear) <= Integer.parseInt(pickYear)) {
			if (Integer.parseInt(maxmounth) <= Integer.parseInt(pickMounth)) {
				numberPicker2.setMaxValue(Integer.parseInt(maxday));
				if (Integer.parseInt(pickDay) > Integer.parseInt(maxday)) {
					numberPicker2.setValue(Integer.parseInt(maxday));
				} else {
					numberPicker2.setValue(Integer.parseInt(pickDay));
				}
			} else {
				numberPicker2.setMaxValue(31);
				numberPicker2.setValue(Integer.parseInt(pickDay));
			}
		} else {
			numberPicker2.setMaxValue(31);
			numberPicker2.setValue(Integer.parseInt(pickDay));
		}
		numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
				pickDay = Integer.toString(newVlue);
			}
		});
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Pads month and day to two digits so birthday matches yyyy-MM-dd, e.g.
						// month "3" becomes "03".
						if (pickMounth.length() < 2) {
							pickMounth = "0" + pickMounth;
						}
						if (pickDay.length() < 2) {
							pickDay = "0" + pickDay;
						}
						birthday = pickYear + "-" + pickMounth + "-" + pickDay;
						// The field shows the computed age and carries the full date as its tag;
						// the user object gets birthday only on save.
						tv.setText(getAgeByBirthday(birthday));
						tv.setTag(birthday);
						dialogBuilder.dismiss();
					}
				});
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogBuilder.dismiss();
					}
				});
		// The shared builder instance is shown only if not already showing; the button listeners
		// dismiss it through this field.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		if (!dialogBuilder.isShowing()) {
			dialogBuilder
					.setCustomView(view, this, R.drawable.fangchan_dia_bg)
					.isCancelableOnTouchOutside(false).show();
		}
	}

	/**
	 * Age is the year difference, reduced by one if this year's birthday has not arrived yet. Born
	 * on month 8 day 20, on month 8 day 10 thirty years later gives 30 - 1 = 29. A future date or
	 * an unparseable string ends in the catch and returns the placeholder.
	 */
	public String getAgeByBirthday(String birth) {
		try {
			Calendar cal = Calendar.getInstance();
			Date birthday = new SimpleDateFormat("yyyy-MM-dd").parse(birth);
			if (!cal.before(birthday)) {
				int yearNow = cal.get(Calendar.YEAR);
				int monthNow = cal.get(Calendar.MONTH) + 1;
				int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

				cal.setTime(birthday);
				int yearBirth = cal.get(Calendar.YEAR);
				int monthBirth = cal.get(Calendar.MONTH) + 1;
				int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
				int age = yearNow - yearBirth;
				// Months before the birth month always subtract one; in the birth month, only a
				// day before the birth day does.
				if (monthNow <= monthBirth) {
					if (monthNow == monthBirth) {
						if (dayOfMonthNow < dayOfMonthBirth)
							age--;
					} else {
						age--;
					}
				}
				return age + "";
			} else {
				throw new IllegalArgumentException("请确认您的生日与当前日期正确！");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "未知";
	}

	/**
	 * Replaces this uid's account row with a full snapshot of user marked status "1". Both phone
	 * and mobile take getMobile, both usergroup and grouptitle take getGrouptitle, and email is
	 * blank.
	 */
	public void saveUserInfoToSQLite(UserItem user) {
		AppApplication.getSQLHelper();
		String sql = "";
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("status", "1");
		values.put("name", user.getUsername());
		values.put("password", user.getPassword());
		values.put("avatar", user.getAvatar());
		values.put("auth", user.getAuth());
		values.put("ttauth", user.getTtauth());
		values.put("usergroup", user.getGrouptitle());
		values.put("phone", user.getMobile());
		values.put("email", "");
		values.put("houseauth", user.getHouseauth());
		values.put("sightml", user.getSightml());
		values.put("gender", user.getGender());
		values.put("affectivestatus", user.getAffectivestatus());
		values.put("birth", user.getBirth());
		values.put("isperfect", user.getIsperfect());
		values.put("credits", user.getCredits());
		values.put("grouptitle", user.getGrouptitle());
		values.put("mobile", user.getMobile());

		// The update uses the parameter's uid, while the select and delete use the global user's
		// uid; the shown caller sets the global user to this same object just before.
		String upDataSql = "update account set status=0 where uid="
				+ user.getUid();
		DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		sql = "select * from account where uid="
				+ AppApplication.getUserItem().getUid();
		List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext())
				.selectAccountData(sql);
		// Any non-null list, even an empty one, leads to the delete, so the insert below leaves
		// one row for the uid.
		if (list != null) {
			sql = "delete from account where uid="
					+ AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable(
				"account", values);
	}
}
