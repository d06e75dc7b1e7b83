/*
 * Runs the screen for a single game, with two swipeable pages (detail and comments), a tab bar
 * whose underline slides between them, and a download button that shows the game's stored download
 * record. The game id comes from the "pid" extra and is kept in GameStatic, so other code reads
 * the same id. The button state is rebuilt from the database by showDown() on every start.
 * Broadcasts then keep it current as download progress, completion, errors and install or removal
 * of the game's package arrive. Share and download-manager actions sit on the top bar.
 */
package com.brivotra.games.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.db.DBService;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.games.fragment.Game_Detial_Fragment;
import com.brivotra.games.fragment.Game_PinLun_Fragment;
import com.brivotra.games.utils.GameStatic;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myviews.FixedSpeedScroller;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.utils.ContentData;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.activity.FindPinlunSendActivity;
import com.melmevio.find_mode.entity.DownBean;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Game_Detial_Activity extends FragmentActivity implements
		OnClickListener {
	private GameTopBarView myTopBar;
	private ViewPager myPager;
	private RadioGroup sign_radio;
	private RadioButton rb_zrn, rb_xsj;
	private ImageView mImageView;// 动画图片
	private float mCurrentCheckedRadioLeft;// 当前按钮的横坐标
	ArrayList<Fragment> fragments = null;
	PagerAdapter adapter = null;

	public int windowWidth = 0;

	private LinearLayout game_pinglu_btn;
	private TextView myDown;
	private GameUtils gameUtils;
	private DBService db;

	private int pageMargin;// 下划线的高度
	/**
	 * Width in pixels of the underline under the first tab, and also the x offset it slides to for
	 * the second tab; 80dp, so 160px at density 2.0.
	 */
	private int imgWW1 = 0;
	/**
	 * Width in pixels of the underline under the second tab, 120dp (240px at density 2.0).
	 */
	private int imgWW2 = 0;

	/**
	 * Progress broadcasts change the button only while this is true; it is set when a download is
	 * started or resumed and cleared when it is paused.
	 */
	private boolean downFlag = false;
	private ProgressBar progressBar;
	private TextView downLoadBtn;// 下载中的按钮
	private RelativeLayout jindu_layout;

	/**
	 * Page-switch duration applied to mScroller whenever a tab is checked.
	 */
	private int mMyDuration = GameUtils.animTimes;
	/**
	 * Stays null if the reflective swap in initView() fails, which is why every use checks it.
	 */
	private FixedSpeedScroller mScroller;

	/**
	 * Tracks progress, completion and errors for the game shown here; broadcasts for other games
	 * are ignored by comparing the broadcast bean's taid with the loaded game's pid.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Until the shared game data holds a gameBean there is no pid to match, so every
			// broadcast is dropped.
			if (GameStatic.myAbst == null || GameStatic.myAbst.gameBean == null) {
				return;
			}

			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file")) {
				// Progress ticks are ignored while paused, so a late tick cannot overwrite the
				// "continue" label.
				if (downFlag) {
					DownBean updateBean = (DownBean) intent
							.getSerializableExtra("type_bean");
					if (GameStatic.myAbst.gameBean.getPid().equals(
							updateBean.getTaid())) {
						downC(updateBean.getShownum(), true);
					}
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_end")) {
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				if (GameStatic.myAbst.gameBean.getPid().equals(
						updateBean.getTaid())) {
					// Completion re-reads the database record rather than trusting the broadcast,
					// so the button shows whatever status getAppStatus now reports.
					showDown();
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_error")) {
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				if (GameStatic.myAbst.gameBean.getPid().equals(
						updateBean.getTaid())) {
					showDown();
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_end")) {
				DownBean updateBean = (DownBean) intent
						.getSerializableExtra("type_bean");
				if (GameStatic.myAbst.gameBean.getPid().equals(
						updateBean.getTaid())) {
					showDown();
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_pinlun_nums")) {
				rb_xsj.setText("评论(" + intent.getStringExtra("nums") + ")");
			}
		}
	};

	/**
	 * Swaps the plain button for the progress bar; flags true shows the percentage while
	 * downloading, false shows the resume label with the bar frozen at nums.
	 */
	private void downC(int nums, boolean flags) {
		jindu_layout.setVisibility(View.VISIBLE);
		myDown.setVisibility(View.GONE);
		if (flags) {
			downLoadBtn.setText("下载中" + nums + "%");
		} else {
			downLoadBtn.setText("继续");
		}
		progressBar.setProgress(nums);
	}

	/**
	 * Updates the comment tab title with the count carried in the "nums" extra.
	 */
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_pinlun_nums")) {
				rb_xsj.setText("评论(" + intent.getStringExtra("nums") + ")");
			}
		}
	};

	/**
	 * Recolors the button when the game's own package is installed (status 2, open) or removed
	 * (status 1, install).
	 */
	private BroadcastReceiver downReceiver3 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (GameStatic.myAbst == null || GameStatic.myAbst.gameBean == null) {
				return;
			}
			if (intent.getAction().equals(
					"android.intent.action.PACKAGE_ADDED")) {
				// Package broadcasts carry a package: URI, so the scheme-specific part is the bare
				// package name.
				String packageName = intent.getData().getSchemeSpecificPart();
				if (GameStatic.myAbst.gameBean.getPackageName().equals(
						packageName)) {
					gameUtils.changeBtnColor(2, myDown);
				}
			} else if (intent.getAction().equals(
					"android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
				if (GameStatic.myAbst.gameBean.getPackageName().equals(
						packageName)) {
					gameUtils.changeBtnColor(1, myDown);
				}
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the button and badge first, so a download that changed while the screen was
		// hidden shows correctly.
		showDown();

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("broad_update_pinlun_nums");
		registerReceiver(downReceiver2, filter2);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Without the "package" data scheme the filter would not match the install and remove
		// broadcasts, whose data is a package URI.
		filter.addDataScheme("package");
		registerReceiver(downReceiver3, filter);
	}

	/**
	 * Makes onResume() skip registering the progress receiver on the first resume after creation;
	 * it is registered from the second resume on.
	 */
	private boolean rFlag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (rFlag) {
			rigits();
		}
		rFlag = true;
	}

	/**
	 * Registers the download receiver; onPause() undoes this, and its try/catch also covers a
	 * pause where no registration happened.
	 */
	public void rigits() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_file");
		filter.addAction("broad_update_file_end");
		filter.addAction("broad_update_file_error");
		filter.addAction("broad_update_file_del");
		registerReceiver(downReceiver, filter);
	}

	/**
	 * Shows the number of records returned by down_GetBad() as a badge on the top bar; zero, or
	 * any database error, hides the badge.
	 */
	private void getNums() {
		try {
			getDb();
			int nums = db.down_GetBad().size();
			if (nums > 0) {
				myTopBar.game_nums.setVisibility(View.VISIBLE);
				myTopBar.game_nums.setText("" + nums);
			} else {
				myTopBar.game_nums.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			myTopBar.game_nums.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (downReceiver != null) {
				unregisterReceiver(downReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		windowWidth = 0;
		try {
			if (downReceiver2 != null) {
				unregisterReceiver(downReceiver2);
			}
			if (downReceiver3 != null) {
				unregisterReceiver(downReceiver3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView() inflates the layout, or the views keep the
		// default theme.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.game_detial_acty);
		// The shared ids are cleared before pid is read from the intent, so a missing extra leaves
		// pid null rather than the previous game's id.
		GameStatic.catid = "";
		GameStatic.pid = "";
		GameStatic.mycontext = this;
		mCurrentCheckedRadioLeft = 0.0f;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		GameStatic.pid = getIntent().getStringExtra("pid");
		gameUtils = new GameUtils(this);
		// initView() must run before initEvent(), which attaches listeners to the views it looks
		// up.
		initView();
		initEvent();
		getDb();
	}

	private void getDb() {
		if (db == null) {
			db = new DBService(this);
		}
	}

	private void initView() {
		GameStatic.bom_layout = (LinearLayout) findViewById(R.id.bom_layout);
		myPager = (ViewPager) findViewById(R.id.myPager);
		myTopBar = (GameTopBarView) findViewById(R.id.myTopBar);
		myTopBar.showTwoBtn();
		sign_radio = (RadioGroup) findViewById(R.id.sign_radio);
		rb_zrn = (RadioButton) findViewById(R.id.rb_zrn);
		rb_xsj = (RadioButton) findViewById(R.id.rb_xsj);
		mImageView = (ImageView) findViewById(R.id.game_img);
		myDown = (TextView) findViewById(R.id.myDown);
		game_pinglu_btn = (LinearLayout) findViewById(R.id.game_pinglu_btn);
		jindu_layout = (RelativeLayout) findViewById(R.id.jindu_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		TeamUtils.setProgressBar(progressBar);

		downLoadBtn = (TextView) findViewById(R.id.downLoadBtn);

		// Page 0 is the detail fragment and page 1 the comments; the tab handlers and the
		// underline offsets depend on this order.
		fragments = new ArrayList<Fragment>();
		fragments.add(new Game_Detial_Fragment());// 详情
		fragments.add(new Game_PinLun_Fragment());// 评论
		adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		myPager.setAdapter(adapter);

		// 下划线的高度和宽度
		pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

		imgWW1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				80, getResources().getDisplayMetrics());

		imgWW2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				120, getResources().getDisplayMetrics());

		// The underline starts at the first tab's width, pinned to the bottom of its parent.
		LayoutParams lp = new RelativeLayout.LayoutParams(imgWW1, pageMargin);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mImageView.setLayoutParams(lp);
		/**为myPager设置viewpager过渡动画的速度 **/
		try {
			// Replaces ViewPager's private scroller by reflection so that page switches use
			// FixedSpeedScroller with an accelerating curve; on failure the pager keeps its
			// default scroller.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new FixedSpeedScroller(myPager.getContext(),
					new AccelerateInterpolator());
			mField.set(myPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initEvent() {
		myTopBar.lay_one.setOnClickListener(this);
		myTopBar.lay_two.setOnClickListener(this);
		downLoadBtn.setOnClickListener(this);

		// Keeps the tabs and the underline in step with the page, whether the page changed by
		// swiping or through a tab.
		myPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				Animation animation = null;
				if (position == 0) {
					// Clearing aniniFlag before setChecked() tells the radio listener this check
					// came from the pager, so it does not call setCurrentItem() back.
					aniniFlag = false;
					rb_zrn.setChecked(true);
					rb_xsj.setChecked(false);
					rb_zrn.setTextColor(getResources().getColor(
							R.color.title_color));
					rb_xsj.setTextColor(getResources().getColor(
							R.color.game_text_gray1));
					// Slides the underline from where it is now back to x 0 and records that
					// position for the next move.
					animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, 0, 0, 0);
					mCurrentCheckedRadioLeft = 0;

					LayoutParams lp = new RelativeLayout.LayoutParams(imgWW1,
							pageMargin);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mImageView.setLayoutParams(lp);
				} else {
					aniniFlag = false;
					rb_zrn.setChecked(false);
					rb_xsj.setChecked(true);
					rb_zrn.setTextColor(getResources().getColor(
							R.color.game_text_gray1));
					rb_xsj.setTextColor(getResources().getColor(
							R.color.title_color));
					// For page 1, at density 2.0 the underline moves from 0 to 160px and widens
					// from 160px to 240px.
					animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, imgWW1, 0, 0);
					mCurrentCheckedRadioLeft = imgWW1;

					LayoutParams lp = new RelativeLayout.LayoutParams(imgWW2,
							pageMargin);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mImageView.setLayoutParams(lp);
				}
				// Fill-after keeps the underline at the animation's end point, since its layout
				// position never changes.
				animation.setFillAfter(true);
				animation.setDuration(GameUtils.animTimes);
				mImageView.startAnimation(animation);
			}
		});

		sign_radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_zrn: {
					// Only a check made by the user moves the pager; a check caused by
					// onPageSelected() finds the flag false, skips this and re-arms the flag for
					// the next tap.
					if (aniniFlag) {
						myPager.setCurrentItem(0, true);
					}
					aniniFlag = true;
					// The flag is left true after both paths, and setCurrentItem() runs
					// onPageSelected() before this line, so a tap leaves it ready for the next
					// change.
					if (mScroller != null) {
						mScroller.setmDuration(mMyDuration);
					}
				}
					break;
				case R.id.rb_xsj: {
					if (aniniFlag) {
						myPager.setCurrentItem(1, true);
					}
					aniniFlag = true;
					if (mScroller != null) {
						mScroller.setmDuration(mMyDuration);
					}
				}
					break;

				default:
					break;
				}
			}
		});
		game_pinglu_btn.setOnClickListener(this);
		myDown.setOnClickListener(this);
	}

	/**
	 * Serves the fragments prebuilt in initView(); the one-argument constructor leaves an empty
	 * list, giving zero pages.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fragmentManager,
				ArrayList<Fragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * True while a tab check should move the pager; onPageSelected() clears it and the radio
	 * listener sets it again.
	 */
	private boolean aniniFlag = true;

	// myDown
	private void showDown() {
		getDb();
		getNums();
		// No record means the game was never queued, which shows status 0, download.
		DownBean bean = db.down_Query_Bean(GameStatic.pid);
		if (bean == null) {
			gameUtils.changeBtnColor(0, myDown);
		} else {
			int downtype = gameUtils.getAppStatus(bean.getPackagename(),
					bean.getVersion(), bean.getTaid());
			// The progress bar is hidden here and brought back by downC() only for status 4,
			// downloading, or status 3, waiting.
			jindu_layout.setVisibility(View.GONE);
			myDown.setVisibility(View.VISIBLE);
			gameUtils.changeBtnColor(downtype, myDown);
			if (4 == downtype) {
				downFlag = true;
				downC(bean.getShownum(), true);
			} else if (3 == downtype) {
				downC(bean.getShownum(), false);
			}
		}
	}

	private void downClick() {
		getDb();
		// downType stays 0 when there is no record, so cases 1 to 5 are reached only with a
		// non-null bean.
		int downType = 0;
		DownBean bean = db.down_Query_Bean(GameStatic.pid);
		if (bean != null) {
			downType = gameUtils.getAppStatus(bean.getPackagename(),
					bean.getVersion(), bean.getTaid());
		}
		switch (downType) {
		case 0:// 下载
			// Starts a new download; with no record yet the bar starts at 0%.
			downFlag = true;
			down();
			getNums();
			if (bean == null) {
				downC(0, true);
			} else {
				downC(bean.getShownum(), true);
			}
			break;
		case 1:// 安装
			gameUtils.InstallApk(ContentData.getApkFileName(GameStatic.pid,
					bean.getDownname()));
			gameUtils.changeBtnColor(downType, myDown);
			break;
		case 2:// 打开
			gameUtils.startAnotherApp(bean.getPackagename());
			gameUtils.changeBtnColor(downType, myDown);
			break;
		case 3: // 等待下载
			downFlag = true;
			down();
			if (bean == null) {
				downC(0, true);
			} else {
				downC(bean.getShownum(), true);
			}
			break;
		case 4:// 下载中
			// Tapping during a download pauses it: the task is stopped and the bar freezes at the
			// stored percentage with the resume label.
			downFlag = false;
			gameUtils.stopTask(GameStatic.pid);
			downC(bean.getShownum(), false);
			break;
		case 5:// 覆盖安装
			// Overwrite install drops the old record and any old APK file before downloading
			// again, so the new file does not build on the stale one.
			DBService dbservice = new DBService(AppApplication.getMyContext());
			dbservice.down_del(GameStatic.pid);
			File f = new File(ContentData.getApkFileName(GameStatic.pid,
					bean.getDownname()));
			if (f.exists()) {
				f.delete();
			}
			// The button is colored as downloading without going through getAppStatus().
			downType = 4;
			down();
			gameUtils.changeBtnColor(downType, myDown);
			break;
		}
	}

	/**
	 * Builds a download request from the loaded game's package, name, url, version, icon and size,
	 * with taid set to pid so broadcasts can be matched; nothing happens until the game data is
	 * loaded.
	 */
	private void down() {
		if (GameStatic.myAbst == null || GameStatic.myAbst.gameBean == null) {
			return;
		}
		DownBean myBean = new DownBean();
		myBean.setTaid(GameStatic.pid);
		myBean.setPackagename(GameStatic.myAbst.gameBean.getPackageName());
		myBean.setDownname(GameStatic.myAbst.gameBean.getName());
		myBean.setDownurl(GameStatic.myAbst.gameBean.getUrl());
		myBean.setVersion(GameStatic.myAbst.gameBean.getVersion());
		
		myBean.setIcon(GameStatic.myAbst.gameBean.getIcon());
		myBean.setSize(GameStatic.myAbst.gameBean.getSize());

		gameUtils.downFile(myBean);
	}

	private Share_Dialog shareDialog;

	/**
	 * Kept so onActivityResult() can pass SSO login results back to the sharing service.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		try {
			// Only request codes that belong to an SSO handler are forwarded; other results are
			// ignored here.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The progress button and the plain button both go through downClick(), which decides what
		// to do from the current status.
		case R.id.downLoadBtn:
		case R.id.myDown:// 下载
			downClick();
			break;
		case R.id.game_pinglu_btn: {
			// The comment page receives the game id under the "id" key.
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("id", GameStatic.pid);
			FindPinlunSendActivity.startMine(this, maps);
		}
			break;
		case R.id.lay_one: {
			Intent intent = new Intent(this, DownManagerActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.lay_two:
			if (GameStatic.myAbst == null || GameStatic.myAbst.gameBean == null) {
				break;
			}
			// The dialog is built once and reused, but title, text and link are reset on every tap
			// from the game currently loaded.
			if (shareDialog == null) {
				shareDialog = new Share_Dialog(this, R.style.dialog_2);
				shareDialog.setGameData();
			}
			// 分享标题
			shareDialog.shareUtils.shareTitile = GameStatic.myAbst.gameBean
					.getName();
			// 分享内容
			shareDialog.shareUtils.shareNeiRong = GameStatic.myAbst.gameBean
					.getName()
					+ GameStatic.myAbst.gameBean.getUrl();
			// 分享链接
			shareDialog.shareUtils.shareLink = GameStatic.myAbst.gameBean
					.getUrl();
			shareDialog.show();
			break;

		default:
			break;
		}
	}

}
