/*
 * Hosts a forum board's thread lists as a five-tab (or, in sub-forum mode, one-page) ViewPager
 * whose tabs are kept in step with a RadioGroup and a sliding underline. Two overlay menus, a
 * category grid and a page list, are toggled from the bottom bar, and a choice in either is sent
 * out as a broadcast that the page fragments are expected to receive. Fragments call back into
 * pageInit and classInit to supply page counts and categories, and into gotoSub to switch into
 * sub-forum mode. onCreate must run initView before initEvent, because the listeners refer to the
 * views found there.
 */
package com.brivotra.newbbs.acty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myviews.FixedSpeedScroller;
import com.brivotra.newbbs.adapter.Bbs_orderby_Adapter;
import com.brivotra.newbbs.adapter.Bbs_page_Adapter;
import com.brivotra.newbbs.bean.Bbs_ad_Bean;
import com.brivotra.newbbs.bean.Bbs_classification_Bean;
import com.brivotra.newbbs.fragment.Bbs_theme_All_Fragment;
import com.brivotra.newbbs.fragment.Bbs_theme_essence_Fragment;
import com.brivotra.newbbs.fragment.Bbs_theme_latest_Fragment;
import com.brivotra.newbbs.fragment.Bbs_theme_subforum_Fragment;
import com.brivotra.newbbs.fragment.Bbs_theme_top_Fragment;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class Bbs_theme_Acty extends FragmentActivity implements View.OnClickListener{
private RadioGroup theme_radio;
private RelativeLayout text_layout,imag_layout;
public RelativeLayout radio_layout;
private LinearLayout class_layout,grid_layout,page_layout,list_layout;
private TextView imag_class;
private ViewPager myPager;
private ArrayList<Fragment> listFragment = null;
private PagerAdapter pagerAdapter = null;

private ListView list_page;

/**
 * X offset in pixels where the underline currently sits; each tab is windowWidth/5 wide, so on a
 * 1080 px screen tab 2 puts it at 432.
 */
private float mCurrentCheckedRadioLeft;
private TitleBar bbs_theme_titlebar;
private ImageView line_imag;
private GridView bbs_order_gridview;
/**
 * When false, the next radio check change will not move the pager; onPageSelected clears it before
 * checking buttons so the two listeners don't drive each other in a loop.
 */
private boolean aniniFlag = true;
/**
 * Set by gotoSub; makes initView build a pager holding only the sub-forum fragment.
 */
private boolean isSub = false;

private AlphaAnimation alphaAnim_show,alphaAnim_dismiss;
private TranslateAnimation transAnim_show,transAnim_dismiss;

private RadioButton rb_all,rb_latest,rb_item,rb_essence,rb_child;

private FixedSpeedScroller mScroller;
private Bbs_classification_Bean nowSelectBean=null;
private ArrayList<Bbs_classification_Bean> classanll = new ArrayList<Bbs_classification_Bean>();
private Bbs_orderby_Adapter orderApdater;
/**
 * Category id sent with the category broadcast; 0 is the "all categories" entry added by
 * classInit.
 */
private int nowClassId=0;
/**
 * Current page, 1-based; the page list highlights and scrolls to index page-1.
 */
private int page=1;
public TextView page_text;
public TextView page_title;
/**
 * One label per page, rebuilt by pageInit; its size is the total page count shown in page_text.
 */
private List<String>mypage=new ArrayList<String>();

/**
 * This intent and its bundle are reused for every page broadcast, so keys put for one tab stay in
 * the bundle for later broadcasts.
 */
private Intent pageIntent = new Intent();
private Bundle pageBundle =new Bundle();

private Intent bottomIntent=new Intent();

/**
 * Static screen size, read by initView to size the underline and by the tab offsets.
 */
public static int windowWidth=0 ,windowHeight=0;
public RelativeLayout buttom_layout;
/**
 * Static bar heights filled by initHeight once layout is done; they stay 0 until then.
 */
public static int  statusHeight=0,topViewHeight=0,buttomViewHeight=0;

/**
 * Image width is the screen width minus 10dp; the height comes from GameUtils.getLunTan_HH.
 */
public static int imgWW=0,imagHH=0;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// The skin theme is applied before setContentView so the inflated layout picks up its
	// attributes.
	setTheme(  new SkinSettingManager(this).getCurrentSkinRes() );
	setContentView(R.layout.bbs_theme_acty);
	
	mCurrentCheckedRadioLeft = 0;
	DisplayMetrics metrics = getResources().getDisplayMetrics();
	 windowWidth = metrics.widthPixels;
	 windowHeight = metrics.heightPixels;
	initView();
	initEvent();
	// fragNum is still 0 here, so the category button starts enabled with the first menu icon.
	isClassClikable();
	initAnimation();

	
	// A loading dialog is shown here; this class does not dismiss it.
	DialogUtil.getInstance().getLoadDialog(this).show();
	
	// 10dp in pixels, e.g. 30 px at density 3, so a 1080 px wide screen gives imgWW 1050.
	int margin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
	imgWW=metrics.widthPixels-margin;
	imagHH=GameUtils.getLunTan_HH(imgWW);
	
}
/**
 * Index of the selected page, set in onPageSelected; it picks the page broadcast action and
 * whether the category button is enabled.
 */
private int fragNum=0;//选中第几个fragment,0-4
/**
 * Reads view heights, so it only gives real values after layout; onResume therefore calls it after
 * a delay.
 */
public void initHeight() {
	Rect frame = new Rect(); 
	getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
	statusHeight = frame.top;
	
	topViewHeight=bbs_theme_titlebar.getHeight()+radio_layout.getHeight();
	
	buttomViewHeight=buttom_layout.getHeight();
}



/**
 * Duration in milliseconds for both overlay menus' slide and fade animations.
 */
private int TIMES= 200;
public void initAnimation() {
	// Slides a view up from one own-height below its place to its place; transAnim_dismiss does
	// the reverse.
	transAnim_show=new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF,1.0f, Animation.RELATIVE_TO_SELF, 0.0f);  
            transAnim_show.setDuration(TIMES);

	transAnim_dismiss=new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF, 1.0f);  
	transAnim_dismiss.setDuration(TIMES);
	
	
	// Fades between 10% and full opacity, not from or to fully transparent.
	alphaAnim_show =new AlphaAnimation(0.1f, 1.0f);
	alphaAnim_show.setDuration(TIMES);
	
	alphaAnim_dismiss =new AlphaAnimation(1.0f, 0.1f);
	alphaAnim_dismiss.setDuration(TIMES);
	
	
	
}

@Override
protected void onResume() {
	super.onResume();
	
	// Waits one second so the title bar, radio bar and bottom bar have been measured before
	// initHeight reads them.
	new Handler().postDelayed(new Runnable() {
		
		@Override
		public void run() {
			 initHeight();
			
		}
	}, 1000);
	
	
}


@Override
protected void onDestroy() {
	super.onDestroy();
	// adList and falg are static, so they outlive this activity; they are reset here so the next
	// instance starts over.
	falg=true;
	adList.clear();
}

    
public static ArrayList<Bbs_ad_Bean> adList=new ArrayList<Bbs_ad_Bean>();

public static boolean falg = true;
    
    
/**
 * rb_child is checked before the rebuild, then initView recreates the pager with a single
 * sub-forum fragment and initEvent reattaches listeners to the new views.
 */
public void gotoSub() {
	rb_all.setChecked(false);
	rb_latest.setChecked(false);
	rb_item.setChecked(false);
	rb_essence.setChecked(false);
	rb_child.setChecked(true);	
	
    isSub=true;
	
	initView();
	initEvent();
	
	// The other four tabs are made unclickable and drawn in a translucent grey (ARGB alpha 0x50).
	rb_all.setClickable(false);
	rb_latest.setClickable(false);
	rb_item.setClickable(false);
	rb_essence.setClickable(false);
	
	rb_all.setTextColor(0x506f6f6f);
	rb_latest.setTextColor(0x506f6f6f);
	rb_item.setTextColor(0x506f6f6f);
	rb_essence.setTextColor(0x506f6f6f);
	
}


/**
 * Can run more than once (see gotoSub); each run builds new fragments, a new pager adapter and new
 * listeners.
 */
private void initView() {
	bbs_theme_titlebar=(TitleBar) findViewById(R.id.bbs_theme_titlebar);
	bbs_theme_titlebar.titleTV.setText(getIntent().getStringExtra("name"));
	bbs_theme_titlebar.rightIM.setVisibility(View.VISIBLE);
	bbs_theme_titlebar.rightIM.setImageResource(R.drawable.bs_ft);
	bbs_theme_titlebar.back_layout.setOnClickListener(this);
	bbs_theme_titlebar.rightIM.setOnClickListener(this);

	page_text=(TextView) findViewById(R.id.page_text);
	// category menu icon
	imag_class=(TextView) findViewById(R.id.imag_class);
	buttom_layout=(RelativeLayout)findViewById(R.id.buttom_layout);
	radio_layout=(RelativeLayout)findViewById(R.id.radio_layout);
	text_layout=(RelativeLayout)findViewById(R.id.text_layout);
	imag_layout=(RelativeLayout)findViewById(R.id.imag_layout);
	class_layout=(LinearLayout)findViewById(R.id.class_layout);
	grid_layout=(LinearLayout)findViewById(R.id.grid_layout);
	list_layout=(LinearLayout)findViewById(R.id.list_layout);
	page_layout=(LinearLayout)findViewById(R.id.page_layout);
	
	rb_all=(RadioButton) findViewById(R.id.rb_all);
	rb_latest=(RadioButton) findViewById(R.id.rb_latest);
	rb_item=(RadioButton) findViewById(R.id.rb_item);
	rb_essence=(RadioButton) findViewById(R.id.rb_essence);
	rb_child=(RadioButton) findViewById(R.id.rb_child);
	
	bbs_order_gridview=(GridView) findViewById(R.id.bbs_order_gridview);	
	
	list_page=(ListView)findViewById(R.id.list_page);
	
	line_imag=(ImageView) findViewById(R.id.line_imag);
	bbs_order_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
	
	// The adapter is given the classanll list itself; the category button hands it the current
	// data again through setData each time the grid opens.
	orderApdater = new Bbs_orderby_Adapter(Bbs_theme_Acty.this, classanll,nowSelectBean);
	bbs_order_gridview.setAdapter(orderApdater);
	
	listFragment = new ArrayList<Fragment>();
	// Fragment order must match the radio indexes 0 to 4 and the fragNum values used for the page
	// broadcasts.
	if(isSub){
		listFragment.add(new Bbs_theme_subforum_Fragment());

	}else{		
		listFragment.add(new Bbs_theme_All_Fragment());
		listFragment.add(new Bbs_theme_latest_Fragment());
		listFragment.add(new  Bbs_theme_top_Fragment());
		listFragment.add(new Bbs_theme_essence_Fragment());
		listFragment.add(new Bbs_theme_subforum_Fragment());		
	}
	myPager=(ViewPager) findViewById(R.id.myPager);
	theme_radio=(RadioGroup) findViewById(R.id.theme_radio);
	pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),listFragment);
	myPager.setAdapter(pagerAdapter);
	// A limit of 5 covers every other page of the five, so none of the fragments is destroyed
	// while swiping.
	myPager.setOffscreenPageLimit(5);
	
	
	// The underline is one fifth of the screen wide and 2dp tall, e.g. 216 x 6 px on a 1080 px,
	// density-3 screen.
	int LineWW= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
	RelativeLayout.LayoutParams lineParams=new RelativeLayout.LayoutParams(windowWidth/5 , LineWW);
	lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	line_imag.setLayoutParams(lineParams);

	
    // replace the pager's scroller so the page switch duration can be set
    try {
        // ViewPager's private scroller is swapped by reflection; if that fails the error is
        // printed, mScroller stays null, and the radio listener's null checks skip the duration
        // change.
        Field mField = ViewPager.class.getDeclaredField("mScroller");
        mField.setAccessible(true);
      mScroller = new FixedSpeedScroller(myPager.getContext(),
                new AccelerateInterpolator());
        mField.set(myPager, mScroller);
    } catch (Exception e) {
        e.printStackTrace();
    }	
	
	// category button
	imag_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Opening the category menu hides the page menu, so at most one of the two overlays is
			// shown at a time.
			if (class_layout.getVisibility()==View.GONE) {
				class_layout.startAnimation(alphaAnim_show);
				grid_layout.startAnimation(transAnim_show);
				class_layout.setVisibility(View.VISIBLE);
				
				page_layout.setVisibility(View.GONE);
				
			if (orderApdater!=null) {
				orderApdater.setData(classanll,nowSelectBean);

			}
				// The item listener is attached again each time the menu opens.
				bbs_order_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int postion, long arg3) {
						// A new category restarts at page 1; nowClassId ends up equal to the
						// chosen bean's id, with 0 meaning all categories.
						page =1;
						nowSelectBean = classanll.get(postion);
						if (classanll.get(postion).getId()!=0) {
							nowClassId=classanll.get(postion).getId();
							
						}else {							
						nowClassId=0;							
						}
						
						// A dialog is shown and the class id is broadcast as "bbs_class_value"
						// under action "bbs_fragment_class"; the menu then closes without its
						// dismiss animation.
						DialogUtil.getInstance().getDialog(Bbs_theme_Acty.this).show();
		
						Intent updateIntent=new Intent();
						updateIntent.setAction("bbs_fragment_class");
						Bundle bd=new Bundle();
						bd.putInt("bbs_class_value", nowClassId);
						updateIntent.putExtras(bd);
						sendBroadcast(updateIntent);
						
						class_layout.setVisibility(View.GONE);
					}
				});
				
			} else if (class_layout.getVisibility()==View.VISIBLE) {
				class_layout.startAnimation(alphaAnim_dismiss);
				grid_layout.startAnimation(transAnim_dismiss);
				class_layout.setVisibility(View.GONE);
			}
		}
	});

	// tapping the overlay hides the category menu
	class_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			class_layout.startAnimation(alphaAnim_dismiss);
			grid_layout.startAnimation(transAnim_dismiss);
			class_layout.setVisibility(View.GONE);
		}
	});
	
	
	page_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			page_layout.startAnimation(alphaAnim_dismiss);
			list_layout.startAnimation(transAnim_dismiss);
			page_layout.setVisibility(View.GONE);	
		}
	});
	
	
	
	text_layout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// A fresh page adapter is built on each opening, marking index page-1 as current and
			// scrolling the list to it.
			if (page_layout.getVisibility()==View.GONE) {
				page_layout.startAnimation(alphaAnim_show);
				list_layout.startAnimation(transAnim_show);
				page_layout.setVisibility(View.VISIBLE);
				
				class_layout.setVisibility(View.GONE);
				
			Bbs_page_Adapter bbs_page_Adapter=new Bbs_page_Adapter(mypage,Bbs_theme_Acty.this,page-1);
			list_page.setAdapter(bbs_page_Adapter);
			list_page.setSelection(page-1);	
			bbs_page_Adapter.notifyDataSetChanged();
			list_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) {
					// Rows are 0-based and pages 1-based, so tapping row 2 asks for page 3.
					page=pos+1;
					
					page_text.setText("当前" + (pos + 1) + "/" + mypage.size() + "页");
					DialogUtil.getInstance().getDialog(Bbs_theme_Acty.this).show();
					
					// Each of tabs 0 to 3 has its own action and bundle key; for fragNum 4 the
					// label and dialog still change but no broadcast is sent.
					switch (fragNum) {
					case 0:
						pageIntent.setAction("bbs_fragment_page_all");
						pageBundle.putInt("bbs_page_value_all", page);
						pageIntent.putExtras(pageBundle);
						sendBroadcast(pageIntent);
						break;
					case 1:
						pageIntent.setAction("bbs_fragment_page_latest");
						pageBundle.putInt("bbs_page_value_latest", page);
						pageIntent.putExtras(pageBundle);
						sendBroadcast(pageIntent);
						break;
					case 2:
						pageIntent.setAction("bbs_fragment_page_top");
						pageBundle.putInt("bbs_page_value_top", page);
						pageIntent.putExtras(pageBundle);
						sendBroadcast(pageIntent);
						break;	
					case 3:
						pageIntent.setAction("bbs_fragment_page_essence");
						pageBundle.putInt("bbs_page_value_essence", page);
						pageIntent.putExtras(pageBundle);
						sendBroadcast(pageIntent);
						break;
					default:
						break;
					}
					
					
					
					page_layout.setVisibility(View.GONE);
				}
			});
			
				
			} else if (page_layout.getVisibility()==View.VISIBLE) {
				page_layout.startAnimation(alphaAnim_dismiss);
				
				list_layout.startAnimation(transAnim_dismiss);
				page_layout.setVisibility(View.GONE);
			}
		}
	});
	
}

/**
 * Builds labels for pages 1 to allpage and shows "nowpage/total"; with allpage 0 or less one label
 * is added, so the size check below always passes. E.g. allpage 3, nowpage 2 gives three labels
 * and 2/3. nowpage is stored without checking its range.
 */
public void pageInit(int nowpage,int allpage) {
	mypage.clear();
	for (int j = 1; j < allpage+1; j++) {
		mypage.add("第" + j + "页");
	}

	if (mypage.size()==0) {
		mypage.add("第" + 1 + "页");
	}
	
	if(mypage.size() >0){
		page_text.setText("当前"+nowpage+"/"+mypage.size()+"页");
	}		

		page=nowpage;
	
}
/**
 * Only when StringUtils.isList(classanll) holds, an id-0 "all categories" entry is put first and
 * selected, followed by the given list; otherwise the call changes nothing.
 */
public void classInit(ArrayList<Bbs_classification_Bean> classList) {
	if (StringUtils.isList(classanll)) {
		nowSelectBean = new Bbs_classification_Bean();
		nowSelectBean.setId(0);
		nowSelectBean.setName("全部分类");
		classanll.add(nowSelectBean);			
		classanll.addAll(classList);
	}
}

	/**
	 * Links the pager and the radio group both ways: a page change checks the matching button, and
	 * a button check moves the pager unless aniniFlag says the check came from the pager.
	 */
	private void initEvent() {
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {

				TranslateAnimation animation = null;
				 // Changing page closes both overlay menus.
				 page_layout.setVisibility(View.GONE);
				 class_layout.setVisibility(View.GONE);

				switch (position) {
				case 0:
					
					// Cleared so the setChecked calls below do not make the radio listener call
					// setCurrentItem back on the pager.
					aniniFlag = false;
					
					rb_all.setChecked(true);
					rb_latest.setChecked(false);
					rb_item.setChecked(false);
					rb_essence.setChecked(false);
					rb_child.setChecked(false);
					rb_all.setTextColor(getResources().getColor(R.color.title_color));
					rb_latest.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_item.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_essence.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_child.setTextColor(getResources().getColor(R.color.theme_text_title));
					
						// The underline slides from its last offset to this tab's offset;
						// mCurrentCheckedRadioLeft is updated so the next slide starts from here.
						animation = new TranslateAnimation(mCurrentCheckedRadioLeft, 0, 0f, 0f);
						mCurrentCheckedRadioLeft = 0;
					
					fragNum=0;
					
					// Tells listeners which tab's bottom bar to set up, one action per tab.
					bottomIntent.setAction("bbs_bottom_init_ALL");
					sendBroadcast(bottomIntent);
					
					break;
					
				case 1:
					aniniFlag = false;	
	
					rb_all.setChecked(false);
					rb_latest.setChecked(true);
					rb_item.setChecked(false);
					rb_essence.setChecked(false);
					rb_child.setChecked(false);
					rb_all.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_latest.setTextColor(getResources().getColor(R.color.title_color));
					rb_item.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_essence.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_child.setTextColor(getResources().getColor(R.color.theme_text_title));

						animation = new TranslateAnimation(mCurrentCheckedRadioLeft, windowWidth/5, 0f,0f); 
						mCurrentCheckedRadioLeft = windowWidth/5;
					
					fragNum=1;
					
					bottomIntent.setAction("bbs_bottom_init_latest");
					sendBroadcast(bottomIntent);				
					
					break;
					
				case 2:
					aniniFlag = false;
					
					rb_all.setChecked(false);
					rb_latest.setChecked(false);
					rb_item.setChecked(true);
					rb_essence.setChecked(false);
					rb_child.setChecked(false);
					rb_all.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_latest.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_item.setTextColor(getResources().getColor(R.color.title_color));
					rb_essence.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_child.setTextColor(getResources().getColor(R.color.theme_text_title));

						animation = new TranslateAnimation(mCurrentCheckedRadioLeft, windowWidth*2/5, 0f,0f); 
						mCurrentCheckedRadioLeft = windowWidth*2/5;
						
					fragNum=2;
					
					bottomIntent.setAction("bbs_bottom_init_top");
					sendBroadcast(bottomIntent);					
						
					break;
			
				case 3:
					aniniFlag = false;
					
					rb_all.setChecked(false);
					rb_latest.setChecked(false);
					rb_item.setChecked(false);
					rb_essence.setChecked(true);
					rb_child.setChecked(false);
					rb_all.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_latest.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_item.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_essence.setTextColor(getResources().getColor(R.color.title_color));
					rb_child.setTextColor(getResources().getColor(R.color.theme_text_title));
				
					animation = new TranslateAnimation(mCurrentCheckedRadioLeft, windowWidth*3/5, 0f,0f); 
					mCurrentCheckedRadioLeft =windowWidth*3/5;
					
					fragNum=3;
					
					bottomIntent.setAction("bbs_bottom_init_essence");
					sendBroadcast(bottomIntent);
					
					break;				
				
				case 4:
					aniniFlag = false;
					
					rb_all.setChecked(false);
					rb_latest.setChecked(false);
					rb_item.setChecked(false);
					rb_essence.setChecked(false);
					rb_child.setChecked(true);
					rb_all.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_latest.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_item.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_essence.setTextColor(getResources().getColor(R.color.theme_text_title));
					rb_child.setTextColor(getResources().getColor(R.color.title_color));

						animation = new TranslateAnimation(mCurrentCheckedRadioLeft, windowWidth*4/5, 0f,0f); 
						mCurrentCheckedRadioLeft =windowWidth*4/5;
						
					fragNum=4;
					
					bottomIntent.setAction("bbs_bottom_init_subforum");
					sendBroadcast(bottomIntent);
					
					break;				
		
				}

				// fillAfter keeps the underline at the new offset after the animation ends, since
				// its layout position is never moved.
				animation.setFillAfter(true);
				animation.setDuration(GameUtils.animTimes);
				line_imag.startAnimation(animation);

				// Enables or disables the category button for the new fragNum.
				isClassClikable();
			}

		});


		theme_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {

				switch (arg1) {
				case R.id.rb_all:
					if(aniniFlag){
						// Only a tap on a radio button (aniniFlag true) moves the pager; the flag
						// is then set back to true for the next tap.
						myPager.setCurrentItem(0,true);
					}
					aniniFlag = true;
					// The scroller duration is set after setCurrentItem has been called for this
					// change.
					if(mScroller!=null)
					{  mScroller.setmDuration(GameUtils.animTimes);	}					
					break;
				case R.id.rb_latest:
					if(aniniFlag){
						myPager.setCurrentItem(1,true);
					}
					aniniFlag = true;
					if(mScroller!=null)
					{  mScroller.setmDuration(GameUtils.animTimes);	}
					break;

				case R.id.rb_item:
					if(aniniFlag){
						myPager.setCurrentItem(2,true);
					}
					aniniFlag = true;
					if(mScroller!=null)
					{  mScroller.setmDuration(GameUtils.animTimes);	}
					break;

				case R.id.rb_essence:
					if(aniniFlag){
						myPager.setCurrentItem(3,true);
					}
					aniniFlag = true;
					if(mScroller!=null)
					{  mScroller.setmDuration(GameUtils.animTimes);	}
					break;
					
				case R.id.rb_child:
					if(aniniFlag){
						myPager.setCurrentItem(4,true);
					}
					aniniFlag = true;
					if(mScroller!=null)
					{  mScroller.setmDuration(GameUtils.animTimes);	}
					break;
				}
			}
		});
	
	}

/**
 * Pages come from the prebuilt fragment list; getItem hands back the stored instance instead of
 * creating one.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter{
	private List<Fragment> listFragment = new ArrayList<Fragment>();
	
	public MyPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	
	public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> listFragment){
		super(fm);
		this.listFragment = listFragment;
	}

	@Override
	public Fragment getItem(int index){
		return listFragment.get(index);
	}
	
	@Override
	public int getCount() {
		return listFragment.size();

	}
	
 
}

/**
 * Only the first tab (fragNum 0) enables the category button and shows the first menu icon; the
 * other tabs disable it and show the second icon.
 */
private void isClassClikable() {
		
		switch (fragNum) {
		case 0:
			imag_class.setBackgroundResource(R.drawable.theme_menu1);
			imag_layout.setEnabled(true);
			break;
		case 1:
			imag_class.setBackgroundResource(R.drawable.theme_menu2);
			imag_layout.setEnabled(false);
			break;
		case 2:
			imag_class.setBackgroundResource(R.drawable.theme_menu2);
			imag_layout.setEnabled(false);
			break;
		case 3:
			imag_class.setBackgroundResource(R.drawable.theme_menu2);
			imag_layout.setEnabled(false);
			break;
		case 4:
			imag_class.setBackgroundResource(R.drawable.theme_menu2);
			imag_layout.setEnabled(false);
			break;
		default:
			break;
		}
		
	}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.back_layout:
		finish();
		break;

	case R.id.tb_im_right:
			
			// Only when the app's package name matches this value and the intent's fid is 55 does
			// it open the alternate new-thread screen; otherwise the default one opens. Both get
			// fid, which defaults to 0 when missing.
			if ("com.cyvimex.huainetcom".equals(getPackageName()) && 55 == getIntent().getIntExtra("fid", 0)){
				Intent bre = new Intent(this, Bbs_newthread_YangGuang.class);
				bre.putExtra("fid", getIntent().getIntExtra("fid", 0));
				startActivity(bre);
			}else{
				Intent bre = new Intent(this, NewBbs_newthread.class);
				bre.putExtra("fid", getIntent().getIntExtra("fid", 0));
				startActivity(bre);
			}			

		break;
	default:
		break;
	}
	
}

/**
 * Lets the hosted fragments read and set the current 1-based page shared with the page menu.
 */
public int getPage() {
	return page;
}

public void setPage(int page) {
	this.page = page;
}



}
