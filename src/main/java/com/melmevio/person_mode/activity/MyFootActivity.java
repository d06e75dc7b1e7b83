/*
 * Shows a profile screen with a header of six counters above a three-tab pager of list fragments,
 * and keeps that header in step with whichever list is scrolling. A broadcast fills the counters,
 * so the receiver must be registered while the screen is visible. Each page's list calls back
 * through the ScrollTabHolder methods; only calls from the page now shown move the header. The
 * header is moved by re-layout below Honeycomb and by translation on later platforms. On a page
 * switch, the new list is told how far the header now sits so that the two line up.
 */
package com.melmevio.person_mode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.linquanbbs.R;
import com.nineoldandroids.view.ViewHelper;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.entity.FootTopBean;
import com.melmevio.person_mode.fragment.MyHuiFuFragment;
import com.melmevio.person_mode.fragment.MyShouCangFragment;
import com.melmevio.person_mode.fragment.MyThreadFragment;
import com.melmevio.person_mode.fragment.ScrollTabHolder;
import com.melmevio.person_mode.fragment.ScrollTabHolderFragment;
import com.melmevio.person_mode.sliding.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyFootActivity extends FragmentActivity implements
ViewPager.OnPageChangeListener, ScrollTabHolder{
	/**
	 * True below API 11, where the header has to be moved with layout() because view translation
	 * is not available; it selects the branch in onPageSelected, onScroll and onHeaderScroll.
	 */
	public static final boolean NEED_RELAYOUT = Integer.valueOf(Build.VERSION.SDK)<Build.VERSION_CODES.HONEYCOMB;
	private ViewPager viewPager;
	private LinearLayout header;
	private TopTitleView myTopBar;
	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapter;
	private TextView regdays,my_follow,my_fans,space_posts,space_threads,login_days;
	
	/**
	 * The try swallows any exception from unregisterReceiver, such as one thrown for a receiver
	 * that is not registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (footReceiver != null) {
				unregisterReceiver(footReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStart() {
		// Registers the receiver on every start. onCreate has already found the header views by
		// this point, so the receiver can write to them.
		super.onStart();
		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction("foottopmsg");
		registerReceiver(footReceiver, inFilter);
	}
	private BroadcastReceiver footReceiver = new BroadcastReceiver() {
		
		// Handles only "foottopmsg" broadcasts. It reads a FootTopBean from the "ibean" extra and
		// copies its six values into the header text views. A missing bean is ignored, and a
		// failure is only printed.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("foottopmsg")) {
				try {
					FootTopBean tb = (FootTopBean) intent.getSerializableExtra("ibean");
					if (tb != null) {
						regdays.setText(tb.getRegdays());
						my_follow.setText(tb.getMy_follow());
						my_fans.setText(tb.getMy_fans());
						space_posts.setText(tb.getSpace_posts());
						space_threads.setText(tb.getSpace_threads());
						login_days.setText(tb.getLogin_days());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the dimensions are read first, the views are found before the pager
		// uses them, and the pager must have its adapter before the tab strip binds to it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfoot_activity);
		getHeaderHeight();
		findViews();
		setupPager();
		setupTabs();
	}

	private void findViews() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.show_tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		header = (LinearLayout) findViewById(R.id.footheader);
		
		regdays = (TextView) findViewById(R.id.regdays);
		my_follow = (TextView) findViewById(R.id.my_follow);
		my_fans = (TextView) findViewById(R.id.my_fans);
		space_posts = (TextView) findViewById(R.id.space_posts);
		space_threads = (TextView) findViewById(R.id.space_threads);
		login_days = (TextView) findViewById(R.id.login_days);
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	private int headerHeight, headerTranslationDis;
	/**
	 * headerHeight is the max_header_height dimension plus 7 px. headerTranslationDis is the
	 * negated header_offset_dis plus 7 px, which is the furthest the header may move up. For
	 * example, a 100 px offset gives -107.
	 */
	private void getHeaderHeight() {
		headerHeight = getResources().getDimensionPixelSize(
				R.dimen.max_header_height)+7;
		headerTranslationDis = -(getResources().getDimensionPixelSize(
				R.dimen.header_offset_dis)+7);
	}

	private void setupPager() {
		// Each fragment id matches its pager position, 0 to 2, which is the pagePosition the
		// fragments report back in onScroll and onHeaderScroll.
		List<ScrollTabHolderFragment> fragments = new ArrayList<ScrollTabHolderFragment>();
		
		ScrollTabHolderFragment stf1 = new MyThreadFragment();
		stf1.setFragmentId(0);
		ScrollTabHolderFragment stf2 = new MyHuiFuFragment();
		stf2.setFragmentId(1);
		ScrollTabHolderFragment stf3 = new MyShouCangFragment();
		stf3.setFragmentId(2);
		
		fragments.add(stf1);
		fragments.add(stf2);
		fragments.add(stf3);
		
		adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		adapter.setTabHolderScrollingListener(this);
		// The offscreen limit equals the page count, so all three fragments stay alive and
		// registered in the adapter's holder map.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void setupTabs() {
		tabs.setShouldExpand(true);
		tabs.setIndicatorColor(TeamUtils.getBaseColor());
		tabs.setUnderlineColorResource(R.color.fenge_1);
		tabs.setCheckedTextColor(TeamUtils.getBaseColor());
		tabs.setViewPager(viewPager);
	}

	/**
	 * The pager callbacks are forwarded to the tab strip so that its indicator and checked tab
	 * follow the pager.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		tabs.onPageScrolled(arg0, arg1, arg2);
	}

	/**
	 * Tells the newly selected list how much of the header is still visible so it can scroll to
	 * match. For example, a 300 px header translated by -107 gives adjustScroll(193). A page that
	 * is not yet instantiated has no holder and is skipped.
	 */
	@Override
	public void onPageSelected(int arg0) {
		tabs.onPageSelected(arg0);
		SparseArrayCompat<ScrollTabHolder> scrollTabHolders = adapter.getScrollTabHolders();
        ScrollTabHolder currentHolder = scrollTabHolders.get(arg0);
        if(currentHolder == null){
        	return;
        }
        
        if(NEED_RELAYOUT){
        	currentHolder.adjustScroll(header.getHeight()+headerTop);
        }else{
        	currentHolder.adjustScroll((int) (header.getHeight() + ViewHelper.getTranslationY(header)));
        }
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		tabs.onPageScrollStateChanged(arg0);
	}

	/**
	 * The activity only listens for scroll events, so it has nothing to adjust itself.
	 */
	@Override
	public void adjustScroll(int scrollHeight) {
		
	}
	/**
	 * Keeps the fixed fragment list and a position-to-fragment map that onPageSelected reads. It
	 * also hands the activity to each fragment as its scroll listener.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter{
		
		private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
		private ScrollTabHolder mListener;
		private List<ScrollTabHolderFragment> fragments = new ArrayList<ScrollTabHolderFragment>();
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public MyPagerAdapter(FragmentManager fragmentManager,List<ScrollTabHolderFragment> fragments) {
	        super(fragmentManager);
	        this.fragments = fragments;
	        mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
	    }
		@Override
		public int getCount() {
			return fragments.size();
		}
		
		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders(){
	    	return mScrollTabHolders;
	    }
		@Override
		public ScrollTabHolderFragment getItem(int pos) {
			ScrollTabHolderFragment fragment = fragments.get(pos);
			mScrollTabHolders.put(pos, fragment);
			if(mListener != null){
				fragment.setScrollTabHolder(mListener);
			}
			return fragment;
		}
		
		/**
		 * super.instantiateItem can return an existing fragment without calling getItem. Recording
		 * the fragment here keeps the map pointing at the instance that is actually shown.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) super.instantiateItem(container, position);
			mScrollTabHolders.put(position, fragment);
			if(mListener != null){
				fragment.setScrollTabHolder(mListener);
			}
			return fragment;
		}
		
		public void setTabHolderScrollingListener(
				ScrollTabHolder listener) {
			mListener = listener;
		}
		/**
		 * Positions 0 to 2 get their own titles; any other position falls back to the first title.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String title = "";
			switch (position) {
			case 0:
				title = "我的帖子";
				break;
			case 1:
				title = "我的回复";
				break;
			case 2:
				title = "我的收藏";
				break;
			default:
				title = "我的帖子";
				break;
			}
			return title;
		}
	}
	private boolean reLocation = false;
	private int headerScrollSize = 0,headerTop = 0;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {
		// Only the visible page may move the header, so scroll events from offscreen lists are
		// ignored.
		if(viewPager.getCurrentItem() == pagePosition){
			if(headerScrollSize == 0 && reLocation){
				reLocation = false;
			}else{
				reLocation = false;
				// Clamps the header offset between 0 and headerTranslationDis. A list scrolled 50
				// px gives -50, while one scrolled 500 px gives -107 when the limit is -107.
				int scrollY = Math.max(-getScrollY(view), headerTranslationDis);
				if(NEED_RELAYOUT){
					// headerTop is kept because onPageSelected reads it on the re-layout path. The
					// layout call is posted so that it runs after the current layout pass.
					headerTop = scrollY;
					header.post(new Runnable() {
						@Override
						public void run() {
							Log.e("Main", "scorry1="+headerTop);
							header.layout(0, headerTop, header.getWidth(), headerTop  + header.getHeight());
						}
					});
				}else{
					ViewHelper.setTranslationY(header, scrollY);
				}
			}
		}
	}
	/**
	 * Estimates how far the list has scrolled from its first visible child, assuming rows of equal
	 * height. At position 0 the pull offset headerScrollSize is added. For example, first position
	 * 4, top -20, row height 80 and headerHeight 307 give 20 + 160 + 307 = 487.
	 */
	public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c==null) return 0;
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        int scorry = 0;
        if(firstVisiblePosition==0) {
        	scorry = -top + headerScrollSize;
        } else if(firstVisiblePosition==1) { 
        	scorry =-top; 
        } else { 
        	scorry = -top + (firstVisiblePosition - 2) * c.getHeight() + headerHeight; 
        }
        return scorry;
    }
	/**
	 * value is the pull distance of the current list's header. It pushes the header down by the
	 * same amount and is stored for getScrollY's position-0 case.
	 */
	@Override
	public void onHeaderScroll(boolean isRefreashing, int value, int pagePosition) {
		if(viewPager.getCurrentItem() == pagePosition){
			headerScrollSize = value;
			if(NEED_RELAYOUT){
				header.post(new Runnable() {
					@Override
					public void run() {
						Log.e("Main", "scorry="+-headerScrollSize);
						header.layout(0, -headerScrollSize, 
								header.getWidth(), -headerScrollSize + header.getHeight());
					}
				});
			}else{
				ViewHelper.setTranslationY(header, -value);
			}
		}
	}

}
