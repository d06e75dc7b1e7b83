/*
 * Shows one forum section: its header, follow state, a strip of thread-type tabs with a matching
 * ViewPager, and two drop-down panels, one of sort filters and one of sub-sections. onCreate
 * builds the views, reads the section id from the intent and calls querIndex, which fetches the
 * section data on a worker thread and hands the result to the UI thread through mHandler.
 * initViewData then fills the header and builds both tab strips. Each strip's RadioGroup and its
 * pager stay in step by mapping button ids to page indexes. Posting and the follow toggle use the
 * same worker-thread-plus-handler pattern, and the static position fields are reset in onPause and
 * onDestroy.
 */
package com.melmevio.bbs_mode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.ErroView;
import com.brivotra.newbbs.acty.Bbs_newthread_YangGuang;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.cyvimex.linquanbbs.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.adapter.SectionSubAdapter;
import com.melmevio.bbs_mode.entity.PosttypeBean;
import com.melmevio.bbs_mode.entity.SectionSubBean;
import com.melmevio.bbs_mode.entity.SortAllBean;
import com.melmevio.bbs_mode.fragment.SectionAllFragment;
import com.melmevio.bbs_mode.fragment.SectionEssenceFragment;
import com.melmevio.bbs_mode.fragment.SectionOtherFragment;
import com.melmevio.bbs_mode.fragment.SectionSortFragment;
import com.melmevio.bbs_mode.info.PostType_Abst;
import com.melmevio.bbs_mode.info.SectionFocus_Abst;
import com.melmevio.bbs_mode.info.SectionList_Abst;
import com.melmevio.bbs_mode.util.YQViewPager;
import com.melmevio.index_mode.entity.Top_nav_bean;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 版块列表
 * 
 */

public class BbsSectionListActy extends FragmentActivity implements View.OnClickListener {

	/**
	 * Section id as a string, read from the "fid" extra in both onCreate and onResume. The posting
	 * paths turn it into an int with Integer.parseInt, so it must hold a decimal number.
	 */
	public static String fid;
	private Context context;
	/**
	 * Created on the thread that builds the activity, which is the main thread. Runnables posted
	 * here from the worker threads therefore run where views may be touched.
	 */
	public Handler mHandler = new Handler();
	private View view;
	
	private TopTitleView myTopBar;
	private FrameLayout layoutSectionList;
	private LinearLayout titleLayout;// 关于分类的
	private LinearLayout layout;
	private HorizontalScrollView mHorizontalScrollView;
	
	/**
	 * Left x of the last checked tab button. Both tab strips' listeners update it and use it as
	 * their scroll target.
	 */
	private float mCurrentCheckedRadioLeft;
	/**
	 * Base id for the type-tab buttons: button i gets id 1000 + i, and subtracting this value
	 * recovers the page index (id 1002 is page 2).
	 */
	private int _id = 1000;
	private RadioGroup myRadioGroup;
	private List<Top_nav_bean> typeList = new ArrayList<Top_nav_bean>();
	private ArrayList<Fragment> fragments = null;
	private PagerAdapter adapter = null;
	private ViewPager myPager;
	private ScrollView outer;
	
	private SectionFocus_Abst myfocus_abst;
	private LinearLayout layoutSort;
	/**
	 * Base id for the sort-tab buttons, 2000 + i. The two id ranges stay apart while there are
	 * fewer than 1000 type tabs.
	 */
	private int sort_id = 2000;
	private ArrayList<SortAllBean> sortList = new ArrayList<SortAllBean>();
	private ArrayList<Fragment> sortFragments = null;
	private SortAdapter sortAdapter = null;
	private RadioGroup sortRadio;
	private HorizontalScrollView sortScroll;
	private YQViewPager sortPager;
	private SectionSubAdapter sectionSubAdapter;
	/**
	 * Number of sort rows used to size the sort panel (rows times 60dp). onDestroy sets it back to
	 * 0.
	 */
	public static int sortNumber = 0;
	private LinearLayout layoutSortDilog;
	private LinearLayout layoutSubDilog;
	private LinearLayout layoutSortBlank;
	private LinearLayout layoutSubBlank;
	private LinearLayout layoutSub;
	private ListView listSub;
	
	private TranslateAnimation transAnim_show;
	private TranslateAnimation transAnim_dismiss;
	private AlphaAnimation alphaAnim_show;
	private AlphaAnimation alphaAnim_dismiss;
	private RotateAnimation rotateAnim;
	/**
	 * Duration in milliseconds shared by every panel and arrow animation built in initAnimation.
	 */
	private int TIMES = 200;
	private TextView textView;
	private TextView textDes, textDes2;
	private TextView textFocus;
	private LinearLayout layoutHeader;
	private LinearLayout layoutTab;

	private LinearLayout sortLayout;
	private SharedPreferences spf;
	/**
	 * Whether the first-visit guide overlay may still be shown. It is read from the "guide_list"
	 * preference and defaults to true.
	 */
	private boolean isGuide = true;
	private Toast_Dialog_My toastMy = new Toast_Dialog_My(this);
	/**
	 * Index of the selected type page, written by MyPagerOnPageChangeListener and reset to 0 in
	 * onPause.
	 */
	public static int fragmentPos = 0;
	public static int sortPos = 0;
	public ErroView myErroView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The loading dialog opened below is closed in querIndex's UI
		// callback. initView and initAnimation must run before that callback touches views. fid
		// must be read before querIndex starts its thread, because the thread reads fid.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_section_list_acty);
		DialogUtil.getInstance().getLoadDialog(BbsSectionListActy.this).show();
		spf = AppApplication.getInstance().shared;
		isGuide = spf.getBoolean("guide_list", true);
		initView();
		initAnimation();
		fid = getIntent().getStringExtra("fid");
		querIndex();
	}

	//初始化视图
	private void initView() {
		// context is assigned first because SectionSubAdapter below is built with it.
		context = this;
		outer = (ScrollView) findViewById(R.id.outer);
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		textDes = (TextView) findViewById(R.id.textDes);
		textDes2 = (TextView) findViewById(R.id.textDes2);
		textFocus = (TextView) findViewById(R.id.textFocus);
		
		layoutHeader = (LinearLayout) findViewById(R.id.layoutHeader);
		layoutTab = (LinearLayout) findViewById(R.id.layoutTab);
		layoutSectionList = (FrameLayout) findViewById(R.id.layoutSectionList);
		
		titleLayout = (LinearLayout) findViewById(R.id.title_lay);
		layout = (LinearLayout) findViewById(R.id.lay);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.title_hotsl);
		myPager = (ViewPager) findViewById(R.id.myPager);
		
		// Both theme branches set the same post icon; only the white-theme branch recolors the
		// bar's texts, background and back button.
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.bottom_line.setVisibility(View.GONE);
		if(TeamUtils.isWhile()){
			myTopBar.right_btn.setBackgroundResource(R.drawable.bbs_mode_post);
			myTopBar.top_title.setTextColor(getResources().getColor(R.color.white));
			myTopBar.right_txt.setTextColor(getResources().getColor(R.color.white));
			myTopBar.left_text.setTextColor(getResources().getColor(R.color.white));
			myTopBar.search_bbs_text.setTextColor(getResources().getColor(R.color.white));
			myTopBar.bg_top.setBackgroundColor(Color.parseColor("#4FA5F1"));
			myTopBar.back_txt.setBackgroundResource(R.drawable.top_back);
			myTopBar.back_txt.setTextColor(getResources().getColor(R.color.white));
		}else{
			myTopBar.right_btn.setBackgroundResource(R.drawable.bbs_mode_post);
		}
		
		// The title stays blank until initViewData sets it from the response or the intent.
		myTopBar.top_title.setText("");
		
		layoutSortDilog = (LinearLayout) findViewById(R.id.layoutSortDilog);
		layoutSort = (LinearLayout) findViewById(R.id.layoutSort);
		layoutSortBlank = (LinearLayout) findViewById(R.id.layoutSortBlank);
		sortScroll = (HorizontalScrollView) findViewById(R.id.sortScroll);

		sortLayout = (LinearLayout) findViewById(R.id.sortLayout);
		sortPager = (YQViewPager) findViewById(R.id.sortPager);
		
		layoutSubDilog = (LinearLayout) findViewById(R.id.layoutSubDilog);
		layoutSub = (LinearLayout) findViewById(R.id.layoutSub);
		layoutSubBlank = (LinearLayout) findViewById(R.id.layoutSubBlank);
		listSub = (ListView) findViewById(R.id.listSub);
		// The sub-section list starts empty; initViewData fills it through setThreadData.
		sectionSubAdapter = new SectionSubAdapter(context);
		listSub.setAdapter(sectionSubAdapter);
		TeamUtils.setTextViewBag(layoutHeader);
		
		// Every listener registered here is this activity, so all taps are routed through the id
		// switch in onClick.
		myTopBar.right_btn_layout.setOnClickListener(this);
		myTopBar.right_btn2_layout.setOnClickListener(this);
		myTopBar.top_title.setOnClickListener(this);
		layoutSortBlank.setOnClickListener(this);
		layoutSubBlank.setOnClickListener(this);
		textFocus.setOnClickListener(this);
	}

	/**
	 * Request object for the post-type query. The post button creates a new one before each call
	 * to queryPostType.
	 */
	private PostType_Abst type_abst;

	// 查询主题分类
	private void queryPostType() {
		// Runs the post-type request off the UI thread, then acts on the result on the UI thread.
		// If erroCode is not 0, nothing happens and no message is shown. Any exception in the
		// callback, including one from parsing fid, is caught and printed.
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpConnect.postStringRequest(type_abst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (type_abst.erroCode == 0) {
									// When StringUtils.isList reports false for the type list, the
									// user is sent to BbsPostTypeActy to pick a type. Otherwise
									// the user goes straight to BbsPostSendActy.
									if (!StringUtils.isList(type_abst.getThreadList())) {
										// When a type is not required, an entry named "普通帖" with
										// sortid "normal" is put at index 0, so the list offers
										// posting without a type first.
										if(!type_abst.isRequired()){
											PosttypeBean posttypeBean = new PosttypeBean();
											posttypeBean.setName("普通帖");
											posttypeBean.setSortid("normal");
											type_abst.getThreadList().add(0, posttypeBean);
										}
										Intent intent = new Intent();
										intent.setClass(context, BbsPostTypeActy.class);
										intent.putExtra("type", (Serializable) type_abst.getThreadList());
										intent.putExtra("fid", Integer.parseInt(fid));
										startActivity(intent);
									} else {
										Intent intent = new Intent();
										intent.setClass(context, BbsPostSendActy.class);
										intent.putExtra("fid", Integer.parseInt(fid));
										startActivity(intent);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn_layout: // 发帖
			if(!NetHelp.isNetworkConn()){// 网络连接问题
				new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				break;
			}
			//阳光版
			if("com.cyvimex.huainetcom".equals(context.getPackageName())){
				if(55 == Integer.parseInt(fid)){
					Intent bre = new Intent(context, Bbs_newthread_YangGuang.class);
					bre.putExtra("fid", 55);
					startActivity(bre);
					break;
				}
			}

			type_abst = new PostType_Abst(fid);
			queryPostType();
			break;
		case R.id.right_btn2_layout:
			if(!NetHelp.isNetworkConn()){// 网络连接问题
				new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				break;
			}
			// The filter button only toggles the sort panel when the response supplied sort
			// entries.
			if (sortList.size() > 0) {
				sortDialog();
			}
			break;
		// The title and the blank area outside the sub-section panel share one branch, so tapping
		// either one toggles that panel.
		case R.id.top_title:
		case R.id.layoutSubBlank:
			if(!NetHelp.isNetworkConn()){// 网络连接问题
				new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				break;
			}
			if (arraySub.size() > 0) {
				subDialog();
			}
			break;
		case R.id.layoutSortBlank:
			if(!NetHelp.isNetworkConn()){// 网络连接问题
				new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				break;
			}
			if (sortList.size() > 0) {
				sortDialog();
			}
			break;
		case R.id.textFocus:
			if(!NetHelp.isNetworkConn()){// 网络连接问题
				new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
				break;
			}
			// Following needs a logged-in user. A null user or an empty auth value opens the login
			// screen instead.
			if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
				LoginActivity.startMine(BbsSectionListActy.this, null);
				break;
			}
			// Sends the opposite of the current flag: "0" sends "1" and any other value sends "0".
			// When the flag is empty, nothing is sent.
			if(!StringUtils.isEmpty(myInexAbst.getSectionFocus())){
				if(myInexAbst.getSectionFocus().equals("0")){
					myfocus_abst = new SectionFocus_Abst(fid, "1");
					getData();
				}else{
					myfocus_abst = new SectionFocus_Abst(fid, "0");
					getData();
				}
			}
			break;
		}
	}

	/**
	 * Sends the follow toggle prepared in onClick. On erroCode 0 it flips the local flag and the
	 * button label to match. The toast sits after the try, so it shows the server message whether
	 * the request worked or failed.
	 */
	public void getData(){
		DialogUtil.getInstance().getLoadDialog(BbsSectionListActy.this).show();
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpConnect.postStringRequest(myfocus_abst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								DialogUtil.getInstance().dismiss();
								if (myfocus_abst.erroCode == 0) {
									if(myInexAbst.getSectionFocus().equals("0")){
										myInexAbst.setSectionFocus("1");
										textFocus.setText("已关注");
									}else{
										myInexAbst.setSectionFocus("0");
										textFocus.setText("+ 关注");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							toastMy.toshow(myfocus_abst.errMsg);
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		
		// The receiver is registered on every resume and unregistered in onPause, so broadcasts
		// are only handled while the activity is in the foreground.
		IntentFilter filter=new IntentFilter(); 
        filter.addAction("BROAD_SORT_DIALOG"); 
        registerReceiver(dataReceiver, filter); 
        
        // fid is re-read from the launching intent on every resume.
        fid = getIntent().getStringExtra("fid");
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy();
		// sortNumber is static and would outlive this instance, so it is set back to 0 here.
		typeList.clear();
		sortNumber = 0;
	}
	
	/**
	 * A "BROAD_SORT_DIALOG" broadcast toggles the sort panel exactly as the filter button does.
	 */
	private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && intent.getAction() != null && intent.getAction().equals("BROAD_SORT_DIALOG")){
				sortDialog();
			}
		}
	};
	
	/**
	 * Holds both the section request and its parsed response. It is handed to SectionAllFragment
	 * and also stores the follow flag that the follow button reads and updates.
	 */
	private SectionList_Abst myInexAbst = new SectionList_Abst();

	/**
	 * Runs only after checkJson_new accepts the section response. The title falls back from the
	 * section name, to the intent's "name" extra, to "版块".
	 */
	private void initViewData() {
		myTopBar.right_btn.setVisibility(View.VISIBLE);
		textFocus.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(myInexAbst.getSectionName())) {
			String name = getIntent().getStringExtra("name");
			if (StringUtils.isEmpty(name)) {
				myTopBar.top_title.setText("版块");
			} else {
				myTopBar.top_title.setText(name);
			}
		} else {
			myTopBar.top_title.setText(myInexAbst.getSectionName());
		}

		String des = myInexAbst.getSectionDes();//板块描述
		// The description is split at 23 characters. A 30-character text puts 23 in textDes and 7
		// in textDes2. A 23-character text leaves textDes2 with an empty string, and anything
		// shorter leaves textDes2 unchanged.
		if(des.length()>=23){
			textDes.setText(des.substring(0, 23));
			textDes2.setText(des.substring(23, des.length()));
		}else{
			textDes.setText(des);
		}
		// Only "1" counts as followed; any other value shows the follow prompt.
		if(myInexAbst.getSectionFocus().equals("1")){
			textFocus.setText("已关注");
		}else{
			textFocus.setText("+ 关注");
		}
		
		// The type and sort lists are replaced by those in the response, so initSort and initGroup
		// build their tabs from them.
		typeList = myInexAbst.getTypeList();
		sortList = myInexAbst.getArraySort();

		arraySub = myInexAbst.getArraySub();
		// Sub-sections make the title's drop-down arrow visible and feed the list. With erroCode
		// -550 the panel also opens at once.
		if(arraySub.size()>0){
			//下拉箭头
			myTopBar.top_title_menu.setVisibility(View.VISIBLE);
			if(TeamUtils.isWhile()){
				 myTopBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu);
			}else{
				 myTopBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu);
			}
			sectionSubAdapter.setThreadData(arraySub);
			if(myInexAbst.erroCode == -550){
				subDialog();
			}
		}
		
		// With no sort entries, the filter button is hidden.
		if (sortList.size() == 0) {
			myTopBar.right_btn2.setVisibility(View.GONE);
			if(TeamUtils.isWhile()){
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_pressed);
			}else{
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_pressed);
			}
		} else {
			myTopBar.right_btn2.setVisibility(View.VISIBLE);
			if(TeamUtils.isWhile()){
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_unpressed);
			}else{
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_unpressed);
			}
		}

		// Each of these calls adds a new RadioGroup into its container and attaches a new adapter
		// to its pager.
		initSort();
		initGroup();
		view = outer;
		// Heights are only known after layout, so this runs in a posted task. The type pager fills
		// what is left under the tab strip: an outer height of 1600px and a strip of 120px give
		// 1480px.
		view.post(new Runnable() {
			@Override
			public void run() {
				LayoutParams containerparams = myPager.getLayoutParams();
				containerparams.height = outer.getHeight()-layoutTab.getHeight();
				myPager.setLayoutParams(containerparams);
			}
		});
		if(sortList.size()>0){
			sortPos = 0;
		}
	}

	// 创建分类UI
	private void initSort() {
		// Builds one SectionSortFragment and one button per sort entry. Index i ties together
		// sortList[i], fragment i and button id 2000 + i.
		sortRadio = new RadioGroup(context);
		sortRadio.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		sortRadio.setOrientation(LinearLayout.HORIZONTAL);
		sortLayout.addView(sortRadio);

		// 填充分类
		sortFragments = new ArrayList<Fragment>();
		for (int i = 0; i < sortList.size(); i++) {
			SectionSortFragment tab = new SectionSortFragment();
			tab.setDataList(sortList.get(i).getDataList());
			tab.setCount(i);
			sortFragments.add(tab);
			
			RadioButton radio = new RadioButton(context);
			radio.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 17);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);// 居中显示
			
			// Horizontal padding scales with screen width against a 1080px base: 1080px gives
			// 67px, and 720px gives 44px after integer division.
			int ww_LR = getResources().getDisplayMetrics().widthPixels * 67 / 1080;
			int ww_Top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			radio.setPadding(ww_LR, ww_Top, ww_LR, ww_Top);
			
			radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 字体大小
			radio.setId(sort_id + i);
			radio.setText(sortList.get(i).getName()); 
			if(TeamUtils.isWhile()){
				radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), Color.parseColor("#4FA5F1")));
			}else{
				radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), TeamUtils.getBaseColor()));
			}
			radio.setTag(sortList.get(i));
			// The first button is checked before the group listener is attached, so building the
			// strip does not move the pager.
			if (i == 0) { 
				radio.setChecked(true);
			}
			sortRadio.addView(radio);
		}

		sortAdapter = new SortAdapter(getSupportFragmentManager(), sortFragments);
		sortPager.setAdapter(sortAdapter);
		sortPager.setOnPageChangeListener(new sortPagerOnPageChangeListener());
		// Keeps up to five pages on each side of the current one alive in the pager.
		sortPager.setOffscreenPageLimit(5);
		sortRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button id is turned into a page index (2003 gives page 3). The strip
				// is then scrolled so the button sits just right of the left edge, offset by
				// R.dimen.rdo2.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				sortPager.setCurrentItem(radioButtonId - sort_id);
				mCurrentCheckedRadioLeft = rb.getLeft();// 更新当前的左边起始位置
				sortScroll.smoothScrollTo(((int) mCurrentCheckedRadioLeft) - (int) getResources().getDimension(R.dimen.rdo2), 0);
		
			}
		});
	}

	// 创建其它分类UI
	private void initGroup() {
		// Pages 0 and 1 are always the all-threads and essence fragments. From index 2 on, each
		// typeList entry gets a SectionOtherFragment for that entry's type id. The buttons are
		// made from every typeList entry, so button i pairs with page i.
		myRadioGroup = new RadioGroup(context);
		myRadioGroup.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(myRadioGroup);

		// 填充选择
		fragments = new ArrayList<Fragment>();
		SectionAllFragment tab1 = new SectionAllFragment();
		tab1.setMyInexAbst(myInexAbst);
		// Each page fragment receives the outer ScrollView.
		tab1.outer = outer;
		fragments.add(tab1);
		SectionEssenceFragment tab2 = new SectionEssenceFragment();
		tab2.setIsIndex(false);
		tab2.outer = outer;
		fragments.add(tab2);
		
		for (int i = 2; i < typeList.size(); i++) {
			SectionOtherFragment yd = new SectionOtherFragment();
			yd.setIsOther(true);
			yd.setTypeid(typeList.get(i).getId());
			yd.setCount(i);
			yd.outer = outer;
			fragments.add(yd);
		}

		for (int i = 0; i < typeList.size(); i++) {
			Top_nav_bean map = typeList.get(i);
			RadioButton radio = new RadioButton(context);
			radio.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 17);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);// 居中显示
			
			int ww_LR = getResources().getDisplayMetrics().widthPixels * 67 / 1080;
			int ww_Top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			radio.setPadding(ww_LR, ww_Top, ww_LR, ww_Top);
			
			radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 字体大小
			radio.setId(_id + i);
			// String concatenation shows a null name as the text "null".
			radio.setText("" + map.getName());
			if(TeamUtils.isWhile()){
				radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), Color.parseColor("#4FA5F1")));
			}else{
				radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), TeamUtils.getBaseColor()));
			}
			radio.setTag(map);
			
			 int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
			// As in initSort, the first button is checked before the listener is set, so this
			// triggers no page change.
			if (i == 0) { // 设置第一个checked
				radio.setChecked(true);
				int textWidth = (int) radio.getPaint().measureText("" + map.getName());
			}
			myRadioGroup.addView(radio);
		}

		adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		myPager.setAdapter(adapter);
		myPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		myPager.setOffscreenPageLimit(5);
		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				@SuppressWarnings("unused")
				Top_nav_bean maps = (Top_nav_bean) rb.getTag();
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				// Page index is button id minus 1000, for example 1004 gives page 4.
				myPager.setCurrentItem(radioButtonId - _id);
				mCurrentCheckedRadioLeft = rb.getLeft();// 更新当前的左边起始位置
				mHorizontalScrollView.smoothScrollTo(((int) mCurrentCheckedRadioLeft) - (int) getResources().getDimension(R.dimen.rdo2), 0);
				
			}
		});
	}

	/**
	 * Public, and also called from the broadcast receiver. If the sub-section panel is open, it is
	 * first closed and its arrow reset. The sort panel is then toggled; only GONE and VISIBLE are
	 * handled.
	 */
	public void sortDialog() {
		if(layoutSubDilog.getVisibility() == View.VISIBLE){
			layoutSubDilog.setVisibility(View.GONE);
			myTopBar.top_title_menu.startAnimation(rotateAnim);
			if(TeamUtils.isWhile()){
				myTopBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu);
			}else{
				myTopBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu);
			}
		}
		
		if (layoutSortDilog.getVisibility() == View.GONE) {
			if(TeamUtils.isWhile()){
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_pressed);
			}else{
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_pressed);
			}
			// The panel slides down from one panel-height above while the backdrop fades in.
			layoutSort.startAnimation(transAnim_show);
			layoutSortDilog.startAnimation(alphaAnim_show);
			layoutSortDilog.setVisibility(View.VISIBLE);
			
			// Panel height is sortNumber rows of 60dp plus 100dp, capped at two thirds of the
			// screen. At density 3 with 4 rows: 720 + 300 = 1020px, which is under the 1280px cap
			// on a 1920px screen. With 10 rows it would be 2100px, so the cap gives 1280px.
			int sortItem = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
			int sortBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
			sortheight = (sortNumber*sortItem)+sortBottom;
			if(sortheight>context.getResources().getDisplayMetrics().heightPixels*2/3){
				sortheight = context.getResources().getDisplayMetrics().heightPixels*2/3;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, sortheight);
			layoutSort.setLayoutParams(params);
			
		} else if (layoutSortDilog.getVisibility() == View.VISIBLE) {
			if(TeamUtils.isWhile()){
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_unpressed);
			}else{
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_unpressed);
			}
			layoutSort.startAnimation(transAnim_dismiss);
			layoutSortDilog.startAnimation(alphaAnim_dismiss);
			layoutSortDilog.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sub-sections from the response. When the list is not empty, the title arrow is shown and the
	 * panel may be toggled.
	 */
	private ArrayList<SectionSubBean> arraySub = new ArrayList<SectionSubBean>();
	/**
	 * Last computed sort-panel height in pixels, written by sortDialog.
	 */
	private int sortheight = 0;
	/**
	 * Mirrors sortDialog. It closes an open sort panel without animation, then toggles the
	 * sub-section panel. Whenever the panel changes state, the arrow rotates, and it uses the
	 * arrow_menu2 image while the panel is open.
	 */
	private void subDialog() {
		if (layoutSortDilog.getVisibility() == View.VISIBLE){
			if(TeamUtils.isWhile()){
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_unpressed);
			}else{
				myTopBar.right_btn2.setBackgroundResource(R.drawable.bbs_mode_filter_unpressed);
			}
			layoutSortDilog.setVisibility(View.GONE);
		}

		if (layoutSubDilog.getVisibility() == View.GONE) {
			layoutSub.startAnimation(transAnim_show);
			layoutSubDilog.startAnimation(alphaAnim_show);
			layoutSubDilog.setVisibility(View.VISIBLE);
			myTopBar.top_title_menu.startAnimation(rotateAnim);
			myTopBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu2);
		} else if (layoutSubDilog.getVisibility() == View.VISIBLE) {
			layoutSub.startAnimation(transAnim_dismiss);
			layoutSubDilog.startAnimation(alphaAnim_dismiss);
			layoutSubDilog.setVisibility(View.GONE);
			myTopBar.top_title_menu.startAnimation(rotateAnim);
			myTopBar.top_title_menu.setBackgroundResource(R.drawable.bbs_mode_arrow_menu);
		}
		
	}
	
	/**
	 * Builds once the animations that the panels reuse. Show slides from minus one own-height to 0
	 * and dismiss does the reverse; alpha runs between 0.1 and 1.0; the arrow turns from -180 to 0
	 * degrees about its center.
	 */
	public void initAnimation() {
		transAnim_show = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,	0);
		transAnim_show.setDuration(TIMES);
		transAnim_dismiss = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,	-1.0f);
		transAnim_dismiss.setDuration(TIMES);
		alphaAnim_show = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim_show.setDuration(TIMES);
		alphaAnim_dismiss = new AlphaAnimation(1.0f, 0.1f);
		alphaAnim_dismiss.setDuration(TIMES);
		rotateAnim = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,	RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(TIMES);
	}
	
	@Override
	protected void onPause() {
		// Both selected-page indexes are static, so they are reset when the activity leaves the
		// foreground.
		fragmentPos = 0;
		sortPos = 0;
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so the call is wrapped.
			unregisterReceiver(dataReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	//查询首页
	public void querIndex() {
		myInexAbst.pageNum = 0;
		myInexAbst.dataClear();
		myInexAbst.pageNum++;
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					myInexAbst.setIsIndex(true);
					myInexAbst.setFid(fid);
					myInexAbst.setDigest("0");
					HttpConnect.postStringRequest(myInexAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// Closes the loading dialog opened in onCreate, whatever the
								// result.
								DialogUtil.getInstance().dismiss();
								JsonErroMsg myJsonErro = new JsonErroMsg(context,myErroView);
								if (myJsonErro.checkJson_new(myInexAbst)) {
									initViewData();
									// The guide overlay appears only while the "guide_list"
									// preference is still true and the section has sort entries.
									// Tapping it stores false and removes it.
									if(isGuide && myInexAbst.getArraySort().size()!=0){//第一次进入引导页面
										View view = TeamUtils.getView(context, R.drawable.guide_list);
										FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
										view.setLayoutParams(layoutParams);
										layoutSectionList.removeView(view);
										layoutSectionList.addView(view);
										view.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												spf.edit().putBoolean("guide_list", false).commit();
												layoutSectionList.removeView(arg0);
											}
										});
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When a sort page is swiped into view, its index is recorded and its fragment's onStart is
	 * called directly. The matching button is then clicked, so the strip's checked state and
	 * scroll follow the swipe.
	 */
	private class sortPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			try {
				sortPos = position;
				sortFragments.get(position).onStart();
			} catch (Exception e) {
				e.printStackTrace();
			}
			RadioButton radioButton = (RadioButton) findViewById(sort_id + position);
			radioButton.performClick();
		}
	}

	/**
	 * Does the same for the type pager: records fragmentPos, calls onStart on the selected
	 * fragment, and clicks button 1000 + position so the strip follows.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			try {
				fragmentPos = position;
				fragments.get(position).onStart();
			} catch (Exception e) {
				e.printStackTrace();
			}
			RadioButton radioButton = (RadioButton) findViewById(_id + position);
			radioButton.performClick();
		}
	}

	/**
	 * Serves pages from a list of fragments built beforehand, so getItem returns those instances
	 * rather than creating new ones. With the one-argument constructor the list stays empty and
	 * the pager has no pages.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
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
	 * Same pattern as MyPagerAdapter for the sort pages. The page count is the number of sort
	 * entries.
	 */
	public class SortAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public SortAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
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
}
