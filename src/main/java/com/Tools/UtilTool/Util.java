/*
 * Static helpers shared across the app: dp/px conversion, regex checks for phone numbers, email
 * and passwords, date and countdown text, soft keyboard control, screen and device queries, image
 * cropping and decoding, APK install and cleanup, ringtone setup, and navigation from a tapped
 * banner item. The class holds no state except the static cropImageUri, which
 * cropImageUriReturnUri sets before launching the crop screen so that the caller's
 * onActivityResult can read the written file from it. Several helpers get system services from
 * AppApplication.getMyContext() rather than from a passed Context. Helpers that cast their Context
 * to Activity must be given an Activity. getStatisticalData calls getMacAddress and getIMEI to
 * build the common upload payload, and installAPK and deleteFile build paths from the same
 * StroageUtils.FILE_ROOT_APK prefix.
 */
package com.Tools.UtilTool;

import android.app.Activity;
import android.content.ContentValues;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.Tools.DownloadTool.StroageUtils;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.focus.activity.ArticlescrapList;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.focus.bean.Application_viewpager_bean;
import com.obnomex.usecenter.utils.FileCache;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.Game_ZT_DetialActivity;
import com.brivotra.games.acty.NewArrivalsActivity;
import com.brivotra.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	public static Uri imageUriFromCamera;

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static float dip2px(Context mContext, float dipValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adds 0.5 for rounding but still returns a float, so callers must truncate it themselves;
		// at density 2.0, 10dp gives 20.5, which an int cast turns into 20.
		return dipValue * scale + 0.5f;
	}

	/**
	 * 根据手机的分辨率从 px 的单位 转成为 dp
	 */
	public static float px2dip(Context mContext, float pxValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Same half-up rounding as dip2px; at density 2.0, 30px gives 15.5, which becomes 15 after
		// an int cast.
		return pxValue / scale + 0.5f;
	}

	/**
	 * 验证手机格式（11位数字）
	 */
	public static boolean checkPhoneNum(String phoneNum) {
		// Only checks for exactly 11 digits, with no check on the prefix; a null argument throws
		// from matcher().
		String num = "^\\d{11}$";
		Pattern p = Pattern.compile(num);
		Matcher m = p.matcher(phoneNum);
		return m.matches();
	}

	/**
	 * 严格验证手机格式（按号段）
	 */
	public static boolean checkPhoneNumStrict(String phoneNum) {
		// The number must start with one of the listed two-digit prefixes, and the third digit is
		// limited by that prefix's character class; it is followed by exactly eight digits, 11 in
		// total.
		String num = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0,6,7,8])|(14[5,7,8]))\\d{8}$";
		Pattern p = Pattern.compile(num);
		Matcher m = p.matcher(phoneNum);
		return m.matches();
	}

	/**
	 * 验证email
	 * @param text
	 * @return
	 */
	public static boolean checkEmail(String text) {
		String email = "^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		Pattern p = Pattern.compile(email);
		Matcher m = p.matcher(text);
		return m.matches();
	}
	/**
	 * 验证密码
	 * @param text
	 * @return
	 */
	public static boolean checkPassword(String text) {
		// The length check runs before the regex, so "abc12" fails here while "abc_123" goes on to
		// pass the character check; a null argument throws NullPointerException.
		if (text.length()<6) {
			return false;
		}
		String psd = "^([a-zA-Z0-9_\\.-])+$";
		Pattern p = Pattern.compile(psd);
		Matcher m = p.matcher(text);
		return m.matches();
	}
	// 打开系统的剪切系统图片
	/**
	 * @param aspectX
	 *            : 剪切范围的X边
	 * @param aspectY
	 *            : 剪切范围的Y边
	 * @param outputX
	 *            : 输出图片的X大小
	 * @param outputY
	 *            : 输出图片的Y大小
	 * @param requestCode
	 *            : 返回的编码
	 * @param mActivity Activity
	 * @param data data
	 */
	public static void cropImageUri(int aspectX, int aspectY, int outputX,
			int outputY, int requestCode, Activity mActivity, Uri data) {
		// Relies on an installed app that handles the CROP action; if none does,
		// startActivityForResult throws ActivityNotFoundException, which this method does not
		// catch.
		Intent intent = new Intent("com.android.camera.action.CROP", null);
		intent.setDataAndType(data, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// Asks the crop screen to return the cropped image inline in the result Intent instead of
		// writing it to a file.
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Overwritten by every cropImageUriReturnUri call, so only the most recent crop request's
	 * output location can be read back.
	 */
	public static Uri cropImageUri;

	/**
	 * 打开系统的剪切系统图片
	 * @param aspectX
	 *            : 剪切范围的X边
	 * @param aspectY
	 *            : 剪切范围的Y边
	 * @param outputX
	 *            : 输出图片的X大小
	 * @param outputY
	 *            : 输出图片的Y大小
	 * @param requestCode
	 *            : 返回的编码
	 * @param mActivity Activity的地址
	 * @param data 剪切图的Uri
	 */
	public static void cropImageUriReturnUri(int aspectX, int aspectY,
			int outputX, int outputY, int requestCode, Activity mActivity,
			Uri data) {

		// Set before the launch so the result handler can open the written image from this field
		// after the crop screen returns.
		cropImageUri = FileCache.getInstance(mActivity).createImagePathUri();
		Intent intent = new Intent("com.android.camera.action.CROP", null);
		intent.setDataAndType(data, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// Lets the crop screen scale the source up to reach outputX by outputY when the picked
		// image is smaller.
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// 剪切结果写入cropImageUri
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		// With EXTRA_OUTPUT set, the bitmap is not returned inline; the result has to be read from
		// cropImageUri.
		intent.putExtra("return-data", false);
		mActivity.startActivityForResult(intent, requestCode);

	}

	/**
	 * 创建图片的路径Uri
	 * @param context
	 * @return
	 */
	public static Uri createImagePathUri(Context context) {
		Uri imageFilePath;
		String status = Environment.getExternalStorageState();
		// Locale.CHINA keeps the digits in the yyyyMMdd_HHmmss display name fixed whatever the
		// device locale is; the same timestamp also goes into DATE_TAKEN.
		SimpleDateFormat timeFormatter = new SimpleDateFormat(
				"yyyyMMdd_HHmmss", Locale.CHINA);
		long time = System.currentTimeMillis();
		String imageName = timeFormatter.format(new Date(time));
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
			imageFilePath = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			imageFilePath = context.getContentResolver().insert(
					MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
		}
		// insert() returns null when the provider refuses the row, so the FileCache path acts as a
		// fallback and the method never returns null because of a failed insert.
		if (imageFilePath == null) {// 当上述内容提供器地址不可用时调用FileCache的方法，创建
			// 可用的Uri
			imageFilePath = FileCache.getInstance(context).createImagePathUri();
		}
		return imageFilePath;
	}

	/**
	 * 根据Uri图片转成Bitmap
	 * @param uri Uri地址
	 * @param mContext Context
	 * @return 生成Bitmap
	 */
	public static Bitmap decodeUriAsBitmap(Uri uri, Context mContext) {
		Bitmap bitmap = null;
		try {// 读取uri所在的图片
			// decodeStream yields null for data it cannot decode, so callers must check for null
			// either when the file is missing or when the content is not an image.
			bitmap = BitmapFactory.decodeStream(mContext.getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * 根据路径转成Bitmap
	 * @param path 图片的路径
	 * @return 生成的Bitmap图片
	 */
	public static Bitmap decodeUrlAsBitmap(String path) {
		// Does blocking network I/O on the calling thread, so it must be called off the main
		// thread. Any exception, including a malformed URL or an HTTP error, makes it return null.
		try {
			URL url = new URL(path);
			Bitmap bit = null;
			// 获取网络的连接的引用
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 连接超时设置
			conn.setConnectTimeout(5000);
			// 获取连接的返回流
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024 * 4];
			int lenght = 0;
			// Copies the whole response into memory in 4 KB chunks before decoding, because
			// decodeByteArray needs the complete data.
			while ((lenght = in.read(buf)) != -1) {
				out.write(buf, 0, lenght);
			}

			byte[] b = out.toByteArray();
			// An empty body leaves bit null instead of passing zero bytes to the decoder.
			if (b.length != 0) {
				bit = BitmapFactory.decodeByteArray(b, 0, b.length);
			}

			return bit;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取当前的时间，格式为yyyy-MM-dd
	 * @return String字符
	 */
	public static String getCurTime(){
		return getCurTime("yyyy-MM-dd");
	}
	public static String getCurTime(String format) {
		return getCurTime(format, new Date());
	}

	/**
	 * 功能描述：返回指定的时间的字符串形式
	 *
	 * @param format 格式
	 * @param date 日期
	 *
	 */
	public static String getCurTime(String format, Date date) {
		// Uses the default locale; an invalid pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
		String dateStr = sDateFormat.format(date);
		return dateStr;
	}

	/**
	 * 把秒数转换成"X天X小时X分钟"的形式
	 * @param diff 秒
	 */
	public static String dateDiff(long diff) {
		String resString = "";// 计算结果
		long nd = 24 * 60 * 60;// 一天的秒数
		long nh = 60 * 60;// 一小时的秒数
		long nm = 60;// 一分钟的秒数
		long ns = 1;// 一秒钟的秒数
		// Example: 90061 seconds gives day 1 (86400), with 3661 left that gives hour 1, and 61
		// left that gives minute 1, so the result is "1天1小时1分钟". Seconds are never appended.
		long day = diff / nd;// 计算差多少天
		long hr = diff % nd / nh;// 计算差多少小时
		long min = diff % nd % nh / nm;// 计算差多少分钟
		long sec = diff % nd % nh % nm / ns;// 计算差多少秒
		// 输出结果
		if (day != 0)
			resString += (day + "天");
		if (hr != 0)
			resString += (hr + "小时");
		if (min != 0)
			resString += (min + "分钟");
		return resString;
	}

	/**
	 * 转换成倒计时形式
	 * @param diff 秒
	 * @return 转换成的倒计时形式
	 */
	public static String dateDiff_sm(long diff) {
		String resString = "";// 计算结果
		long diff_sis = diff;// 秒数的差
		long nd = 24 * 60 * 60;// 一天的秒数
		long nh = 60 * 60;// 一小时的秒数
		long nm = 60;// 一分钟的秒数
		long ns = 1;// 一秒钟的秒数
		long day_sm = diff_sis / nd;// 计算差多少天
		long hr_sm = diff_sis % nd / nh;// 计算差多少小时
		long min_sm = diff_sis % nd % nh / nm;// 计算差多少分钟
		long sec_sm = diff_sis % nd % nh % nm / ns;// 计算差多少秒

		// Hours and days are dropped, so only minutes within the hour and seconds show: 125 gives
		// "2:5" (seconds are not zero-padded), 120 gives "2:00", 45 gives "45" and 0 gives "00".
		if (min_sm != 0)
			resString += (min_sm + ":");
		if (sec_sm != 0)
			resString += (sec_sm);
		else
			resString += ("00");
		return resString;
	}

	/**
	 * 判断输入框是不是显示的
	 * @param ctx Context
	 * @return 输入键盘的显示状态
	 */
	public static boolean isInputShow(Context ctx) {
		// True only when the window's softInputMode is 0, meaning no state or adjust flags are
		// set; a Context that is not an Activity throws ClassCastException.
		return (((Activity) ctx).getWindow().getAttributes().softInputMode == 0);
	}

	/**
	 * 关闭输入框
	 * @param ctx Context
	 */
	public static void closeInput(Context ctx) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ((Activity) ctx).getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so the method
		// returns early.
		if (focus == null) {
			return;
		}
		imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示输入框
	 * @param ctx Context
	 * @param contentET  正在编辑的EditText
	 */
	public static void showInput(Context ctx, EditText contentET) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentET, 0);
	}

	/**
	 * 切换输入框的显示状态
	 * @param con 上下文环境
	 */
	public static void showInput(Context con) {
		InputMethodManager imm = (InputMethodManager) con
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles instead of showing, so calling this while the keyboard is already visible hides
		// it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

	}

	/**
	 * 弹出输入键盘 （Edit）
	 * @param edit  EditText
	 * @param delay 时间延迟
	 */
	public static void autoInput(final EditText edit, int delay) {
		// The EditText must be focusable and focused before showSoftInput is called, or the input
		// method ignores the request.
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		// 开启一个定时器，延迟弹出键盘
		Timer timer = new Timer();
		// The task runs on the Timer's background thread after delay milliseconds. Each call
		// creates a new Timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edit, 0);
			}
		}, delay);
	}

	/**
	 * 功能描述：获取屏幕的宽
	 */
	public static float getScreenWidth() {
		WindowManager wManager = (WindowManager) AppApplication
				.getMyContext().getSystemService(Context.WINDOW_SERVICE);
		// Measures the display from the application context; the int is widened to float on
		// return.
		int width = wManager.getDefaultDisplay()
				.getWidth();
		return width;
	}

	/**
	 * 功能描述：返回屏幕高度
	 */
	public static float getScreenHeight() {
		WindowManager wManager = (WindowManager) AppApplication.getMyContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wManager.getDefaultDisplay()
				.getHeight();
		return height;
	}

	public static float getScreenScale() {
		// 获取当前屏幕的密度
		float scale = AppApplication.getMyContext().getResources()
				.getDisplayMetrics().density;
		return scale;
	}

	/**
	 * 功能描述：根据宽改变控件宽高
	 */
	public static void setViewSizeWithBmpByW(View view, Bitmap bmp, int width) {
		view.getLayoutParams().width = width;
		// Keeps the bitmap's aspect ratio using integer math: a 400x300 bitmap at width 200 gives
		// height 300*200/400 = 150. A bitmap of width 0 throws ArithmeticException.
		view.getLayoutParams().height = bmp.getHeight() * width / bmp.getWidth();
	}

	/**
	 * 功能描述：获取手机的MAC地址
	 */
	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) AppApplication
				.getMyContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Returns "" instead of null when there is no connection info or the address is empty, so
		// getStatisticalData always sends a string.
		return info != null && !StringUtils.isEmpty(info.getMacAddress())?info.getMacAddress():"";
	}

	/**
	 * 功能描述：获取手机的IMEI
	 */

	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) AppApplication.getMyContext().getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; a SecurityException from it is not caught
		// here.
		return tm != null && !StringUtils.isEmpty(tm.getDeviceId())?tm.getDeviceId():"";
	}

	/**
	 * 功能描述：获取手机设备的名称
	 */
	public static String getDeviceName() {
		// Returns a fixed label and does not query the device.
		return "安卓设备名称";
	}

	/**
	 * 功能描述：获取手机系统版本号
	 */
	public static String getDeviceVersion() {
		return "Android 版本 " + Build.VERSION.RELEASE;
	}

	/**
	 * 功能描述：获取当前的经纬度
	 *
	 * @param context
	 *            Context
	 * @return "纬度,经度"
	 */
	public static String getLatLng(Context context) {
		double latitude = 0.0;
		double longitude = 0.0;
		// 获取位置管理服务
		LocationManager locationManager;
		String serviceName = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) context
				.getSystemService(serviceName);
		// With GPS enabled, only its last cached fix is used; if there is none, the result stays
		// "0.0,0.0".
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// 取GPS最后一次的位置
			Location location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (location != null) {
				latitude = location.getLatitude(); // 纬度
				longitude = location.getLongitude(); // 经度
			}
		} else {
			
			// GPS不可用时，改用网络定位并监听位置变化
			LocationListener locationListener = new LocationListener() {

				/** 位置发生变化时调用 */
				public void onLocationChanged(Location location) {
					if (location != null) {
						XYLog.e("Map",
								"Location changed : Lat: "
										+ location.getLatitude() + " Lng: "
										+ location.getLongitude());
					}
				}

				/** 状态发生改变时调用 */
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				/** 定位提供者可用时调用 */
				public void onProviderEnabled(String provider) {
				}

				/** 定位提供者不可用时调用 */
				public void onProviderDisabled(String provider) {
				}
			};
			
			// With a null looper, callbacks run on the calling thread's looper, and the listener
			// only logs. The value returned comes from the network provider's last known fix, read
			// right away, not from this update.
			locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
			Location location = locationManager.getLastKnownLocation("network");

			if (location != null) {
				latitude = location.getLatitude(); // 纬度
				longitude = location.getLongitude(); // 经度
			}
		}
		// Formatted as "latitude,longitude" with Java's default double formatting.
		return latitude + "," + longitude;
	}

	/**
	 * 功能描述：获取当前手机型号
	 *
	 * @return 手机的型号
	 */
	public static String getPhoneMode() {
		return Build.MODEL;
	}

	public static void showKeyBoardForced(View view) {
		InputMethodManager imm = (InputMethodManager) AppApplication.getMyContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public static void hiddenKeyBoardForced(View view) {
		InputMethodManager imm = (InputMethodManager) AppApplication.getMyContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * tag 1 dispatches news items and tag 2 dispatches game items; any other tag does nothing.
	 * Each branch matches on getTypename(), so a null typename throws, and the context must be an
	 * Activity because of the casts.
	 */
	public static void loadFocusDetail(Context context, Application_viewpager_bean bean, int tag) {
		// 蜂巢跳转通用方法
		int id = 0;
		// 新闻蜂巢
		if (tag == 1) {
			if (bean.getTypename().equals("list")) {// 列表
				Intent listit = new Intent((Activity) context, ArticlescrapList.class);
				// For a news list, typedata is passed through as a raw string, while the other
				// branches parse it as JSON.
				listit.putExtra("id", bean.getTypedata());
				listit.putExtra("title", bean.getTitle());
				context.startActivity(listit);
			}
			if (bean.getTypename().equals("info")) {// 新闻
				Intent infoit = new Intent((Activity) context, GetNewsinformation.class);
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(bean.getTypedata());
					id = jsonObject.getInt("id");
					infoit.putExtra("nid", id);
					infoit.putExtra("title", "文章正文");
					// Launch happens inside the try, so unparsable typedata means no screen opens
					// at all.
					context.startActivity(infoit);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bean.getTypename().equals("url")) {// url
				Intent urlit = new Intent((Activity) context, ClearWebViewActivity.class);
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(bean.getTypedata());
					String url = jsonObject.getString("link");
					System.out.println("url::::::::::::::::" + url);
					// Printed and added only after parsing succeeds; on a JSONException the web
					// screen still opens, but with no URL extra.
					urlit.putExtra("URL", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				urlit.putExtra("type", 30);
				urlit.putExtra("title", bean.getTitle());
				context.startActivity(urlit);
			}

			// 游戏蜂巢
		} else if (tag == 2) {
			if (bean.getTypename().equals("list")) {// 列表
				Intent intent = new Intent((Activity) context, NewArrivalsActivity.class);
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(bean.getTypedata());
					id = jsonObject.getInt("id");
					// If parsing fails, the list screen still opens without a catid extra; the
					// game info and topic branches below behave the same way with pid and tid.
					intent.putExtra("catid", id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("title", bean.getTitle());
				context.startActivity(intent);
			}
			if (bean.getTypename().equals("info")) {// 游戏详情
				Intent intent = new Intent((Activity) context, Game_Detial_Activity.class);
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(bean.getTypedata());
					id = jsonObject.getInt("id");
					intent.putExtra("pid", id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				context.startActivity(intent);
			}
			if (bean.getTypename().equals("topic")) {// 专题详情
				Intent intent = new Intent((Activity) context,
						Game_ZT_DetialActivity.class);
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(bean.getTypedata());
					id = jsonObject.getInt("id");
					intent.putExtra("tid", id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("type", "normal");
				context.startActivity(intent);
			}
			if (bean.getTypename().equals("url")) {// url
				Intent urlit = new Intent((Activity) context, ClearWebViewActivity.class);
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(bean.getTypedata());
					String url = jsonObject.getString("link");
					urlit.putExtra("URL", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				urlit.putExtra("type", 30);
				urlit.putExtra("title", bean.getTitle());
				context.startActivity(urlit);
			}
		}
	}

	/**
	 * 功能描述：调用系统安装包安装APK
	 */
	public static void installAPK(Context context, String fileName) {
		// fileName is appended directly to the APK root prefix, and deleteFile builds the same
		// path, so both must receive the same name.
		String appPath = StroageUtils.FILE_ROOT_APK + fileName;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(appPath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// 指定由系统安装器处理
		intent.setClassName("com.android.packageinstaller",
				"com.android.packageinstaller.PackageInstallerActivity");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有该安装器时由系统选择安装程序
			intent.setComponent(null);
			context.startActivity(intent);
		}
	}

	/**
	 * 设置手机铃声
	 *
	 * @param path
	 */
	public static void setMyRingtone(String path, Context context) {
		File sdfile = new File(path); // 获得要设置的文件
		ContentValues values = new ContentValues();
		// The MediaStore row points at the file's absolute path and marks it as a ringtone only,
		// not as a notification, alarm or music.
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// getContentUriForPath picks the internal or external audio table depending on where the
		// path lives.
		Uri uri = MediaStore.Audio.Media
				.getContentUriForPath(sdfile.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);

		// Makes the newly inserted row the device's default call ringtone.
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(context, "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
		System.out.println("setMyRingtone()-----铃声");

	}

	/**
	 * 功能描述：封装统计-需要上传的数据
	 */
	public static JSONObject getStatisticalData(JSONObject data) {
		try {
			// auth is added only when a user with a non-null auth is stored; a failure on this put
			// is caught locally so the other fields are still added.
			if (AppApplication.getUserItem() != null
					&& AppApplication.getUserItem().getAuth() != null) {
				try {
					data.put("auth", AppApplication.getUserItem().getAuth());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Mutates and returns the caller's object. If any put below throws, the remaining
			// fields are skipped, but the partly filled object is still returned; a null data
			// argument comes back as null.
			data.put("channelid", "" + ConstString.ChannelId);
			data.put("platform", "android");
			data.put("mac_address", "" + Util.getMacAddress());
			data.put("uniqueid", "" + Util.getIMEI());
			data.put("version", AppApplication.getVersion());
			data.put("access_token", ConstString.conv_access_token);
			data.put("channelname", ConstString.ChannelName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 功能描述：删除安装成功后的Apk
	 *
	 * @param context
	 * @param fileName
	 */
	public static void deleteFile(Context context, String fileName) {
		String appPath = StroageUtils.FILE_ROOT_APK + fileName;
		File file = new File(appPath);
		// Deletes only an existing regular file and ignores the result of delete(), so a directory
		// or a missing name is skipped silently.
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}
	
}
