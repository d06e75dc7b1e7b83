/*
 * Lets a signed-in user complete their profile (avatar, birthday, gender, relationship status and
 * signature) and submit it to the server. onCreate loads the global UserItem, and click handlers
 * toggle three slide-up panels that write the picks into pending fields (birthday, strSex,
 * strEmotion, strSgin). The avatar flow goes camera or gallery, then crop, then upload, and is
 * chained through onActivityResult request codes. Both the profile save and the avatar upload go
 * through queryData. It posts on a worker thread, then handles the result on the main thread and
 * tells the two requests apart by object identity.
 */
package com.brivotra.near.acty;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.db.DBUtil;
import com.pridania.tool.BaseTools;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.info.AvatarAbst;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.FileCache;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.RoundImageView_Yuan;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.PersonModifySignActy;
import com.melmevio.person_mode.info.SaveData_Abst;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

public class Near_wshInfoActy extends BaseActivity {
	
	/**
	 * Request codes for the camera, gallery and crop activities, routed in onActivityResult. They
	 * must stay distinct from each other and from CHANGE_SIGNATURE.
	 */
	private final int CODE_CAMERA=18;
	private final int CODE_ALBUM=19;
	private final int CODE_CROP=20;
	
	private RelativeLayout rela_age;
	private RelativeLayout rela_sex;
	private RelativeLayout rela_qianming;
	
	private TextView near_age;
	private TextView near_sex;
	private TextView near_marrying;
	private TextView near_qianming;
	
	private RelativeLayout rela_head;
	private RoundImageView_Yuan pdr_riv_head;
	
	private TopBarCommonView titlebar;
	private TextView save_btn;
	/**
	 * Static so the camera branch of onActivityResult can fall back to the output Uri from paizhao
	 * when the camera returns an Intent without data.
	 */
	public static Uri imageUri_pic=null;
	/**
	 * Holds the saved cropped avatar image on SD. It is also the EXIF path fallback when picCamero
	 * is null.
	 */
	private String filePath="";
	private Bitmap bitmap = null;
	
	private RelativeLayout layoutSexBg;
	private RelativeLayout layoutSexWoman;
	private RelativeLayout layoutSexMan;
	private RelativeLayout layoutSexSecret;
	private RelativeLayout layoutSexCancel;
	private LinearLayout layoutSexDialog;
	private LinearLayout layoutSexBlank;
	
	private RelativeLayout layoutEmotionBg;
	private LinearLayout layoutEmotionDialog;
	private LinearLayout layoutEmotionBlank;
	private RelativeLayout layoutEmotionSingle;
	private RelativeLayout layoutEmotionMarriage;
	private RelativeLayout layoutEmotionSecret;
	private RelativeLayout layoutEmotionCancel;
	
	private LinearLayout layoutAgeBlank;
	private LinearLayout layoutAgeDialog;
	private RelativeLayout layoutAgeBg;
	private TextView textAgeOk;
	private TextView textAgeCancel;
	
	private NumberPicker num1;
	private NumberPicker num2;
	private NumberPicker num3;
	private NumberPicker num4;
	
	/**
	 * Today's year, month and day as strings, split from a yyyy-MM-dd format each time the age
	 * panel opens. They cap the date pickers.
	 */
	private String maxyear;
	private String maxmounth;
	private String maxday;
	/**
	 * Current picker selections. textAgeOk joins them into birthday.
	 */
	private String pickYear;
	private String pickMounth;
	private String pickDay;
	/**
	 * Pending birthday in yyyy-MM-dd form. It is sent on save and reseeds the pickers each time
	 * the age panel opens.
	 */
	private String birthday="";
	
	private TranslateAnimation transAnim_show;
	private TranslateAnimation transAnim_dismiss;
	private AlphaAnimation alphaAnim_show;
	private AlphaAnimation alphaAnim_dismiss;
	/**
	 * Lowest selectable year. A stored year below it, such as the 0000 placeholder, makes the
	 * pickers start at today.
	 */
	private int minyear=1900;
	
	/**
	 * These flags are set only by the dialog-based pickers selectSex and ganQingSSeclct.
	 */
	private boolean isSelect_Sex=false;//性别是否选择
	private boolean isSelect_QingGan=false;//情感状态是否选择
	/**
	 * Default signature that is sent when the user has none and does not edit it.
	 */
	private String strSgin ="这个人很懒，什么也没留下";
	/**
	 * Pending gender code ("0" secret, "1" male, "2" female) and relationship text. Both are
	 * copied into user on save.
	 */
	private String strSex;
	private String strEmotion;
	
	private UserItem user;
	
	private File picCamero=null;
	private SaveData_Abst perseditAbst;
	private AvatarAbst avatarabst;
	float dp;
	
	private final static int CHANGE_SIGNATURE = 300;
	
	/**
	 * Duration in milliseconds for all four panel animations.
	 */
	private int TIMES=200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// user and birthday are assigned before initAll because initData reads both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_wshinfo_news);
		user = AppApplication.getUserItem();
		birthday = user.getBirth();
		initAll();
		initAnimation();
	}
	
	@Override
	public void initView() {
		
		myTopViewBar =(TopTitleView) findViewById(R.id.myTopViewBar);
		
		save_btn =(TextView) findViewById(R.id.save_btn);
		
		near_age =(TextView) findViewById(R.id.near_age);
		near_sex =(TextView) findViewById(R.id.near_sex);
		near_marrying =(TextView) findViewById(R.id.near_marrying);
		near_qianming =(TextView) findViewById(R.id.near_qianming);
		
		pdr_riv_head =(RoundImageView_Yuan) findViewById(R.id.pdr_riv_head);
		
		rela_head =(RelativeLayout) findViewById(R.id.rela_head);
		
		rela_age=(RelativeLayout) findViewById(R.id.rela_age); 
		rela_sex =(RelativeLayout) findViewById(R.id.rela_sex);
		rela_qianming=(RelativeLayout) findViewById(R.id.rela_qianming);
		
		pdr_riv_head = (RoundImageView_Yuan) findViewById(R.id.pdr_riv_head);
		
		// The save button gets a fixed blue background in one theme mode. Otherwise it takes the
		// stored theme color, with a green default when none is saved.
		if(TeamUtils.isWhile()){
			save_btn.setBackgroundDrawable(TeamUtils.
					getBtnBg("#4FA5F1"));
		}else{
			save_btn.setBackgroundDrawable(TeamUtils.
					getBtnBg(AppApplication.getInstance().shared.getString(
							TeamUtils.SHARED_ZHUTICOLOR, "#78BD50")));;
		}
		layoutSexBg = (RelativeLayout) findViewById(R.id.layoutSexBg);
		layoutSexWoman=(RelativeLayout) findViewById(R.id.layoutSexWoman);
		layoutSexMan=(RelativeLayout) findViewById(R.id.layoutSexMan);
		layoutSexSecret=(RelativeLayout) findViewById(R.id.layoutSexSecret);
		layoutSexCancel=(RelativeLayout) findViewById(R.id.layoutSexCancel);
		layoutSexDialog=(LinearLayout) findViewById(R.id.layoutSexDialog);
		layoutSexBlank=(LinearLayout) findViewById(R.id.layoutSexBlank);
		
		layoutEmotionBlank=(LinearLayout) findViewById(R.id.layoutEmotionBlank);
		layoutEmotionDialog=(LinearLayout) findViewById(R.id.layoutEmotionDialog);
		layoutEmotionBg=(RelativeLayout) findViewById(R.id.layoutEmotionBg);
		layoutEmotionSingle=(RelativeLayout) findViewById(R.id.layoutEmotionSingle);
		layoutEmotionMarriage=(RelativeLayout) findViewById(R.id.layoutEmotionMarriage);
		layoutEmotionSecret=(RelativeLayout) findViewById(R.id.layoutEmotionSecret);
		layoutEmotionCancel=(RelativeLayout) findViewById(R.id.layoutEmotionCancel);
		
		layoutAgeBlank=(LinearLayout) findViewById(R.id.layoutAgeBlank);
		layoutAgeDialog=(LinearLayout) findViewById(R.id.layoutAgeDialog);
		layoutAgeBg=(RelativeLayout) findViewById(R.id.layoutAgeBg);
		
		textAgeOk=(TextView) findViewById(R.id.textAgeOk);
		textAgeCancel=(TextView) findViewById(R.id.textAgeCancel);
		
		num1=(NumberPicker) findViewById(R.id.num1);
		num2=(NumberPicker) findViewById(R.id.num2);
		num3=(NumberPicker) findViewById(R.id.num3);
		num4=(NumberPicker) findViewById(R.id.num4);
		
		// Only three pickers (year, month, day) are used for the birthday, so the fourth is
		// hidden.
		num4.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// The top bar's right text is the skip action. onClick finishes the activity without
		// saving.
		myTopViewBar.right_txt.setText("跳过");
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		
		if(!StringUtils.isEmpty(user.getAvatar()))
		AppApplication.getGameImageLoader().DisplayImage(user.getAvatar(), pdr_riv_head, R.drawable.person_defaultimage);
		
		// An empty birthday is replaced with the "0000-00-00" placeholder. That keeps later
		// split("-") calls in ageDialog safe, and its year 0 falls below minyear.
		if(StringUtils.isEmpty(birthday)){
			near_age.setText("未知");
			AppApplication.getUserItem().setBirth("0000-00-00");
			user.setBirth("0000-00-00");
		}else{
			// A year part of "0" or "0000" means unknown. It is shown as such instead of being
			// passed to getAgeByBirthday.
			if("0".equals(birthday.split("-")[0])
					|| "0000".equals(birthday.split("-")[0])){
				near_age.setText("未知");
			}else{
				near_age.setText(getAgeByBirthday(birthday));
			}
		}
		
		// Gender codes: empty becomes "0", "0" shows secret, "1" shows male, and any other value
		// shows female.
		if(StringUtils.isEmpty(user.getGender())){
			near_sex.setText("未知");
			AppApplication.getUserItem().setGender("0");
			user.setGender("0");
		}else{
			if("0".equals(user.getGender())){
				near_sex.setText("保密");
			}else{
				if("1".equals(user.getGender())){
					near_sex.setText("男");
				}else{
					near_sex.setText("女");
				}
			}
		}
		
		near_marrying.setText(user.getAffectivestatus());
		
		//将光标移到最后
		CharSequence text = near_marrying.getText();        
	    if (text instanceof Spannable) {  
	        Spannable spanText = (Spannable)text;  
	        Selection.setSelection(spanText, text.length());  
	    }
		near_qianming.setText(user.getSightml());
		// Pending values start from the stored profile, so a save without changes sends the
		// current values back.
		strSex = user.getGender();
		strEmotion = user.getAffectivestatus();
		// An empty stored signature keeps the default placeholder in strSgin.
		if(!StringUtils.isEmpty(user.getSightml())){
			strSgin = user.getSightml();
		}
	}

	/**
	 * 初始化控件样式
	 * 
	 */
	@Override
	public void initViewData(){
		/** 取消按钮描边背景 */
		GradientDrawable gd =  new GradientDrawable();
		gd.setCornerRadius(10);
		gd.setStroke(1, context.getResources().getColor(R.color.font_1));
		textAgeCancel.setBackgroundDrawable(gd);
		/** 确定按钮主题色背景 */
		GradientDrawable gd_gray =  new GradientDrawable();
		gd_gray.setCornerRadius(10);
		gd_gray.setColor(TeamUtils.getBaseColor());
		textAgeOk.setBackgroundDrawable(gd_gray);
	}
	
	@Override
	public void initEvent() {
		save_btn.setOnClickListener(this);
		// Every control registers this activity as listener, so all taps are dispatched by view id
		// in onClick.
		findViewById(R.id.qinggan_layout).setOnClickListener(this);
		myTopViewBar.right_txt.setOnClickListener(this);
		
		rela_head.setOnClickListener(this);
		rela_age.setOnClickListener(this);
		rela_sex.setOnClickListener(this);
		rela_qianming.setOnClickListener(this);
		
		layoutSexBlank.setOnClickListener(this);
		layoutSexWoman.setOnClickListener(this);
		layoutSexMan.setOnClickListener(this);
		layoutSexSecret.setOnClickListener(this);
		layoutSexCancel.setOnClickListener(this);
		
		layoutEmotionBlank.setOnClickListener(this);
		layoutEmotionSingle.setOnClickListener(this);
		layoutEmotionMarriage.setOnClickListener(this);
		layoutEmotionSecret.setOnClickListener(this);
		layoutEmotionCancel.setOnClickListener(this);
		
		layoutAgeBlank.setOnClickListener(this);
		textAgeOk.setOnClickListener(this);
		textAgeCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.right_txt:
			finish();
			break;
		case R.id.rela_head:
			//弹出选择系统头像，拍照等对话框
			shanXuan();
			break;
		// Each panel's toggle handles opening from the row and closing from the blank area or
		// cancel. The toggle closes the panel because it is visible at that point.
		case R.id.rela_age:
		case R.id.layoutAgeBlank:
		case R.id.textAgeCancel:
			ageDialog();
			break;
		case R.id.rela_sex:
		case R.id.layoutSexBlank:
		case R.id.layoutSexCancel:
			sexDialog();
			break;
		case R.id.rela_qianming:
			//新的签名界面
			Intent intent=new Intent(this, PersonModifySignActy.class);
			intent.putExtra("sightml", near_qianming.getText().toString());
			intent.putExtra("from", "near");
			startActivityForResult(intent, CHANGE_SIGNATURE);
			break;
		case R.id.qinggan_layout:
		case R.id.layoutEmotionBlank:
		case R.id.layoutEmotionCancel:
			emotionDialog();
			break;
		case R.id.save_btn:
			// Pending fields are copied into user only here, so closing or skipping discards panel
			// edits. finish() is called right after posting. The result runs later through
			// mHandler.
			user.setBirth(birthday);
			user.setAffectivestatus(strEmotion);
			user.setSightml(strSgin);
			user.setGender(strSex);
			perseditAbst = new SaveData_Abst(user);
			this.queryData(perseditAbst);
			finish();
			break;
		case R.id.textAgeOk:
			// Zero-pads single digits so birthday stays in yyyy-MM-dd form. For example, month "3"
			// and day "5" become "03" and "05". Both getAgeByBirthday and the split in ageDialog
			// rely on that form.
			if(pickMounth.length()<2){
				pickMounth = "0"+pickMounth;
			}
			if(pickDay.length()<2){
				pickDay = "0"+pickDay;
			}
			birthday = pickYear+"-"+pickMounth+"-"+pickDay;
			near_age.setText(getAgeByBirthday(birthday));
			// Closes the panel, because it is visible when OK is tapped.
			ageDialog();
			break;
		case R.id.layoutEmotionSingle:
			near_marrying.setText("单身");
			strEmotion = "单身";
			emotionDialog();
			break;
		case R.id.layoutEmotionMarriage:
			near_marrying.setText("已婚");
			strEmotion = "已婚";
			emotionDialog();
			break;
		case R.id.layoutEmotionSecret:
			near_marrying.setText("保密");
			strEmotion = "保密";
			emotionDialog();
			break;
		// Gender choices set the display text and the code that save sends: woman "2", man "1",
		// secret "0".
		case R.id.layoutSexWoman:
			near_sex.setText("女");
			strSex = "2";
			sexDialog();
			break;
		case R.id.layoutSexMan:
			near_sex.setText("男");
			strSex = "1";
			sexDialog();
			break;
		case R.id.layoutSexSecret:
			near_sex.setText("保密");
			strSex = "0";
			sexDialog();
			break;
		}
	}
	
	/**
	 * Posts one request at a time. While bRunning is set under lock, further calls return at once
	 * with no dialog or feedback. The HTTP post runs off the main thread, and results go through
	 * mHandler so UI and user updates happen on the main thread, where bRunning is cleared first.
	 */
	public void queryData(final MyHttpAbst abst){
		synchronized(lock ){
			if(bRunning)
				return;
			bRunning = true;
		}
		try{
			DialogUtil.getInstance().getLoadDialog(context).show();
			new Thread(new Runnable(){
				@Override
				public void run() {
					HttpConnect.postStringRequest(abst);
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							try{
								synchronized(lock){
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								// Only a zero erroCode counts as success. The server message is
								// toasted in every case.
								if(abst.erroCode == 0){
									// Identity comparison tells which request finished. An avatar
									// upload updates the stored avatar column and broadcasts
									// "broad_update_head" for other screens.
									if( avatarabst == abst ){
										user.setAvatar(avatarabst.getFilePath());
										AppApplication.setUserItem(user);
										AppApplication.getSQLHelper();
										
										// The avatar value is quoted with sqlEscapeString. uid is
										// concatenated as is.
										String sql = "update account set avatar="+DatabaseUtils.sqlEscapeString(String.valueOf(user.getAvatar()))+" where uid="+AppApplication.getUserItem().getUid();
										DBUtil.getInstance(
												AppApplication.getMyContext()).updateData(sql);
										
										Intent broadIntent=new Intent();
										broadIntent.setAction("broad_update_head");
										AppApplication.getMyContext().sendBroadcast(broadIntent);
									}
									// A profile save marks the user as perfected ("1") and
									// rewrites the local account row through saveUserInfoToSQLite.
									if(perseditAbst == abst){
										user.setIsperfect("1");
										AppApplication.setUserItem(user);
										saveUserInfoToSQLite(user);
									}
								}
								toastMy.toshow(abst.errMsg);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		}catch(Exception ex){
			ex.printStackTrace();
			synchronized(lock){
				bRunning = false;
			}
		}
	}
	
	/**
	 * 弹出选择上传相片的方式：拍照，从手机相册选取
	 */
	private void shanXuan(){
		
		// Builds a bottom-anchored sheet from bottom_common_pop as wide as windowWidth. Only
		// camera, gallery and cancel are shown, because btn3 is hidden.
		final Dialog reNameDialog=new Dialog(context,R.style.dialog_2);
		
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.bottom_common_pop,
				null);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM;
		
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		
		final Dialog dog =reNameDialog;
		
		Button btn1 = (Button) jubaos_view.findViewById(R.id.btn1);
		btn1.setText("拍照");
		Button btn2 = (Button) jubaos_view.findViewById(R.id.btn2);
		btn2.setText("从手机相册选取");
		Button btn3 = (Button) jubaos_view.findViewById(R.id.btn3);
		btn3.setVisibility(View.GONE);
		Button btn_cancle = (Button) jubaos_view.findViewById(R.id.btn_cancle);
		btn_cancle.setText("取消");

		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
				paizhao(CODE_CAMERA);
			}
		});
		
		btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
				//从本地相册选择图片
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		        startActivityForResult(intent, CODE_ALBUM);
			}
		});
		
		btn_cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Toggles the emotion panel. When GONE it slides the sheet up and fades in the backdrop, and
	 * when VISIBLE it reverses. The open and close callers in onClick rely on this toggle.
	 */
	private void emotionDialog(){
		if(layoutEmotionBg.getVisibility() == View.GONE){
			layoutEmotionDialog.startAnimation(transAnim_show);
			layoutEmotionBg.startAnimation(alphaAnim_show);
			layoutEmotionBg.setVisibility(View.VISIBLE);
		}else if(layoutEmotionBg.getVisibility() == View.VISIBLE){
			layoutEmotionDialog.startAnimation(transAnim_dismiss);
			layoutEmotionBg.startAnimation(alphaAnim_dismiss);
			layoutEmotionBg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same show/hide toggle for the gender panel.
	 */
	private void sexDialog(){
		if(layoutSexBg.getVisibility() == View.GONE){
			layoutSexDialog.startAnimation(transAnim_show);
			layoutSexBg.startAnimation(alphaAnim_show);
			layoutSexBg.setVisibility(View.VISIBLE);
		}else if(layoutSexBg.getVisibility() == View.VISIBLE){
			layoutSexDialog.startAnimation(transAnim_dismiss);
			layoutSexBg.startAnimation(alphaAnim_dismiss);
			layoutSexBg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * On open, computes today's limits and seeds the picks from birthday. It falls back to today
	 * when birthday is empty or its year is below minyear, then sets up three linked pickers. When
	 * the picked year is the current year, months cap at the current month. When both year and
	 * month are current, days cap at today.
	 */
	private void ageDialog(){
		if(layoutAgeBg.getVisibility() == View.GONE){
			layoutAgeDialog.startAnimation(transAnim_show);
			layoutAgeBg.startAnimation(alphaAnim_show);
			layoutAgeBg.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(new Date());
			pickYear=maxyear=date.split("-")[0];
			maxmounth=date.split("-")[1];
			maxday=date.split("-")[2];
			
			if(birthday!=null&&!"".equals(birthday)){
				pickYear=birthday.split("-")[0];
				pickMounth=birthday.split("-")[1];
				pickDay=birthday.split("-")[2];
				
				// The "0000-00-00" placeholder parses to year 0, which is below 1900, so the
				// pickers open at today.
				if(Integer.parseInt(pickYear)<minyear){
					pickYear=maxyear;
					pickMounth=maxmounth;
					pickDay=maxday;
				}
			}else{
				pickYear=maxyear;
				pickMounth=maxmounth;
				pickDay=maxday;
			}
			
			//numberPicker年
			num1.setMinValue(minyear);
			num1.setMaxValue(Integer.parseInt(maxyear));
			
			// A stored year after the current one is clamped to the current year.
			if(Integer.parseInt(pickYear)>Integer.parseInt(maxyear)){
				num1.setValue(Integer.parseInt(maxyear));
			}else{
				num1.setValue(Integer.parseInt(pickYear));
			}
			
			num1.setOnValueChangedListener(new OnValueChangeListener() {
				
				@Override
				public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
					pickYear = Integer.toString(newVlue);
					
					//如果当前这个数字选择到了当年，那么月份的最大值就设置为到这个月
					if(Integer.parseInt(maxyear)==newVlue){
						num2.setMaxValue(Integer.parseInt(maxmounth));
					}else{
						num2.setMaxValue(12);
					}
					pickMounth = Integer.toString(num2.getValue());
					
					// Gregorian leap rule for February. For example, 1900 is divisible by 100 but
					// not by 400, so it gets 28 days, while 2000 is divisible by 400 and gets 29.
					if(num2.getValue()==2){
						if ((num1.getValue()%400==0)||((num1.getValue()%4==0)&&(num1.getValue()%100!=0))) {
							num3.setMaxValue(29);
						}else{
							num3.setMaxValue(28);
						}
					}else if(num2.getValue()==4||num2.getValue()==6||num2.getValue()==9||num2.getValue()==11){
						num3.setMaxValue(30);
					}else{
						num3.setMaxValue(31);
					}
					// For the current year with a month at or past the current one, days cap at
					// today's day.
					if(Integer.parseInt(maxyear)<=Integer.parseInt(pickYear)&&Integer.parseInt(maxmounth)<=Integer.parseInt(pickMounth)){
						num3.setMaxValue(Integer.parseInt(maxday));
					}
					pickDay = Integer.toString(num3.getValue());
				}
			});
			
			//numberPicker月
			num2.setMinValue(1);
			// The initial month range depends on whether the seeded year is the current year. A
			// seeded month later than the current one is clamped down.
			if(Integer.parseInt(maxyear)<=Integer.parseInt(pickYear)){
				num2.setMaxValue(Integer.parseInt(maxmounth));
				
				if(Integer.parseInt(pickMounth)>Integer.parseInt(maxmounth)){
					num2.setValue(Integer.parseInt(maxmounth));
				}else{
					num2.setValue(Integer.parseInt(pickMounth));
				}
				
			}else{
				num2.setMaxValue(12);
				num2.setValue(Integer.parseInt(pickMounth));
			}
			
			num2.setOnValueChangedListener(new OnValueChangeListener() {
				
				@Override
				public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
					pickMounth = Integer.toString(newVlue);
					// Recomputes the day range for the new month, using the year picker's value
					// for the leap test, then caps it at today when year and month are current.
					if(newVlue==2){
						if ((num1.getValue()%400==0)||((num1.getValue()%4==0)&&(num1.getValue()%100!=0))) {
							num3.setMaxValue(29);
						}else{
							num3.setMaxValue(28);
						}
					}else if(newVlue==4||newVlue==6||newVlue==9||newVlue==11){
						num3.setMaxValue(30);
					}else{
						num3.setMaxValue(31);
					}
					
					if(Integer.parseInt(maxyear)<=Integer.parseInt(pickYear)&&Integer.parseInt(maxmounth)<=newVlue){
						num3.setMaxValue(Integer.parseInt(maxday));
					}
					pickDay = Integer.toString(num3.getValue());
				}
			});
			
			//numberPickerd日
			num3.setMinValue(1);
			// The initial day range is capped at today only for the current year and month. Other
			// months start at 31 and are narrowed only when a listener fires.
			if(Integer.parseInt(maxyear)<=Integer.parseInt(pickYear)){
				if(Integer.parseInt(maxmounth)<=Integer.parseInt(pickMounth)){
					num3.setMaxValue(Integer.parseInt(maxday));
					if(Integer.parseInt(pickDay)>Integer.parseInt(maxday)){
						num3.setValue(Integer.parseInt(maxday));
					}else{
						num3.setValue(Integer.parseInt(pickDay));
					}
				}else{
					num3.setMaxValue(31);
					num3.setValue(Integer.parseInt(pickDay));
				}
			}else{
				num3.setMaxValue(31);
				num3.setValue(Integer.parseInt(pickDay));
			}
			
			num3.setOnValueChangedListener(new OnValueChangeListener() {
				
				@Override
				public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
					pickDay = Integer.toString(newVlue);
				}
			});
		}else if(layoutAgeBg.getVisibility() == View.VISIBLE){
			layoutAgeDialog.startAnimation(transAnim_dismiss);
			layoutAgeBg.startAnimation(alphaAnim_dismiss);
			layoutAgeBg.setVisibility(View.GONE);
		}
		
	}
	
	/** 选择性别 */
	private void selectSex(){
		final Dialog reNameDialog=new Dialog(context,R.style.dialog_2);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.bottom_common_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);		
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		
		final Dialog dog ;
		dog = reNameDialog;
		
		Button btn1 = (Button) jubaos_view.findViewById(R.id.btn1);
		btn1.setText("男");
		Button btn2 = (Button) jubaos_view.findViewById(R.id.btn2);
		btn2.setText("女");
		Button btn3 = (Button) jubaos_view.findViewById(R.id.btn3);
		btn3.setText("保密");
		Button btn_cancle = (Button) jubaos_view.findViewById(R.id.btn_cancle);
		btn_cancle.setText("取消");

		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
				near_sex.setText("男");
				near_sex.setTag("1");
				isSelect_Sex = true;
			}
		});
		
		btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
				near_sex.setText("女");
				near_sex.setTag("2");
				isSelect_Sex = true;
			}
			
		});
		
		btn3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
				near_sex.setText("保密");
				near_sex.setTag("0");
				isSelect_Sex = true;
			}
		});
		
		btn_cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
			}
		});
	}
	
	/** 感情状态选择  */
	private void ganQingSSeclct(){
		final Dialog reNameDialog=new Dialog(context,R.style.dialog_2);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View jubaos_view = inflater.inflate(R.layout.bottom_common_pop, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM;
		reNameDialog.onWindowAttributesChanged(localLayoutParams);
		reNameDialog.addContentView(jubaos_view, params);
		reNameDialog.setCanceledOnTouchOutside(true);
		reNameDialog.show();
		final Dialog dog =reNameDialog;
		Button btn1 = (Button) jubaos_view.findViewById(R.id.btn1);
		btn1.setText("单身");
		Button btn2 = (Button) jubaos_view.findViewById(R.id.btn2);
		btn2.setText("已婚");
		Button btn3 = (Button) jubaos_view.findViewById(R.id.btn3);
		btn3.setText("保密");
		Button btn_cancle = (Button) jubaos_view.findViewById(R.id.btn_cancle);
		btn_cancle.setText("取消");
		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
				near_marrying.setText("单身");
				isSelect_QingGan = true;
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
				near_marrying.setText("已婚");
				isSelect_QingGan = true;
			}
		});
		btn3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
				near_marrying.setText("保密");
				isSelect_QingGan = true;
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(dog != null){
					dog.dismiss();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Despite its name, this variable carries the image Uri for both the camera and gallery
		// branches.
		Uri imageUriFromCamera = null;
		switch(requestCode){
		case CODE_CAMERA:
			// Cleared so an earlier bitmap cannot start a crop when capture is cancelled or
			// decoding fails.
			bitmap = null;
			if(resultCode != RESULT_OK){
				break;
			}
			// Some cameras return the image Uri in data. Otherwise the EXTRA_OUTPUT Uri set in
			// paizhao is used.
			if(data != null && null!=data.getData()){
				imageUriFromCamera = data.getData();  
            }else{
            	imageUriFromCamera = imageUri_pic;
            }
			
			try {
				// inSampleSize 2 decodes at half width and height, a quarter of the pixels. The
				// decoded, rotated bitmap only gates the crop step, since the crop reads the
				// original Uri.
				int degree = readPictureDegree(picCamero != null ? picCamero
						.getPath() : filePath);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(imageUriFromCamera), null,
						opts);
				bitmap = rotaingImageView(degree, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(bitmap != null){
            	Util.cropImageUriReturnUri(1, 1, BaseTools.getWindowsWidth(this), BaseTools.getWindowsWidth(this),
                					CODE_CROP, this, imageUriFromCamera);
            }
			break;
		// A gallery pick goes straight to a square 1:1 crop sized to the window width.
		case CODE_ALBUM:
			if (data != null && null!=data.getData()) {
				imageUriFromCamera = data.getData();  
				Util.cropImageUriReturnUri(1, 1, BaseTools.getWindowsWidth(this), BaseTools.getWindowsWidth(this), CODE_CROP, this, imageUriFromCamera);
            }
			break;
		case CODE_CROP:
			if(data != null){
				// The crop result is read from Util.cropImageUri, not from data. data only has to
				// be non-null.
				if (Util.cropImageUri != null) {
                	bitmap = Util.decodeUriAsBitmap(Util.cropImageUri,this);
                }
				if(bitmap != null ){
					//将bitmap转化为file路径保存，传给服务器
					filePath = FileCache.getInstance().addBitmapToSdCard(bitmap);
					pdr_riv_head.setImageBitmap(bitmap);
					avatarabst = new AvatarAbst();
					//转化为Base64编码
					avatarabst.setFilePath(Baseformat.endcodeBase64File(filePath));
					queryData(avatarabst);
				}
			}
			break;
		case CHANGE_SIGNATURE:
			// A null data, for example when the signature screen is closed without a result, keeps
			// the current signature.
			if(data != null){
				this.strSgin =data.getStringExtra("signature");
				near_qianming.setText(strSgin);
			}
			break;
		}
	}
	
	
	/**
	 * 拍照
	 */
	public void paizhao(int num){
		try {
			// Timestamp-based name for the capture file under BASE_CUT_PICS. The camera writes the
			// full-size photo to this Uri.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss"); 
			String address =sDateFormat.format(new Date());
			picCamero=new File(ContentData.BASE_CUT_PICS+"/"+address+"temp.jpg");
			imageUri_pic =Uri.fromFile(picCamero);
			Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri_pic);
			startActivityForResult(takePictureFromCameraIntent, num);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while starting capture, such as no camera activity, ends in this toast.
			toastMy.toshow("你的手机不支持该功能！");
		}
	}
	
	/**
	 * 旋转图片
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
		returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return returnBm;
	}
	
	/**
	 * 读取构图角度
	 */
	public int readPictureDegree(String path) {
		// Maps EXIF orientation to a clockwise angle (90, 180 or 270). Normal, flipped or missing
		// tags, and read errors, give 0.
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
	
	/** 通过生日计算年龄  */
	public String getAgeByBirthday(String birth){
		// Age in whole years is the year difference minus one when this year's birthday has not
		// come yet. For example, with today at month 5 day 10 and a birthday at month 5 day 12,
		// the days compare 10 < 12, so one is subtracted. A future birthday, or a string that does
		// not parse, returns the unknown label.
		int age = 0;
		try {
			Calendar cal = Calendar.getInstance();
			Date birthday=new SimpleDateFormat("yyyy-MM-dd").parse(birth);
			if (cal.getTime().before(birthday)) { //出生日期晚于当前时间，无法计算  
				throw new IllegalArgumentException("请确认您的生日与当前时间正确！"); 
			} else{
				int yearNow = cal.get(Calendar.YEAR);  //当前年份  
				int monthNow = cal.get(Calendar.MONTH)+1;//当前月份  
				int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);//当前日期
				
				cal.setTime(birthday);  
				int yearBirth = cal.get(Calendar.YEAR);  
				int monthBirth = cal.get(Calendar.MONTH)+1;
				int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH); 
				
				age =yearNow-yearBirth;
				
				if( monthNow <= monthBirth ) { // 如果生日在当月之后，月份尚未到，年龄-1  
                    if (monthNow == monthBirth) {  
                        if( dayOfMonthNow < dayOfMonthBirth ){
                        	age--;
                        } 
                    } else {  
                    	age--;  
                    }  
                } 
			}
			return age+"";
		} catch (Exception e) {
			e.printStackTrace();
			return "未知";
		}
	}
	
	public void saveUserInfoToSQLite(UserItem user){
		// Rebuilds the full local account row from user with status "1", so this uid becomes the
		// active account. email is always stored empty.
		AppApplication.getSQLHelper();
		ContentValues values=new ContentValues();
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
		values.put("grouptitle",user.getGrouptitle());
		values.put("mobile", user.getMobile());
		
		// Status is reset to 0 for this uid. Any existing row is then deleted and a fresh one
		// inserted. The delete depends only on the select returning a non-null list.
		String upDataSql = "update account set status=0 where uid="+user.getUid();
		DBUtil.getInstance(AppApplication.getMyContext()).updateData(upDataSql);
		
		String sql = "select * from account where uid="+AppApplication.getUserItem().getUid();
		List<UserItem> list = DBUtil.getInstance(AppApplication.getMyContext()).selectAccountData(sql);
		if(list != null ){
			sql = "delete from account where uid="+AppApplication.getUserItem().getUid();
			DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
		}
		DBUtil.getInstance(AppApplication.getMyContext()).insertDataToTable("account", values);
	}
	
	/**
	 * Builds the panel animations used by the three toggles. The sheet slides from one own-height
	 * below its place up into view, or back down, while the backdrop fades between 0.1 and full
	 * opacity over TIMES milliseconds.
	 */
	public void initAnimation(){
		transAnim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,1.0f,
				Animation.RELATIVE_TO_SELF,0.0f);
		transAnim_show.setDuration(TIMES);
		
		transAnim_dismiss = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,1.0f);
		transAnim_dismiss.setDuration(TIMES);
		
		//背景
		alphaAnim_show = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim_show.setDuration(TIMES);
		
		alphaAnim_dismiss = new AlphaAnimation(1.0f, 0.1f);
		alphaAnim_dismiss.setDuration(TIMES);
	}
	
	
	

}
