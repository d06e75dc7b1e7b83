/*
 * Runs the form that publishes a property listing, either for sale or for rent, and posts it to a
 * server. onCreate starts a background fetch of the option lists (area, property type, title,
 * payment status, amenities), then reads the intent title to pick sale or rent mode before the
 * views are built. Pickers write a display name into each TextView's text and an id into its tag,
 * and getSubmitInfo later reads those tags into submitbean. Up to four photos come from the camera
 * plus crop, or from a multi-image picker. Their file paths go to drrList and their thumbnails to
 * the four-slot bmpList. The bRunning flag, guarded by lock, lets only one network request run at
 * a time and blocks adding photos meanwhile; pdClose clears it.
 */
package com.brivotra.fangchan.acty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.GetHouseAuthWebViewActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.fangchan.adapter.FangchanGvAdapter;
import com.brivotra.fangchan.entity.FcItem;
import com.brivotra.fangchan.entity.FcSubmitBean;
import com.brivotra.fangchan.info.FangchanSumbit_Abst;
import com.brivotra.fangchan.info.FangchantoSubmit_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.MyGridView;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.cyvimex.linquanbbs.R;
import com.melmevio.person_mode.activity.LoginActivity;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;

public class FangChan_chshActivity extends BaseActivity {

	private TitleBar focestitlebar;
	private RadioGroup hiretype_rg, paystatus_RG;
	private EditText subject_ed, linkman_ed, phone_ed, acreage_ed, address_ed,
			currentfloor_ed, totalfloor_ed, descrip_ed,village_ed,traffic_ed,
			rentprice_ed, newprice_ed;
	private TextView room_tv, buildtime_tv, areatype_tv, property_tv,
			housetype_tv;
	/**
	 * Collects every value sent to the server. The title bar logic sets the type, the radio
	 * listeners set hiretype and paystatus, and getSubmitInfo fills in the rest just before
	 * sending.
	 */
	private FcSubmitBean submitbean;
	private FangchanGvAdapter adapter;
	private FangchanSumbit_Abst myInfo;
	private MyGridView amenities_gv;
	private CheckBox selcetall;
	/**
	 * One flag per entry of amenitieslist, in the same order. queryData creates it on its worker
	 * thread, and the amenity adapter receives it, so a toggle here changes what the grid shows.
	 */
	private List<Boolean> ischecks;
	/**
	 * Ids of the chosen amenities, sent as a JSON array. Both checkHandler and the grid's item
	 * click add an id when it is missing and remove it when present.
	 */
	private ArrayList<String> amenitiesChoose;
	private FangchantoSubmit_Abst submitinfo;
	/**
	 * Title passed to FangChan_List_Acty after a successful submit, chosen from the mode in
	 * settitlebar.
	 */
	private String toActivity;
	private TextView Submit_bt;
	private NiftyDialogBuilder dialogBuilder;
	/**
	 * Name the single-choice picker currently points at. The confirm button copies it into the
	 * target TextView's text.
	 */
	private String selectVlue;
	/**
	 * Parallel to ids: index i of each list holds the name and the id of the same option, so a
	 * picker position selects both.
	 */
	private List<String> names;
	private List<String> ids;
	private WheelMain wheelMain;
	/**
	 * Id matching selectVlue. The confirm button stores it as the target TextView's tag, which
	 * getSubmitInfo reads.
	 */
	private String tagid;
	// 九宫格 start
	private GridView myhorlist;
	private GridAdapter myAdapter;
	private float dp;
	/**
	 * True while queryData or sumbitData is in flight. Those two methods return early when it is
	 * set, and the photo grid refuses to open the picker.
	 */
	private boolean bRunning = false;
	private Object lock = new Object();
	private static final int TAKE_PICTURE = 0; // 相机
	private static final int CUT_PHOTO_REQUEST_CODE = 2; // 图片裁剪
	private static final int RESULT_LOAD_IMAGE = 1; // 相册
	private static final int SELECTIMG_SEARCH = 3;
	private static final int MULTI_RESULT_LOAD_IMAGE = 4;
	/**
	 * Always four slots once initView has seeded it. A null slot shows a placeholder. Adding a
	 * photo packs the filled slots to the front, while removing one leaves a null gap in place
	 * until the next addition.
	 */
	public List<Bitmap> bmpList = new ArrayList<Bitmap>();// 九宫格中显示的图片
	private Uri photoUri;
	/**
	 * Image file paths in the order they were added. Each one is base64-encoded at submit time,
	 * and the photo-grid removal maps a grid position back to an index here.
	 */
	public List<String> drrList = new ArrayList<String>();// 数据源
	private int maxPicNum = 4;
	private RelativeLayout.LayoutParams lp = null;
	private int item_width = 0;
	private int skin;
	// 九宫格 end
	private boolean isNew = false;
	private List<FcItem> arelist = new ArrayList<FcItem>();
	private List<FcItem> houselist = new ArrayList<FcItem>();
	private List<FcItem> propertylist = new ArrayList<FcItem>();
	private List<FcItem> paystatuslist = new ArrayList<FcItem>();
	private List<FcItem> amenitieslist = new ArrayList<FcItem>();
	private List<FcItem> buildtimelist = new ArrayList<FcItem>();
	/**
	 * Receives a "position" from the amenity adapter and toggles both that position's flag and its
	 * id in amenitiesChoose, the same as the grid's item click does.
	 */
	private Handler checkHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int position = bundle.getInt("position");
			ischecks.set(position, !ischecks.get(position));
			// getId returns a String, so remove takes the object path and drops the first equal id
			// rather than an index.
			if (amenitiesChoose.contains(amenitieslist.get(position)
					.getId())) {
				amenitiesChoose.remove(amenitieslist.get(position).getId());
			} else {
				amenitiesChoose.add(amenitieslist.get(position).getId());
			}
			for (int i = 0; i < amenitiesChoose.size(); i++) {
				Log.i("ccc", amenitiesChoose.get(i));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks up the skin's
		// attributes. A nonzero skin type later switches the radio buttons to the night colours.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		skin = new SkinSettingManager((Activity) context).getSkinType();
		setContentView(R.layout.estate);
		submitbean = new FcSubmitBean();
		// Starts the background fetch. Its result is posted back to the main thread later, so the
		// option lists stay empty until that callback has run.
		queryData();
		// Must run before initView, which reads isNew to decide which rows to hide.
		settitlebar();
		dp = getResources().getDimension(R.dimen.dp);
		// Width of a third of the window after a 60-pixel margin, e.g. a 720-pixel window gives
		// (720 - 60) / 3 = 220.
		item_width = (this.windowWidth - 60) / 3;
		initAll();
	}

	private void settitlebar() {
		focestitlebar = (TitleBar) findViewById(R.id.fcchsh_titlebar);
		String title = getIntent().getStringExtra("title");
		focestitlebar.titleTV.setText(title);
		// Only the exact sale title turns on sale mode, with type "1". Any other title, including
		// a missing one, gives rent mode with type "2".
		if ("发布出售房源".equals(title)) {
			isNew = true;
			toActivity = "二手房";
			submitbean.setType("1");
		} else {
			toActivity = "租房";
			submitbean.setType("2");
		}
		Log.i("ccc", submitbean.getType());
		focestitlebar.rightIM.setVisibility(View.GONE);
		focestitlebar.rightTV.setVisibility(View.VISIBLE);
		focestitlebar.setRightText("");
		focestitlebar.backTV.setVisibility(View.VISIBLE);
		focestitlebar.leftIM.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_im_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// 发布出售房源还是出租房源
		if (isNew) {
			findViewById(R.id.rent_ly).setVisibility(View.GONE);
			findViewById(R.id.rentprice_ly).setVisibility(View.GONE);
		} else {
			findViewById(R.id.property_ly).setVisibility(View.GONE);
			findViewById(R.id.newprice_ly).setVisibility(View.GONE);
		}
		hiretype_rg = (RadioGroup) findViewById(R.id.hiretype_rg);
		subject_ed = (EditText) findViewById(R.id.subject_ed);
		linkman_ed = (EditText) findViewById(R.id.linkman_ed);
		phone_ed = (EditText) findViewById(R.id.phone_ed);
		acreage_ed = (EditText) findViewById(R.id.acreage_ed);
		address_ed = (EditText) findViewById(R.id.address_ed);
		currentfloor_ed = (EditText) findViewById(R.id.currentfloor_ed);
		totalfloor_ed = (EditText) findViewById(R.id.totalfloor_ed);
		descrip_ed = (EditText) findViewById(R.id.descrip_ed);
		village_ed = (EditText) findViewById(R.id.village_ed);
		traffic_ed = (EditText) findViewById(R.id.traffic_ed);
		rentprice_ed = (EditText) findViewById(R.id.rentprice_ed);
		newprice_ed = (EditText) findViewById(R.id.newprice_ed);
		room_tv = (TextView) findViewById(R.id.room_tv);
		buildtime_tv = (TextView) findViewById(R.id.buildtime_tv);
		housetype_tv = (TextView) findViewById(R.id.housetype_tv);
		areatype_tv = (TextView) findViewById(R.id.areatype_tv);
		findViewById(R.id.areatype_ly).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener reads arelist at click time, so it sees the list queryData
						// put in place. Before that list arrives, ShowPop returns without showing
						// anything.
						ShowPop(arelist, "选择区域", areatype_tv);
					}
				});
		housetype_tv = (TextView) findViewById(R.id.housetype_tv);
		findViewById(R.id.housetype_ly).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPop(houselist, "物业类型", housetype_tv);
					}
				});
		property_tv = (TextView) findViewById(R.id.property_tv);
		findViewById(R.id.property_ly).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPop(propertylist, "产权", property_tv);
					}
				});
		buildtime_tv = (TextView) findViewById(R.id.buildtime_tv);
		findViewById(R.id.buildtime_ly).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
						String date = sdf.format(new Date());
						// Cleared first so that repeated clicks rebuild the list instead of
						// appending to it.
						buildtimelist.clear();
						// Counts down from the current year to 1981 inclusive, giving (current
						// year - 1980) options, newest first. Each option's id is the bare year
						// and its name is the year with the suffix.
						for (int i = Integer
								.parseInt(date); i > 1980; i--) {
							FcItem fcItem = new FcItem();
							fcItem.setId(Integer.toString(i));
							fcItem.setName(Integer.toString(i)+"年");
							buildtimelist.add(fcItem);
						}
						ShowPop(buildtimelist,
								"建筑年代", buildtime_tv);
					}
				});

		room_tv = (TextView) findViewById(R.id.room_tv);
		findViewById(R.id.room_ly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowTypePop("选择房型", room_tv);
			}
		});

		selcetall = (CheckBox) findViewById(R.id.selcetall);
		selcetall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// CheckAll negates its argument, so passing !isChecked sets every flag to
				// isChecked. The notify then redraws all the boxes.
				CheckAll(!isChecked);
				adapter.notifyDataSetChanged();
				if (isChecked) {
					for (int i = 0; i < amenitieslist.size(); i++) {
						amenitiesChoose.add(amenitieslist.get(i).getId());
					}
				} else {
					amenitiesChoose.clear();
				}
			}
		});
		// This adapter may be built before the fetch has filled ischecks and amenitieslist. The
		// queryData callback replaces it with one built from the loaded lists.
		adapter = new FangchanGvAdapter(this, ischecks, amenitieslist,
				checkHandler, skin);
		amenitiesChoose = new ArrayList<String>();
		amenities_gv = (MyGridView) findViewById(R.id.amenities_gv);
		amenities_gv.setAdapter(adapter);
		amenities_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Toggles the model flag and the row's own CheckBox directly, so the box updates
				// without a full redraw, and then toggles the id in amenitiesChoose.
				ischecks.set(position, !ischecks.get(position));
				CheckBox v = (CheckBox) view.findViewById(R.id.ck);
				v.setChecked(!v.isChecked());
				if (amenitiesChoose.contains(amenitieslist.get(position)
						.getId())) {
					amenitiesChoose.remove(amenitieslist.get(position).getId());
				} else {
					amenitiesChoose.add(amenitieslist.get(position).getId());
				}
				for (int i = 0; i < amenitiesChoose.size(); i++) {
					Log.i("ccc", amenitiesChoose.get(i));
				}
			}
		});

		myhorlist = (GridView) findViewById(R.id.myhorlist);
		myAdapter = new GridAdapter(this);
		myhorlist.setAdapter(myAdapter);
		Bitmap bmp = null;
		// Seeds four empty slots so that getView's bmpList.get(position) works for every grid cell
		// before any photo exists.
		for (int i = 0; i < 4; i++) {
			bmpList.add(bmp);
		}
		myhorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				// An empty slot opens the camera/album popup. Tapping a filled slot deletes that
				// photo instead.
				if (bmpList.get(position) == null) {
					String sdcardState = Environment.getExternalStorageState();
					// While a request is running, adding photos is refused with a toast.
					synchronized (lock) {
						if (bRunning) {
							toastMy.toDialog("亲！图片正在处理中,请稍后再试!");
							return;
						}
					}
					if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
						new PopupWindows(FangChan_chshActivity.this, myhorlist);
					} else {
						Toast.makeText(getApplicationContext(),
								"2131165484", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					// The bitmap is recycled before its slot is dropped, freeing its pixel memory
					// right away.
					bmpList.get(position).recycle();
					// Rebuilds the four slots with the tapped one set to null and the others kept
					// in place, so the later slots do not shift.
					List<Bitmap> copybtList = new ArrayList<Bitmap>();
					for (int i = 0; i < 4; i++) {
						if (i == position) {
							Bitmap cbitmap = null;
							copybtList.add(cbitmap);
						} else {
							copybtList.add(bmpList.get(i));
						}
					}
					bmpList = copybtList;
					for (int i = 0; i < bmpList.size(); i++) {
						Log.i("ccc", "bmpList==" + bmpList.get(i));
					}
					// Counts the filled slots before the tapped one to find its path in drrList.
					// For example, with slots [A,B,C,empty], tapping position 1 gives
					// [A,empty,C,empty]. Only slot 0 is counted, so index 1 (B's path) is deleted
					// from disk and from the list.
					int index = 0;
					for (int i = 0; i < position; i++) {
						if (bmpList.get(i) != null) {
							index++;
						}
					}
					if (index < drrList.size()
							&& new File(drrList.get(index)).exists())
						new File(drrList.get(index)).delete();
					// When index is past the end of drrList, the last path is removed instead.
					if (index >= drrList.size()) {
						drrList.remove(drrList.size() - 1);
					} else {
						drrList.remove(index);
					}
					gridviewInit();
				}
			}
		});

		Submit_bt = (TextView) findViewById(R.id.Submit_bt);
		Submit_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to the login screen. A logged-in user
				// without house authorisation is sent to the authorisation web page. Only a user
				// with both reaches validation and submit.
				if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
					LoginActivity.startMine((Activity) context,null);
				}else {
					if (!StringUtils.isEmpty(AppApplication.getUserItem().getHouseauth())) {
						SubmitInfo();
					} else {
						context.startActivity(new Intent(context,GetHouseAuthWebViewActivity.class));
					}
				}
				
			}
		});
		paystatus_RG = (RadioGroup) findViewById(R.id.paystatus_RG);
		paystatus_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button's position among the group's children to the matching
				// paystatuslist entry, so the radio buttons must stay in the same order as that
				// list.
				submitbean.setPaystatus(paystatuslist.get(group.indexOfChild(group.findViewById(checkedId)))
						.getId());
				Log.i("ccc", submitbean.getPaystatus());
			}
		});
		// Any nonzero skin type restyles both radio groups and the select-all box with the night
		// text colour and background.
		if (skin != 0) {
			for (int i = 0; i < hiretype_rg.getChildCount(); i++) {
				((RadioButton) hiretype_rg.getChildAt(i))
						.setTextColor(context.getResources().getColor(
								R.color.fangchan_pop_text_night));
				((RadioButton) hiretype_rg.getChildAt(i))
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.estate_choose_dia_bg_night));
			}
			for (int i = 0; i < paystatus_RG.getChildCount(); i++) {
				((RadioButton) paystatus_RG.getChildAt(i))
						.setTextColor(context.getResources().getColor(
								R.color.fangchan_pop_text_night));
				((RadioButton) paystatus_RG.getChildAt(i))
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.estate_choose_dia_bg_night));
			}
			selcetall.setTextColor(context.getResources().getColor(
					R.color.fangchan_pop_text_night));
			selcetall.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.estate_choose_dia_bg_night));
		}
		hiretype_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The first child means hire type "1". Any other child means "2".
				if (group.indexOfChild(group.findViewById(checkedId)) == 0) {
					submitbean.setHiretype("1");
				} else {
					submitbean.setHiretype("2");
				}
				Log.i("ccc", submitbean.getHiretype());
			}
		});
	}

	/**
	 * Opens a wheel dialog preset from the TextView's tag, read as four single-digit numbers. For
	 * example, tag "3211" presets 3, 2, 1, 1, and no tag presets 1, 0, 0, 0. Confirming writes the
	 * wheel's text and tag back.
	 */
	private void pickType(final TextView txttime) {
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = screenInfo.getHeight();
		if (txttime.getTag() != null) {
			String info = txttime.getTag().toString();
			wheelMain.initDateTimePicker(Integer.parseInt(info.substring(0, 1)),
					Integer.parseInt(info.substring(1, 2)),
					Integer.parseInt(info.substring(2, 3)),
					Integer.parseInt(info.substring(3, 4)), 0);
		} else {
			wheelMain.initDateTimePicker(1, 0, 0, 0, 0);
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		AlertDialog alertDialog = dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						txttime.setText(wheelMain.getTime());
						txttime.setTag(wheelMain.getTag());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
		alertDialog.setView(timepickerview, 0, 0, 0, 0);
		alertDialog.setTitle("选择房型");
		alertDialog.show();
	}

	private void SubmitInfo() {
		// The presence check runs first, and because && short-circuits, format errors are only
		// reported once every required field is filled. Nothing is built or sent unless both pass.
		if (checkNull() && CheckisFormat())
			getSubmitInfo();
	}

	private void getSubmitInfo() {
		submitbean.setVillage(village_ed.getText().toString());
		// The area tag comes from the ShowPop confirm button, which sets the text and the tag
		// together.
		submitbean.setAreatype(areatype_tv.getTag().toString());
		submitbean.setCurrentfloor(currentfloor_ed.getText().toString());
		submitbean.setTotalfloor(totalfloor_ed.getText().toString());
		submitbean.setAddress(address_ed.getText().toString());
		submitbean.setAcreage(acreage_ed.getText().toString());
		submitbean.setSubject(subject_ed.getText().toString());
		submitbean.setLinkman(linkman_ed.getText().toString());
		submitbean.setPhone(phone_ed.getText().toString());
		// Optional fields are copied only when non-empty, so submitbean keeps whatever it held for
		// blank ones. notNull here also moves focus to an empty property view.
		if (notNull(property_tv)) {
			submitbean.setPropertyright(property_tv.getTag().toString());
		}
		if (cannotNull(housetype_tv)) {
			submitbean.setHousetype(housetype_tv.getTag().toString());
		}
		// The amenities array is only set when at least one id was chosen.
		if (!StringUtils.isList(amenitiesChoose)) {
			JSONArray amenitiesArray = new JSONArray(amenitiesChoose);
			submitbean.setAmenities(amenitiesArray);
		}
		if (cannotNull(room_tv)) {
			submitbean.setRoom(room_tv.getTag().toString());
		}
		if (cannotNull(buildtime_tv)) {
			submitbean.setBuildtime(buildtime_tv.getTag().toString());
		}
		if (cannotNull(newprice_ed)) {
			submitbean.setPrice(newprice_ed.getText().toString());
		}
		// Both price fields are tried. Rent price is applied second, so it wins if both hold text,
		// although each mode hides one of the two rows.
		if (cannotNull(rentprice_ed)) {
			submitbean.setPrice(rentprice_ed.getText().toString());
		}
		if (cannotNull(traffic_ed)) {
			submitbean.setTraffic(traffic_ed.getText().toString());
		}
		if (cannotNull(descrip_ed)) {
			submitbean.setDescrip(descrip_ed.getText().toString());
		}
		// Every stored image file is read and base64-encoded in drrList order. With no photos, an
		// empty JSON array is still sent.
		List<String> paths = new ArrayList<>();
		if (!StringUtils.isList(drrList)) {
			for (int i = 0; i < drrList.size(); i++) {
				paths.add(Baseformat.endcodeBase64File(drrList.get(i)));
			}
		}
		JSONArray imagesArray = new JSONArray(paths);
		submitbean.setImages(imagesArray);
		sumbitData();
	}

	/**
	 * Each notNull call focuses its view when that view is empty, and the && chain stops at the
	 * first empty field, so focus lands on the first gap in the form. Every failure shows the same
	 * toast.
	 */
	private boolean checkNull() {
		boolean flag = false;
		if (notNull(village_ed) && notNull(areatype_tv)
				&& notNull(currentfloor_ed) && notNull(totalfloor_ed)
				&& notNull(address_ed) && notNull(acreage_ed)
				&& notNull(subject_ed) && notNull(linkman_ed)
				&& notNull(phone_ed)) {
			if (submitbean.getHiretype() == null
					&& (property_tv.getText() == null)) {
				toastMy.toshow("请认真完善信息！");
			} else if (submitbean.getPaystatus() == null) {
				paystatus_RG.requestFocus();
				toastMy.toshow("请认真完善信息！");
			} else {
				flag = true;
			}
		} else {
			toastMy.toshow("请认真完善信息！");
		}
		return flag;
	}

	/**
	 * Checks run in order: mobile number, numeric floors, current floor not above total floor,
	 * then price format. For example, current 12 and total 10 is rejected, while 10 and 10 passes.
	 * The last check fails only when neither the acreage nor the rent price parses as a price.
	 */
	private boolean CheckisFormat() {
		boolean flag = false;
		if (!StringUtils.isMobileNO(phone_ed.getText().toString())) {
			toastMy.toshow("请认真填写您的电话号码！");
		} else if (!StringUtils.isNumeric(currentfloor_ed.getText().toString())
				|| !StringUtils
						.isNumeric(totalfloor_ed.getText().toString())) {
			toastMy.toshow("请认真填写您的楼层信息！");
		} else if (Integer.parseInt(currentfloor_ed.getText().toString()) > Integer
				.parseInt(totalfloor_ed.getText().toString())) {
			toastMy.toshow("当前楼层必须小于总楼层！");
		} else if (!StringUtils.isPrice(acreage_ed.getText().toString())
				&& !StringUtils
						.isPrice(rentprice_ed.getText().toString())) {
			toastMy.toshow("请认真填写您房屋面积或价格！");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Same test as cannotNull, but an empty view also requests focus. That makes it suitable for
	 * required fields.
	 */
	private boolean notNull(TextView textView) {
		if (textView.getText() != null
				&& textView.getText().toString().trim().length() != 0) {
			return true;
		} else {
			textView.requestFocus();
			return false;
		}
	}

	/**
	 * Non-focusing variant, used for optional fields in getSubmitInfo.
	 */
	private boolean cannotNull(TextView textView) {
		if (textView.getText() != null
				&& textView.getText().toString().trim().length() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets every flag to the opposite of ischeck.
	 */
	private void CheckAll(boolean ischeck) {
		for (int i = 0; i < ischecks.size(); i++) {
			ischecks.set(i, !ischeck);
		}
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	private void pdShow() {
		DialogUtil.getInstance().getLoadDialog(context).show();
	}

	/**
	 * Clearing bRunning here means every completion that closes the loading dialog also releases
	 * the single-request guard.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * Claims the guard, shows the loading dialog and posts the form on a worker thread with 30000
	 * as the timeout argument. The result is handled on the main thread through mHandler. An
	 * erroCode of 0 closes this screen and opens the listing list with toActivity as its title.
	 * Any other code shows the server message, or a generic one when that is empty.
	 */
	public void sumbitData() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					submitinfo = new FangchantoSubmit_Abst(submitbean);
					HttpConnect.postStringRequest_No(submitinfo, 30000);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pdClose();
								if (submitinfo.erroCode != 0) {
									toastMy.toshow(StringUtils
											.isEmpty(submitinfo.errMsg) ? "亲！请求出错！"
											: submitinfo.errMsg);
								} else {
									toastMy.toshow("恭喜您，发布成功！");
									finish();
									Intent intent = new Intent(FangChan_chshActivity.this, FangChan_List_Acty.class);
									intent.putExtra("title", toActivity);
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			});
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Posts the options request on a worker thread and assigns each returned section to its field
	 * by section id. Ids that match no section are ignored. The amenities section also rebuilds
	 * ischecks with one false per item. The main-thread callback then rebuilds the amenity adapter
	 * from these fields.
	 */
	public void queryData() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					myInfo = new FangchanSumbit_Abst();
					HttpConnect.postStringRequest_No(myInfo);
					for (int i = 0; i < myInfo.getSumbitBeans().size(); i++) {
						String id = myInfo.getSumbitBeans().get(i).getId();
						if (id.equals("areatype")) {
							arelist = myInfo.getSumbitBeans().get(i).getItem();
						} else if (id.equals("housetype")) {
							houselist = myInfo.getSumbitBeans().get(i)
									.getItem();
						} else if (id.equals("propertyright")) {
							propertylist = myInfo.getSumbitBeans().get(i)
									.getItem();
						} else if (id.equals("paystatus")) {
							paystatuslist = myInfo.getSumbitBeans().get(i)
									.getItem();
						} else if (id.equals("amenities")) {
							amenitieslist = myInfo.getSumbitBeans().get(i)
									.getItem();
							ischecks = new ArrayList<Boolean>();
							for (int k = 0; k < amenitieslist.size(); k++) {
								ischecks.add(false);
							}
						}
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pdClose();
								Log.i("ccc", "myInfo.erroCode==" + myInfo.erroCode);
								if (myInfo.erroCode != 0) {
									toastMy.toshow(StringUtils
											.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
											: myInfo.errMsg);
								} else {
									// Both branches build a fresh adapter from the loaded lists.
									// The else branch also looks the grid view up first, in case
									// initView has not yet assigned it.
									if (adapter != null) {
										adapter = new FangchanGvAdapter(
												FangChan_chshActivity.this,
												ischecks, amenitieslist,
												checkHandler,skin);
										amenities_gv.setAdapter(adapter);
									} else {
										adapter = new FangchanGvAdapter(
												FangChan_chshActivity.this,
												ischecks, amenitieslist,
												checkHandler,skin);
										amenities_gv = (MyGridView) findViewById(R.id.amenities_gv);
										amenities_gv.setAdapter(adapter);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	public void gridviewInit() {
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Building an instance immediately shows a full-screen sheet at the bottom of parent. The
	 * background drawable is set so that outside touches and back can dismiss it. Tapping the dim
	 * area or cancel closes it.
	 */
	public class PopupWindows extends PopupWindow {
		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.xml_newthread_photo,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			view.findViewById(R.id.bgclick).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							dismiss();
						}
					});
			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Both camera and album refuse once drrList holds maxPicNum paths. The album
					// asks for at most the remaining count, e.g. with 1 photo stored it allows 3
					// more.
					if (drrList.size() >= maxPicNum) {
						Toast.makeText(FangChan_chshActivity.this,
								"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
					} else {
						photo();
						dismiss();
					}
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (drrList.size() >= maxPicNum) {
						Toast.makeText(FangChan_chshActivity.this,
								"已达上限" + maxPicNum + "图片", Toast.LENGTH_SHORT).show();
					} else {
						ImgFolderActivity.startPage(FangChan_chshActivity.this,
								maxPicNum - drrList.size(), MULTI_RESULT_LOAD_IMAGE);
						dismiss();
					}
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	// ---------------------图片处理------------------------------//
	/** 此方法用于通过启动Android照相机通过startActivityForResult带回数据的方式启动照相机功能 */
	// 拍照，结果返回
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_"
					+ drrList.size() + ".imgz";
			File file = new File(paiZhaoFile);
			if (file != null) {
				photoUri = Uri.fromFile(file);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Path of the latest camera file. The crop writes its output to the same Uri, so after
	 * cropping this path holds the cropped image that the crop result records.
	 */
	private String paiZhaoFile = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera or gallery result is sent on to the crop step. A crop result records
		// paiZhaoFile and a framed 480x480 thumbnail. A multi-pick result processes each chosen
		// file on a worker thread.
		switch (requestCode) {
		// 拍照返回
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				XYLog.i("photoUri", photoUri.toString());
				startPhotoZoom(photoUri);
			}
			break;
		case RESULT_LOAD_IMAGE:
			if (resultCode == RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				XYLog.i("photoUri", selectedImage.toString());
				if (selectedImage != null) {
					XYLog.i("photoUri", selectedImage.toString());
					startPhotoZoom(selectedImage);
				}
			}
			break;
		// 取得裁剪后的图片
		case CUT_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The path is recorded before the thumbnail is decoded from it, so drrList and
					// bmpList grow together.
					drrList.add(paiZhaoFile);
					Bitmap bitmap = Bimp.getLoacalBitmap(drrList.get(drrList
							.size() - 1));
					bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
							(int) (dp * 1.6f));
					// Removes the null slots from the back to the front so that earlier indices
					// stay valid. The new bitmap is then appended and the list is padded back to
					// four. For example, [A,empty,C,empty] becomes [A,C], then [A,C,D], then
					// [A,C,D,empty].
					for (int i = 3; i > -1; --i) {
						if (bmpList.get(i) == null) {
							bmpList.remove(i);
						}
					}
					bmpList.add(bitmap);
					if (bmpList.size() < 4) {
						int size = (4 - bmpList.size());
						for (int i = 0; i < size; i++) {
							Bitmap btb = null;
							bmpList.add(btb);
						}
					}
					gridviewInit();
				}
			}
			break;
		case MULTI_RESULT_LOAD_IMAGE:
			// Unlike the other branches, this one does not check resultCode. It only needs a
			// non-empty "photos" list of Files in the intent.
			if (null != data) {
				@SuppressWarnings("unchecked")
				final ArrayList<File> list = (ArrayList<File>) data
						.getSerializableExtra("photos");
				if (list == null || list.size() == 0) {
					return;
				}
				if (pd == null) {
					pd = new ProgressDialog(context);
					pd.setMessage("亲,图片处理中,请稍后...");
					pd.setCancelable(false);
				}
				pd.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Files that are null or no longer exist are skipped. Each remaining file
						// is compressed, saved and added to a slot by cutPic.
						for (File ibean : list) {
							if (ibean != null) {
								if (ibean.exists()) {
									cutPic(ibean.getAbsolutePath());
								}
							}
						}
						// The dialog is cancelled and the grid refreshed on the main thread once
						// every file has been handled.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (pd != null) {
									pd.cancel();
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
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY 是剪裁图片的宽高
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 480);
			intent.putExtra("output", photoUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false); // no face detection
			intent.putExtra("return-data", false);

			startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the photo's rotation degree, decodes it compressed to fit 640 by 860, turns it by that
	 * degree and writes it to a new file named from a timestamp and the photo count. Only when
	 * that file exists are its path and a 480x480 thumbnail added, using the same slot packing as
	 * the crop result.
	 */
	private void cutPic(String picpath) {
		try {

			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new java.util.Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			String fileNameStr = ContentData.BASE_CUT_PICS + "/" + address
					+ "_" + drrList.size() + ".jpg";
			Bitmap bitmap = null;
			try {
				int degree = ImageUtil.readPhotoDegree(picpath);
				bitmap = ImageUtil.compressBitmap(picpath, 640.0F, 860.0F);
				bitmap = ImageUtil.rotateBitmap(degree, bitmap);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			File file = new File(fileNameStr);
			ImageUtil.writeToSdcard(bitmap, file);
			if (file.exists()) {
				drrList.add(fileNameStr);
				bitmap = null;
				try {
					bitmap = BitmapMyFacctory.getBitmapFromFile(file, 480, 480);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				for (int i = 3; i > -1; --i) {
					if (bmpList.get(i) == null) {
						bmpList.remove(i);
					}
				}
				bmpList.add(bitmap);
				if (bmpList.size() < 4) {
					int size = (4 - bmpList.size());
					for (int i = 0; i < size; i++) {
						Bitmap btb = null;
						bmpList.add(btb);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the four photo cells from bmpList.
	 */
	public class GridAdapter extends BaseAdapter {
		private boolean shape;
		private int selectedPosition = -1;
		private LayoutInflater listContainer;

		public class ViewHolder {
			public ImageView image;
			public RelativeLayout myRelat;
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// With maxPicNum at 4, both branches give 4, so the grid always shows four cells.
			return bmpList.size() > maxPicNum ? maxPicNum : 4;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(
						R.layout.fangchan_photo_adapter, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.myRelat = (RelativeLayout) convertView
						.findViewById(R.id.myRelat);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Log.i("ccc", "bmpList.get(position" + bmpList.get(position));
			if (bmpList.get(position) != null) {
				holder.image.setImageBitmap(bmpList.get(position));
			} else {
				// An empty first cell uses a different placeholder drawable from the other empty
				// cells.
				if (position == 0) {
					holder.image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.listing_photo_on));
				} else {
					holder.image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.listing_photo));
				}
			}
			return convertView;
		}

	}

	/**
	 * Shows a wheel of the list's names in a shared dialog. With an empty list it does nothing.
	 * The selection starts at the first item, so confirming without scrolling picks item 0.
	 * Confirming writes the chosen name to the text and its id to the tag.
	 */
	private void ShowPop(List<FcItem> list, String title, final TextView tv) {
		if (list.isEmpty()) {
			return;
		}
		View infolayout = LayoutInflater.from(this).inflate(R.layout.fc_submit_single_pop, null);
		infolayout.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv.setText(selectVlue);
						tv.setTag(tagid);
						dialogBuilder.dismiss();
					}
				});
		infolayout.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				});
		TextView tt = (TextView) infolayout.findViewById(R.id.poptitle);
		tt.setText(title);
		String[] values = new String[list.size()];
		names = new ArrayList<>();
		ids = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getName());
			ids.add(list.get(i).getId());
		}
		names.toArray(values);
		selectVlue = names.get(0);
		tagid = ids.get(0);
		NumberPicker np = (NumberPicker) infolayout.findViewById(R.id.np);
		np.setDisplayedValues(values);
		np.setMinValue(0);
		np.setMaxValue(values.length - 1);
		np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal,
					int newVal) {
				selectVlue = names.get(newVal);
				tagid = ids.get(newVal);
			}
		});
		// getInstance hands back a shared builder, and the content is only shown when that builder
		// is not already showing, so a second tap cannot stack two dialogs.
		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		if (!dialogBuilder.isShowing()) {
			dialogBuilder
					.setCustomView(infolayout, this, R.drawable.fangchan_dia_bg)
					.isCancelableOnTouchOutside(false).show();
		}
	}

	/**
	 * Room-type choices kept between dialog openings, so reopening the picker starts from the last
	 * values, 1/0/0/0 at first.
	 */
	private String positionshi = "1";
	private String positionting = "0";
	private String positionchu = "0";
	private String positionwei = "0";

	/**
	 * Four wheels pick the counts of rooms, halls, kitchens and bathrooms. The room wheel's index
	 * is its count minus one, while the other three wheels' index equals their count. For example,
	 * 3室2厅1厨1卫 gives the text shown and the tag "3211", one digit per count.
	 */
	private void ShowTypePop(String title, final TextView tv) {
		View infolayout = LayoutInflater.from(this).inflate(
				R.layout.fc_submit_type, null);
		infolayout.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv.setText(positionshi + "室" + positionting + "厅"
								+ positionchu + "厨" + positionwei + "卫");
						tv.setTag(positionshi + positionting + positionchu
								+ positionwei);
						dialogBuilder.dismiss();
					}
				});
		infolayout.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				});
		TextView tt = (TextView) infolayout.findViewById(R.id.poptitle);
		tt.setText(title);
		String[] shi = { "1室", "2室", "3室", "4室", "5室", "6室", "7室", "8室", "9室" };
		String[] ting = { "0厅", "1厅", "2厅", "3厅", "4厅", "5厅" };
		String[] chu = { "0厨", "1厨", "2厨", "3厨", "4厨", "5厨" };
		String[] wei = { "0卫", "1卫", "2卫", "3卫", "4卫", "5卫" };
		// 室
		NumberPicker np1 = (NumberPicker) infolayout.findViewById(R.id.np1);
		np1.setDisplayedValues(shi);
		np1.setMaxValue(shi.length - 1);
		// Restores the last room count by subtracting one to get the wheel index, e.g. "3" selects
		// index 2.
		np1.setValue(Integer.parseInt(positionshi)-1);
		np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal,
					int newVal) {
				positionshi = Integer.toString(newVal+1);
			}
		});
		// 厅
		NumberPicker np2 = (NumberPicker) infolayout.findViewById(R.id.np2);
		np2.setDisplayedValues(ting);
		np2.setMaxValue(ting.length - 1);
		np2.setValue(Integer.parseInt(positionting));
		np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal,
					int newVal) {
				positionting = Integer.toString(newVal);
			}
		});
		// 厨
		NumberPicker np3 = (NumberPicker) infolayout.findViewById(R.id.np3);
		np3.setDisplayedValues(chu);
		np3.setMaxValue(chu.length - 1);
		np3.setValue(Integer.parseInt(positionchu));
		np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal,
					int newVal) {
				positionchu = Integer.toString(newVal);
			}
		});
		// 卫
		NumberPicker np4 = (NumberPicker) infolayout.findViewById(R.id.np4);
		np4.setDisplayedValues(wei);
		np4.setMaxValue(wei.length - 1);
		np4.setValue(Integer.parseInt(positionwei));
		np4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal,
					int newVal) {
				positionwei = Integer.toString(newVal);
			}
		});

		dialogBuilder = NiftyDialogBuilder.getInstance(this);
		if (!dialogBuilder.isShowing()) {
			dialogBuilder
					.setCustomView(infolayout, this, R.drawable.fangchan_dia_bg)
					.isCancelableOnTouchOutside(false).show();
		}
	}

	private final int AREMSGWHAT = 1001;
	private final int HOUSEWHAT = 1002;
	private final int PROPERWHAT = 1003;
	private final int BUILDWHAT  = 1004;
	/**
	 * Takes an FcItem in msg.obj and, according to what, writes its name into the area, property
	 * type, property right or build-year view. Empty names are ignored. The tag is never set here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			FcItem sumbitHouse = (FcItem) msg.obj;
			switch (msg.what) {
			case AREMSGWHAT:
				if (!TextUtils.isEmpty(sumbitHouse.getName())) {
					areatype_tv.setText(sumbitHouse.getName());
				}
				break;
			case HOUSEWHAT:
				if (!TextUtils.isEmpty(sumbitHouse.getName())) {
					housetype_tv.setText(sumbitHouse.getName());
				}
				break;
			case PROPERWHAT:
				if (!TextUtils.isEmpty(sumbitHouse.getName())) {
					property_tv.setText(sumbitHouse.getName());
				}
				break;
			case BUILDWHAT:
				if (!TextUtils.isEmpty(sumbitHouse.getName())) {
					buildtime_tv.setText(sumbitHouse.getName());
				}
				break;
			default:
				break;
			}
		}
	};
}
