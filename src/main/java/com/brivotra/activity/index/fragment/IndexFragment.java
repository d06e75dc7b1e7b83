/*
 * Builds the home screen: a collapsible header (ad carousel, notice line, shortcut rows, banner
 * cards) above a two-tab pager of list fragments. queryData fetches the tab configuration and
 * changeBtn builds the pager from it; requestGG, triggered by a broadcast, fetches the header
 * content and sizes the header from whichever sections are shown. Both fetches run the request on
 * a new thread and handle the result in a Runnable posted through mHandler, guarded by a running
 * flag so overlapping calls return early. Scrolling either child list moves the shared header and
 * swaps the title bar, and the other list is then told how much header is still visible.
 */
package com.brivotra.activity.index.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.QRCode.CaptureActivity;
import com.Tools.UtilTool.ADSUtil;
import com.pridaLio.ConstString;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;
import com.pridania.focus.adapter.MainGridAdapter;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.activity.index.entity.Index_Send_bean;
import com.brivotra.activity.index.entity.Index_newslist_bean;
import com.brivotra.activity.index.info.Index_Abst;
import com.brivotra.activity.index.info.Index_First_Abst;
import com.brivotra.activity.index.utils.IndexScrollTop;
import com.brivotra.activity.index.utils.TabBaseFramentListener;
import com.brivotra.app.BaseFragment;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.FixedSpeedScroller;
import com.brivotra.newbbs.acty.Bbs_Select_Acty;
import com.brivotra.newbbs.acty.Bbs_search_Acty;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.cyvimex.linquanbbs.R;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * onTouch closes the post menu on any touch it receives; onClick does nothing.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Static, so one popup is shared by every instance; closePop clears it to null, and the title
	 * bar tap uses null to decide between opening and closing.
	 */
	public static PopupWindow myPop;
	private LinearLayout headerView;
	/**
	 * Full header height in pixels, later rewritten from sumHeardHeight; getScrollY adds it once
	 * the first list row has scrolled off.
	 */
	public static int headView_Height = 200;
	/**
	 * Pixel distance the header may slide up; scroll listeners clamp its translation to minus this
	 * value and treat reaching it as the collapsed state.
	 */
	public static int headerContent_Height = 100;
	private int headH = 0;
	private Index_First_Abst indexFirstAbst;
	ArrayList<Fragment> fragments = null;
	PagerAdapter adapter = null;
	private RadioButton rb_zrn, rb_xsj;
	private RadioGroup sign_radio;
	public int windowWidth = 0;
	/**
	 * Slide duration in milliseconds given to the reflected pager scroller whenever a tab radio is
	 * checked.
	 */
	private int mMyDuration = 200;
	/**
	 * Pager layout picked by queryData: 0 means two tabs, 1 only newsFragment, 2 only
	 * locationFragment; changeBtn switches on it.
	 */
	public static int type;
	/**
	 * In the two-tab layout, 0 puts newsFragment first and 1 puts locationFragment first; the
	 * scroll listeners use it to pick the collapsed title.
	 */
	public static int typenums;
	/**
	 * Selects which child the refresh icon reloads: 0 calls newsFragment, 1 calls
	 * locationFragment.
	 */
	private int typeFragment = 0;
	public static ErroView myErroView;
	public static Index_Abst myGGAbst;
	private ViewPager myGGPager;
	private GgPage mPageAdapter;
	private LinearLayout myPager_Icon;
	private TextView gg_normal;
	private ArrayList<ImageView> dictorList;
	private LinearLayout noticeLayout;
	private TextView tx_advertisement, activity_num;
	private LinearLayout hudong_num;
	private LinearLayout center_Ad_1, center_Ad_2;
	private View center_jian;
	/**
	 * gonggaoNum, centerNum and fourNum record which header sections are shown and feed
	 * sumHeardHeight and sumHeaderContent.
	 */
	private int gonggaoNum;
	private int centerNum;
	private int fourNum;
	/**
	 * Tab labels, replaced by the names queryData receives before changeBtn copies them onto the
	 * radio buttons.
	 */
	private String index_one = "新鲜事";
	private String index_two = "本地头条";
	private View myView;
	private ImageView mImageView;
	private ViewPager myIndexPager;
	private TextView title1, title2, title3, title4;
	private TextView text1, text2, text3, text4;
	private ImageView a1, a2, a3, a4;
	private RelativeLayout banner_1, banner_2, banner_3, banner_4;
	private LinearLayout banner_layout;
	private LinearLayout banner_two;
	private LinearLayout linear_view;
	private NewSomeThingFragment newsFragment;
	private LocationFragment locationFragment;
	private TextView news_title;
	private GridView news_pager_bottom;
	private LinearLayout grad_layout;
	/**
	 * Static lists refreshed from each successful header load, so their contents can be read
	 * without an instance.
	 */
	public static List<Mods> hotlifemods = new ArrayList<Mods>();
	public static List<Mods> banner4 = new ArrayList<Mods>();
	private TitleBar focestitlebar;
	private FixedSpeedScroller mScroller;
	public static ArrayList<Index_newslist_bean> beans = new ArrayList<Index_newslist_bean>();
	public static int allpage = 0;
	/**
	 * True while the tab configuration still has to be fetched; the error view's retry calls
	 * queryData when true and reloads both children from their first page when false.
	 */
	private boolean updateFlag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The header starts at 258 dp, converted to pixels with the current display metrics, until
		// requestGG computes the real size.
		myView = inflater.inflate(R.layout.index_fragment, container, false);
		headView_Height = 258;
		headView_Height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, headView_Height, getResources()
						.getDisplayMetrics());
		// A fresh list each time the view is created, so queryData's clear-and-fill works on a
		// list tied to this view.
		beans = new ArrayList<Index_newslist_bean>();
		// initMy creates the child fragments and starts queryData; settitlebar must run before
		// initEvent, because initEvent attaches listeners to title bar views that settitlebar
		// looks up.
		initMy();
		initAllViews();
		initData();
		settitlebar();
		initEvent();
		// The loading dialog stays up until a queryData or requestGG result dismisses it.
		DialogUtil.getInstance().getLoadDialog(myActivity).show();
		return myView;
	}

	/**
	 * Sets the title bar's default title and a text button that opens or closes the post menu
	 * popup, then starts the carousel's five-second auto-advance loop.
	 */
	@SuppressWarnings("deprecation")
	private void settitlebar() {
		focestitlebar = (TitleBar) myView.findViewById(R.id.focus_titlebar);
		focestitlebar.titleTV.setText(getResources().getString(
				R.string.index_shouye_titile));
		focestitlebar.backTV.setVisibility(View.GONE);
		focestitlebar.back_layout.setVisibility(View.GONE);
		focestitlebar.rightTV.setText("发帖");
		focestitlebar.rightTV.setVisibility(View.VISIBLE);
		focestitlebar.rightTV.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The first tap inflates and shows the menu; a tap while it exists dismisses it,
				// so the button acts as a toggle.
				if (myPop == null) {
					View view = LayoutInflater.from(getActivity()).inflate(
							R.layout.index_popmenu, null);
					myPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					myPop.setOutsideTouchable(false);
					TextView tv = (TextView) view.findViewById(R.id.menu_txt);
					tv.setText("发"+getResources().getString(R.string.biu_txt_bottom));
					// Gives the popup a background drawable, which the popup window needs before
					// it reacts to taps outside it and the back key.
					myPop.setBackgroundDrawable(new BitmapDrawable());
					view.findViewById(R.id.menu0).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									closePop();
									MobclickAgent.onEvent(getActivity(),
											"main_post", "onclick");
									startActivity(new Intent(getActivity(),
											Bbs_Select_Acty.class));
								}
							});
					view.findViewById(R.id.menu1).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									closePop();
									Intent bre = new Intent(getActivity(),WfxSendActivity.class);
									bre.putExtra("selectGoto", true);
									startActivity(bre);
								}
							});
					view.findViewById(R.id.sys_btn).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									closePop();
									Intent intent = new Intent(getActivity(),
											CaptureActivity.class);
									startActivity(intent);
								}
							});
					view.findViewById(R.id.search_btn).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									closePop();
									Intent flter = new Intent(getActivity(),
											Bbs_search_Acty.class);
									startActivity(flter);
								}
							});
					// 10 dp converted to pixels; the negative y offset pulls the menu up over the
					// bottom edge of the anchor.
					int pageMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 5 * 2, getResources()
									.getDisplayMetrics());
					myPop.showAsDropDown(v, 0, -pageMargin);
				} else {
					closePop();
				}
			}
		});
		
		// Each run sends message 0 to handler2 and reposts itself five seconds later, so the loop
		// continues until onDestroyView removes it.
		runnable=new Runnable() {
			@Override
			public void run() {
				handler2.sendEmptyMessage(0);
				handler2.postDelayed(runnable, 5000);
			}
		};
		handler2.postDelayed(runnable, 5000);
	}
	
	/**
	 * Static and exception-tolerant so any caller can close the shared menu; clearing myPop makes
	 * the next title tap build a new one.
	 */
	public static void closePop() {
		try {
			if (myPop != null) {
				myPop.dismiss();
				myPop = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the screen width, creates both child fragments and wires their scroll and header
	 * callbacks to the shared header, then starts the tab configuration fetch.
	 */
	private void initMy() {
		this.mCurrentCheckedRadioLeft = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		sign_radio = (RadioGroup) myView.findViewById(R.id.sign_radio);
		myIndexPager = (ViewPager) myView.findViewById(R.id.myIndexPager);
		rb_zrn = (RadioButton) myView.findViewById(R.id.rb_zrn);
		rb_xsj = (RadioButton) myView.findViewById(R.id.rb_xsj);
		mImageView = (ImageView) myView.findViewById(R.id.game_img);
		fragments = new ArrayList<Fragment>();
		locationFragment = new LocationFragment();
		// Callback for the location list: moves the shared header with the list and updates the
		// title bar to match.
		locationFragment.setTabBaseFramentListener(new TabBaseFramentListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// A translation at or beyond minus headerContent_Height means the header is fully
				// collapsed, so the title shows this tab's name and the refresh icon replaces the
				// post text.
				float headerMoveDistance = ViewHelper
						.getTranslationY(headerView);
				if (headerMoveDistance <= -headerContent_Height) {
					typeFragment = 1;
					if (IndexFragment.typenums == 0)
						focestitlebar.titleTV.setText(index_two);
					else
						focestitlebar.titleTV.setText(index_one);

					focestitlebar.rightIM
							.setImageResource(R.drawable.index_update);
					focestitlebar.rightIM.setVisibility(View.VISIBLE);
					focestitlebar.rightTV.setVisibility(View.GONE);
				} else {
					focestitlebar.titleTV.setText(R.string.index_shouye_titile);
					focestitlebar.rightIM.setVisibility(View.GONE);
					focestitlebar.rightTV.setVisibility(View.VISIBLE);
				}

				// The header follows the list but stops at the collapse limit: with
				// headerContent_Height 576, scrollY 200 gives -200 and scrollY 900 gives -576.
				int scrollY = getScrollY(view);
				ViewHelper.setTranslationY(headerView,
						Math.max(-scrollY, -headerContent_Height));
				// Passes the other list the header height still on screen (height plus negative
				// translation), so switching tabs starts at a matching offset.
				if (newsFragment != null) {
					newsFragment
							.resetListViewState((int) (headerView.getHeight() + ViewHelper
									.getTranslationY(headerView)));
				}
			}

			@Override
			public void restScrollState() {

			}

		});
		locationFragment.setIndexListener(new IndexScrollTop() {

			@Override
			public void moveHeader(int distance) {
				changeHeaderView(distance);
			}

		});

		newsFragment = new NewSomeThingFragment();
		newsFragment.setTabBaseFramentListener(new TabBaseFramentListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				float headerMoveDistance = ViewHelper
						.getTranslationY(headerView);
				// Same as the location callback, except this one sets typeFragment to 0 and, with
				// typenums 0, shows index_one, since newsFragment is then the first tab.
				if (headerMoveDistance <= -headerContent_Height) {
					typeFragment = 0;
					if (IndexFragment.typenums == 0)
						focestitlebar.titleTV.setText(index_one);
					else
						focestitlebar.titleTV.setText(index_two);
					focestitlebar.rightIM
							.setImageResource(R.drawable.index_update);
					focestitlebar.rightIM.setVisibility(View.VISIBLE);
					focestitlebar.rightTV.setVisibility(View.GONE);
				} else {
					focestitlebar.titleTV.setText(R.string.index_shouye_titile);
					focestitlebar.rightIM.setVisibility(View.GONE);
					focestitlebar.rightTV.setVisibility(View.VISIBLE);
				}

				int scrollY = getScrollY(view);
				ViewHelper.setTranslationY(headerView,
						Math.max(-scrollY, -headerContent_Height));
				if (locationFragment != null) {
					locationFragment
							.resetListViewState((int) (headerView.getHeight() + ViewHelper
									.getTranslationY(headerView)));
				}

			}

			@Override
			public void restScrollState() {

			}

		});

		newsFragment.setIndexListener(new IndexScrollTop() {

			@Override
			public void moveHeader(int distance) {
				changeHeaderView(distance);
			}

		});

		queryData();

	}

	/**
	 * Sets the header's top margin to distance plus 35 dp; the value -1111 instead resets the
	 * margin to 0. At density 2, distance 100 gives 100 + 70 = 170 px.
	 */
	private void changeHeaderView(int distance) {
		int aa = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 70/2, getResources()
						.getDisplayMetrics());
		if(-1111 == distance){
			distance = 0;
		}else{
			distance = distance + aa;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerView.getLayoutParams();
		params.topMargin = distance;
		headerView.setLayoutParams(params);
	}

	private boolean falgss = true;

	/**
	 * Runs on every layout pass of the header: it pushes the current height to both children and
	 * replaces the header's layout params only while falgss is set, which requestGG sets again
	 * after each load.
	 */
	private void initPull() {
		try {
			headH = headView_Height;
			if (falgss) {
				falgss = false;
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, headH);
				headerView.setLayoutParams(lp);
			}
			if (locationFragment != null) {
				locationFragment.resetHeaderView(headH);
			}
			if (newsFragment != null) {
				newsFragment.resetHeaderView(headH);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the header views; the layout listener keeps the child lists in step with the header
	 * height, and the pre-draw listener always returns true so drawing goes on.
	 */
	private void initAllViews() {
		headerView = (LinearLayout) myView.findViewById(R.id.headerView);
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						initPull();
					}
				});
		headerView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						return true;
					}
				});
		myGGPager = (ViewPager) myView.findViewById(R.id.myGGPager);
		myPager_Icon = (LinearLayout) myView.findViewById(R.id.myPager_Icon);
		gg_normal = (TextView) myView.findViewById(R.id.gg_normal);
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		noticeLayout = (LinearLayout) myView.findViewById(R.id.focus_gonggao);
		tx_advertisement = (TextView) myView.findViewById(R.id.advertisement);
		hudong_num = (LinearLayout) myView.findViewById(R.id.hudong_num);
		activity_num = (TextView) myView.findViewById(R.id.activity_num);
		center_Ad_1 = (LinearLayout) myView.findViewById(R.id.center_Ad_1);
		center_Ad_2 = (LinearLayout) myView.findViewById(R.id.center_Ad_2);
		center_jian = myView.findViewById(R.id.center_jian);
		initCenter();
	}

	/**
	 * Looks up the shortcut grid, the four banner cards with their image, title and description
	 * views, and the carousel title.
	 */
	private void initCenter() {
		grad_layout = (LinearLayout) myView.findViewById(R.id.grad_layout);
		banner_layout = (LinearLayout) myView.findViewById(R.id.banner_layout);
		banner_1 = (RelativeLayout) myView.findViewById(R.id.banner_1);
		banner_2 = (RelativeLayout) myView.findViewById(R.id.banner_2);
		banner_3 = (RelativeLayout) myView.findViewById(R.id.banner_3);
		banner_4 = (RelativeLayout) myView.findViewById(R.id.banner_4);
		banner_two = (LinearLayout) myView.findViewById(R.id.banner_two);
		linear_view = (LinearLayout) myView.findViewById(R.id.linear_view);
		news_title = (TextView) myView.findViewById(R.id.news_title);
		a1 = (ImageView) myView.findViewById(R.id.a1);
		a2 = (ImageView) myView.findViewById(R.id.a2);
		a3 = (ImageView) myView.findViewById(R.id.a3);
		a4 = (ImageView) myView.findViewById(R.id.a4);

		title1 = (TextView) myView.findViewById(R.id.title1);
		title2 = (TextView) myView.findViewById(R.id.title2);
		title3 = (TextView) myView.findViewById(R.id.title3);
		title4 = (TextView) myView.findViewById(R.id.title4);

		text1 = (TextView) myView.findViewById(R.id.text1);
		text2 = (TextView) myView.findViewById(R.id.text2);
		text3 = (TextView) myView.findViewById(R.id.text3);
		text4 = (TextView) myView.findViewById(R.id.text4);
		news_pager_bottom = (GridView) myView
				.findViewById(R.id.news_pager_bottom);
	}

	/**
	 * 计算滚动高度
	 * 
	 * @param view
	 * @return
	 */
	private int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		int item = 0;
		// Rows have no stored offset, so the distance is estimated from the first child: with
		// first position 2, top -30, row height 100 and headView_Height 700 the result is 30 + 200
		// + 700 = 930.
		if (firstVisiblePosition >= 1) {
			item = headView_Height;
		}
		return -top + firstVisiblePosition * c.getHeight() + item;
	}

	/**
	 * Wires the refresh icon, the error view's retry button, and a two-way link between the tab
	 * pager and the radio buttons.
	 */
	@Override
	public void initEvent() {
		focestitlebar.rightIM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (typeFragment) {
				case 0:
					newsFragment.updateData();
					break;
				case 1:
					locationFragment.updateData();
					break;
				default:
					break;
				}
			}
		});
		// Retry shows the loading dialog again; updateFlag decides whether to refetch the tab
		// configuration or only reload both lists.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().getLoadDialog(getActivity()).show();
				if (updateFlag) {
					queryData();
				} else {
					newsFragment.reloadFromFirstPage();
					locationFragment.reloadFromFirstPage();
				}
			}
		});
		myIndexPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// Clearing aniniFlag before setChecked makes the radio listener skip
				// setCurrentItem for this one change, so a swipe does not move the pager a second
				// time.
				typeFragment = position;
				Animation animation = null;
				if (position == 0) {
					aniniFlag = false;
					rb_zrn.setChecked(true);
					rb_xsj.setChecked(false);
					rb_zrn.setTextColor(getResources().getColor(
							R.color.title_color));
					rb_xsj.setTextColor(getResources().getColor(
							R.color.game_text_gray1));
					animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, 0, 0, 0);
					mCurrentCheckedRadioLeft = 0;
					String title = getResources().getString(R.string.index_shouye_titile);
					// The title is replaced with the tab name only when it is not the default
					// title, that is, while the header is collapsed.
					if(!title.equals(focestitlebar.titleTV.getText().toString())){
						focestitlebar.titleTV.setText(index_one);
					}
				} else {
					aniniFlag = false;
					rb_zrn.setChecked(false);
					rb_xsj.setChecked(true);
					rb_zrn.setTextColor(getResources().getColor(
							R.color.game_text_gray1));
					rb_xsj.setTextColor(getResources().getColor(
							R.color.title_color));
					animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, windowWidth / 2, 0, 0);
					mCurrentCheckedRadioLeft = windowWidth / 2;
					String title = getResources().getString(R.string.index_shouye_titile);
					if(!title.equals(focestitlebar.titleTV.getText().toString())){
						focestitlebar.titleTV.setText(index_two);
					}
				}
				// fillAfter keeps the indicator at its new offset after the 200 ms slide;
				// mCurrentCheckedRadioLeft becomes the start of the next slide.
				animation.setFillAfter(true);
				animation.setDuration(200);
				mImageView.startAnimation(animation);

			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		sign_radio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_zrn:
							typeFragment = 0;
							// A user tap leaves aniniFlag true and moves the pager; a check made
							// from onPageSelected finds it false, skips the move and then sets it
							// back to true.
							if (aniniFlag)
								myIndexPager.setCurrentItem(0, true);
							aniniFlag = true;
							if (mScroller != null)
								mScroller.setmDuration(mMyDuration);
							break;
						case R.id.rb_xsj:
							typeFragment = 1;
							if (aniniFlag)
								myIndexPager.setCurrentItem(1, true);
							aniniFlag = true;
							if (mScroller != null)
								mScroller.setmDuration(mMyDuration);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Makes the ad carousel wrap around and keeps the dots and caption in step with the current
	 * page.
	 */
	@Override
	public void initData() {
		myGGPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// The first and last pages are edge copies: once scrolling stops on the last page
				// the pager jumps to page 1, and on page 0 to count minus 2. With five pages,
				// landing on 4 goes to 1 and landing on 0 goes to 3.
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:

					if (myGGPager.getCurrentItem() == myGGPager.getAdapter()
							.getCount() - 1) {
						myGGPager.setCurrentItem(1, false);
					} else if (myGGPager.getCurrentItem() == 0) {
						myGGPager.setCurrentItem(
								myGGPager.getAdapter().getCount() - 2, false);
					}
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Dots exist only for pages 1 to size minus 2, so page i lights dot i minus 1 and sets
			// the caption from that page's title.
			@Override
			public void onPageSelected(int currentPosition) {
				for (int i = 1; i < myGGAbst.gglist.size() - 1; i++) {
					if (i == currentPosition) {
						news_title.setText(myGGAbst.gglist.get(currentPosition)
								.getTitle());
						dictorList.get(i - 1)
								.setImageResource(R.drawable.botique_app_theme_dot_selected);
					} else {
						dictorList.get(i - 1)
								.setImageResource(R.drawable.botique_app_theme_dot_normal);
					}
				}

			}
		});
	}

	/**
	 * One or two entries fill the first row and set fourNum to 1; three or four add the second row
	 * and set it to 2; an empty list hides the block and sets it to 0.
	 */
	private void showBanner() {
		try {
			if (!StringUtils.isList(myGGAbst.getBanner4())) {
				banner_layout.setVisibility(View.VISIBLE);
				switch (myGGAbst.getBanner4().size()) {
				case 1:
					fourNum = 1;
					banner_1.setVisibility(View.VISIBLE);
					banner_2.setVisibility(View.GONE);
					banner_two.setVisibility(View.GONE);
					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(0).getIcon(), a1,
									R.drawable.img_default_gc_normal);
					title1.setText(myGGAbst.getBanner4().get(0).getTitle());
					text1.setText(myGGAbst.getBanner4().get(0).getDescription());
					break;
				case 2:
					fourNum = 1;
					banner_1.setVisibility(View.VISIBLE);
					banner_2.setVisibility(View.VISIBLE);
					banner_two.setVisibility(View.GONE);
					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(0).getIcon(), a1,
									R.drawable.img_default_gc_normal);
					title1.setText(myGGAbst.getBanner4().get(0).getTitle());
					text1.setText(myGGAbst.getBanner4().get(0).getDescription());
					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(1).getIcon(), a2,
									R.drawable.img_default_gc_normal);
					title2.setText(myGGAbst.getBanner4().get(1).getTitle());
					text2.setText(myGGAbst.getBanner4().get(1).getDescription());
					break;
				case 3:
					fourNum = 2;
					banner_1.setVisibility(View.VISIBLE);
					banner_2.setVisibility(View.VISIBLE);
					banner_two.setVisibility(View.VISIBLE);
					banner_3.setVisibility(View.VISIBLE);
					banner_4.setVisibility(View.GONE);
					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(0).getIcon(), a1,
									R.drawable.img_default_gc_normal);
					title1.setText(myGGAbst.getBanner4().get(0).getTitle());
					text1.setText(myGGAbst.getBanner4().get(0).getDescription());
					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(1).getIcon(), a2,
									R.drawable.img_default_gc_normal);
					title2.setText(myGGAbst.getBanner4().get(1).getTitle());
					text2.setText(myGGAbst.getBanner4().get(1).getDescription());
					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(2).getIcon(), a3,
									R.drawable.img_default_gc_normal);
					title3.setText(myGGAbst.getBanner4().get(2).getTitle());
					text3.setText(myGGAbst.getBanner4().get(2).getDescription());
					break;
				case 4:
					fourNum = 2;
					banner_1.setVisibility(View.VISIBLE);
					banner_2.setVisibility(View.VISIBLE);
					banner_two.setVisibility(View.VISIBLE);
					banner_3.setVisibility(View.VISIBLE);
					banner_4.setVisibility(View.VISIBLE);
					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(0).getIcon(), a1,
									R.drawable.img_default_gc_normal);
					title1.setText(myGGAbst.getBanner4().get(0).getTitle());
					text1.setText(myGGAbst.getBanner4().get(0).getDescription());

					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(1).getIcon(), a2,
									R.drawable.img_default_gc_normal);
					title2.setText(myGGAbst.getBanner4().get(1).getTitle());
					text2.setText(myGGAbst.getBanner4().get(1).getDescription());
					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(2).getIcon(), a3,
									R.drawable.img_default_gc_normal);
					title3.setText(myGGAbst.getBanner4().get(2).getTitle());
					text3.setText(myGGAbst.getBanner4().get(2).getDescription());
					AppApplication
							.getGameImageLoader()
							.DisplayImage(
									myGGAbst.getBanner4().get(3).getIcon(), a4,
									R.drawable.img_default_gc_normal);
					title4.setText(myGGAbst.getBanner4().get(3).getTitle());
					text4.setText(myGGAbst.getBanner4().get(3).getDescription());

					break;
				// A list of more than four entries matches no case, so no card is bound and
				// fourNum keeps its previous value.
				default:
					break;
				}
			} else {
				fourNum = 0;
				banner_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the grid with the first eight shortcut entries through MainGridAdapter and sets
	 * centerNum by the same size rule as showCenter8_2.
	 */
	private void showCenter8() {
		if (!StringUtils.isList(myGGAbst.getHotlifemods())) {
			grad_layout.setVisibility(View.VISIBLE);
			news_pager_bottom.setSelector(new ColorDrawable(Color.TRANSPARENT));
			List<Mods> data = new ArrayList<Mods>();
			for (int i = 0; i < 8; i++) {
				data.add(myGGAbst.getHotlifemods().get(i));
			}
			news_pager_bottom.setAdapter(new MainGridAdapter(getActivity(),
					data));
			if (myGGAbst.getHotlifemods().size() > 0
					&& myGGAbst.getHotlifemods().size() <= 4) {
				centerNum = 1;
			} else if (myGGAbst.getHotlifemods().size() > 4) {
				centerNum = 2;
			}
		} else {
			centerNum = 0;
			grad_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the header content once at a time: the lock-guarded bRunning check makes a call
	 * during a running request return early, and the posted result handler clears the flag.
	 */
	public void requestGG() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}

		// A fresh request object and dot list for each call; the result handler reads this object
		// to build every header section.
		myGGAbst = new Index_Abst();
		myGGAbst.setCheck();
		myGGAbst.setPositionId(ConstString.AD_POSITIOPN_ID_FOCUS);
		dictorList = new ArrayList<ImageView>();
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			// The request runs on a new thread; its result is handled in a Runnable posted through
			// mHandler, which touches views and fields.
			new Thread(new Runnable() {

				@Override
				public void run() {
					myAbstList.add(myGGAbst);
					HttpConnect.postStringRequest(myGGAbst);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								// Removes the finished request from myAbstList, where the worker
								// thread added it for the request's duration.
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myGGAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										myActivity, myErroView);
								// On a valid response every section is rebuilt first, because that
								// sets gonggaoNum, centerNum and fourNum, which the height sums
								// below read.
								if (myJsonErro.checkJson_new(myGGAbst)) {
									showGG();
									showGongGao();
									showCenter8_2();
									showBanner();
									setLeft();
									falgss = true;
									// Both heights are computed in dp and converted to pixels.
									// With notice, two shortcut rows and four cards: 263 + 36 +
									// 165 + 158 = 622 dp high, with 576 dp of it able to slide
									// away.
									headView_Height = (int) TypedValue
											.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													sumHeardHeight(gonggaoNum,
															centerNum,
															fourNum),
													getResources()
															.getDisplayMetrics());
									headerContent_Height = (int) TypedValue.applyDimension(
													TypedValue.COMPLEX_UNIT_DIP,
													sumHeaderContent(gonggaoNum,
															centerNum,
															fourNum),
													getResources()
															.getDisplayMetrics());
									LogTools.printLog("headView_Height is:"+headView_Height+";headerContent_Height is:"+headerContent_Height);
									headH = headView_Height;
									FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											headH);
									headerView.setLayoutParams(lp);
									// Broadcasts index_load_header with the notice's title, fid,
									// tid and id in an Index_Send_bean.
									Intent updateIntent_end = new Intent();
									updateIntent_end
											.setAction("index_load_header");
									Bundle bd_end = new Bundle();
									Index_Send_bean ibean = new Index_Send_bean();
									banner4 = myGGAbst.getBanner4();
									hotlifemods = myGGAbst.getHotlifemods();
									ibean.setTitle(myGGAbst.getTitle());
									ibean.setFid(myGGAbst.getFid());
									ibean.setTid(myGGAbst.getTid());
									ibean.setId(myGGAbst.getId());
									bd_end.putSerializable("index_bean", ibean);
									updateIntent_end.putExtras(bd_end);
									AppApplication.getMyContext().sendBroadcast(
											updateIntent_end);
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

	/**
	 * Shows the right title bar button only when the response holds a right-side ad; tapping it
	 * closes the post menu and opens that ad.
	 */
	private void setLeft() {
		if (myGGAbst != null && myGGAbst.getRightAver() != null) {
			focestitlebar.rightBtn.setImageBitmap(null);
			focestitlebar.rightBtn.setVisibility(View.VISIBLE);
			focestitlebar.rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						closePop();
						if (myGGAbst != null && myGGAbst.getRightAver() != null) {
							ADSUtil.adsJump(myGGAbst.getRightAver(),
									getActivity());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			AppApplication.getGameImageLoader().DisplayImage(
					myGGAbst.getRightAver().getImage(),
					focestitlebar.rightBtn, R.drawable.estate_default);
		}
	}

	/**
	 * gonggaoNum is 1 when a notice title exists and 0 otherwise, which adds or drops 36 dp in
	 * sumHeardHeight.
	 */
	private void showGongGao() {
		if (myGGAbst != null && !TextUtils.isEmpty(myGGAbst.getTitle())) {
			tx_advertisement.setText(myGGAbst.getTitle());
			noticeLayout.setVisibility(View.VISIBLE);
			gonggaoNum = 1;
		} else {
			gonggaoNum = 0;
			noticeLayout.setVisibility(View.GONE);
		}
		// The activity count appears only for a non-empty value other than "0"; this method never
		// hides it again.
		if (!StringUtils.isEmpty(myGGAbst.getActivity_num())
				&& !"0".equals(myGGAbst.getActivity_num())) {
			hudong_num.setVisibility(View.VISIBLE);
			activity_num.setText(myGGAbst.getActivity_num());
		}

	}

	/**
	 * An empty ad list hides the carousel and detaches its adapter; otherwise the adapter is
	 * created once and reused, and the pager starts on page 1, the first page that is not an edge
	 * copy.
	 */
	private void showGG() {
		if (StringUtils.isList(myGGAbst.gglist)) {
			linear_view.setVisibility(View.GONE);
			gg_normal.setVisibility(View.VISIBLE);
			mPageAdapter = null;
			myGGPager.setAdapter(mPageAdapter);
			myGGPager.setVisibility(View.GONE);
		} else {
			linear_view.setVisibility(View.VISIBLE);
			if (myGGAbst.gglist != null && myGGAbst.gglist.size() > 0) {
				gg_normal.setVisibility(View.GONE);
				updataDot();
				myGGPager.setVisibility(View.VISIBLE);
				if (mPageAdapter == null) {
					mPageAdapter = new GgPage(
							new ArrayList<AvertBean>());
					myGGPager.setAdapter(mPageAdapter);
				}
				mPageAdapter.setData(myGGAbst.gglist);
				// Keeps every ad page alive, so the wrap-around jumps do not rebuild pages.
				myGGPager.setOffscreenPageLimit(myGGAbst.gglist.size());
				myGGPager.setCurrentItem(1, false);
			}
		}
	}

	/**
	 * Rebuilds one dot per page from 1 to size minus 2, selecting the first dot and showing page
	 * 1's title; five pages give three dots.
	 */
	public void updataDot() {
		try {
			dictorList.clear();
			myPager_Icon.removeAllViews();
			// Page 0 and the last page are skipped because they are the wrap-around edge copies.
			for (int i = 1; i < myGGAbst.gglist.size() - 1; i++) {
				ImageView dictor = new ImageView(getActivity());
				dictor.setPadding(5, 0, 5, 0);
				if (i == 1) {
					news_title.setText(myGGAbst.gglist.get(1).getTitle());
					dictor.setImageResource(R.drawable.botique_app_theme_dot_selected);
				} else {
					dictor.setImageResource(R.drawable.botique_app_theme_dot_normal);
				}
				myPager_Icon.addView(dictor);
				dictorList.add(dictor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Image loader used only for the shortcut row icons in addSonView.
	 */
	private ImageLoader utils = new ImageLoader();

	/**
	 * Up to four shortcuts fill one row and set centerNum to 1; more than four put the first four
	 * in row one and the rest in row two, with the separator, and set centerNum to 2.
	 */
	private void showCenter8_2() {
		if (!StringUtils.isList(myGGAbst.getHotlifemods())) {
			grad_layout.setVisibility(View.VISIBLE);
			List<Mods> data = new ArrayList<Mods>();
			for (int i = 0; i < myGGAbst.getHotlifemods().size(); i++) {
				data.add(myGGAbst.getHotlifemods().get(i));
			}
			if (myGGAbst.getHotlifemods().size() > 0
					&& myGGAbst.getHotlifemods().size() <= 4) {
				center_Ad_1.setVisibility(View.VISIBLE);
				center_Ad_2.setVisibility(View.GONE);
				center_jian.setVisibility(View.GONE);
				addSonView(center_Ad_1, data);
				centerNum = 1;
			} else if (myGGAbst.getHotlifemods().size() > 4) {
				centerNum = 2;
				center_Ad_1.setVisibility(View.VISIBLE);
				center_Ad_2.setVisibility(View.VISIBLE);
				center_jian.setVisibility(View.VISIBLE);
				List<Mods> data1 = new ArrayList<Mods>();
				for (int i = 0; i < 4; i++) {
					data1.add(myGGAbst.getHotlifemods().get(i));
				}
				addSonView(center_Ad_1, data1);
				List<Mods> data2 = new ArrayList<Mods>();
				for (int i = 4; i < myGGAbst.getHotlifemods().size(); i++) {
					data2.add(myGGAbst.getHotlifemods().get(i));
				}
				addSonView(center_Ad_2, data2);
			}
		} else {
			centerNum = 0;
			grad_layout.setVisibility(View.GONE);
			center_Ad_1.setVisibility(View.GONE);
			center_Ad_2.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the row, then inflates one item per entry with its name and icon.
	 */
	private void addSonView(LinearLayout ly, List<Mods> data) {
		try {
			ly.removeAllViews();
			View itemView;
			Mods bean;
			LinearLayout ff_layout;
			TextView title;
			ImageView image;
			LinearLayout.LayoutParams lp;
			// Each item is a quarter of the screen width, so four fit in one row: at 1080 px wide
			// each is 270 px.
			int ww = windowWidth / 4;
			for (int i = 0; i < data.size(); i++) {
				itemView = LayoutInflater.from(getActivity()).inflate(
						R.layout.index_center_item, null);
				bean = data.get(i);
				ff_layout = (LinearLayout) itemView
						.findViewById(R.id.ff_layout);
				lp = new LinearLayout.LayoutParams(
						ww, LinearLayout.LayoutParams.WRAP_CONTENT);
				ff_layout.setLayoutParams(lp);
				title = (TextView) itemView
						.findViewById(R.id.conv_modelitem_title);
				image = (ImageView) itemView
						.findViewById(R.id.conv_modelitem_image);
				title.setText(bean.getName());
				utils.DisplayImage(bean.getIcon(), image,
						R.drawable.main_title_item_default);
				ly.addView(itemView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The receiver is registered here and unregistered in onStop, so broadcasts are handled only
	 * while the fragment is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("index_load_advlist");
		filter.addAction("index_load_new");
		filter.addAction("index_load_nodata");
		getActivity().registerReceiver(downReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页");
		// Redraws the header sections from the last response; before the first one myGGAbst is
		// null, and any exception raised is caught and printed.
		try {
			showGG();
			showGongGao();
			showCenter8_2();
			showBanner();
			setLeft();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页");
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(downReceiver);
	}

	/**
	 * Stops the carousel loop so no more messages reach handler2 after the view is gone.
	 */
	@Override
	public void onDestroyView() {
		handler2.removeCallbacks(runnable);
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Hides the root view when the fragment's menu is made invisible and shows it again when
	 * visible; before the view exists this does nothing.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() == null) {
			return;
		}
		if (menuVisible) {

			this.getView().setVisibility(View.VISIBLE);
		} else {

			this.getView().setVisibility(View.GONE);
		}
	}

	/**
	 * index_load_advlist starts requestGG, index_load_nodata shows the empty-data error view, and
	 * index_load_new redraws only the carousel and the banner cards.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("index_load_advlist")) {
				requestGG();
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("index_load_nodata")) {
				myErroView.setVisibility(View.VISIBLE);
				myErroView.showGif(4);
				myErroView.getText1().setText(
						myActivity.getResources().getString(
								R.string.error_msg_5));
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("index_load_new")) {
				try {
					showGG();
					showBanner();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Header height in dp: 263 always, plus 36 for the notice, 97 or 165 for one or two shortcut
	 * rows, and 87 or 158 for one or two banner rows. With nothing optional it is 263.
	 */
	private int sumHeardHeight(int gonggaoNum, int centerNum, int fourNum) {
		int firseH = 243 + 20;
		int secH = 0;
		int thirdH = 0;
		int fourH = 0;
		switch (gonggaoNum) {
		case 1:
			fourH = 36;
			break;
		default:
			break;
		}
		switch (centerNum) {
		case 1:
			thirdH = 87 + 10;
			break;
		case 2:
			thirdH = 152 + 10 + 3;
			break;
		default:
			break;
		}
		switch (fourNum) {
		case 1:
			secH = 87;
			break;
		case 2:
			secH = 78 * 2 + 2;
			break;
		default:
			break;
		}
		return (firseH + fourH + thirdH + secH);
	}

	/**
	 * Collapsible part of the header: the full height minus 46 dp, so 46 dp of header stays on
	 * screen when collapsed.
	 */
	private int sumHeaderContent(int gonggaoNum, int centerNum, int fourNum) {
		int allHeardH = sumHeardHeight(gonggaoNum, centerNum, fourNum);
		return (allHeardH - 46);
	}

	/**
	 * Rebuilds the tab pager from type: type 0 shows both radios with a half-width indicator,
	 * while 1 and 2 show one radio with a full-width indicator and one child fragment.
	 */
	private void changeBtn() {
		fragments.clear();
		rb_zrn.setText(index_one);
		rb_xsj.setText(index_two);
		switch (type) {
		case 0:
			int pageMargin_0 = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1 * 2, getResources()
							.getDisplayMetrics());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					windowWidth / 2, pageMargin_0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mImageView.setLayoutParams(lp);
			rb_zrn.setVisibility(View.VISIBLE);
			rb_xsj.setVisibility(View.VISIBLE);

			// The order follows typenums, matching the titles the scroll listeners choose.
			if (typenums == 0) {
				fragments.add(newsFragment);
				fragments.add(locationFragment);
			} else {
				fragments.add(locationFragment);
				fragments.add(newsFragment);
			}
			break;
		case 1:
			int pageMargin_1 = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1 * 2, getResources()
							.getDisplayMetrics());
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					windowWidth, pageMargin_1);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mImageView.setLayoutParams(lp1);
			rb_zrn.setVisibility(View.VISIBLE);
			rb_xsj.setVisibility(View.GONE);
			fragments.add(newsFragment);
			break;
		case 2:
			int pageMargin_2 = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1 * 2, getResources()
							.getDisplayMetrics());
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					windowWidth, pageMargin_2);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mImageView.setLayoutParams(lp2);
			rb_zrn.setVisibility(View.GONE);
			rb_xsj.setVisibility(View.VISIBLE);
			fragments.add(locationFragment);
			break;
		default:
			break;
		}
		// A new adapter each call over the rebuilt fragments list.
		adapter = new MyPagerAdapter(getFragmentManager(), fragments);
		myIndexPager.setAdapter(adapter);
		try {
			// swap in a scroller whose duration can be controlled
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller = new FixedSpeedScroller(myIndexPager.getContext(),
					new AccelerateInterpolator());
			mField.set(myIndexPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private float mCurrentCheckedRadioLeft;// 当前处于选中状态的radiobutton距离左侧的距离
	/**
	 * Lets a radio check move the pager; onPageSelected clears it so a swipe-driven check does not
	 * move the pager again.
	 */
	private boolean aniniFlag = true;

	/**
	 * FragmentStatePagerAdapter over a caller-supplied list; the two-argument constructor keeps
	 * the caller's list, so changes to it show up in later getItem and getCount calls.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		private List<Fragment> fragments;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<Fragment>();
		}

		public MyPagerAdapter(FragmentManager fragmentManager,
				ArrayList<Fragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		/**
		 * Return the Fragment associated with a specified position.
		 */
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
	 * Closes the post menu on any touch and returns false, so the touch still reaches the view's
	 * normal handling.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (myPop != null && myPop.isShowing()) {
			closePop();
		}
		return false;
	}

	Runnable runnable;
	/**
	 * Handles the carousel tick sent every five seconds by the settitlebar runnable.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Does nothing until an ad response with at least one page exists.
				if (!(myGGAbst == null || myGGAbst.gglist == null || myGGAbst.gglist
						.size() <= 0)) {
					// On the last page it jumps to page 0 without animation; otherwise it slides
					// to the next page.
					if (myGGPager.getCurrentItem() == myGGAbst.gglist.size() - 1) {
						myGGPager.setCurrentItem(0, false);
					} else {
						myGGPager.setCurrentItem(myGGPager.getCurrentItem() + 1);
					}
				}
				break;
			}
		}
	};

	/**
	 * Carousel adapter holding its own copy of the ad list; each page shows one ad image that
	 * opens that ad when tapped.
	 */
	public class GgPage extends PagerAdapter {

		private ArrayList<AvertBean> data;

		public GgPage(ArrayList<AvertBean> data) {
			this.data = data;
		}

		@SuppressWarnings("unchecked")
		public void setData(List<AvertBean> data) {
			if (data != null) {
				// setData stores a shallow clone of the given list, so later changes to the
				// caller's list do not alter the pages; null becomes an empty list.
				this.data = (ArrayList<AvertBean>) ((ArrayList<AvertBean>) data)
						.clone();
			} else {
				this.data = new ArrayList<AvertBean>();
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (data != null) {
				return data.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		/**
		 * The returned ImageView is the page's key, and isViewFromObject matches pages by identity
		 * with it.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			if (data == null || data.size() == 0) {
				return null;
			}
			View imageLayout = LayoutInflater.from(getActivity()).inflate(
					R.layout.image_item, null);
			ImageView image = (ImageView) imageLayout
					.findViewById(R.id.viewpager_item_image);
			final AvertBean bean = data.get(position);
			if (bean != null) {
				AppApplication.getGameImageLoader().DisplayImage(bean.getImage(),
						image, R.drawable.img_default_focus);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ADSUtil.adsJump(bean, getActivity());
					}
				});
				((ViewGroup) container).addView(image);
			}
			return image;
		}
	}

	public boolean bRunning1 = false;
	public Object lock1 = new Object();

	/**
	 * Fetches the tab configuration once at a time, using its own lock and flag, and ends by
	 * building the tab pager through changeBtn.
	 */
	public void queryData() {
		synchronized (lock1) {
			if (bRunning1) {
				return;
			}
			bRunning1 = true;
		}
		try {
			updateFlag = true;
			indexFirstAbst = new Index_First_Abst();
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpConnect.postStringRequest(indexFirstAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock1) {
									bRunning1 = false;
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										getActivity(), myErroView);
								// An invalid response leaves updateFlag true, so the next retry
								// fetches the configuration again.
								if (!myJsonErro.checkJson_new(indexFirstAbst)) {
									updateFlag = true;
									DialogUtil.getInstance().dismiss();
									return;
								}
								// An empty tab list shows the error view and sets updateFlag to
								// false, so retry reloads the child lists instead.
								if (StringUtils.isList(indexFirstAbst
										.getIndexList())) {
									DialogUtil.getInstance().dismiss();
									updateFlag = false;
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText(
											myActivity
													.getResources()
													.getString(
															R.string.error_msg_5));
									return;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Both labels start from the first entry's name; with two entries
							// index_two is then taken from the second.
							index_one = indexFirstAbst.getIndexList().get(0)
									.getName();
							index_two = indexFirstAbst.getIndexList().get(0)
									.getName();
							allpage = indexFirstAbst.getAllpage();
							beans.clear();
							beans.addAll(indexFirstAbst.getArrayList());
							// One entry of type "1" gives type 1 and of type "2" gives type 2; two
							// entries give type 0, with typenums 0 when the first entry's type is
							// "1" and 1 otherwise.
							if (1 == indexFirstAbst.getIndexList().size()) {
								if ("1".equals(indexFirstAbst.getIndexList()
										.get(0).getType())) {
									type = 1;
								} else if ("2".equals(indexFirstAbst
										.getIndexList().get(0).getType())) {
									type = 2;
								}
							} else if (2 == indexFirstAbst.getIndexList()
									.size()) {
								type = 0;
								index_two = indexFirstAbst.getIndexList()
										.get(1).getName();
								if ("1".equals(indexFirstAbst.getIndexList()
										.get(0).getType())) {
									typenums = 0;
								} else {
									typenums = 1;
								}
							}
							changeBtn();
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

}
