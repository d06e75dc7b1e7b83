/*
 * Builds a two-tab game home screen: a ViewPager with a recommended page and a category page, two
 * radio buttons that mirror the selected page, and a half-width underline image that slides under
 * the active tab. Page selection and radio checks drive each other, and aniniFlag breaks the loop
 * so a page change does not set the pager again. A receiver registered in onResume and
 * unregistered in onPause refreshes a download badge from the database. Header buttons open
 * search, download manager and QR scan screens. The pager's internal scroller is swapped by
 * reflection so its animation duration can be set.
 */
package com.brivotra.games.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.QRCode.CaptureActivity;
import com.brivotra.app.BaseFragment;
import com.brivotra.games.acty.DownIndex_Acty;
import com.brivotra.games.acty.GameSearchActivity;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myviews.FixedSpeedScroller;
import com.cyvimex.linquanbbs.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GameFragment extends BaseFragment implements View.OnClickListener {
	private View myView;
	private ViewPager myPager;
	private TextView game_nums;
	private RadioGroup sign_radio;
	private RadioButton rb_tj,rb_fl;
	private ImageView mImageView;
	private LinearLayout game_search_btn,game_2wm_btn;// 查询,扫一扫
	private FrameLayout game_down_btn;// 下载管理器
	ArrayList<Fragment> fragments = null;
	PagerAdapter adapter = null;
	/**
	 * Tab index times this offset gives the underline's x; with a 1080 px window it is 540, so tab
	 * 1 sits at 540.
	 */
	private int offsetWidth = 0;// 图片移动的宽度
	/**
	 * X where the underline's last translate animation ended, used as the next animation's start;
	 * it is 0 for the first tab and windowWidth / 2 for the second.
	 */
	private float mCurrentCheckedRadioLeft;
	/**
	 * Only the "broad_down_add" action refreshes the badge; other intents, or a null action, are
	 * ignored.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_down_add")) {
				searchNum();
			}
		}
	};
	private FixedSpeedScroller mScroller;
	/**
	 * Reapplied to the custom scroller after every radio check, so each tab switch animates for
	 * GameUtils.animTimes.
	 */
	private int mMyDuration = GameUtils.animTimes;
	/**
	 * Set to false by onPageSelected just before it checks a radio, so onCheckedChanged skips
	 * setCurrentItem and only resets the flag to true; a direct tap on a radio, with the flag
	 * still true, moves the pager.
	 */
	private boolean aniniFlag=true;
	/**
	 * Moves the underline with the finger while dragging (isAnim), then snaps it to pos *
	 * offsetWidth once the pager starts settling or goes idle.
	 */
	private ViewPager.OnPageChangeListener pageChangedListener = new ViewPager.OnPageChangeListener() {
		private boolean isAnim = false;
		private int pos = 0;

		@Override
		public void onPageSelected(int position) {
			mImageView.setTranslationX(offsetWidth * position);
			pos = position;
			if (position == 0) {
				aniniFlag=false;
				rb_tj.setChecked(true);
				rb_fl.setChecked(false);
				rb_tj.setTextColor(getResources().getColor(R.color.title_color));
				rb_fl.setTextColor(getResources().getColor(R.color.game_text_gray1));
			} else {
				aniniFlag=false;
				rb_tj.setChecked(false);
				rb_fl.setChecked(true);
				rb_tj.setTextColor(getResources().getColor(R.color.game_text_gray1));
				rb_fl.setTextColor(getResources().getColor(R.color.title_color));
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg1 is the fraction of the page scrolled, so half a swipe gives offsetWidth * 0.5.
			if (isAnim && arg1 != 0) {
				mImageView.setTranslationX(offsetWidth * arg1);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
				isAnim = true;
			} else if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
				isAnim = false;
				mImageView.setTranslationX(pos * offsetWidth);
			} else if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
				mImageView.setTranslationX(pos * offsetWidth);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.game_index, container, false);
		mCurrentCheckedRadioLeft = 0;
		offsetWidth = windowWidth / 2;
		initAll();
		return myView;
	}
	@Override
	public View getMyView() {
		return myView;
	}

	@Override
	public void setMyView(View myView) {
		this.myView = myView;
	}

	@Override
	public void initData() {
		myPager = (ViewPager) myView.findViewById(R.id.myPager);
		game_nums = (TextView) myView.findViewById(R.id.game_nums);
		sign_radio = (RadioGroup) myView.findViewById(R.id.sign_radio);
		rb_tj = (RadioButton) myView.findViewById(R.id.rb_tj);
		rb_fl = (RadioButton) myView.findViewById(R.id.rb_fl);
		mImageView = (ImageView) myView.findViewById(R.id.game_img);
		game_search_btn = (LinearLayout) myView.findViewById(R.id.game_search_btn);
		game_down_btn = (FrameLayout) myView.findViewById(R.id.game_down_btn);
		game_2wm_btn = (LinearLayout) myView.findViewById(R.id.game_2wm_btn);
		fragments = new ArrayList<Fragment>();
		fragments.add(new Game_Tuijian_Fragment());
		fragments.add(new Game_FenLie_Fragment());
		// The child fragment manager is used because the pages are nested inside this fragment.
		adapter = new MyPagerAdapter(getChildFragmentManager(), fragments);
		myPager.setAdapter(adapter);
		// 2 dp converted to pixels is the underline height, 6 px at density 3; its width is half
		// the window, and it is pinned to the bottom of its RelativeLayout parent.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2f, getResources()
						.getDisplayMetrics());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				windowWidth / 2, pageMargin);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mImageView.setLayoutParams(lp);

		// Replaces ViewPager's private mScroller so FixedSpeedScroller controls smooth-scroll
		// time; if the field lookup fails, the exception is printed and mScroller stays null,
		// which the radio listener checks before use.
		try {
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			// 传递的是自定义的Scroller
			mScroller = new FixedSpeedScroller(myPager.getContext(),
					new AccelerateInterpolator());
			mField.set(myPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Serves the fragment instances it was given; getCount follows the list size, so the pager has
	 * exactly as many pages as the list has fragments.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments = new ArrayList<Fragment>();

		/**
		 * With this constructor the list stays empty and the adapter reports zero pages.
		 */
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

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause use the same page name so the analytics library
		// can pair them.
		MobclickAgent.onPageStart("梦游");
		// Refreshes on each resume because broadcasts sent while paused are not received once the
		// receiver is unregistered.
		searchNum();
		IntentFilter filters = new IntentFilter();
		filters.addAction("broad_down_add");
		myActivity.registerReceiver(downReceiver, filters);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("梦游");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps onPause from failing.
		try {
			myActivity.unregisterReceiver(downReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Badge shows the size of db.down_GetBad(): 3 entries show "3"; zero entries or any exception
	 * hide it.
	 */
	private void searchNum() {
		try {
			int nums = db.down_GetBad().size();
			if (nums > 0) {
				game_nums.setVisibility(View.VISIBLE);
				game_nums.setText(nums + "");
			} else {
				game_nums.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			game_nums.setVisibility(View.GONE);
		}
	}

	@Override
	public void initEvent() {
		game_search_btn.setOnClickListener(this);
		game_down_btn.setOnClickListener(this);
		game_2wm_btn.setOnClickListener(this);
		// ViewPager keeps a single listener set this way, so this one takes the place of any
		// earlier one; each selection animates the underline from mCurrentCheckedRadioLeft to the
		// tab's x, for example 0 to 540 on a 1080 px window.
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Animation animation = null;
				if (position == 0) {
					aniniFlag=false;
					rb_tj.setChecked(true);
					rb_fl.setChecked(false);
					rb_tj.setTextColor(getResources().getColor(R.color.title_color));
					rb_fl.setTextColor(getResources().getColor(R.color.game_text_gray1));
					animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, 0, 0, 0);
					mCurrentCheckedRadioLeft = 0;
				} else {
					aniniFlag=false;
					rb_tj.setChecked(false);
					rb_fl.setChecked(true);
					rb_tj.setTextColor(getResources().getColor(R.color.game_text_gray1));
					rb_fl.setTextColor(getResources().getColor(R.color.title_color));
					animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft, windowWidth / 2 , 0, 0);
					mCurrentCheckedRadioLeft = windowWidth / 2 ;
				}
				// A TranslateAnimation does not move the view itself, so fillAfter keeps the
				// underline drawn at its end position.
				animation.setFillAfter(true);
				animation.setDuration(GameUtils.animTimes);// 动画持续时间，单位为毫秒
				mImageView.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// A tap on a radio scrolls the pager with animation, but only when aniniFlag is true,
		// meaning the check did not come from onPageSelected.
		sign_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tj:
					if(aniniFlag){
						myPager.setCurrentItem(0, true);
					}
					aniniFlag=true;
					if(mScroller!=null){
						mScroller.setmDuration(mMyDuration);
					}
					break;
				case R.id.rb_fl:
					if(aniniFlag){
						myPager.setCurrentItem(1, true);
					}
					aniniFlag=true;
					if(mScroller!=null){
						mScroller.setmDuration(mMyDuration);
					}
					break;
				}
			}});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.game_down_btn:
			Intent intent = new Intent(getActivity(), DownIndex_Acty.class);
			startActivity(intent);
			break;
		case R.id.game_search_btn:
			Intent intent1 = new Intent(getActivity(), GameSearchActivity.class);
			startActivity(intent1);
			break;
		case R.id.game_2wm_btn:
			//扫码
			Intent intent3 = new Intent(getActivity(), CaptureActivity.class);
			startActivity(intent3);
			break;
		}
	}
	/**
	 * Hides the root view when the fragment is not the visible menu item; getView is null before
	 * onCreateView, hence the guard.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
}
